/*
 * Feeds mixed search results into a RecyclerView: each SearchInfo's type picks both the row layout
 * and the bind method that fills it. Results are replaced wholesale through changeData, which
 * refreshes the whole list. Rows combine fields of the item with stored users and groups looked up
 * through BADataHelper, and avatars set through BAImageUtil. In multi-select mode user rows also
 * show a selection dot decided by the BISelectModeChecker. Every row shares one click listener,
 * which maps the clicked view back to its adapter position through the RecyclerView the adapter is
 * attached to.
 */
package com.bellelin.imm.ui.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.presenter.BARecentPresenter;
import com.bellelin.imm.ui.viewholder.BASearchViewHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAR;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<BASearchViewHolder> implements View.OnClickListener {

    private List<SearchInfo> mData;

    private boolean isMulti = false;

    private Context mContext;

    private LayoutInflater mInflater;

    private BISelectModeChecker checker;

    private int mSearchType;

    /**
     * A null list gets a fresh ArrayList; otherwise the caller's list is kept as is, so later
     * changeData calls clear and refill that same list object.
     */
    public SearchAdapter(Context context, List<SearchInfo> t) {
        if (t == null) {
            mData = new ArrayList<>();
        } else {
            mData = t;
        }
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    /**
     * Must be set before multi mode is switched on, because bindItemUser calls the checker for
     * every user row while isMulti is true.
     */
    public void setChecker(BISelectModeChecker mChecker) {
        checker = mChecker;
    }

    private OnSearchItemClickListener mSearchItemListener;

    public void setOnSearchItemListener(OnSearchItemClickListener listener) {
        mSearchItemListener = listener;
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(int position);
    }

    /**
     * Null is treated as an empty result: the list is cleared and the whole RecyclerView is
     * redrawn, which also fires the activity's count update.
     */
    public void changeData(List<SearchInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public SearchInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type doubles as the view type, so it drives both onCreateViewHolder's layout
        // choice and onBindViewHolder's bind method.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    private BASearchViewHolder mViewHolder;

    @NonNull
    @Override
    public BASearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // View types 0, 4 and 5 use the contact row layout and every other type the recent row
        // layout; the bind method for a type must only touch fields of the layout it gets here.
        if (viewType == 0 || viewType == 4 || viewType == 5) {
            view = mInflater.inflate(R.layout.im_item_contact, viewGroup, false);
        } else {
            view = mInflater.inflate(R.layout.im_item_recent, viewGroup, false);
        }
        // The adapter itself is the click listener for every row; onClick finds out which row was
        // tapped.
        view.setOnClickListener(this);
        return new BASearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BASearchViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case SearchInfo.TYPE_USER:
                bindItemUser(holder, position);
                break;
            case SearchInfo.TYPE_NORMAL_MSG:
                bindNormalMsg(holder, position);
                break;
            case SearchInfo.TYPE_GROUP_MSG:
                bindGMsg(holder, position);
                break;
            case SearchInfo.TYPE_TAG:
                bindTag(holder, position);
                break;
            case SearchInfo.TYPE_GROUP:
                bindItemGroupingGroup(holder, position);
                break;
            case SearchInfo.TYPE_DISCUSS:
                bindItemGroupingDiscuss(holder, position);
                break;
            case SearchInfo.TYPE_MESS_MSG:
                bindMassMsg(holder, position);
            default:
                break;
        }
    }

    /**
     * 绑定群发消息
     */
    private void bindMassMsg(BASearchViewHolder holder, int position) {
        holder.recentPhotoTop.setVisibility(View.GONE);
        // The trailer field holds the sender's user ID for these rows, while the item's own ID is
        // not used here.
        BAUser user = BADataHelper.getUserByID(mContext, getItem(position).getTrailer());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, holder.recentPhoto);
        // A sender not stored here shows under the name the message carries.
        holder.recentName.setText(user == null ? getItem(position).getItemName() : user.getName());
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(getItem(position).getItemContent());
    }

    /**
     * 绑定Tag消息
     */
    private void bindTag(BASearchViewHolder holder, int position) {
        // Tag rows show only a single line of text, the item name, with the name and both photo
        // views hidden.
        holder.recentName.setVisibility(View.GONE);
        holder.recentPhotoTop.setVisibility(View.GONE);
        holder.recentPhoto.setVisibility(View.GONE);
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(getItem(position).getItemName());
    }

    /**
     * 绑定群聊消息
     */
    private void bindGMsg(BASearchViewHolder holder, int position) {
        holder.recentPhotoTop.setVisibility(View.GONE);
        // Group message rows are keyed by the group ID in the item's ID field.
        BAGroup group = BADataHelper.getGroupByID(mContext, getItem(position).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, holder.recentPhoto);
        // A group no longer stored here (one left or deleted) keeps its records: they show without a name.
        holder.recentName.setText(group == null ? "" : group.getName());
        holder.recentSubName.setVisibility(View.VISIBLE);
        // Built as HTML: amount, the itemAbout string, the search text in blue quotes, then
        // relatedChatRecords; e.g. amount 3 and search text hi give 3, itemAbout, "hi" in blue,
        // relatedChatRecords.
        holder.recentSubName.setText(Html.fromHtml(getItem(position).getAmount() + mContext.getString(R.string.itemAbout) +
                "<font color='blue'>\"" + getItem(position).getSearchText() + "\"</font>" + mContext.getString(R.string.relatedChatRecords)));
    }

    /**
     * 绑定单聊消息
     */
    private void bindNormalMsg(BASearchViewHolder holder, int position) {
        holder.recentPhotoTop.setVisibility(View.GONE);
        BAUser person = BADataHelper.getUserByID(mContext, getItem(position).getId());
        // Photo, name and summary are set only when the user is found in the local store.
        if (person != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(mContext, person, holder.recentPhoto);
            holder.recentName.setText(person.getName());
            holder.recentSubName.setVisibility(View.VISIBLE);
            holder.recentSubName.setText(Html.fromHtml(getItem(position).getAmount() + mContext.getString(R.string.itemAbout) +
                    "<font color='blue'>\"" + getItem(position).getSearchText() + "\"</font>" + mContext.getString(R.string.relatedChatRecords)));
        }
    }

    /**
     * 绑定讨论组
     *
     * @param holder 待绑定信息的ViewHolder
     */
    private void bindItemGroupingDiscuss(BASearchViewHolder holder, int position) {
        // Discussion rows use a fixed icon and show the amount in brackets after the name, e.g.
        // amount 12 shows (12).
        holder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);
        holder.itemName.setText(getItem(position).getItemName());
        holder.itemNameInfo.setVisibility(View.VISIBLE);
        holder.itemNameInfo.setText("(" + getItem(position).getAmount() + ")");
    }

    /**
     * 用消息的方式绑定群发消息
     *
     * @param holder   待绑定信息的ViewHolder
     */
    private void bindItemMsg(BASearchViewHolder holder, int position) {
        SearchInfo searchInfo = getItem(position);
        // The trailer is the sender's user ID, while the item's ID identifies the mass message
        // whose status is looked up below.
        BAUser user = BADataHelper.getUserByID(mContext, searchInfo.getTrailer());
        if (user != null) {
            holder.recentName.setText(user.getName());
            BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, holder.recentPhoto);
        }
        int statues = BARecentPresenter.getMassMsgStatus(mContext, searchInfo.getId());
        // Status 4 shows the point with the mass-message drawable on its left and no background;
        // any other status makes it INVISIBLE, which keeps its space in the layout.
        if (statues == 4) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(BAUtil.getBoundedDrawable(mContext, R.drawable.im_mass_msg_point), null, null, null);
        } else {
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(searchInfo.getItemContent());
        holder.recentTime.setText(BADateUtil.showLongTimeToString(searchInfo.getTime()));
        holder.recentPhotoTop.setVisibility(View.GONE);
        holder.recentLine.setVisibility(View.GONE);
    }

    /**
     * 绑定最近会话
     *
     * @param holder   待绑定信息的ViewHolder
     */
    private void bindItemRecent(BASearchViewHolder holder, int position) {
        holder.recentPhotoTop.setVisibility(View.GONE);
        int type = getItem(position).getType();
        // Types 1 to 5 select person, group, discussion, notice and multi-sent rows; each reads
        // its own last message or fixed icon, and any other type leaves the row untouched.
        switch (type) {
            case 1:
                BAUser person = BADataHelper.getUserByID(mContext, getItem(position).getId());

                if (person != null) {
                    holder.recentName.setText(person.getName());
                    BAImageUtil.getInstance().setMemberItemPhoto(mContext, person, holder.recentPhoto);
                    // Asks BAIM to fetch this contact's status, the value bindItemUser later reads
                    // with getUserStatus.
                    BAIM.getInstance().fetchUserStatus(person.getID());
                }
                String userID = BALoginInfos.getInstance().getUserID();
                // The last message is looked up for the pair of the logged-in user and this
                // contact.
                BANormalMsg nMsg = BARecentPresenter.getLastNormalMsg(mContext, userID, getItem(position).getId());
                if (nMsg != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(nMsg.getSubject());
                    holder.recentTime.setText(BADateUtil.showLongTimeToString(nMsg.getDate(true)));
                }
                break;
            case 2:
                BAGroup group = BADataHelper.getGroupByID(mContext, getItem(position).getId());
                if (group != null) {
                    holder.recentName.setText(group.getName());
                }
                BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, holder.itemImage);
                BAGroupMsg msg = BARecentPresenter.getLastGroupMsg(mContext, getItem(position).getId());
                if (msg != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(msg.getSubject());
                    holder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getDate(true)));
                }
                break;
            case 3:
                BAGroup group1 = BADataHelper.getGroupByID(mContext, getItem(position).getId());
                if (group1 != null) {
                    holder.recentName.setText(group1.getName());
                }
                holder.recentPhoto.setImageResource(R.drawable.im_recent_discuss_icon);
                BAGroupMsg msg1 = BARecentPresenter.getLastGroupMsg(mContext, getItem(position).getId());
                if (msg1 != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(msg1.getSubject());
                    holder.recentTime.setText(BADateUtil.showLongTimeToString(msg1.getDate(true)));
                }
                break;
            case 4:
                holder.recentName.setText(R.string.im_recent_item_notice);
                holder.recentPhoto.setImageResource(R.drawable.im_recent_notice_icon);
                holder.recentTime.setText(BADateUtil.showLongTimeToString(getItem(position).getTime()));
                // The notice row's time comes from the item, but its summary is the latest stored
                // notice message.
                BAMessage noticeMsg = BADataHelper.getLastNoticeMsg(mContext);
                if (noticeMsg != null) {
                    holder.recentSubName.setText(noticeMsg.getSubject());
                    holder.recentSubName.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                holder.recentName.setText(R.string.im_recent_item_multi_sent);
                holder.recentPhoto.setImageResource(R.drawable.im_recent_multi_sent_icon);
                holder.recentTime.setText(BADateUtil.showLongTimeToString(getItem(position).getTime()));
                break;
            default:
                break;
        }
    }

    /**
     * 绑定用户
     *
     * @param holder   待绑定信息的ViewHolder
     */
    private void bindItemUser(BASearchViewHolder holder, int position) {
        BAUser person = BADataHelper.getUserByID(mContext, getItem(position).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, person, holder.itemImage);
        holder.itemName.setText(getItem(position).getItemName());
        String status = "";
        if (person != null) {
            // The status number picks a string resource by name, e.g. status 1 looks up
            // im_user_status_1; a user not found locally falls back to im_user_status_0, and the
            // result is shown in square brackets.
            status = mContext.getString(BAR.getStringRes(mContext, "im_user_status_" + String.valueOf(BAIM.getInstance().getUserStatus(person.getID()))));
        } else {
            status = mContext.getString(R.string.im_user_status_0);
        }
        String statue = "[" + status + "]";
        holder.itemSubName.setVisibility(View.VISIBLE);
        holder.itemSubName.setText(statue);

        // Users in the checker's excluded list never get a selection dot, even in multi mode.
        if (isMulti && !checker.isInExcludedList(getItem(position).getId())) {
            holder.itemFun.setVisibility(View.VISIBLE);
            if (checker.isUserSelected(getItem(position).getId())) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else {
            holder.itemFun.setVisibility(View.GONE);
        }
    }

    private void bindItemGroupingFriend(BASearchViewHolder holder, int position) {

    }

    /**
     * 绑定群组
     *
     * @param holder 待绑定用户信息的ViewHolder
     */
    private void bindItemGroupingGroup(BASearchViewHolder holder, int position) {
        BAGroup group = BADataHelper.getGroupByID(mContext, getItem(position).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, holder.itemImage);
        // The avatar comes from the stored group, but the name is the one carried by the search
        // item.
        holder.itemName.setText(getItem(position).getItemName());
    }

    public boolean isMulti() {
        return isMulti;
    }


    @Override
    public void onClick(View v) {

        if (mRecyclerView != null) {
            // Can be RecyclerView.NO_POSITION (-1) when the view has no current adapter position,
            // and that value is passed on to the listener as is.
            int position = mRecyclerView.getChildAdapterPosition(v);
            if (mSearchItemListener != null) {
                mSearchItemListener.onSearchItemClick(position);
            }
        }

    }

    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The attached RecyclerView is kept only so onClick can turn a row view into its position;
        // it is cleared on detach, and clicks while detached are ignored.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
    }

}
