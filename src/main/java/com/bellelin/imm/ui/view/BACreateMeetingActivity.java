/*
 * Creates either an audio/video meeting or a live broadcast, chosen by the "isMeeting" extra, from
 * a topic, an optional start time and a comma-separated list of member IDs. Tapping select-members
 * opens a picker for result: the contact organization picker, or, when opened from a group, a
 * choice between that picker and the group's members. onActivityResult stores the returned IDs and
 * shows the matching names. The create button checks the topic and members and, for a meeting
 * only, requests three permissions in a chain. creatMeeting then asks the meeting kit for a node,
 * sends the request through BAIM, keeps the returned command in avCmd and joins the meeting unless
 * a call or meeting is already active.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.kit.MeetingKit;
import com.bellelin.imm.av.kit.MeetingKitImpl;
import com.bellelin.imm.av.kit.SccControl;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.ui.widget.BATimeSelector;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.PermissionUtil;

import java.security.SecureRandom;
import java.util.Date;

public class BACreateMeetingActivity extends BABaseActivity {

    public static final String TAG = "BACreateMeetingActivity";
    /**
     * Request codes for the two member screens; onActivityResult handles both the same way.
     */
    public static final int RESULT_FOR_SELECT_MEMBERS = 1;
    public static final int RESULT_FOR_MANAGE_MEMBERS = 2;
    public static final String LIVING_TOPIC = "livingTopic";
    @BindView(R.id.et_meeting_topic) BAClearEditText etMeetingTopic;
    @BindView(R.id.btn_meeting_create) Button btnMeetingCreate;
    @BindView(R.id.tv_im_meet_or_live) TextView tvMeetText;
    @BindView(R.id.tv_meeting_member_text) TextView tvMeetingMemberText;
    @BindView(R.id.tv_meeting_time) TextView tvMeetingTime;
    @BindView(R.id.tv_meeting_members) TextView tvMeetingMembers;
    @BindView(R.id.tv_meeting_select) TextView tvMeetingSelect;
    private BATimeSelector selector;

    /**
     * Stays null until the time selector reports a value; empty means creatMeeting uses the
     * current time.
     */
    private String meetingTime;
    @SuppressWarnings("unused") private boolean isStartOnCreated = true;
    /**
     * An empty string means nobody is chosen, which blocks creation and makes the view-members tap
     * do nothing. The current value is handed back to each picker.
     */
    private String memberIDs = "";   // separate by comma

    /**
     * Read from the intent with default true. It picks the screen texts, whether permissions are
     * checked, and the request type sent in creatMeeting.
     */
    private boolean isMeeting = false;  // false说明为直播
    /**
     * When true, the topic is prefilled from the group name and member selection offers group
     * members as well.
     */
    private boolean isGroupCreate = false;
    private String groupName;
    private String groupId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_create_meeting);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_create_meeting_title));

        isMeeting = getIntent().getBooleanExtra("isMeeting", true);
        isGroupCreate = getIntent().getBooleanExtra("isGroupCreate", false);
        // groupId and groupName are read only on the isGroupCreate paths.
        groupId = getIntent().getStringExtra("contactID");
        groupName = getIntent().getStringExtra("title");
        if (isMeeting) {
            titleName.setText(R.string.im_create_meeting);
            tvMeetingSelect.setText(R.string.im_meeting_select_members);
            btnMeetingCreate.setText(R.string.im_create_meeting);
            tvMeetText.setText(R.string.im_meeting_topic);
            tvMeetingMemberText.setText(R.string.im_meeting_members);
        } else {
            titleName.setText(R.string.im_create_live);
            tvMeetingSelect.setText(R.string.im_live_select_members);
            btnMeetingCreate.setText(R.string.im_create_live);
            tvMeetText.setText(R.string.im_live_topic);
            tvMeetingMemberText.setText(R.string.im_live_members);
        }

        // Shows the start-immediately text until a time is picked.
        tvMeetingTime.setText(R.string.im_meeting_start_immediately);
        tvMeetingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selector is assigned further down in this same onCreate, so it exists before any
                // click can arrive.
                selector.show();
            }
        });

        //判断是否为群组创建会议
        if (isGroupCreate) etMeetingTopic.setText(groupName + getString(R.string.im_self_item_av_meeting));

        //选择参会人员
        tvMeetingSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AntiShakeUtils.isInvalidClick rejects the click.
                if (AntiShakeUtils.isInvalidClick(v)) return;
                if (isGroupCreate) {
                    showDialog();
                } else {
                    Intent intent = new Intent(BACreateMeetingActivity.this, BAContactOrgListActivity.class);
                    intent.putExtra("selectMode", 2);
                    intent.putExtra("selectedUserIDs", memberIDs);
                    startActivityForResult(intent, RESULT_FOR_SELECT_MEMBERS);
                }
            }
        });

        //查看参会人员信息
        tvMeetingMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;
                // There are no members to show until a picker has returned at least one.
                if (TextUtils.isEmpty(memberIDs)) return;
                Intent intent = new Intent(BACreateMeetingActivity.this, BAMeetingMembersActivity.class);
                // avCmd is null here unless creatMeeting has already succeeded.
                intent.putExtra("MeetingID", avCmd);
                intent.putExtra("memberIDs", memberIDs);
                intent.putExtra("isManager", true);
                startActivityForResult(intent, RESULT_FOR_MANAGE_MEMBERS);
            }
        });

        // The selectable range runs from now to 2099-12-31 23:59. The chosen string is stored in
        // meetingTime, and creatMeeting parses it with the same DATE_TIME format.
        selector = new BATimeSelector(this, BATimeSelector.FORMAT.DATE_TIME, new BATimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tvMeetingTime.setText(time);
                meetingTime = time;
                isStartOnCreated = false;
            }
        }, new Date(), BATimeSelector.StringToDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.value));

        //创建会议
        btnMeetingCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;
                // When video is not enabled for the login, only the unsupported toast is shown.
                if (BALoginInfos.getInstance().isVideoUse()) {
                    if (isMeeting) {
                        if (TextUtils.isEmpty(etMeetingTopic.getText())) {
                            BAToastUtils.showShortToast(R.string.im_meeting_topic_empty);
                            return;
                        }
                        if (TextUtils.isEmpty(memberIDs)) {
                            BAToastUtils.showShortToast(R.string.im_meeting_member_empty);
                            return;
                        }

                        // Nested callbacks ask for record-audio, then camera, then write-storage,
                        // each with its own request code (1004, 1000, 1002). creatMeeting runs
                        // only from the innermost done callback, after all three are granted.
                        PermissionUtil.checkPermission(BACreateMeetingActivity.this,
                                Manifest.permission.RECORD_AUDIO,
                                "录音", 1004, new PermissionUtil.Done() {
                            @Override public void done() {
                                PermissionUtil.checkPermission(BACreateMeetingActivity.this,
                                        Manifest.permission.CAMERA,
                                        "照相机", 1000, new PermissionUtil.Done() {
                                    @Override public void done() {
                                        PermissionUtil.checkPermission(BACreateMeetingActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                "读写文件", 1002, new PermissionUtil.Done() {
                                            @Override public void done() {
                                                creatMeeting();
                                            }
                                        });
                                    }
                                });
                            }
                        });

                    } else {
                        if (TextUtils.isEmpty(etMeetingTopic.getText())) {
                            BAToastUtils.showShortToast(R.string.im_live_topic_empty);
                            return;
                        }
                        if (TextUtils.isEmpty(memberIDs)) {
                            BAToastUtils.showShortToast(R.string.im_living_member_empty);
                            return;
                        }
                        // The live path creates at once, without the permission chain.
                        creatMeeting();
                    }
                } else {
                    BAToastUtils.showShortToast(R.string.im_meeting_unsupported);
                }
            }
        });
    }

    //弹出展示可以选择的成员
    private void showDialog() {
        // Item index 0 is the organization picker and index 1 is the group member picker; the
        // switch below relies on this order.
        BABottomMenuDialog dialog = new BABottomMenuDialog(this);
        dialog.addItem(getString(R.string.im_organization), R.color.colorPrimary);
        dialog.addItem(getString(R.string.im_group_mumber), R.color.colorPrimary);
        dialog.setItemOnclickListener(new BABottomMenuDialog.ItemOnclickListener() {
            @Override public void onClick(int index) {
                if (isGroupCreate) {
                    switch (index) {
                        case 0: { //选择组织架构内人员
                            Intent intent = new Intent(BACreateMeetingActivity.this, BAContactOrgListActivity.class);
                            intent.putExtra("selectMode", 2);
                            intent.putExtra("selectedUserIDs", memberIDs);
                            startActivityForResult(intent, RESULT_FOR_SELECT_MEMBERS);
                        }
                        break;
                        // Picks from the group named by groupId. The current selection goes under
                        // "selectedIDs", not the org picker's "selectedUserIDs". Both pickers
                        // return under RESULT_FOR_SELECT_MEMBERS.
                        case 1: { //选择群组内人员
                            Intent intent = new Intent(BACreateMeetingActivity.this, BAGroupMembersActivity.class);
                            intent.putExtra("selectMode", 5);
                            intent.putExtra("contactID", groupId);
                            intent.putExtra("selectedIDs", memberIDs);
                            startActivityForResult(intent, RESULT_FOR_SELECT_MEMBERS);
                        }
                        break;
                    }
                } else {
                    Intent intent = new Intent(BACreateMeetingActivity.this, BAContactOrgListActivity.class);
                    intent.putExtra("selectMode", 2);
                    intent.putExtra("selectedUserIDs", memberIDs);
                    startActivityForResult(intent, RESULT_FOR_SELECT_MEMBERS);
                }
            }
        }).show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves memberIDs and the shown names as they were.
        if (resultCode != RESULT_OK) return;
        if (requestCode == RESULT_FOR_SELECT_MEMBERS || requestCode == RESULT_FOR_MANAGE_MEMBERS) {
            // The result replaces the whole selection, not adds to it.
            memberIDs = data.getStringExtra("selectResult");
            String names = "";
            // IDs with no local user are skipped, so fewer names than IDs may be shown. The
            // separator goes only between names: users A and B give "A", then separator, then "B".
            String[] idArray = memberIDs.split(",");
            for (String id : idArray) {
                BAUser user = BADataHelper.getUserByID(this, id);
                if (user == null) continue;
                if (TextUtils.isEmpty(names)) {
                    names = names + user.getName();
                } else {
                    names = names + getString(R.string.im_text_split_point) + user.getName();
                }
            }
            tvMeetingMembers.setText(names);
        }
    }

    /**
     * Set in the creation success callback; read by joinMeeting and passed to the member screen.
     */
    BAAVCmd avCmd;

    private void creatMeeting() {
        // Shown for the whole asynchronous request, and dismissed on success, on failure and in
        // the catch block.
        final BAWaitingDialog waitingDialog = new BAWaitingDialog(this);
        waitingDialog.show();

        try {
            // When the config says meetings are unavailable, the division by zero throws
            // ArithmeticException, so control reaches the catch block and its not-configured
            // toast.
            if (!BASDKConfig.getInstance().isMeetingOK()) {
                int zero = 1 / 0;
            }

            // A random number from 0 to 999999 as plain decimal with no zero padding (42 gives
            // "42"). It is later sent joined to the node ID as "node;password".
            final String node_meetingpwd = String.valueOf(new SecureRandom().nextInt(1000000));
            String creator = BALoginInfos.getInstance().getUserName();
            //多点会议开始
            String creatorId = BALoginInfos.getInstance().getUserID() + "@" + BALoginInfos.getInstance().getSsid();
            String meet_topic = etMeetingTopic.getText().toString();
            IMLibsUtils.mMeetingKit.creatMeeting(creatorId, creator, meet_topic, node_meetingpwd, new MeetingKit.CreatMeetingListener() {
                @Override
                public void onSucssess(final String mNodeID, String res) {

                    // With no time picked, the current time in milliseconds is used; a picked time
                    // is parsed back with the selector's format. Both are multiplied by 1000
                    // before sending.
                    long time;
                    if (TextUtils.isEmpty(meetingTime)) {
                        time = System.currentTimeMillis();
                    } else {
                        time = BADateUtil.strDateToLong(meetingTime, BATimeSelector.FORMAT.DATE_TIME.value);
                    }

                    // Meetings send type "MeetReq" with 6 and live broadcasts send "LiveMeetReq"
                    // with 8; the other arguments are the same.
                    if (isMeeting) {//音视频会议
                        avCmd = BAIM.getInstance().sendAVMeetingRequest(memberIDs, etMeetingTopic.getText().toString(),
                                time * 1000, mNodeID + ";" + node_meetingpwd, "MeetReq",
                                6);
                    } else {//直播
                        avCmd = BAIM.getInstance().sendAVMeetingRequest(memberIDs, etMeetingTopic.getText().toString(),
                                time * 1000, mNodeID + ";" + node_meetingpwd, "LiveMeetReq",
                                8);
                    }

                    // The UI work is posted with runOnUiThread because the kit callback may run on
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BAToastUtils.showShortToast(R.string.im_meeting_create_ok);
                            getWaitingDialog().dismiss();

                            // Joins only when neither a call nor a meeting is active; the screen
                            // finishes in both cases.
                            if (!SccControl.isInCall && !MeetingKitImpl.isInMeeting) {
                                joinMeeting(mNodeID, node_meetingpwd);
                            }

                            waitingDialog.dismiss();
                            finish();
                        }
                    });
                }

                // On failure the dialog closes but the activity stays open, so the user can try
                // again.
                @Override public void onFailure(String res) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            BAToastUtils.showShortToast(R.string.im_meeting_create_failed);
                            waitingDialog.dismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Marks meetings unavailable in the config, so later attempts go straight to this
            // block through the check above.
            BASDKConfig.getInstance().setMeetingOK(false);
            BAToastUtils.showShortToast("服务器未配置音视频");
            e.printStackTrace();
            getWaitingDialog().dismiss();
            waitingDialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread after creation and uses the avCmd just stored there. It stops with a
     * toast if the user is offline; a join failure shows the kit's message, and success does
     * nothing further here.
     */
    private void joinMeeting(String mNodeID, String node_meetingpwd) {
        //检查状态是否在线
        if (!BAIM.getInstance().isOnline()) {
            BAToastUtils.showShortToast(R.string.im_user_not_login);
            return;
        }
        String creator = BALoginInfos.getInstance().getUserName();
        String creatorId = BALoginInfos.getInstance().getUserID() + "@" + BALoginInfos.getInstance().getSsid();

        IMLibsUtils.mMeetingKit.joinMeeting(avCmd, mNodeID, node_meetingpwd, creatorId, creator, 1, new MeetingKit.JoinMeetingListener() {
            @Override public void onSucssess() {
            }

            @Override public void onFailure(String res) {
                BAToastUtils.showShortToast(res);
            }
        });
    }
}
