/*
 * Shows a contact's profile from the local database, keyed by the "contactID" extra, and asks the
 * SDK to fetch fresher details at start. The receiver registered in onCreate handles the fetch
 * broadcast by reloading the user and rebuilding every row. Delete and invite broadcasts rebuild
 * only the friend button. initUI fills its rows from the shared user field, and several rows also
 * read the signed-in account's flags, so what they show depends on both the contact and the
 * current login. The grouping row is filled in onResume, not initUI, so it is re-read after
 * returning from the grouping screen.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.List;

public class BAUserDetailActivity extends BABaseActivity {

    private String userID;//通讯录联系人ID
    private String selfID;//用户登录ID
    /**
     * Cached contact record; null until the local database holds it, which is why every init
     * method checks it first. Replaced each time the fetch broadcast arrives.
     */
    private BAUser user;
    private Context context;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished fetch means the database may hold newer data, so the user is re-read
            // before all rows are redrawn.
            if ("com.bellelin.imm.fetchUserInfos".equals(intent.getAction())) {
                user = BADataHelper.getUserByID(context, userID);
                initUI();
            } else if ("com.bellelin.imm.deleteFriend".equals(intent.getAction())) {
                // Deleting only changes friendship, so only the button text and its click action
                // need rebuilding.
                BAToastUtils.showShortToast(R.string.im_text_delete_success);
                initAddFriendBtn();
            } else {
                // The three invite actions land here; friend status may have changed, so the
                // button is rebuilt.
                initAddFriendBtn();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_user_detail);

        context = this;

        //titleView的设定
        View titleView = findViewById(R.id.view_user_infos_title);
        initTitleView(titleView);
        titleName.setText(R.string.im_user_detail_infos);

        selfID = BALoginInfos.getInstance().getUserID();
        userID = getIntent().getStringExtra("contactID");
        user = BADataHelper.getUserByID(this, userID);
        // Asynchronous request. Its result comes back through the fetchUserInfos broadcast, while
        // the cached user fills the screen in the meantime.
        BAIM.getInstance().fetchUserInfos(userID, BAUser.TAG_ALL_INFOS);

        // Paired with unRegisterBC in onDestroy; each registration here needs that matching
        // removal.
        registerBC();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initGrouping();
    }

    private void registerBC() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.fetchUserInfos");
        intentFilter.addAction("com.bellelin.imm.deleteFriend");
        intentFilter.addAction("com.bellelin.imm.inviteFriendMD");
        intentFilter.addAction("com.bellelin.imm.inviteFriendPIVR");
        intentFilter.addAction("com.bellelin.imm.inviteFriendNIVR");
        // These five actions match the branches in onReceive. An action added here without its own
        // branch falls into the friend-button refresh.
        registerReceiver(receiver, intentFilter);
    }

    private void unRegisterBC() {
        unregisterReceiver(receiver);
    }

    private void initUI() {
        initBaseInfo();
        initDept();
        initJob();
        initMobile();
        initMoreInfo();
        initAddFriendBtn();
        initSendMsgBtn();
        // Exactly one of the room-number and job-number rows stays visible. A missing user or an
        // empty job number shows the room row: job number "" fills the room row and hides the job
        // row.
        if(user == null || TextUtils.isEmpty(user.getJobNum())){
            initRoomNo();
            View jobNumView = findViewById(R.id.view_user_job_num);
            jobNumView.setVisibility(View.GONE);
        }else{
            initJobNum();
            View roomNumItem = findViewById(R.id.view_user_room_no);
            roomNumItem.setVisibility(View.GONE);
        }
    }

    private void initBaseInfo() {
        View baseView = findViewById(R.id.view_user_base_infos);

        ImageView headImg = (ImageView) baseView.findViewById(R.id.iv_user_photo);
        TextView userName = (TextView) baseView.findViewById(R.id.tv_user_name);
        TextView userTitle = (TextView) baseView.findViewById(R.id.tv_user_subname);
        ImageView rightView = (ImageView) baseView.findViewById(R.id.iv_user_base_info_right_icon);
        // With no user, these views keep their layout defaults.
        if (user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(BAUserDetailActivity.this, user, headImg);
            userName.setText(user.getName());
            userTitle.setText(user.getNote());
            userTitle.setVisibility(View.VISIBLE);
            rightView.setVisibility(View.GONE);
        }
    }

    /**
     * 好友操作按钮(添加或者删除)
     */
    private void initAddFriendBtn() {
        Button button = (Button) findViewById(R.id.btn_user_info_add_friend);
        // Bit 0x400 of the client flag turns the friend button on. initGrouping uses the same bit
        // the other way, so only one of the two appears.
        if ((BALoginInfos.getInstance().getClientFlag() & 0x400) != 0) {
            button.setVisibility(View.VISIBLE);
            // On one's own profile the button is hidden, but its text and listener are still set
            // below.
            if (user != null && selfID.equals(user.getID())) {
                button.setVisibility(View.GONE);
            }
            // Friend status is captured once here as a final value. After a friendship change the
            // button must be rebuilt by calling this method again, which the receiver does.
            final boolean isFriend = user != null && BADataHelper.isFriend(this, user.getID());
            if (isFriend) {
                button.setText(R.string.im_text_delete_friend);
            } else {
                button.setText(R.string.im_text_friend_add);
            }
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-friends go to the add screen with the whole user object as an extra;
                        // friends get a confirmation dialog first.
                        if (!isFriend) {
                            if (user != null) {
                                Intent intent = new Intent(BAUserDetailActivity.this, BAAddFriendActivity.class);
                                intent.putExtra("contact", user);
                                startActivity(intent);
                            }
                        } else {
                            if (user != null) {
                                showDeleteDialog();
                            }
                        }
                    }
                });
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息按钮
     */
    private void initSendMsgBtn() {
        Button mButton = (Button) findViewById(R.id.btn_user_info_send_msg);
        // Without a user ID no listener is attached, so tapping the button does nothing.
        if (user == null || user.getID() == null) {
            return;
        }
        if (selfID.equals(user.getID())) {
            mButton.setVisibility(View.GONE);
        }
        if (mButton != null) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Organisations and flags are read when the button is tapped, not when it is
                    // built, so they reflect the state at the moment of the tap.
                    List<BAOrganize> mOrganize = BADataHelper.getOrgsByUserID(BAUserDetailActivity.this, user.getID());
                    int mRoleFlag = BALoginInfos.getInstance().getClientFlag();
                    // When bit 0x10000 is set, messaging is allowed only to users in at least one
                    // organisation. An empty list shows a refusal toast instead.
                    if ((mRoleFlag & 0x10000) != 0) {
                        if (mOrganize.size() == 0) {
                            BAToastUtils.showShortToast(R.string.im_unable_to_send_messages);
                            return;
                        }
                    }

                    // Checked against userID from the intent, not user.getID(). A true result
                    // blocks the chat with a toast.
                    boolean isSecurity = BAUtil.isSecurity(context, userID);
                    if (isSecurity) {
                        BAToastUtils.showShortToast(R.string.im_text_chat_refuse);
                        return;
                    }

                    if (user != null) {
                        Intent intent = new Intent(BAUserDetailActivity.this, BAChatToPersonActivity.class);
                        intent.putExtra("contactID", user.getID());
                        // CLEAR_TOP reuses an existing chat activity in the task and drops the
                        // activities above it, instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 加载部门信息
     */
    private void initDept() {
        View view = findViewById(R.id.view_user_dept_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_dept);
        if (user != null) {
            // An empty department falls back to the first organisation the user belongs to.
            // Otherwise the department value is used as an organisation ID and looked up. If
            // neither lookup finds a name, the info text is left as it was.
            if (user.getDepartment() == null || user.getDepartment().equals("")) {
                List<BAOrganize> organizeList = BADataHelper.getOrgsByUserID(this, user.getID());
                if (organizeList != null && organizeList.size() != 0) {
                    holder.itemInfo.setText(organizeList.get(0).getName());
                }
            } else {
                BAOrganize organize = BADataHelper.getOrgByOrgID(this, user.getDepartment());
                if (organize != null) {
                    holder.itemInfo.setText(organize.getName());
                }
            }
        }
    }

    /**
     * 加载职位信息
     */
    private void initJob() {
        View view = findViewById(R.id.view_user_job_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_job);
        if (user != null) {
            holder.itemInfo.setText(user.getJob());
        }
    }

    /**
     * 加载手机信息
     */
    private void initMobile() {
        View view = findViewById(R.id.view_user_mobile_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_mobile);
        // Each contact row has its own bit in the show-scope value: 1 for mobile here, 2 for
        // office phone and 4 for email on the more screen, and 8 for room or job number.
        int userInfoScope = BALoginInfos.getInstance().getUserInfoShowAce();
        if ((userInfoScope & 1) != 0) {
            if (user != null) {
                String mobile = user.getMobile();
                // The number goes to BAUtil.callPhone together with the info view, rather than
                // being set as plain text.
                BAUtil.callPhone(holder.itemInfo, mobile, this);
            }
        } else {
            holder.itemInfo.setText(R.string.im_forbid_show_user_infos);
        }
    }

    /**
     * 加载房间信息
     */
    private void initRoomNo() {
        View view = findViewById(R.id.view_user_room_no);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_room_no);
        int userInfoScope = BALoginInfos.getInstance().getUserInfoShowAce();
        // Shares bit 8 with initJobNum. Since initUI shows only one of the two rows, this single
        // bit controls whichever row is visible.
        if ((userInfoScope & 8) != 0) {
            if (user != null) {
                holder.itemInfo.setText(user.getRoomNum());
            }
        } else {
            holder.itemInfo.setText(R.string.im_forbid_show_user_infos);
        }
    }

    private void initJobNum(){
        View view = findViewById(R.id.view_user_job_num);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_job_num);
        int userInfoScope = BALoginInfos.getInstance().getUserInfoShowAce();
        if ((userInfoScope & 8) != 0) {
            if (user != null) {
                holder.itemInfo.setText(user.getJobNum());
            }
        } else {
            holder.itemInfo.setText(R.string.im_forbid_show_user_infos);
        }
    }

    /**
     * 加载更多信息
     */
    private void initMoreInfo() {
        View view = findViewById(R.id.view_user_more_info_item);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_msg_more);
        holder.itemIcon.setVisibility(View.VISIBLE);
        // Passes the intent's userID to the more screen, so this works even while user is still
        // null.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAUserDetailMoreActivity.class);
                intent.putExtra("contactID", userID);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载用户分组信息
     */
    private void initGrouping() {
        View view = findViewById(R.id.view_user_grouping_item);
        // Hidden when bit 0x400 is set, the opposite of the friend button. Visibility is set again
        // on every resume because this runs from onResume.
        if ((BALoginInfos.getInstance().getClientFlag() & 0x400) != 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(view);
        holder.itemName.setText(R.string.im_text_grouping);
        if (user != null) {
            List<BAFriendGrouping> groupings = BADataHelper.getGroupingsByUserID(this, user.getID());
            if (groupings == null || groupings.size() == 0) {
                holder.itemInfo.setText(R.string.im_text_add_to_grouping);
            } else {
                String groupingNames = "";
                // Each name is appended with a leading ';' and the first ';' is removed
                // afterwards. Groupings with IDs "" and "g2" (named Work) give ";<default
                // label>;Work" and then "<default label>;Work". An empty ID stands for the default
                // grouping and shows its string resource instead of a stored name.
                for (int i = 0; i < groupings.size(); i++) {
                    if (TextUtils.isEmpty(groupings.get(i).getID())) {
                        groupingNames += ";" + getString(R.string.im_contact_friend_grouping_default);
                    } else {
                        groupingNames += ";" + groupings.get(i).getName();
                    }
                }
                groupingNames = groupingNames.replaceFirst(";", "");
                holder.itemInfo.setText(groupingNames);
            }
            holder.itemIcon.setVisibility(View.VISIBLE);
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BAUserDetailActivity.this, BAFriendGroupingsActivity.class);
                    // Opens in mode 1 with this contact's ID. Coming back triggers onResume, which
                    // redraws this row with the updated groupings.
                    intent.putExtra("mode", 1);
                    intent.putExtra("userID", userID);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * 删除好友弹出框
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_text_reminder)
                .setMessage(R.string.im_text_delete_friend_info)
                .setNegativeButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion needs a grouping ID, so for a user with no groupings the
                        // confirm button does nothing.
                        List<BAFriendGrouping> groupings = BADataHelper.getGroupingsByUserID(BAUserDetailActivity.this, user.getID());
                        if (groupings == null || groupings.size() == 0) {
                            return;
                        }
                        String groupingID = "";
                        // Only the first grouping is used, and a null or empty ID is sent as "".
                        if (!TextUtils.isEmpty(groupings.get(0).getID())) {
                            groupingID = groupings.get(0).getID();
                        }

                        // The result arrives later as the deleteFriend broadcast, whose handler
                        // shows the success toast and rebuilds the button.
                        BAIM.getInstance().deleteFriend(user.getID(), user.getName(), groupingID);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver added by registerBC in onCreate.
        unRegisterBC();
    }
}
