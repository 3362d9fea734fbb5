/*
 * Shows a sorted contact directory in a RecyclerView, where each BAContact's item type picks both
 * the row layout and the bind method that fills it. setContactList stores the list, passes the
 * user IDs to BAIM's status fetch on a background task, then sorts and refreshes. A
 * BISelectModeChecker supplies the select mode and per-user or per-organisation selection state,
 * which decide the row's selection icons. Org and grouping rows load member counts on background
 * tasks. Each task writes to its holder only if that holder is still bound to the same contact.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.viewholder.BAContactHolder;
import com.bellelin.imm.util.BAContactSorts;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAR;

import java.util.ArrayList;
import java.util.List;

public class BAContactsAdapter extends RecyclerView.Adapter<BAContactHolder> {

	/**
	 * Used to inflate layouts, resolve string resources and query BADataHelper.
	 */
	private Context context;
	/**
	 * Replaced by the sorted list in setData, so callers' list references may differ from what the
	 * adapter shows.
	 */
	private List<BAContact> contactList;
	/**
	 * Bind methods read this when a row is bound, so it must be set before binding for the select
	 * icons to be clickable.
	 */
	ItemFunClickListener itemFunClickListener;

	public OnItemClickListener onItemClickListener;
	/**
	 * Selection state source; bind methods ask it for the select mode and whether a user or org is
	 * selected or excluded.
	 */
	private BISelectModeChecker checker;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public BAContactsAdapter(Context context, BISelectModeChecker checker) {
		this.context = context;
		this.checker = checker;
	}

	/**
	 * The status fetch runs off the UI thread while sorting and the refresh happen right away on
	 * the calling thread.
	 */
	public void setContactList(List<BAContact> contactList) {
		this.contactList = contactList;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				List<String> userIDs = new ArrayList<>();
				List<BAContact> cache = new ArrayList<>();
				// Iterates a copy of the list taken at task start rather than walking the
				// adapter's field directly.
				cache.addAll(BAContactsAdapter.this.contactList);
				for (BAContact c : cache) {
					if (c.getItemType() == BAContact.ITEM_USER) {
						userIDs.add(c.getID());
					}
				}
				// bindItemUser later reads status per user through BAIM's getUserStatus.
				BAIM.getInstance().fetchUserStatus(userIDs);
				return null;
			}
		}.execute();
		setData();
	}

	public List<BAContact> getContactList() {
		return contactList;
	}

	/**
	 * No bounds or null check; callers pass positions that came from the RecyclerView.
	 */
	public BAContact getItem(int position) {
		return this.contactList.get(position);
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty, so the RecyclerView can attach before
		// setContactList.
		if (contactList == null) {
			return 0;
		}
		return contactList.size();
	}

	public int getViewTypeCount() {
		return contactList.size();
	}

	/**
	 * viewType is the contact's item type from getItemViewType; types not listed, such as users,
	 * discussions and companies, share the contact layout.
	 */
	@Override
	public BAContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BALogger.d("类型：" + viewType);
		View view;
		// 按条目类型选择布局
		switch (viewType) {
			case BAContact.ITEM_SPACE:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_space, parent, false);
				break;
			case BAContact.ITEM_TITLE:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_title, parent, false);
				break;
			case BAContact.ITEM_ORG:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_org, parent, false);
				break;
			case BAContact.ITEM_LIST_EMPTY:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_list_empty, parent, false);
				break;
			// Both group kinds share one layout and one bind method.
			case BAContact.ITEM_PROGROUP:
			case BAContact.ITEM_FIXGROUP:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_group, parent, false);
				break;
			default:
				view = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);
				break;
		}
		return new BAContactHolder(view);
	}

	@Override
	public void onBindViewHolder(final BAContactHolder holder, int position) {
		// Uses the holder's current layout position rather than the position argument, and the
		// click handler reads it again at tap time.
		final BAContact contact = getItem(holder.getLayoutPosition());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onItemClickListener is called without a null check, so it must be set before any
				// row can be tapped.
				onItemClickListener.onItemClick(v, holder.getLayoutPosition());
			}
		});
		// Types with no case, such as ITEM_SPACE, are inflated but receive no binding.
		switch (getItemViewType(holder.getLayoutPosition())) {
			case BAContact.ITEM_TITLE:
				bindItemTitle(holder, contact);
				break;
			case BAContact.ITEM_LIST_EMPTY:
				//没有好友，显示空列表提示
				bindItemListEmpty(holder);
				break;
			case BAContact.ITEM_ORG_ONLY:
				bindItemOrgSingleSelect(holder, contact);
				break;
			case BAContact.ITEM_COMPANY:
				bindItemCompany(holder, contact);
				break;
			case BAContact.ITEM_SELF_DEPT:
				bindItemSelfDept(holder, contact);
				break;
			case BAContact.ITEM_ORG:
			case BAContact.ITEM_FRIEND_GROUPING:
				bindItemOrgOrFriendGrouping(holder, contact);
				break;
			case BAContact.ITEM_GROUPING_GROUP:
				bindItemGroupingGroup(holder, contact);
				break;
			case BAContact.ITEM_GROUPING_DISCUSS:
				bindItemGroupingDiscuss(holder, contact);
				break;
			case BAContact.ITEM_GROUPING_FRIEND:
				bindItemGroupingFriend(holder, contact);
				break;
			case BAContact.ITEM_PROGROUP:
			case BAContact.ITEM_FIXGROUP:
				bindItemProGroupOrFixGroup(holder, contact);
				break;
			case BAContact.ITEM_DISCUSS:
				bindItemDiscuss(holder, contact);
				break;
			case BAContact.ITEM_USER:
				bindItemUser(holder, contact);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the stored item type unchanged, which is the same key that both
		// onCreateViewHolder and onBindViewHolder switch on.
		return contactList.get(position).getItemType();
	}

	/**
	 * 排序并刷新列表
	 */
	public void setData() {
		// Replaces the field with the result of BAContactSorts, then redraws every row.
		contactList = BAContactSorts.sortContacts(contactList);
		notifyDataSetChanged();
	}

	/*
	 * 标题
	 */
	private void bindItemTitle(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
	}

	/*
	 * 单位
	 */
	private void bindItemCompany(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.GONE);
		holder.itemImage.setImageResource(R.drawable.im_contact_item_company);
		holder.itemInfo.setText(item.getItemInfo());
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.im_arrow_right);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.VISIBLE);
	}

	/*
	 * 我的组织
	 */
	private void bindItemSelfDept(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the icon's space so the name lines up with rows that
		// show an icon.
		holder.itemImage.setVisibility(View.INVISIBLE);
		holder.itemInfo.setText(item.getItemInfo());
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.im_arrow_right);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.GONE);
	}

	/*
	 * 群组
	 */
	private void bindItemGroupingGroup(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.GONE);
		holder.itemImage.setImageResource(R.drawable.im_contact_item_group);
		holder.itemInfo.setText(item.getItemInfo());
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.im_arrow_right);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.VISIBLE);
	}

	/*
	 * 讨论组
	 */
	private void bindItemGroupingDiscuss(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.GONE);
		holder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);
		holder.itemInfo.setText(item.getItemInfo());
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.im_arrow_right);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.GONE);
	}

	/*
	 * 个人通讯录分组
	 */
	private void bindItemGroupingFriend(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.GONE);
		holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);
		holder.itemInfo.setText(item.getItemInfo());
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.im_arrow_right);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.GONE);
	}

	/*
	 * 单位或通讯录下的部门/组织分组
	 */
	private void bindItemOrgOrFriendGrouping(BAContactHolder holder, final BAContact contact) {
		holder.itemName.setText(contact.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.VISIBLE);
		
		// Friend groupings show the friend icon; org rows get the company image but hide it.
		if (contact.getItemType() == BAContact.ITEM_FRIEND_GROUPING) {
			holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);
			holder.itemImage.setVisibility(View.VISIBLE);
		} else {
			holder.itemImage.setImageResource(R.drawable.im_contact_item_company);
			holder.itemImage.setVisibility(View.GONE);
		}
		holder.itemInfo.setVisibility(View.GONE);
		holder.itemDivider.setVisibility(View.VISIBLE);
		// In select mode 3 an ORG row shows a toggle icon reflecting whether the checker has that
		// org selected.
		if (checker.getSelectMode() == 3
				&& contact.getItemType() == BAContact.ITEM_ORG) {
			holder.itemFun.setVisibility(View.VISIBLE);
			final boolean isSelect = checker.isOrgSelected(contact.getID());
			if (isSelect) {
				holder.itemFun.setImageResource(R.drawable.im_item_part_selected);
			} else {
				holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
			}
			if (itemFunClickListener != null){
				holder.itemFun.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isSelect is captured at bind time, so the callback receives the inverse
						// of the state shown when the row was bound; the row must be rebound to
						// reflect a change.
						itemFunClickListener.onItemFunClick(contact, !isSelect);
					}
				});
			}
		}
		//隐藏统计数字，显示选择标记
		if (checker.getSelectMode() == 2 && contact.getItemType() == BAContact.ITEM_ORG) {
			// Hides the count line, since parseSelectCount writes the selected/total figures into
			// the name instead.
			holder.itemSubName.setVisibility(View.GONE);
			// itemHasSelect and downFlagLayout are null-checked because not every inflated layout
			// contains them.
			if (holder.itemHasSelect != null){
				holder.itemHasSelect.setVisibility(View.VISIBLE);
				((ImageView)holder.itemHasSelect).setImageResource(R.drawable.im_item_point_unselected);
			}
		}
		if (holder.downFlagLayout != null){
			holder.downFlagLayout.setVisibility(View.VISIBLE);
		}
		// Fills the count asynchronously; until it returns the row shows whatever sub-name text
		// the recycled holder held.
		parseSelectCount(holder, contact);
	}

	/**
	 * Row for ITEM_ORG_ONLY: always shows an add icon, and its callback always passes false as the
	 * check flag.
	 */
	private void bindItemOrgSingleSelect(BAContactHolder holder, final BAContact contact) {
		holder.itemName.setText(contact.getName());
		holder.itemNameInfo.setVisibility(View.GONE);
		holder.itemSubName.setVisibility(View.VISIBLE);
		holder.itemImage.setImageResource(R.drawable.im_contact_item_company);
		holder.itemInfo.setVisibility(View.VISIBLE);
		holder.itemFun.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
		holder.itemFun.setVisibility(View.VISIBLE);
		holder.itemDivider.setVisibility(View.VISIBLE);
		holder.itemFun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other rows, the listener is checked at tap time, so setting it after
				// binding still takes effect here.
				if (itemFunClickListener != null) {
					itemFunClickListener.onItemFunClick(contact, false);
				}
			}
		});
		// The two-argument overload passes 0 as the selected count.
		getUserCount(holder, contact);
	}

	/*
	 * 群组
	 */
	private void bindItemProGroupOrFixGroup(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		// Reads the stored group so that a group whose type is 1 gets the name tag; when no group
		// is found the tag's visibility is left unchanged.
		BAGroup group = BADataHelper.getGroupByID(context, item.getID());
		if (group != null) {
			if (group.getType() == 1) {
				holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
				holder.itemNameTag.setVisibility(View.VISIBLE);
			} else {
				holder.itemNameTag.setVisibility(View.GONE);
			}
		}
		holder.itemNameInfo.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.getItemSubName())) {
			holder.itemSubName.setText(item.getItemSubName());
			holder.itemSubName.setVisibility(View.VISIBLE);
		} else {
			holder.itemSubName.setVisibility(View.GONE);
		}
		BAImageUtil.getInstance().setMemberItemPhoto(context, item, holder.itemImage);
		holder.itemInfo.setVisibility(View.GONE);
		holder.itemFun.setVisibility(View.GONE);
		holder.itemDivider.setVisibility(View.VISIBLE);
	}

	/*
	 * 讨论组
	 */
	private void bindItemDiscuss(BAContactHolder holder, BAContact item) {
		holder.itemName.setText(item.getName());
		BAGroup group = BADataHelper.getGroupByID(context, item.getID());
		// Here a missing group hides the tag, as does any type other than 1.
		if (group != null && group.getType() == 1) {
			holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
			holder.itemNameTag.setVisibility(View.VISIBLE);
		} else {
			holder.itemNameTag.setVisibility(View.GONE);
		}
		holder.itemNameInfo.setText(item.getItemNameInfo());
		holder.itemNameInfo.setVisibility(View.VISIBLE);
		holder.itemSubName.setVisibility(View.GONE);
		holder.itemImage.setImageResource(R.drawable.im_recent_discuss_icon);
		holder.itemInfo.setVisibility(View.GONE);
		holder.itemFun.setVisibility(View.GONE);
		holder.itemDivider.setVisibility(View.VISIBLE);
	}

	private void bindItemUser(BAContactHolder holder, final BAContact contact) {
		// Can be null for users not in local storage; the status then falls back to
		// im_user_status_0.
		BAUser user = BADataHelper.getUserByID(context, contact.getID());
		holder.itemName.setText(contact.getName());
		String descriptionInfo;
		if (user != null){
			// The status value becomes part of a resource name, e.g. status 1 looks up
			// im_user_status_1 by name through BAR.
			descriptionInfo = context.getString(
					BAR.getStringRes(context, "im_user_status_" + BAIM.getInstance().getUserStatus(user.getID())));
		}else {
			descriptionInfo = context.getString(R.string.im_user_status_0);
		}
		// Example: status text "Online" with sub-name "Sales" yields "[Online]Sales"; with an
		// empty sub-name only "[Online]".
		descriptionInfo = "[" + descriptionInfo + "]";
		if (!TextUtils.isEmpty(contact.getItemSubName())) {
			descriptionInfo = descriptionInfo + contact.getItemSubName();
		}
		holder.itemSubName.setText(descriptionInfo);
		holder.itemSubName.setVisibility(View.VISIBLE);
		BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.itemImage);
		holder.itemInfo.setVisibility(View.GONE);
		// Select icons appear only in modes 2 and 3; any other mode hides itemFun.
		if (checker.getSelectMode() == 2 || checker.getSelectMode() == 3) {
			if (checker.isInExcludedList(contact.getID())) {
				holder.itemFun.setVisibility(View.GONE);
			} else {
				holder.itemFun.setVisibility(View.VISIBLE);
				final boolean isSelect = checker.isUserSelected(contact.getID());
				// The logged-in user's own row never shows the select icon, even when not
				// excluded, so it cannot be toggled.
				if (contact.getID().equals(BALoginInfos.getInstance().getUserID())) {
					holder.itemFun.setVisibility(View.GONE);
				} else {
					holder.itemFun.setVisibility(View.VISIBLE);
				}
				if (isSelect) {
					holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
				}else {
					holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
				}
				// As with org rows, the click passes the inverse of the state captured when the
				// row was bound.
				if (itemFunClickListener != null){
					holder.itemFun.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							itemFunClickListener.onItemFunClick(contact, !isSelect);
						}
					});
				}
			}
		} else {
			holder.itemFun.setVisibility(View.GONE);
		}
		holder.itemDivider.setVisibility(View.VISIBLE);
	}

	private void bindItemListEmpty(BAContactHolder holder) {
		holder.itemName.setText(R.string.im_contact_item_no_friends);
		holder.itemImage.setImageResource(R.drawable.im_tip_friend_empty);
	}

	/**
	 * Counts friends in a grouping or users in an org on a background thread, then writes the
	 * result to the row.
	 */
	private void getUserCount(final BAContactHolder holder, final BAContact contact, final int selectSize) {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... v) {
				return contact.getItemType() == BAContact.ITEM_FRIEND_GROUPING ?
						BADataHelper.getFriendsByGroupingID(context, contact.getID()).size() :
						BADataHelper.getUserCountByOrgID(context, contact.getID());
			}

			@Override
			protected void onPostExecute(Integer count) {
				super.onPostExecute(count);
				// Guards against recycled holders: if the holder was detached or now shows another
				// contact, the stale count is dropped.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION || getItem(pos) != contact) {
					return;
				}
				if(contact.getItemType() == BAContact.ITEM_ORG
						&& checker.getSelectMode() == 2){
					// Example: contact "Sales", selectSize 0, count 12 gives "Sales（0/12）".
					String text = contact.getName() + "（" + selectSize + "/" + count + "）";
					holder.itemName.setText(text);
				}else {
					// Otherwise the count goes into the sub-name, rewritten only when the shown
					// number differs.
					String temp = holder.itemSubName.getText().toString();
					if (TextUtils.isEmpty(temp) || Integer.valueOf(temp) != count) {
						holder.itemSubName.setText(String.valueOf(count));
					}
				}
			}
		}.execute();
	}

	/**
	 * Like getUserCount, but in select mode 2 for ORG rows it also asks the checker how many of
	 * the org's users are selected.
	 */
	private void parseSelectCount(final BAContactHolder holder, final BAContact contact){
		new AsyncTask<Void, Void, KeyData>(){
			@Override
			protected KeyData doInBackground(Void... v) {
				KeyData keyData = new KeyData();
				keyData.count = contact.getItemType() == BAContact.ITEM_FRIEND_GROUPING ?
						BADataHelper.getFriendsByGroupingID(context, contact.getID()).size() :
						BADataHelper.getUserCountByOrgID(context, contact.getID());
				if (checker.getSelectMode() == 2
						&& contact.getItemType() == BAContact.ITEM_ORG) {
					// Runs on the background thread, so the checker is queried off the UI thread.
					keyData.select = checker.userSelectInOrg(contact.getID());
				}
				return keyData;
			}

			@Override
			protected void onPostExecute(KeyData keyData) {
				super.onPostExecute(keyData);
				// Same recycled-holder guard as getUserCount: results for a holder now showing
				// another contact are discarded.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION || getItem(pos) != contact) {
					return;
				}
				if (checker.getSelectMode() == 2
						&& contact.getItemType() == BAContact.ITEM_ORG){
					// Any selection at all (select > 0) shows the part-selected icon; none shows
					// the unselected icon.
					if (holder.itemHasSelect != null){
						((ImageView)holder.itemHasSelect).setImageResource(keyData.select > 0
								? R.drawable.im_item_part_selected
								: R.drawable.im_item_point_unselected);
					}
					// Example: 3 selected out of 10 users in "Sales" shows "Sales（3/10）".
					String text = contact.getName() + "（" + keyData.select + "/" + keyData.count + "）";
					holder.itemName.setText(text);
				}else {
					String temp = holder.itemSubName.getText().toString();
					if (TextUtils.isEmpty(temp) || Integer.parseInt(temp) != keyData.count) {
						holder.itemSubName.setText(String.valueOf(keyData.count));
					}
				}
			}
		}.execute();
	}

	private void getUserCount(final BAContactHolder holder, final BAContact contact) {
		getUserCount(holder, contact, 0);
	}

	public void setItemFunClickListener(ItemFunClickListener itemFunClickListener){
		this.itemFunClickListener = itemFunClickListener;
	}

	/**
	 * Receives the row's contact and the check state requested by the tap.
	 */
	public interface ItemFunClickListener{
		void onItemFunClick(BAContact contact, boolean check);
	}

	/**
	 * Result holder for parseSelectCount; select stays 0 unless the row is an ORG in select mode
	 * 2.
	 */
	class KeyData{
		int count = 0;
		int select = 0;
	}
}
