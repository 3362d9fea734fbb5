/*
 * Lists discussion-group contacts and lets the user start a new discussion. The create button
 * opens BAContactOrgListActivity in selectMode 2, and the chosen user IDs return in
 * onActivityResult. The current user is put first and BAIM.createDiscuss is called while a waiting
 * dialog shows. The broadcast receiver completes the flow: OnCreateGroupOK stores the new id in
 * groupID, and a later OnFetchGroupInfo carrying that id dismisses the dialog and opens
 * BAChatToGroupActivity. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAContact;
import com.bellelin.imm.ui.search.SearchDiscussActivity;
import com.bellelin.imm.util.AntiShakeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAContactDiscussListActivity extends BABaseContactListActivity {

    public static final int REQUEST_FOR_ADD_MEMBERS = 1;
    /**
     * Null until an OnCreateGroupOK broadcast arrives. Until then every OnFetchGroupInfo is
     * ignored, because equals(null) is false.
     */
    private String groupID;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
                groupID = intent.getStringExtra("groupingID");
            } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
                // 拉取讨论组成员信息
                String groupId = intent.getStringExtra("groupingID");
                // Info broadcasts for other groups are ignored, and so is a missing or empty id.
                if (TextUtils.isEmpty(groupId) || !groupId.equals(groupID)) {
                    return;
                }
                // Closes the dialog that onActivityResult showed before calling createDiscuss.
                getWaitingDialog().dismiss();

                Intent intent1 = new Intent(BAContactDiscussListActivity.this, BAChatToGroupActivity.class);
                intent1.putExtra("contactID", groupId);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            } else {
                // Reached for the delete, exit, exited and clear-history actions registered in
                // onCreate. It reloads the children of the screen's own contact.
                List<BAContact> children = presenter.getChildContacts(intentContactID, intentContactType);
                if (children == null || children.size() < 1) {
                    ivContactNull.setVisibility(View.VISIBLE);
                    tvContactNull.setVisibility(View.VISIBLE);
                    // A null result is swapped for an empty list so that the adapter always
                    // receives a list object.
                    if (children == null) {
                        children = new ArrayList<>();
                    }
                    children.clear();
                    adapter.setContactList(children);
                } else {
                    ivContactNull.setVisibility(View.GONE);
                    tvContactNull.setVisibility(View.GONE);
                    adapter.setContactList(children);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns nothing, so no discussion is created.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FOR_ADD_MEMBERS) {
            // The dialog stays up until the receiver sees OnFetchGroupInfo for the new groupID.
            getWaitingDialog().show();
            String user_IDS = data.getStringExtra("selectResult");
            // selectResult is a comma-separated id string, so "u2,u3" becomes ["u2","u3"]. A
            // missing data Intent or extra throws NullPointerException here.
            String[] users = user_IDS.split(",");
            List<String> mIDS = new ArrayList<>();
            mIDS.addAll(Arrays.asList(users));
            String currentUserID = BALoginInfos.getInstance().getUserID();
            // Puts the current user first when the picker left them out. For example, user u1 with
            // selection "u2,u3" gives [u1,u2,u3]. If u1 was already selected, the picker's order
            // is kept.
            if (!mIDS.contains(currentUserID)) {
                mIDS.add(0, currentUserID);
            }
            BAIM.getInstance().createDiscuss(mIDS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnCreateGroupOK");
        intentFilter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        intentFilter.addAction("com.bellelin.imm.onDeleteGroup");
        intentFilter.addAction("com.bellelin.imm.onExitGroup");
        intentFilter.addAction("com.bellelin.imm.onExitedGroup");
        intentFilter.addAction("com.bellelin.imm.clearMsgHistory");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and every action
        // listed above is handled by the same receiver.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is reloaded and all listeners are
        // set again each time.
        initData(intentContactID, intentContactType);
        initUI(intentContactID, intentContactType);
    }

    @Override
    protected void initUI(String currentGroupingID, int itemType) {
        super.initUI(currentGroupingID, itemType);
        titleBackBtn.setText(R.string.im_navigation_contacts);

        titleName.setText(R.string.im_contact_item_discuss);
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setText(R.string.im_text_create);

        ivItemDivider.setVisibility(View.GONE);
        ivContactNull.setImageResource(R.drawable.im_discuss_list_null);
        tvContactNull.setText(R.string.im_contact_discuss_list_null);

        // When bit 0x20 of getMsgAce is set, the create button is hidden even though it was made
        // visible just above.
        if ((BALoginInfos.getInstance().getMsgAce() & 0x20) != 0) {
            titleRightFun1.setVisibility(View.GONE);
        }
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AntiShakeUtils drops rapid repeat taps, so the picker cannot open twice.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                Intent intent = new Intent(BAContactDiscussListActivity.this, BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                // The picker's answer is handled in onActivityResult under
                // REQUEST_FOR_ADD_MEMBERS.
                startActivityForResult(intent, REQUEST_FOR_ADD_MEMBERS);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                BAContact contact = adapter.getItem(position);
                // Only discussion rows open a chat. Taps on rows of any other view type do
                // nothing.
                if (itemViewType == BAContact.ITEM_DISCUSS) {
                    Intent intent1 = new Intent(context, BAChatToDiscussActivity.class);
                    intent1.putExtra("contactID", contact.getID());
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
            }
        });

        searchView = findViewById(R.ViewIds.rl_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAContactDiscussListActivity.this, SearchDiscussActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onNavigateClick(BAContact contact) {

    }
}
