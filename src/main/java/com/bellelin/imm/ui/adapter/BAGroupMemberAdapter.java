/*
 * Shows group members with a nickname, photo, role label and an optional selection dot, changing
 * its behaviour with the select mode reported by the BISelectModeChecker. The caller supplies
 * users, nicknames, managers, muted members, excluded IDs and the group through separate setters.
 * None of these setters refresh the list, so all values must be in place before binding, and the
 * caller must notify changes itself. getItemViewType classifies each row as unmutable, mutable or
 * menu-free, based on whether the logged-in user is the owner or a manager. onCreateViewHolder
 * inflates the same contact layout for every type.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.interfaces.BISelectModeChecker;
import com.bellelin.imm.ui.viewholder.BAContactHolder;
import com.bellelin.imm.util.BAImageUtil;

import java.util.List;
import java.util.Map;

public class BAGroupMemberAdapter extends RecyclerView.Adapter<BAContactHolder> {
    /**
     * These values are returned by getItemViewType: 0 means the member is already muted and can be
     * unmuted, 1 means not muted and can be muted, and 2 means no menu.
     */
    public static final int TYPE_Mute = 0;       // 已禁止发言 - 可解除
    public static final int TYPE_UNMute = 1;     // 未禁止发言 - 可禁言
    public static final int TYPE_NOMenu = 2;     // 没有菜单选项

    private List<BAUser> userList;
    public OnItemClickListener onItemClickListener;
    private Context context;
    private List<String> excludedUsers;
    private List<String> mgrList;
    private Map<String, String> userNickMap;
    private Map<String, String> muteMap;
    private BAGroup group;
    /**
     * Supplies the current select mode, which users are selected, and a separate exclusion list
     * used in mode 2.
     */
    private BISelectModeChecker checker;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BAGroupMemberAdapter(Context context, BISelectModeChecker checker) {
        this.context = context;
        this.checker = checker;
    }

    public void setUserList(List<BAUser> userList) {
        this.userList = userList;
    }

    public void setExcludedUsers(List<String> excludedUsers) {
        this.excludedUsers = excludedUsers;
    }

    public void setGroup(BAGroup group) {
        this.group = group;
    }

    public void setMgrList(List<String> mgrList) {
        this.mgrList = mgrList;
    }

    public void setUserNickMap(Map<String, String> userNickMap) {
        this.userNickMap = userNickMap;
    }

    public void setMuteMap(Map<String, String> muteMap) {
        this.muteMap = muteMap;
    }

    /**
     * Reads straight from userList with no bounds or null checks.
     */
    public BAUser getItem(int position) {
        return userList.get(position);
    }

    @Override
    public int getItemCount() {
        if (userList == null) {
            return 0;
        } else {
            return userList.size();
        }
    }

    @NonNull
    @Override
    public BAContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_item_contact, parent, false);
        return new BAContactHolder(view);
    }


    @Override
    public void onBindViewHolder(BAContactHolder holder, int position) {
        BAUser user = getItem(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });

        // A group nickname from userNickMap takes priority; an empty or missing one falls back to
        // the user's own name. userNickMap must be set before binding.
        String userNickName = userNickMap.get(user.getID());
        if (TextUtils.isEmpty(userNickName)) {
            userNickName = user.getName();
        }

        holder.itemName.setText(userNickName);
        holder.itemNameInfo.setVisibility(View.GONE);

        holder.itemSubName.setVisibility(View.GONE);

        // The photo is taken from the locally stored record for this ID rather than from the list
        // entry.
        BAImageUtil.getInstance().setMemberItemPhoto(context, BADataHelper.getUserByID(context, user.getID()), holder.itemImage);


        // These defaults are set before the mode branches, so a recycled holder never keeps a
        // previous row's label; the branches below only turn the label back on.
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);

        // Modes 4 and 5 show the dot for everyone except the logged-in user and anyone in
        // excludedUsers, which must be set for these modes. The dot image follows the checker's
        // selection.
        if (checker.getSelectMode() == 4
                || checker.getSelectMode() == 5) {
            holder.itemFun.setVisibility(View.VISIBLE);
            if (user.getID().equals(BAIM.getInstance().getLoginInfo().getUserID())) {
                holder.itemFun.setVisibility(View.GONE);
            }
            for (int i = 0; i < excludedUsers.size(); i++) {
                if (excludedUsers.get(i).equals(user.getID())) {
                    holder.itemFun.setVisibility(View.GONE);
                }
            }
            if (checker.isUserSelected(user.getID())) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else if (checker.getSelectMode() == 2
                && !checker.isInExcludedList(user.getID())) {
            // Mode 2 applies only to users the checker does not exclude; excluded users fall
            // through to the last branch, which shows no dot.
            holder.itemFun.setVisibility(View.VISIBLE);
            if (checker.isUserSelected(user.getID())) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }
            holder.itemInfo.setText("");
            // In a group of type 2, or when no group is set, there is no role label and no dot in
            // this mode; other group types label the owner and managers.
            if (group != null && group.getType() != 2) {
                holder.itemInfo.setVisibility(View.VISIBLE);

                // The owner's row never gets a dot. A manager's row keeps its dot only when the
                // logged-in user is the owner: the owner viewing manager B sees a dot, while
                // another manager viewing B does not.
                if (user.getID().equals(group.getOwnerID())) {
                    holder.itemInfo.setText(R.string.im_text_group_owner);
                    holder.itemFun.setVisibility(View.GONE);
                } else if (mgrList != null && mgrList.contains(user.getID())) {
                    holder.itemInfo.setText(R.string.im_text_group_manager);
                    if (user.getID().equals(BAIM.getInstance().getLoginInfo().getUserID())) {
                        holder.itemFun.setVisibility(View.GONE);
                    }
                    if (!BAIM.getInstance().getLoginInfo().getUserID().equals(group.getOwnerID())) {
                        holder.itemFun.setVisibility(View.GONE);
                    } else {
                        holder.itemFun.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.itemFun.setVisibility(View.GONE);
            }
        } else {
            // Every other mode shows role labels the same way but never shows a dot.
            holder.itemInfo.setText("");
            if (group != null && group.getType() != 2) {
                holder.itemInfo.setVisibility(View.VISIBLE);

                if (user.getID().equals(group.getOwnerID())) {
                    holder.itemInfo.setText(R.string.im_text_group_owner);
                } else if (mgrList != null && mgrList.contains(user.getID())) {
                    holder.itemInfo.setText(R.string.im_text_group_manager);
                }
            }
            holder.itemFun.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * group and muteMap must be set whenever userList is non-empty. Identity here comes from
     * BALoginInfos, while onBindViewHolder reads it from BAIM.
     */
    @Override
    public int getItemViewType(int position) {
        if (!userList.isEmpty()) {
            BAUser user = getItem(position);

            // When the owner is viewing, their own row has no menu, and every other row is mute or
            // unmute depending on whether its ID is a key in muteMap.
            if (BALoginInfos.getInstance().getUserID().equals(group.getOwnerID())) {
                //群主
                if (BALoginInfos.getInstance().getUserID().equals(user.getID())) {
                    return TYPE_NOMenu;
                }
                //判断群成员是否被禁言
                if (muteMap.containsKey(user.getID())) {
                    return TYPE_Mute;
                } else {
                    return TYPE_UNMute;
                }
            } else if (mgrList != null && mgrList.contains(BALoginInfos.getInstance().getUserID())) {
                // When a manager is viewing, the owner's row and other managers' rows have no
                // menu. Plain members get mute or unmute; for example, a member whose ID is a key
                // in muteMap yields TYPE_Mute.
                if (user.getID().equals(group.getOwnerID())) {
                    return TYPE_NOMenu;
                } else if (mgrList == null || !mgrList.contains(user.getID())) {
                    if (muteMap.containsKey(user.getID())) {
                        //禁言解除
                        return TYPE_Mute;
                    } else {
                        return TYPE_UNMute;
                    }
                } else {
                    return TYPE_NOMenu;
                }

            }
        }

        // Viewers who are neither owner nor manager, and an empty list, end up with no menu.
        return TYPE_NOMenu;
    }
}
