/*
 * Shows and edits the settings of one group conversation, whose ID arrives as the "contactID"
 * extra. Each onResume calls initUI, which reloads the group, its members, managers and nicknames
 * through BADataHelper and then rebuilds every row from that state. The owner flag and the group
 * type decide which rows are shown or editable, and type 2 is treated as a discussion group with
 * fewer rows. Edits started from rows come back through onActivityResult, which writes to the
 * local database, calls BAIM and refreshes the UI. A receiver registered in onCreate and removed
 * in onDestroy reloads on group updates and closes the screen when this group is deleted or left.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAChatToGroupSettingsActivity extends BABaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * editor returned.
     */
    public static final int REQUEST_FOR_ADD_MEMBERS = 1;
    public static final int REQUEST_FOR_DELETE_MEMBERS = 2;
    public static final int REQUEST_FOR_CHANGE_OWNERS = 3;
    public static final int REQUEST_FOR_MODIFY_GROUP_NAME = 4;
    public static final int REQUEST_FOR_MODIFY_GROUP_DESC = 5;
    public static final int REQUEST_FOR_MODIFY_GROUP_NICKNAME = 6;
    public static final int REQUEST_FOR_SET_GROUP_NOTICE = 7;
    /**
     * Extra key set to true in the result intent whenever this screen closes because the group was
     * left, deleted or removed.
     */
    public static final String INTENT_KEY_IS_EXIT_GROUP = "isExit";
    public static final String IS_CALL = "0";
    public static final String IS_NOT_CALL = "1";

    /**
     * Recent-conversation record for this group, used for the pin-to-top switch; it stays null
     * until one exists in the database or the switch is first tapped.
     */
    private BARecent recent;

    private boolean isOwner;
    private List<BAUser> users;
    private List<String> mgrList; //加入管理员列表
    private BAGroup group;
    private BABottomMenuDialog exitPopup;
    /**
     * Result intent shared by the name change and the exit paths, so extras added earlier are
     * still present when a later path calls setResult again.
     */
    private Intent backIntent; //退出群组返回标记
    private String selfID;

    @BindView(R.ViewIds.tv_all_member_title)TextView tvAllMemberTitle;
    @BindView(R.ViewIds.tv_group_member_count)TextView tvGroupMemberCount;
    @BindView(R.ViewIds.ll_group_member_photos)LinearLayout llGroupMemberPhotos;
    @BindView(R.ViewIds.ll_group_members)LinearLayout llGroupMembers;
    @BindView(R.ViewIds.ll_mute)LinearLayout llMute;
    @BindView(R.ViewIds.tv_exit_group)TextView tvExitGroup;
    @BindView(R.ViewIds.ll_owner_fun)LinearLayout llOwnerFun;

    private ImageView topRecent;
    private TextView groupName;
    private TextView groupDesc;
    private ImageView noCallButton;
    private TextView groupNotcie;
    /**
     * True means notifications for this group are on; initNoCall recomputes it from
     * BAUtil.isGroupShield on every initUI.
     */
    private boolean isCall = true;
    private String selfNickName;
    /**
     * Member ID to group nickname, refilled by loadGroupMembers in initData and read when
     * labelling member photos and the own nickname row.
     */
    private Map<String, String> userNickMap = new HashMap<>();

    /**
     * Reacts to the four actions added in registerReceiver. Only broadcasts whose "groupID" extra
     * matches this group, ignoring case, have any effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A group info update reloads the group from the database and rebuilds the whole
            // screen, so changes made on other screens or by other members show up at once.
            if (intent.getAction().equals("com.bellelin.imm.onGroupInfoUpdated")) //on group info updated
            {
                String groupID = intent.getStringExtra("groupID");
                if(group.getID().equalsIgnoreCase(groupID)){
                    group = BADataHelper.getGroupByID(context, groupID);
                    initUI();
                }
            } else //on delete / exit group
            {
                // Delete, exit and exited broadcasts all close the screen with the exit flag; an
                // empty or missing ID is ignored.
                String groupID = intent.getStringExtra("groupID");
                if (!TextUtils.isEmpty(groupID) && groupID.equalsIgnoreCase(group.getID())) {
                    finishChatView();
                }
            }
        }
    };

    /**
     * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once
     * and never unregistered twice.
     */
    private boolean isRegister = false;
    /**
     * Runs after a mute toggle. It joins the IDs of all stored groups with "|" and asks BAIM for
     * their shield settings; for groups g1, g2, g3 the string is "g1|g2|g3".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer sb = new StringBuffer();
            List<BAGroup> groups = BADataHelper.getGroups(BAChatToGroupSettingsActivity.this);
            // The separator goes after every ID except the last, so there is no trailing "|". With
            // no groups the string is empty.
            for(int i = 0; i < groups.size(); i++){
                if(i != groups.size()-1){
                    sb.append(groups.get(i).getID()).append("|");
                }else{
                    sb.append(groups.get(i).getID());
                }
            }

            BAIM.getInstance().getShield(sb.toString());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editors change nothing. Android calls this before onResume, so
        // initUI also runs again after any handled result.
        if(resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_FOR_ADD_MEMBERS:
                // The picker returns comma-separated IDs, for example "a,b,c". IDs of people
                // already in the group are dropped, so with b already a member only [a, c] are
                // added.
                String selectResult = data.getStringExtra("selectResult");
                String[] result = selectResult.split(",");
                List<String> addIdList = new ArrayList<>();
                addIdList.addAll(Arrays.asList(result));
                if(users != null){
                    for(BAUser user :users){
                        if(addIdList.contains(user.getID())){
                            // remove(Object) drops one occurrence per current member, matching the
                            // single contains check above.
                            addIdList.remove(user.getID());
                        }
                    }
                }

                if(addIdList.size() == 0){
                    return;
                }
                // Capacity check: with 8 members, 3 new IDs and a user count of 10, 8 + 3 > 10, so
                // a toast is shown and nobody is added.
                if(users.size()+addIdList.size() > group.getUserCount()){
                    BAToastUtils.showShortToast(R.string.im_group_usercount_error);
                    return;
                }

                // The local database is updated before BAIM is told, so the initUI that follows
                // already shows the new members.
                BADataHelper.addGroupMembers(this, group, addIdList);
                BAIM.getInstance().addUsersToGroup(group.getID(), addIdList);
                initUI();
                break;
            case REQUEST_FOR_DELETE_MEMBERS:
                String removeStr = data.getStringExtra("selectResult");
                String[] removeResult = removeStr.split(",");
                List<String> removeList = new ArrayList<>();
                removeList.addAll(Arrays.asList(removeResult));

                // The current user is taken out of the removal list, so a user can't remove
                // themselves here.
                if(removeList.contains(selfID)){
                    removeList.remove(selfID);
                }

                if(removeList.size() == 0)
                    return;

                BADataHelper.removeGroupMembers(this, group, removeList);
                BAIM.getInstance().removeUsersFromGroup(group.getID(), removeList);
                initUI();
                break;
            case REQUEST_FOR_MODIFY_GROUP_NAME:
                //modify group name
                String groupNameStr = data.getStringExtra("groupName");
                // Besides saving the name, it is put into backIntent with RESULT_OK so the calling
                // screen can show the new name without reloading.
                groupName.setText(groupNameStr);
                group.setName(groupNameStr);
                BADataHelper.updateGroupInfo(this, group);
                initGroupName();
                if(backIntent == null)
                    backIntent = new Intent();
                backIntent.putExtra("groupName", groupNameStr);
                setResult(RESULT_OK, backIntent);
                break;
            case REQUEST_FOR_MODIFY_GROUP_DESC:
                //modify group desc
                String groupDescStr = data.getStringExtra("groupDesc");
                // Description and notice results are stored locally and only their own rows are
                // refreshed.
                group.setDesc(groupDescStr);
                BADataHelper.updateGroupInfo(this, group);
                initGroupDesc();
                break;
            case REQUEST_FOR_SET_GROUP_NOTICE:
                String noticeDescStr = data.getStringExtra("groupNotice");
                group.setNote(noticeDescStr);
                BADataHelper.updateGroupInfo(this, group);
                initGroupNotice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_to_group_settings);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.ViewIds.view_group_settings_title));
        titleName.setText(R.string.im_chat_settings);
        // Registered here rather than in onResume, so updates still arrive while another screen
        // started from here is on top.
        registerReceiver();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    /**
     * initData must run first: every later step reads group, users, mgrList, isOwner or selfID,
     * which it sets.
     */
    private void initUI(){
        initData();
        initGroupMem();
        initGroupName();
        initGroupDesc();
        initGroupNotice();
        initGroupNickName();
        initGroupFile();
        initMsgHistory();
        initTop();
        initNoCall();
        initSetManager();
        initChangeOwner();
        initClearHistory();
        initExitBtn();
        initMute();
    }

    //群文件
    private void initGroupFile() {
        // type 2 is a discussion group, which has no group files
        if(group.getType() != 2) {
            findViewById(R.ViewIds.ll_group_resource).setVisibility(View.VISIBLE);
            BAItemBaseInfoHolder fileHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_resource));
            fileHolder.itemName.setText(R.string.im_group_resource);
            fileHolder.itemIcon.setVisibility(View.VISIBLE);
            fileHolder.parent.setOnClickListener(this);
        }else{
            findViewById(R.ViewIds.ll_group_resource).setVisibility(View.GONE);
        }
    }

    private void initMsgHistory(){
    }

    private void initGroupMem() {
        // The count label shows how many members were loaded, not the group's user count limit.
        tvGroupMemberCount.setText(String.valueOf(users.size()));
        initUserPhotos();
        llGroupMembers.setOnClickListener(this);
    }

    /**
     * Fresh lists are created on each call and handed to loadGroupMembers, so repeated initUI
     * calls don't pile up old members. The recent type is 3 for discussion groups and 2 otherwise,
     * the same mapping the pin switch uses.
     */
    private void initData() {
        String contactID = getIntent().getStringExtra("contactID");
        users = new ArrayList<>();
        mgrList = new ArrayList<>();
        group = BADataHelper.getGroupByID(this, contactID);
        if (group != null)
            recent = BADataHelper.getRecentByID(this, contactID, group.getType() == 2 ? 3 : 2);

        BADataHelper.loadGroupMembers(this, contactID, users, mgrList, userNickMap, null);

        selfID = BALoginInfos.getInstance().getUserID();
        // Owner status compares IDs ignoring case; it drives most of the visibility rules below.
        isOwner = selfID.equalsIgnoreCase(group.getOwnerID());
        selfNickName = userNickMap.get(selfID); // the own group nickname only (getGroupUserNickname falls back to the name)
    }

    private void initExitBtn() {

        // Looked up again even though ButterKnife already bound this view.
        tvExitGroup = (TextView) findViewById(R.ViewIds.tv_exit_group);

        // Type 1 groups hide the exit button. The text and listener are still set below.
        if(group.getType() == 1){ //隐藏离开群组
            tvExitGroup.setVisibility(View.GONE);
        }

        // The owner of a non-discussion group sees a delete label; everyone in a discussion group
        // sees a leave-discussion label; other members see a leave-group label.
        if(isOwner && group.getType() != 2)
            tvExitGroup.setText(R.string.im_text_delete_group);
        else if(group.getType() == 2)
            tvExitGroup.setText(R.string.im_text_exit_discuss);
        else
            tvExitGroup.setText(R.string.im_text_exit_group);

        tvExitGroup.setOnClickListener(this);
    }

    /**
     * The mute row is shown only to the owner of a non-discussion group; its click opens the
     * member list in mute mode.
     */
    private void initMute(){
        BAItemBaseInfoHolder mueterHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_mute));
        mueterHolder.itemName.setText(R.string.im_chatMute);
        mueterHolder.itemIcon.setVisibility(View.VISIBLE);
        mueterHolder.parent.setOnClickListener(this);

        if((isOwner && group.getType() != 2) || (isOwner && group.getType() != 2)) {
            llMute.setVisibility(View.VISIBLE);
        }else{
            llMute.setVisibility(View.GONE);
        }
    }

    private void initClearHistory() {
        BAItemBaseInfoHolder clearHistoryHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_clear_local_msg));
        clearHistoryHolder.itemName.setText(R.string.im_clear_msg_history);
        clearHistoryHolder.itemIcon.setVisibility(View.VISIBLE);
        clearHistoryHolder.parent.setOnClickListener(this);
    }

    /**
     * Set manager and transfer owner share the llOwnerFun container, so both methods apply the
     * same owner and non-discussion rule to it.
     */
    private void initSetManager() {
        BAItemBaseInfoHolder setManagerHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_set_manager));
        setManagerHolder.itemIcon.setVisibility(View.VISIBLE);
        setManagerHolder.itemName.setText(R.string.im_text_set_manager);
        setManagerHolder.parent.setOnClickListener(this);

        if(isOwner && group.getType() != 2) { //讨论群屏蔽设置管理功能
            llOwnerFun.setVisibility(View.VISIBLE);
        }else{
            llOwnerFun.setVisibility(View.GONE);
        }
    }

    private void initChangeOwner() {
        BAItemBaseInfoHolder changeOwnerHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_trans_group_owner));
        changeOwnerHolder.itemIcon.setVisibility(View.VISIBLE);
        changeOwnerHolder.itemName.setText(R.string.im_text_trans_owner);
        changeOwnerHolder.parent.setOnClickListener(this);

        if(isOwner && group.getType() != 2) { //讨论群屏蔽设置转让功能
            llOwnerFun.setVisibility(View.VISIBLE);
        }else{
            llOwnerFun.setVisibility(View.GONE);
        }
    }

    /**
     * The row's icon doubles as the pin switch; updateRecent picks the open or closed image from
     * the recent's top date.
     */
    private void initTop() {
        BAItemBaseInfoHolder topHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_top_recent));
        topRecent = topHolder.itemIcon;
        topRecent.setVisibility(View.VISIBLE);
        topHolder.itemName.setText(R.string.im_top_this_conversion);

        updateRecent();

        topRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored recent yet, one is created with the same type mapping as initData
                // so the pin can be saved.
                if (recent == null) {
                    recent = new BARecent();
                    recent.setId(group.getID());
                    int type = group.getType() == 2 ? 3 : 2;
                    recent.setType(type);
                }

                // A top date of 0 means not pinned. Tapping toggles between 0 and the current time
                // in milliseconds.
                recent.setTopDate(recent.getTopDate() == 0 ? System.currentTimeMillis() : 0);

                //update view
                updateRecent();

                // The view is updated before the database write, so the switch flips even if
                // saving is slow.
                BADataHelper.updateRecentTop(BAChatToGroupSettingsActivity.this, recent);
            }
        });
    }

    private void initNoCall() {
        BAItemBaseInfoHolder noCallHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_msg_no_call));
        noCallButton = noCallHolder.itemIcon;
        noCallButton.setVisibility(View.VISIBLE);
        noCallHolder.itemName.setText(R.string.im_msg_no_call);

        // The switch starts from the shield state reported by BAUtil for this group.
        if(BAUtil.isGroupShield(group.getID())){
            isCall = false;
        }else{
            isCall = true;
        }

        updateNoCall();

        noCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCall = !isCall;
                updateNoCall();
                if(isCall){
                    // Shield value 0 turns notifications on and 1 turns them off; the delayed
                    // handler message then refreshes shield settings for all groups half a second
                    // later.
                    BAIM.getInstance().setGMsgShield(group.getID(), 0);
                }else{
                    BAIM.getInstance().setGMsgShield(group.getID(), 1);
                }
                mHandler.sendEmptyMessageDelayed(1, 500);
                group.setIsCall(isCall);
            }
        });
    }

    /**
     * The member section title and the name label both change wording for discussion groups.
     */
    private void initGroupName() {
        BAItemBaseInfoHolder groupNameHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_name));
        groupName = groupNameHolder.itemInfo;

        if(group.getType() == 2) {
            tvAllMemberTitle.setText(R.string.im_all_member);
            groupNameHolder.itemName.setText(R.string.im_text_discuss_name);
        }else{
            tvAllMemberTitle.setText(R.string.im_all_group_member);
            groupNameHolder.itemName.setText(R.string.im_text_group_name);
        }

        if(group != null)
            groupName.setText(group.getName());
        // The edit arrow and click are withheld only from non-owners of non-discussion groups, so
        // any member of a discussion group can rename it.
        if(!isOwner && group.getType() != 2){ //讨论群可修改名称
            groupNameHolder.itemIcon.setVisibility(View.GONE);
        }else{
            groupNameHolder.itemIcon.setVisibility(View.VISIBLE);
            groupNameHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * The description is editable only by the owner. For discussion groups the row and the shared
     * divider above it are hidden.
     */
    private void initGroupDesc() {
        ImageView divideLine = (ImageView) findViewById(R.ViewIds.iv_group_info_divide);
        BAItemBaseInfoHolder groupDescHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_description));
        groupDesc = groupDescHolder.itemInfo;
        groupDescHolder.itemName.setText(R.string.im_text_group_desc);
        if(group != null)
            groupDesc.setText(group.getDesc());
        if (isOwner) {
            groupDescHolder.itemIcon.setVisibility(View.VISIBLE);
            groupDescHolder.parent.setOnClickListener(this);
        } else {
            groupDescHolder.itemIcon.setVisibility(View.GONE);
        }

        if(group.getType() == 2) {
            divideLine.setVisibility(View.GONE);
            groupDescHolder.parent.setVisibility(View.GONE);
        }
    }

    /**
     * The notice row is clickable for every member; onClick decides whether the editor opens in
     * edit mode. For discussion groups it is hidden along with the same divider as the
     * description.
     */
    private void initGroupNotice() {
        ImageView divideLine = (ImageView) findViewById(R.ViewIds.iv_group_info_divide);
        BAItemBaseInfoHolder groupNoticeHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_notice));
        groupNotcie = groupNoticeHolder.itemInfo;
        groupNotcie.setGravity(Gravity.START);

        groupNoticeHolder.itemName.setText(R.string.im_text_group_notice);
        if(group != null)
            groupNotcie.setText(group.getNote());
        groupNoticeHolder.itemIcon.setVisibility(View.VISIBLE);
        groupNoticeHolder.parent.setOnClickListener(this);

        if(group.getType() == 2) {
            divideLine.setVisibility(View.GONE);
            groupNoticeHolder.parent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the user's own group nickname and opens the nickname editor. This assigns the row's
     * text view into groupDesc, so after initUI that field points at the nickname row.
     */
    private void initGroupNickName(){
        ImageView divideLine = (ImageView) findViewById(R.ViewIds.iv_group_info_divide_1);
        BAItemBaseInfoHolder groupDescHolder = new BAItemBaseInfoHolder(findViewById(R.ViewIds.view_group_nickname));
        groupDesc = groupDescHolder.itemInfo;
        groupDescHolder.itemName.setText(R.string.im_text_group_nickname);
        groupDescHolder.itemInfo.setText(selfNickName);
        groupDescHolder.itemIcon.setVisibility(View.VISIBLE);
        groupDescHolder.parent.setOnClickListener(this);

        if(group.getType() == 2) {
            divideLine.setVisibility(View.GONE);
            groupDescHolder.parent.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a broadcast reports the group gone: it marks the result as an exit so the caller
     * can close its chat too.
     */
    private void finishChatView() {
        if (backIntent == null)
            backIntent = new Intent();
        backIntent.putExtra(INTENT_KEY_IS_EXIT_GROUP, true);
        setResult(RESULT_OK, backIntent);
        this.finish();
    }

    /**
     * Item positions are counted in the order they are added, so position 1 is the confirm entry;
     * the first entry only repeats the question.
     */
    private void showClearPopup() {
        BABottomMenuDialog popup = new BABottomMenuDialog(this);
        popup.setCancelColor(R.color.colorPopupItemEnable)
                .addItem(getString(R.string.im_msg_history_clear_confirm), R.color.colorPopupItemDisable, true)
                .addItem(getString(R.string.im_clear_confirm_text), R.color.colorPopupItemConfirm)
                .setItemOnclickListener(position -> {
                    if (position == 1) {
                        //clear data
                        BADataHelper.clearGroupMsgHistory(this, group.getID());
                        // After the local history is deleted, the broadcast lets other components
                        // that listen for this action refresh.
                        sendBroadcast(new Intent("com.bellelin.imm.clearMsgHistory"));
                    }
                }).show();
    }

    /**
     * A new dialog is built on each tap so its wording matches the current owner flag and group
     * type.
     */
    private void showExitPopup() {
        if (exitPopup != null)
            exitPopup = null;
        exitPopup = new BABottomMenuDialog(this);
        exitPopup.setCancelColor(R.color.colorPopupItemEnable);
        if(group.getType() == 2){
            exitPopup.addItem(getString(R.string.im_exit_discuss_confirm), R.color.colorPopupItemDisable, true);
        }else {
            if (isOwner)
                exitPopup.addItem(getString(R.string.im_delete_group_confirm), R.color.colorPopupItemDisable, true);
            else
                exitPopup.addItem(getString(R.string.im_exit_group_confirm), R.color.colorPopupItemDisable, true);
        }

        if(isOwner && group.getType() != 2)
            exitPopup.addItem(getString(R.string.im_text_dissolve), R.color.colorPopupItemConfirm);
        else
            exitPopup.addItem(getString(R.string.im_text_exit), R.color.colorPopupItemConfirm);

        // Confirming calls deleteGroup for the owner of a non-discussion group and exitGroup in
        // every other case, then closes with the exit flag set.
        exitPopup.setItemOnclickListener(position -> {
            if (position == 1) {
                if (isOwner && group.getType() != 2)
                    BAIM.getInstance().deleteGroup(group.getID());
                else
                    BAIM.getInstance().exitGroup(group.getID());

                if(backIntent == null)
                    backIntent = new Intent();
                backIntent.putExtra(INTENT_KEY_IS_EXIT_GROUP, true);
                setResult(RESULT_OK, backIntent);
                finish();
            }
        }).show();
    }

    /**
     * A missing recent counts as not pinned, the same as a top date of 0.
     */
    private void updateRecent() {
        if (recent == null || recent.getTopDate() == 0)
            topRecent.setImageResource(R.drawable.im_switcher_close);
        else
            topRecent.setImageResource(R.drawable.im_switcher_open);
    }

    /**
     * The images are reversed from isCall: the switch shows open when notifications are muted.
     */
    private void updateNoCall(){
        if(isCall){
            noCallButton.setImageResource(R.drawable.im_switcher_close);
        }else{
            noCallButton.setImageResource(R.drawable.im_switcher_open);
        }
    }

    /**
     * Fills one row of fixed-width cells. Non-discussion groups with owner or manager rights
     * reserve two cells for add and delete, discussion groups reserve one for add, and other
     * members get all cells for photos. Unused cells are padded with empty photo views.
     */
    private void initUserPhotos() {
        llGroupMemberPhotos.removeAllViews();

        if (users == null || users.size() == 0)
            return;

        int columnCount = calculateDisplayCount();
        //判断用户是否有添加/删除权限
        boolean hasEditPermission = isOwner || mgrList.contains(selfID);

        //初始化可显示的成员数
        int memberCount = 0;
        // Example: columnCount 5 and a manager in a normal group gives 3 photo cells; with only 2
        // members that drops to 2, then add and delete bring pos to 4, and one empty cell fills
        // the row.
        if(group.getType() == 2){
            memberCount = columnCount - 1;
        }else if(hasEditPermission){
            memberCount = columnCount - 2;
        }else{
            memberCount = columnCount;
        }

        //判断群组成员是否多于可显示的人数
        if(memberCount > users.size()){
            memberCount = users.size();
        }

        int pos = 0;
        // After this loop pos equals memberCount, and each extra button below adds one to it.
        for(pos = 0; pos < memberCount; pos++){
            llGroupMemberPhotos.addView(createUserPhotoView(users.get(pos)));
        }

        if(group.getType() == 2 ||hasEditPermission){
            llGroupMemberPhotos.addView(createAddMemberView());
            pos++;
        }

        if(hasEditPermission && group.getType() != 2){
            llGroupMemberPhotos.addView(createDeleteMemberView());
            pos++;
        }

        // When pos already equals columnCount, no filler cells are added.
        for(int i = 0; i < (columnCount-pos); i++){
            llGroupMemberPhotos.addView(createUserPhotoView(null));
        }
    }

    /**
     * Each cell has zero width and weight 1, so the row splits its width evenly. A null user gives
     * an empty, unclickable cell.
     */
    private View createUserPhotoView(BAUser user) {
        View photoView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        photoView.setLayoutParams(layoutParams);

        ImageView ivUserPhoto = (ImageView) photoView.findViewById(R.ViewIds.iv_user_photo);
        TextView tvUserName = (TextView) photoView.findViewById(R.ViewIds.tv_user_name);

        if(user != null) {
            BAImageUtil.getInstance().setMemberItemPhoto(this, user, ivUserPhoto);
            String nickName = userNickMap.get(user.getID());
            // The group nickname is shown when present, otherwise the user's name.
            tvUserName.setText(TextUtils.isEmpty(nickName)?user.getName():nickName);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping your own photo shows a toast instead of opening a detail screen;
                    // other members open BAUserDetailActivity with CLEAR_TOP.
                    if (selfID.equals(user.getID())) {
                        BAToastUtils.showShortToast(R.string.im_can_not_chat_to_self);
                    } else {
                        Intent intentUserDetail = new Intent(BAChatToGroupSettingsActivity.this, BAUserDetailActivity.class);
                        intentUserDetail.putExtra("contactID", user.getID());
                        intentUserDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentUserDetail);
                    }
                }
            });
        }
        return photoView;
    }

    private View createAddMemberView() {
        View addMemberView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        addMemberView.setLayoutParams(layoutParams);
        ImageView ivUserPhoto = (ImageView) addMemberView.findViewById(R.ViewIds.iv_user_photo);
        ivUserPhoto.setImageResource(R.drawable.im_group_member_add);
        addMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is blocked once the member count reaches the group's user count, which
                // matches the capacity check in onActivityResult.
                if(group.getUserCount() <= users.size()){ //群组成员数达到上限不能添加
                    BAToastUtils.showShortToast(R.string.im_group_usercount_top);
                    return;
                }
                // Current member IDs are passed as excludedIDs joined with commas, with a trailing
                // comma, for example "a,b,".
                StringBuilder stringBuilder = new StringBuilder();
                for (BAUser user : users) {
                    stringBuilder.append(user.getID()).append(",");
                }
                Intent intent = new Intent(BAChatToGroupSettingsActivity.this, BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                intent.putExtra("excludedIDs", stringBuilder.toString());
                startActivityForResult(intent, REQUEST_FOR_ADD_MEMBERS);
            }
        });
        return addMemberView;
    }

    private View createDeleteMemberView() {
        View deleteMemberView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        deleteMemberView.setLayoutParams(layoutParams);
        ImageView ivUserPhoto = (ImageView) deleteMemberView.findViewById(R.ViewIds.iv_user_photo);
        ivUserPhoto.setImageResource(R.drawable.im_group_member_delete);
        deleteMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAChatToGroupSettingsActivity.this, BAGroupMembersActivity.class);
                intent.putExtra("selectMode", 2);
                intent.putExtra("contactID", group.getID());
                // Only the current user's ID is excluded, so the picker can offer every other
                // member for removal.
                intent.putExtra("excludedIDs", selfID);
                startActivityForResult(intent, REQUEST_FOR_DELETE_MEMBERS);
            }
        });
        return deleteMemberView;
    }

    /**
     * Columns fit after 24dp of padding with 60dp per cell. Example: 1080px wide at density 3
     * gives (1080 - 72) / 180 = 5.6, truncated to 5.
     */
    private int calculateDisplayCount() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Padding is cast to int while item width stays a float, so only the final division
        // truncates.
        int paddingAndMargin = (int) (24 * dm.density);
        float itemWidth = 60 * dm.density;
        return (int) ((screenWidth - paddingAndMargin) / itemWidth);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Rows that change group data use startActivityForResult with a
        // request code; plain views use startActivity.
        int vID = v.getId();
        if (vID == R.ViewIds.ll_group_members) {
            Intent intent1 = new Intent(this, BAGroupMembersActivity.class);
            intent1.putExtra("contactID", group.getID());
            intent1.putExtra("selectMode", 0);
            startActivity(intent1);
        } else if (vID == R.ViewIds.view_group_name) {
            Intent intentModifyGroupName = new Intent(this, BAModifyGroupNameActivity.class);
            intentModifyGroupName.putExtra("contactID", group.getID());
            startActivityForResult(intentModifyGroupName, REQUEST_FOR_MODIFY_GROUP_NAME);
        } else if(vID == R.ViewIds.view_group_resource) {
            Intent intent = new Intent(this, BAGroupResourceActivity.class);
            intent.putExtra("contactID", group.getID());
            startActivity(intent);
        } else if (vID == R.ViewIds.view_group_description) {
            Intent intentModifyGroupDesc = new Intent(this, BAModifyGroupDescActivity.class);
            intentModifyGroupDesc.putExtra("contactID", group.getID());
            startActivityForResult(intentModifyGroupDesc, REQUEST_FOR_MODIFY_GROUP_DESC);
        } else if (vID == R.ViewIds.view_group_notice) {
            Intent intentSetGroupNotice = new Intent(this, BAModifyGroupNoticeActivity.class);
            intentSetGroupNotice.putExtra("contactID", group.getID());
            // Only the owner or a manager gets the edit flag; other members open the notice
            // read-only.
            if(isOwner || mgrList.contains(selfID))
                intentSetGroupNotice.putExtra("isEdite", true);
            startActivityForResult(intentSetGroupNotice, REQUEST_FOR_SET_GROUP_NOTICE);
        } else if (vID == R.ViewIds.view_trans_group_owner) {
            Intent intentTransGroupOwner = new Intent(this, BAGroupMembersActivity.class);
            intentTransGroupOwner.putExtra("contactID", group.getID());
            // selectMode tells BAGroupMembersActivity which mode to open in; the value for
            // transfer differs from those for set manager and mute.
            intentTransGroupOwner.putExtra("selectMode", 10001);
            startActivityForResult(intentTransGroupOwner, REQUEST_FOR_CHANGE_OWNERS);
        } else if (vID == R.ViewIds.view_clear_local_msg) {
            showClearPopup();
        } else if (vID == R.ViewIds.tv_exit_group) {
            showExitPopup();
        } else if (vID == R.ViewIds.view_group_nickname) {
            Intent intent = new Intent(this, BAModifyGroupNicknameActivity.class);
            intent.putExtra("contactID", group.getID());
            intent.putExtra("groupNickname", selfNickName);
            startActivityForResult(intent, REQUEST_FOR_MODIFY_GROUP_NICKNAME);
        } else if(vID == R.ViewIds.view_group_set_manager){
            Intent intent = new Intent(this, BAGroupMembersActivity.class);
            intent.putExtra("contactID", group.getID());
            intent.putExtra("selectMode", 10002);
            startActivity(intent);
        } else if(vID == R.ViewIds.view_mute){
            Intent intent = new Intent(this, BAGroupMembersActivity.class);
            intent.putExtra("contactID", group.getID());
            intent.putExtra("selectMode", 10005);
            startActivity(intent);
        }
    }

    /**
     * Unregistered here to pair with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        // The isRegister flag makes this safe to call more than once.
        if(isRegister) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.onDeleteGroup");
        filter.addAction("com.bellelin.imm.onExitGroup");
        filter.addAction("com.bellelin.imm.onExitedGroup");
        filter.addAction("com.bellelin.imm.onGroupInfoUpdated");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    /**
     * Skipped when nothing is registered, since unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private void unregisterReceiver() {
        if(!isRegister) return;

        unregisterReceiver(receiver);
        isRegister = false;
    }
}
