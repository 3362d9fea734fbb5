/*
 * Lists the members of an audio/video meeting and lets a manager change them. onCreate reads the
 * meeting command from the "MeetingID" extra and a comma-separated ID list, then resolves each ID
 * to a locally stored user for the rows. A manager can swipe a row to delete it, or tap the add
 * button to open a contact picker preselected with the current IDs. When the picker returns,
 * onActivityResult sends an invite for the chosen IDs and rebuilds both lists from them. Going
 * back always returns the shown users' IDs to the caller under "selectResult".
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.adapter.BAMeetingMemberAdapter;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAMeetingMembersActivity extends BABaseActivity {

    @BindView(R.ViewIds.ll_meeting_list)
    SwipeRecyclerView smMeetingMemberView;

    private BAMeetingMemberAdapter adapter;

    /**
     * Extra keys the caller uses to pass the member IDs, the manager flag used when no meeting
     * command exists, and a create-invite flag.
     */
    public static final String INTENT_EXTRA_KEY_MEMBER_IDS = "memberIDs";
    public static final String INTENT_EXTRA_KEY_IS_MANAGER = "isManager";
    public static final String INTENT_EXTRA_KEY_IS_CREATE_INVITE = "isCreateInvite";
    /**
     * Request code for the contact picker; onActivityResult matches it with the literal case 1, so
     * the two values must stay equal.
     */
    public static final int RESULT_FOR_SELECT_MEMBERS = 1;
    /**
     * Member IDs in the order passed in. IDs with no locally stored user stay here but get no row
     * in userList, so the two lists need not line up by index.
     */
    private List<String> memberIDs;
    /**
     * Users shown as rows; every change to it is followed by notifyDataSetChanged on the adapter.
     */
    private List<BAUser> userList;
    /**
     * Meeting command from the "MeetingID" extra; each successful invite replaces it with the
     * command it returns, so a later invite builds on the latest one.
     */
    private BAAVCmd avCmd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both lists untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                String usersIDs = data.getStringExtra("selectResult");
                // The timestamp is milliseconds times 1000, that is, microseconds. A null return
                // means the invite failed, and the shown members then stay as they were.
                BAAVCmd cmd = BAIM.getInstance().inviteAVMeetingRequest(usersIDs, avCmd, System.currentTimeMillis() * 1000);
                if (null == cmd) {
                    BAToastUtils.showShortToast(R.string.im_invitation_failed);
                    return;
                }
                BAToastUtils.showShortToast(R.string.im_invitation_successful);
                avCmd = cmd;
                //更新邀请界面
                userList.clear();
                memberIDs.clear();
                String[] userIDs = usersIDs.split(",");
                for (String userID : userIDs) {
                    BAUser user = BADataHelper.getUserByID(this, userID);
                    if (null != user) {
                        userList.add(user);
                        memberIDs.add(userID);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_meeting_list);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.ViewIds.view_meeting_list_title));
        avCmd = getIntent().getParcelableExtra("MeetingID");
        titleName.setText(R.string.im_meeting_members);
        titleRightFun1.setText(R.string.im_text_add);
        // The user is manager only when the logged-in user ID equals the command's sender ID; before
        // the meeting exists (opened from creating one) there is no command, and the caller says so.
        boolean isManager = avCmd == null ? getIntent().getBooleanExtra(INTENT_EXTRA_KEY_IS_MANAGER, false)
                : BAIM.getInstance().getLoginInfo().getUserID().equals(avCmd.getSendID());
        if (isManager) {
            titleRightFun1.setVisibility(View.VISIBLE);
        } else {
            titleRightFun1.setVisibility(View.GONE);
        }

        String stringExtra = getIntent().getStringExtra(INTENT_EXTRA_KEY_MEMBER_IDS);
        // With no member IDs the method stops here: the lists stay null, no adapter is attached
        // and setListener never runs, so a visible add button does nothing.
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }

        // Every passed ID is kept in memberIDs, but only IDs the local database resolves to a user
        // get a row.
        String[] memberIDsArr = stringExtra.split(",");
        memberIDs = new ArrayList<>();
        memberIDs.addAll(Arrays.asList(memberIDsArr));
        userList = new ArrayList<>();
        for (String memberID : memberIDs) {
            BAUser user = BADataHelper.getUserByID(this, memberID);
            if (null != user) {
                userList.add(user);
            }
        }


        // Only a manager gets the swipe menu; for anyone else, rows cannot be removed.
        if (isManager) {
            titleRightFun1.setVisibility(View.VISIBLE);
            SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                    createMenu(rightMenu, getString(R.string.im_text_delete));
                }

                private void createMenu(SwipeMenu swipeMenu, String name) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(BAMeetingMembersActivity.this);
                    deleteItem.setBackground(new ColorDrawable(Color.RED));
                    // Each row gets one red delete item 90 dp wide, converted to pixels for this
                    // screen, and as tall as the row.
                    deleteItem.setWidth(BAUtil.dp2px(BAMeetingMembersActivity.this, 90));
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setText(name);
                    deleteItem.setTextSize(18);
                    deleteItem.setTextColor(Color.WHITE);
                    swipeMenu.addMenuItem(deleteItem);
                }
            };

            smMeetingMemberView.setSwipeMenuCreator(menuCreator);
            smMeetingMemberView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                    menuBridge.closeMenu();
                    // The row is removed by position and its ID by value, because unresolved IDs
                    // in memberIDs can shift the indexes. List.remove(Object) drops only the first
                    // equal ID. The change stays local until onBackPressed reports it.
                    BAUser removed = userList.remove(adapterPosition);
                    memberIDs.remove(removed.getID());
                    adapter.notifyDataSetChanged();
                }
            });
        }

        smMeetingMemberView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BAMeetingMemberAdapter(this);
        adapter.setUserList(userList);
        smMeetingMemberView.setAdapter(adapter);
        setListener();
    }

    private void setListener() {
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v))
                    return;

                // IDs are joined with a trailing comma, so [a, b] gives "a,b,", and passed as the
                // picker's preselection.
                String ids = "";
                for (String id : memberIDs) {
                    ids += id + ",";
                }
                Intent intent = new Intent(BAMeetingMembersActivity.this, BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                intent.putExtra("selectedUserIDs", ids);
                // The request code ties the picker's answer to case 1 in onActivityResult.
                startActivityForResult(intent, RESULT_FOR_SELECT_MEMBERS);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is built from the shown users, each ID followed by a comma. IDs kept in
        // memberIDs without a stored user are therefore not returned, and no list yields an empty
        // string.
        StringBuilder builder = new StringBuilder();
        // the list stays unset when no member IDs were passed in
        if (userList != null) {
            for (BAUser user : userList) {
                builder.append(user.getID()).append(",");
            }
        }
        Intent intent = new Intent();
        intent.putExtra("selectResult", builder.toString());
        // The result is RESULT_OK on every back press, even when nothing changed.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
