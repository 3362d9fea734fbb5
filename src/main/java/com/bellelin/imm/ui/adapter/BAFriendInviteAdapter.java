/*
 * Lists incoming friend invitations, each row showing the inviter's photo, name and verification
 * text plus an action button whose look depends on the invitation status. Tapping the photo opens
 * the user detail screen for the inviter. Tapping the row goes to the external listener. Tapping
 * the button sends an accept reply through the SDK, but only for status 3. The adapter keeps the
 * list it is given, and setFriendInvitations swaps in a new list and redraws every row.
 */
package com.bellelin.imm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.ui.viewholder.BAFriendInviteHolder;
import com.bellelin.imm.util.BAImageUtil;

import java.util.ArrayList;

/**
 * 好友邀请列表Adapter
 */
public class BAFriendInviteAdapter extends RecyclerView.Adapter<BAFriendInviteHolder> {
    private ArrayList<BAFriendInvitation> friendInvitations;
    private Context context;
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BAFriendInviteAdapter(Context context, ArrayList<BAFriendInvitation> friendInvitations) {
        this.context = context;
        this.friendInvitations = friendInvitations;
    }


    @NonNull
    @Override
    public BAFriendInviteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_friend_invite, null);
        return new BAFriendInviteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BAFriendInviteHolder holder, int position) {

        // The listener must be set before a row is tapped, since it is called without a null
        // check.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(v, holder.getLayoutPosition());
        });

        BAFriendInvitation invitation = friendInvitations.get(holder.getLayoutPosition());
        // The photo comes from the locally stored user record looked up by the inviter's ID, while
        // the displayed name is the one carried on the invitation.
        BAUser baUser = BADataHelper.getUserByID(context, invitation.getUserId());
        BAImageUtil.getInstance().setMemberItemPhoto(context, baUser, holder.photo);
        holder.name.setText(invitation.getUserName());
        holder.desc.setText("验证信息: " + invitation.getDesc());

        // Status 0 and 1 draw a disabled, background-less label in the unfocused text colour.
        // Every other value, including 3, draws the enabled agree button with its rounded
        // background and white text, so a recycled holder is fully reset in each case.
        int status = invitation.getStatus();
        switch (status) {
            case 0:
                holder.btn.setBackground(null);
                holder.btn.setText("已添加");
                holder.btn.setEnabled(false);
                holder.btn.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
                break;
            case 1:
                holder.btn.setBackground(null);
                holder.btn.setText("已拒绝");
                holder.btn.setEnabled(false);
                holder.btn.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
                break;

            default:
                holder.btn.setBackgroundResource(R.drawable.im_rounded_rectangle_agree);
                holder.btn.setText("同意");
                holder.btn.setEnabled(true);
                holder.btn.setTextColor(context.getResources().getColor(R.color.colorWhite));

        }

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the inviter's ID under the "contactID" extra.
                Intent intent = new Intent(context, BAUserDetailActivity.class);
                intent.putExtra("contactID", invitation.getUserId());
                context.startActivity(intent);
            }
        });

        // The status was captured when the row was bound, so a tap acts on the value the row was
        // drawn with until the next rebind.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled first so a second tap cannot send another reply. The
                // reply uses the invite ID as gid and carries the inviter, the group, reply state
                // 0 and an empty invited group ID. Any status that reaches the agree button but is
                // not 3 only disables the button and sends nothing.
                if (status == 3) {
                    holder.btn.setEnabled(false);
                    BAFriendMsg baFriendMsg = new BAFriendMsg();
                    baFriendMsg.setGid(invitation.getInviteId());
                    baFriendMsg.setUserId(invitation.getUserId());
                    baFriendMsg.setUserName(invitation.getUserName());
                    baFriendMsg.setGroupId(invitation.getGroupId());
                    baFriendMsg.setReplyState(0);
                    baFriendMsg.setInvitedGroupId("");
                    BAIM.getInstance().allowOrRefuseInvite(baFriendMsg);
                } else {
                    holder.btn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return friendInvitations.size();
    }

    /**
     * Replaces the held list and redraws every row; the new list must not be null, since
     * getItemCount reads its size.
     */
    public void setFriendInvitations(ArrayList<BAFriendInvitation> friendInvitations) {
        this.friendInvitations = friendInvitations;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
