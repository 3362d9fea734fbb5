/*
 * Settings screen for a one-to-one chat. It shows the contact's profile and rows for message
 * history, creating a discussion, pinning the conversation, do-not-disturb and clearing history.
 * Creating a discussion is a chain of steps: a member picker is started for a result, then
 * onActivityResult sends the ID list to createDiscuss. The receiver stores the new group's ID from
 * one broadcast and, when a later broadcast reports info for that same ID, opens the group chat
 * and finishes. The contact and pin record are loaded in onCreate before initUI, because the init
 * methods read them.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.viewholder.BAUserBaseInfoHolder;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAChatToPersonSettingActivity extends BABaseActivity implements View.OnClickListener {
    /**
     * Passed to startActivityForResult in onClick and matched in onActivityResult, so the two must
     * stay equal.
     */
    public static final int REQUEST_FOR_ADD_MEMBERS = 1;
    /**
     * Set only by the group-created broadcast and null until then, so group info that arrives
     * earlier fails the equals check and is ignored.
     */
    private String groupID;
    /**
     * Pin record of type 1 for this contact; may be null, in which case the pin toggle creates one
     * with that same type.
     */
    private BARecent recent;
    private BAUser user;
    private ImageView msgDisturb;
    private ImageView topRecent;
    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only while
     * this screen exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
                groupID = intent.getStringExtra("groupingID");
            } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
                String groupID = intent.getStringExtra("groupingID");
                // The local groupID shadows the field, which is reached through the qualified
                // this. Info for any other group is ignored, and so is a broadcast with an empty ID.
                if (TextUtils.isEmpty(groupID) || !groupID.equals(BAChatToPersonSettingActivity.this.groupID)) {
                    return;
                }
                // Closes the waiting dialog that onActivityResult opened before calling
                // createDiscuss.
                getWaitingDialog().dismiss();
                Intent chatGroup = new Intent(BAChatToPersonSettingActivity.this, BAChatToGroupActivity.class);
                chatGroup.putExtra("contactID", groupID);
                // CLEAR_TOP closes any activities above an existing group chat instance in the
                // task instead of stacking another one.
                chatGroup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(chatGroup);
                // The result is set before finish so the caller receives RESULT_OK when this
                // screen closes.
                BAChatToPersonSettingActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here, so data is only read for a confirmed selection.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_FOR_ADD_MEMBERS: {
                getWaitingDialog().show();
                String selectResult = data.getStringExtra("selectResult");
                List<String> idList = new ArrayList<>();
                // The list is copied into an ArrayList because Arrays.asList is fixed-size and the
                // inserts below would throw; for example, "a,b" becomes [a, b].
                idList.addAll(Arrays.asList(selectResult.split(",")));
                String myID = BALoginInfos.getInstance().getUserID();
                // Example: with self m, contact c and selection "a,b", the list becomes [m, c, a,
                // b]; if the selection is "a,m", m is not inserted and c goes to index 1, giving
                // [a, c, m].
                if (!idList.contains(myID)) idList.add(0, myID);
                if (!idList.contains(user.getID())) idList.add(1, user.getID());
                // The result arrives later as broadcasts handled by the receiver, and the waiting
                // dialog stays up until the group info for the new ID comes back.
                BAIM.getInstance().createDiscuss(idList);
                return;
            }

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_to_person_setting);

        initTitleView(findViewById(R.id.view_chat_setting_title));
        titleName.setText(R.string.im_chat_settings);

        String contactID = getIntent().getStringExtra("contactID");

        // The contact must exist, because initBaseInfo and the click handlers dereference user
        // without a null check.
        this.user = BADataHelper.getUserByID(this, contactID);
        this.recent = BADataHelper.getRecentByID(this, contactID, 1);

        // This runs after user and recent are loaded, because initBaseInfo and initTop read them.
        initUI();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnCreateGroupOK");
        filter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        registerReceiver(receiver, filter);
    }

    private void initUI() {
        initBaseInfo();
        initMsgHistory();
        initAddNewMember();
        initTop();
        initNoDisturb();
        initClearHistory();
    }

    /**
     * Builds a two-item confirmation menu; only the callback for position 1 clears anything, and
     * other positions do nothing.
     */
    private void showPopupWindow() {
        BABottomMenuDialog dialog = new BABottomMenuDialog(this);
        dialog.setCancelColor(R.color.colorPopupItemEnable)
                .addItem(getString(R.string.im_msg_history_clear_confirm), R.color.colorPopupItemDisable, true)
                .addItem(getString(R.string.im_clear_confirm_text), R.color.colorPopupItemConfirm)
                .setItemOnclickListener(position -> {
                    if (position == 1) {
                        String myID = BALoginInfos.getInstance().getUserID();
                        getWaitingDialog().show();
                        // The clear runs synchronously between showing and dismissing the dialog,
                        // then a toast and a broadcast report it.
                        BADataHelper.clearMsgHistory(BAChatToPersonSettingActivity.this, myID, BAChatToPersonSettingActivity.this.user.getID());
                        getWaitingDialog().dismiss();
                        BAToastUtils.showShortToast(R.string.im_clear_success);
                        sendBroadcast(new Intent("com.bellelin.imm.clearMsgHistory"));
                    }
                }).show();
    }

    private void initClearHistory() {
        BAItemBaseInfoHolder h = new BAItemBaseInfoHolder(findViewById(R.id.view_clear_msg_history));
        h.itemIcon.setVisibility(View.GONE);
        h.itemName.setText(R.string.im_clear_msg_history);
        h.parent.setOnClickListener(this);
    }

    private void initNoDisturb() {
        BAItemBaseInfoHolder h = new BAItemBaseInfoHolder(findViewById(R.id.view_msg_disturb));
        this.msgDisturb = h.itemIcon;
        this.msgDisturb.setImageResource(R.drawable.im_switcher_close);
        h.itemName.setText(R.string.im_msg_don_not_disturb);
        h.parent.setOnClickListener(this);
    }

    private void initTop() {
        BAItemBaseInfoHolder h = new BAItemBaseInfoHolder(findViewById(R.id.view_recent_top));
        // topRecent has to be assigned before updateRecent, which sets its image.
        topRecent = h.itemIcon;
        topRecent.setVisibility(View.VISIBLE);
        updateRecent();
        h.itemName.setText(R.string.im_top_this_conversion);
        // The listener sits on the switch icon itself, not on the row's parent view, so onClick
        // never receives this row.
        topRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored record, one is created for this contact so that the pin can be
                // saved.
                if (recent == null) {
                    recent = new BARecent();
                    recent.setId(user.getID());
                    recent.setType(1);
                }
                // Toggles the pin: a topDate of 0 means unpinned, so the first click stores the
                // current millis and the next click resets it to 0.
                recent.setTopDate(recent.getTopDate() == 0 ? System.currentTimeMillis() : 0);
                updateRecent();
                // The icon is updated first and the record is written afterwards through
                // updateRecent.
                BADataHelper.updateRecentTop(BAChatToPersonSettingActivity.this, recent);

            }
        });
    }

    private void initAddNewMember() {
        BAItemBaseInfoHolder h = new BAItemBaseInfoHolder(findViewById(R.id.view_create_discuss));
        h.itemIcon.setVisibility(View.GONE);
        h.itemName.setText(R.string.im_create_discussion);
        h.parent.setOnClickListener(this);
    }

    private void initBaseInfo() {
        BAUserBaseInfoHolder h = new BAUserBaseInfoHolder(findViewById(R.id.view_chat_setting_user_infos));
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, h.userPhoto);
        h.userName.setText(user.getName());
        h.userSubName.setText(user.getNote());
        h.parent.setOnClickListener(this);
    }

    private void initMsgHistory() {
        BAItemBaseInfoHolder h = new BAItemBaseInfoHolder(findViewById(R.id.view_msg_history));
        h.itemIcon.setVisibility(View.GONE);
        h.itemName.setText(R.string.im_view_msg_history);
        h.parent.setOnClickListener(this);
    }

    private void updateRecent() {
        // A missing record counts as unpinned.
        if (recent != null && recent.getTopDate() != 0) {
            topRecent.setImageResource(R.drawable.im_switcher_open);
        } else {
            topRecent.setImageResource(R.drawable.im_switcher_close);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; each row registers its parent view with this listener, except the
        // pin row.
        int viewID = v.getId();
        if (viewID == R.id.view_chat_setting_user_infos) {
            Intent userDetail = new Intent(this, BAUserDetailActivity.class);
            userDetail.putExtra("contactID", user.getID());
            startActivity(userDetail);
        } else if (viewID == R.id.view_msg_history) {
            Intent chatHistory = new Intent(this, BAWebActivity.class);
            // The bracketed placeholders are filled in by replaceUrlParams. The contact's ID and
            // name are appended afterwards, the ID as it is and the name percent-encoded.
            String url = BAUtil.replaceUrlParams("[webserver]/index.php/Addin/roam/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&uname=[uname]&loginname=[loginname]&type=user");
            url += "&chater_id=" + user.getID() + "&chater_name=" + Uri.encode(user.getName());
            chatHistory.setData(Uri.parse(url));
            startActivity(chatHistory);
        } else if (viewID == R.id.view_create_discuss) {
            // If bit 0x20 of getMsgAce is set, the screen shows a toast and opens nothing; for
            // example, 0x21 blocks and 0x1F passes.
            if ((BALoginInfos.getInstance().getMsgAce() & 0x20) != 0) {
                BAToastUtils.showShortToast(getString(R.string.im_forbid_create_discuss));
                return;
            }
            Intent addToContactOrganization = new Intent(this, BAContactOrgListActivity.class);
            addToContactOrganization.putExtra("contactID", "");
            addToContactOrganization.putExtra("contactType", 2);
            addToContactOrganization.putExtra("selectMode", 2);
            // The selection comes back to onActivityResult under REQUEST_FOR_ADD_MEMBERS.
            startActivityForResult(addToContactOrganization, REQUEST_FOR_ADD_MEMBERS);
        } else if (viewID == R.id.view_msg_disturb) {

        } else if (viewID == R.id.view_clear_msg_history) {
            showPopupWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }
}
