/*
 * Shows one stored meeting or live session, passed in as a parcelable BAAVCmd, and lets the user
 * join it, delete it or invite members to it. onCreate reads the record and the mode flag, marks
 * the record read and fills five info rows. onResume reloads the record from the database by its
 * guid and redraws the member row, so edits made on other screens appear. Joining goes through a
 * chain of three permission checks before joinMeeting splits the body into id and password and
 * hands them to the shared meeting kit. The invite screen returns a comma-separated ID list to
 * onActivityResult, which shows the names and sends an invite when the selection changed.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.kit.MeetingKit;
import com.bellelin.imm.av.kit.MeetingKitImpl;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.PermissionUtil;

public class BAMeetingDetailActivity extends BABaseActivity {

    /**
     * Extra key under which callers put the parcelable BAAVCmd; the members screen is also given
     * the record under the same string.
     */
    public static final String INTENT_EXTRA_KEY_MEETING_INFO = "MeetingID";
    //会议成员列表
    public static final int RESULT_FOR_INVITE_MEMBERS = 200;

    @BindView(R.id.btn_meeting_join)
    Button btnMeetingJoin;
    @BindView(R.id.btn_meeting_delete)
    Button btnMeetingDelete;
    @BindView(R.id.btn_meeting_invite)
    Button btnMeetingInvite;
    //会议成员
    private BAItemBaseInfoHolder holder;
    /**
     * The meeting record; set from the intent in onCreate and replaced by the database copy on
     * every onResume, so later clicks work on the stored state.
     */
    private BAAVCmd avCmd;
    /**
     * First ';'-separated segment of the record body, filled by initMeetingID.
     */
    private String meetingID;
    // 是否是会议，false是直播
    private boolean isMeeting = false;
    private boolean isGroupCreate = false;
    private String members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_meeting_detail);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_meeting_detail_title));
        titleName.setText(R.string.im_meeting_info);
        // The extra must be present, because the next lines and every init method dereference
        // avCmd.
        avCmd = getIntent().getParcelableExtra(INTENT_EXTRA_KEY_MEETING_INFO);
        // Defaults to meeting mode when the caller sets no flag; here it only switches the row
        // labels.
        isMeeting = getIntent().getBooleanExtra("isMeeting", true);
        BADataHelper.setMeetingRead(this, avCmd.getGuid());
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload by guid so a member list changed through the invite or members screens is shown;
        // initMeetingMember then rebuilds the row from the fresh record.
        avCmd = BADataHelper.getMeetingByID(this, avCmd.getGuid());
        initMeetingMember();
        IMLibsUtils.mMeetingKit.unInit();
    }

    /**
     * Each row method wraps its own included view in a new holder; only the member row's holder is
     * kept, in the holder field.
     */
    private void initUI() {
        initMeetingTopic();
        initMeetingID();
        initMeetingTime();
        initMeetingCreator();
        initMeetingMember();
    }

    private void initMeetingInvite() {
        // Makes the invite button visible only when the logged-in user is the sender of the
        // meeting; otherwise it keeps the visibility set in the layout.
        if (BAIM.getInstance().getLoginInfo().getUserID().equals(avCmd.getSendID())) {
            btnMeetingInvite.setVisibility(View.VISIBLE);
        }
    }

    private void initMeetingTopic() {
        BAItemBaseInfoHolder info = new BAItemBaseInfoHolder(findViewById(R.id.view_meeting_topic));
        if (isMeeting) {
            info.itemName.setText(R.string.im_meeting_topic);
            info.itemInfo.setText(avCmd.getSubject());
        } else {
            info.itemName.setText(R.string.im_live_topic);
            info.itemInfo.setText(avCmd.getSubject());
        }
    }

    private void initMeetingID() {
        BAItemBaseInfoHolder info = new BAItemBaseInfoHolder(findViewById(R.id.view_meeting_id));
        if (isMeeting) {
            info.itemName.setText(R.string.im_meeting_id);
        } else {
            info.itemName.setText(R.string.im_living_id);
        }
        String body = avCmd.getBody();
        try {
            // The id is the text before the first ';', e.g. "123;abc" gives "123"; a null body
            // throws inside the try, the trace is printed and meetingID keeps its previous value.
            String[] pwd = body.split(";");
            meetingID = pwd[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.itemInfo.setText(meetingID);
    }

    private void initMeetingTime() {
        BAItemBaseInfoHolder info = new BAItemBaseInfoHolder(findViewById(R.id.view_meeting_time));
        if (isMeeting) {
            info.itemName.setText(R.string.im_meeting_time);
        } else {
            info.itemName.setText(R.string.im_living_time);
        }
        String time = BADateUtil.showLongTimeToString(avCmd.getDate() / 1000);
        info.itemInfo.setText(time);
    }

    private void initMeetingCreator() {
        BAItemBaseInfoHolder info = new BAItemBaseInfoHolder(findViewById(R.id.view_meeting_creator));
        info.itemName.setText(R.string.im_meeting_creator);
        info.itemInfo.setText(avCmd.getSendName());
    }

    private void initMeetingMember() {
        holder = new BAItemBaseInfoHolder(findViewById(R.id.view_meeting_member));
        holder.itemName.setText(R.string.im_meeting_members);
        // receiverID is a comma list of user IDs; IDs with no local user are skipped, and each
        // found name is followed by the split-point string.
        String[] ids = avCmd.getReceiverID().split(",");
        String meetingMembers = "";
        for (String mGuid : ids) {
            BAUser user = BADataHelper.getUserByID(this, mGuid);
            if (user != null) {
                meetingMembers = meetingMembers + user.getName() + getString(R.string.im_text_split_point);
            }
        }
        // The guard keeps substring from failing on an empty string; otherwise the last character
        // is cut from the text, which ends with the separator added after the final name.
        if (meetingMembers.length() > 0) {
            holder.itemInfo.setText(meetingMembers.substring(0, meetingMembers.length() - 1));
        }

        holder.itemIcon.setVisibility(View.VISIBLE);
        // Tapping the row opens the members screen without waiting for a result; the row is
        // refreshed in onResume when the user comes back.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防抖动
                if (AntiShakeUtils.isInvalidClick(v)) return;
                //选择会议人员界面

                Intent intent = new Intent(BAMeetingDetailActivity.this, BAMeetingMembersActivity.class);
                intent.putExtra("memberIDs", avCmd.getReceiverID());//注意是多人
                intent.putExtra("MeetingID", avCmd);
                intent.putExtra("isCreateInvite", false);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_meeting_join, R.id.btn_meeting_delete, R.id.btn_meeting_invite})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_meeting_join) {
            // Checked before any permission request, so an active call blocks the join without
            // showing dialogs.
            if (IMLibsUtils.getInCalling()) {
                BAToastUtils.showShortToast(R.string.in_call_please_finish);
            } else {
                // Permissions are chained: audio (request 1004), then camera (1000), then storage
                // write (1002); joinMeeting runs only from the innermost callback, after all three
                // report done.
                PermissionUtil.checkPermission(this, Manifest.permission.RECORD_AUDIO, "录音", 1004, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        PermissionUtil.checkPermission(BAMeetingDetailActivity.this, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                            @Override
                            public void done() {
                                PermissionUtil.checkPermission(BAMeetingDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写文件", 1002, new PermissionUtil.Done() {
                                    @Override
                                    public void done() {
                                        joinMeeting();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        } else if (id == R.id.btn_meeting_delete) {
            // Removes the record from the database and closes the screen; the list screen reloads
            // its data in onResume.
            BADataHelper.deleteMeeting(this, avCmd.getGuid());
            finish();
        } else if (id == R.id.btn_meeting_invite) {
            //选择会议人员界面
            Intent intent = new Intent(this, BAMeetingMembersActivity.class);
            intent.putExtra("memberIDs", avCmd.getReceiverID());
            intent.putExtra("MeetingID", avCmd);
            intent.putExtra("isManager", true);
            // The result comes back to onActivityResult under RESULT_FOR_INVITE_MEMBERS, which is
            // a request code here.
            startActivityForResult(intent, RESULT_FOR_INVITE_MEMBERS);
        }
    }

    private void joinMeeting() {
        // Rechecked because this runs from the permission callbacks, not straight from the click.
        if (IMLibsUtils.getInCalling()) {
            BAToastUtils.showShortToast(R.string.in_call_please_finish);
        } else if (!BAIM.getInstance().isOnline()) {
            BAToastUtils.showShortToast(R.string.im_user_not_login);
        } else {
            // Same body format as in initMeetingID: "123;abc" gives id "123" and password "abc",
            // while "123" alone gives an empty password.
            String[] array = avCmd.getBody().split(";");
            BAIM.getInstance().getLoginInfo().getConfig("video_tq_key");
            String password = array.length > 1 ? array[1] : "";
            String nickName = BALoginInfos.getInstance().getUserName();
            // The user ID sent to the kit is built as userID@ssid from the stored login info.
            String userId = BALoginInfos.getInstance().getUserID() + "@" + BALoginInfos.getInstance().getSsid();
            // Joining is refused while in a different meeting; parseInt needs a numeric first
            // segment, so body "123" with a current meetingId of 123 passes and the join goes on.
            if (MeetingKitImpl.isInMeeting && MeetingKitImpl.meetingId != Integer.parseInt(array[0])) {
                BAToastUtils.showShortToast(getString(R.string.im_exit_ongoing_meeting_first));
                return;
            }
            // The waiting dialog stays up until one of the listener callbacks dismisses it.
            this.getWaitingDialog().show();
            IMLibsUtils.mMeetingKit.joinMeeting(avCmd, array[0], password, userId, nickName, 1, new MeetingKit.JoinMeetingListener() {
                @Override
                public void onSucssess() {
                    BALogger.d("joinMeeting sucssess");
                    // Dismissal is posted with runOnUiThread so it runs on the main thread
                    // whichever thread calls back.
                    BAMeetingDetailActivity.this.runOnUiThread(() -> {
                        BAMeetingDetailActivity.this.getWaitingDialog().dismiss();
                    });
                }

                @Override
                public void onFailure(String msg) {
                    BALogger.d("joinMeeting Failure：" + msg);
                    final String fMsg = msg;
                    BAMeetingDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BAMeetingDetailActivity.this.getWaitingDialog().dismiss();
                            BAToastUtils.showShortToast(fMsg);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the member row and the invite state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RESULT_FOR_INVITE_MEMBERS) {
            String selectIDs = data.getStringExtra("selectResult");
            // Names are looked up the same way as in initMeetingMember; here the joined text is
            // shown whole.
            String[] ids = selectIDs.split(",");
            String meetingMembers = "";
            for (String mGuid : ids) {
                BAUser user = BADataHelper.getUserByID(this, mGuid);
                if (user != null) {
                    meetingMembers = meetingMembers + user.getName() + getString(R.string.im_text_split_point);
                }
            }
            holder.itemInfo.setText(meetingMembers);
            // Exact string comparison: the same IDs in another order, such as "a,b" against "b,a",
            // still count as a change and send an invite.
            if (avCmd.getReceiverID().equals(selectIDs)) return;
            // The invite carries the current time in milliseconds multiplied by 1000.
            BAIM.getInstance().inviteAVMeetingRequest(selectIDs, avCmd, System.currentTimeMillis() * 1000);
        }
    }
}
