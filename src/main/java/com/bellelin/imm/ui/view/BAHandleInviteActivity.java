/*
 * Shows one friend invitation, taken from the intent's "friendInvitation" extra, and lets the user
 * answer it. A status of 3 shows the agree and ignore buttons plus a grouping picker; any other
 * status hides them and shows the agreed text for 0 or the refused text otherwise. Either button
 * builds a BAFriendMsg with replyState 0 or 1 and the selected groupId and hands it to BAIM, but
 * the screen only changes when the "com.bellelin.imm.allowOrRefuseInvite" broadcast arrives. The
 * grouping row opens BAFriendGroupSelectActivity for a result that updates groupId and index.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.viewholder.BAUserBaseInfoHolder;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;

import java.util.List;

public class BAHandleInviteActivity extends BABaseActivity {
    private BAUser user;
    private BAItemBaseInfoHolder holder;
    private TextView descTxt;
    private TextView infoTxt;
    private Button agreeBtn;
    private Button ignoreBtn;
    private BAFriendInvitation friendInvitation;
    /**
     * Stays empty unless a grouping with a non-empty id is preselected or picked; the value is
     * sent as the invited group id.
     */
    private String groupId = "";
    /**
     * Matched in onActivityResult so only the grouping picker's result is handled.
     */
    private static final int REQUEST_CODE = 1111;
    /**
     * Position of the selected grouping; sent to the picker so it can start there and replaced by
     * the position it returns, defaulting to 0.
     */
    private int index = 0;
    /**
     * Guards register against adding the receiver twice and tells unRegister whether there is
     * anything to remove.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_handle_invite);
        friendInvitation = getIntent().getParcelableExtra("friendInvitation");
        // The intent must carry the invitation extra, since its status is read at once.
        int status = friendInvitation.getStatus();
        agreeBtn = findViewById(R.id.handle_user_agree);
        ignoreBtn = findViewById(R.id.handle_user_ignore);
        descTxt = findViewById(R.id.handle_desc);
        infoTxt = findViewById(R.id.handle_info);
        View groupingView = findViewById(R.id.handle_user_grouping_item);
        if (status == 3) {
            agreeBtn.setVisibility(View.VISIBLE);
            ignoreBtn.setVisibility(View.VISIBLE);
            groupingView.setVisibility(View.VISIBLE);
            infoTxt.setText("");
        } else {
            agreeBtn.setVisibility(View.GONE);
            ignoreBtn.setVisibility(View.GONE);
            groupingView.setVisibility(View.GONE);
            if (status == 0) {
                infoTxt.setText(R.string.im_text_agree_request);
            } else {
                infoTxt.setText(R.string.im_text_refuse_request);
            }
        }
        // The invitation's verification text, shown after a fixed label.
        descTxt.setText("验证信息: " + friendInvitation.getDesc());
        initTitleView(findViewById(R.id.handle_title_view));
        // initUserInfo must run before initGrouping, because it sets user and initGrouping only
        // enables the picker when user is non-null.
        initUserInfo();
        initGrouping();
        setListener();
        register();
    }

    private void initUserInfo() {
        // Looks the sender up in the local database; when no record is found, the name stored in
        // the invitation is shown instead and no photo is set.
        user = BADataHelper.getUserByID(this, friendInvitation.getUserId());
        BAUserBaseInfoHolder holder = new BAUserBaseInfoHolder(findViewById(R.id.handle_user_info));
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(this, user, holder.userPhoto);
            holder.userName.setText(user.getName());
        } else {
            holder.userName.setText(friendInvitation.getUserName());
        }
        holder.rightIcon.setVisibility(View.GONE);
    }

    private void initGrouping() {
        holder = new BAItemBaseInfoHolder(findViewById(R.id.handle_user_grouping_item));
        holder.itemName.setText(R.string.im_text_grouping);
        if (user != null) {
            // The first grouping is preselected: with no groupings a prompt to add one is shown,
            // with an empty first id the default grouping label is shown and groupId stays empty,
            // otherwise its name and id are used.
            List<BAFriendGrouping> groups = BADataHelper.getFriendGroupings(this);
            if (groups == null || groups.size() == 0) {
                holder.itemInfo.setText(R.string.im_text_add_to_grouping);
            } else {
                if (TextUtils.isEmpty(groups.get(0).getID())) {
                    holder.itemInfo.setText(R.string.im_contact_friend_grouping_default);
                } else {
                    holder.itemInfo.setText(groups.get(0).getName());
                    groupId = groups.get(0).getID();
                }
            }
            holder.itemIcon.setVisibility(View.VISIBLE);
            // Opens the picker with the logged-in user's id and the current index; the reply comes
            // back through onActivityResult under REQUEST_CODE.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BAHandleInviteActivity.this, BAFriendGroupSelectActivity.class);
                    String myId = BALoginInfos.getInstance().getUserID();
                    intent.putExtra("userID", myId);
                    intent.putExtra("index", index);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }
    }

    private void setListener() {
        //	同意好友请求 replyState（0同意好友请求，1拒绝好友请求）
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BAFriendMsg msg = new BAFriendMsg();
                // Both buttons send the same fields and differ only in replyState, so the server
                // is told which invitation, sender and target grouping the answer refers to.
                msg.setGid(friendInvitation.getInviteId());
                msg.setUserId(friendInvitation.getUserId());
                msg.setUserName(friendInvitation.getUserName());
                msg.setGroupId(friendInvitation.getGroupId());
                msg.setReplyState(0);
                msg.setInvitedGroupId(groupId);
                // Nothing on screen changes here; the broadcast receiver below hides the buttons
                // and closes the activity once the reply is confirmed.
                BAIM.getInstance().allowOrRefuseInvite(msg);
            }
        });
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BAFriendMsg msg = new BAFriendMsg();
                msg.setGid(friendInvitation.getInviteId());
                msg.setUserId(friendInvitation.getUserId());
                msg.setUserName(friendInvitation.getUserName());
                msg.setGroupId(friendInvitation.getGroupId());
                msg.setReplyState(1);
                msg.setInvitedGroupId(groupId);
                BAIM.getInstance().allowOrRefuseInvite(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns something other than RESULT_OK and leaves the current
        // grouping unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            BAFriendGrouping group = data.getParcelableExtra("group");
            index = data.getIntExtra("index", 0);
            // If no grouping comes back, the index is still updated but groupId and the shown name
            // keep their previous values.
            if (group != null) {
                groupId = group.getID();
                holder.itemInfo.setText(group.getName());
            }
        }
    }

    private void register() {
        if (isRegister) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.allowOrRefuseInvite");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unRegister() {
        // Only unregisters if register actually added the receiver.
        if (isRegister) {
            unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On confirmation it hides both buttons, shows a short success toast and closes the
            // screen.
            if (intent.getAction().equals("com.bellelin.imm.allowOrRefuseInvite")) {
                agreeBtn.setVisibility(View.GONE);
                ignoreBtn.setVisibility(View.GONE);
                BAToastUtils.showShortToast("操作成功!");
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver when the activity is destroyed.
        unRegister();
    }
}
