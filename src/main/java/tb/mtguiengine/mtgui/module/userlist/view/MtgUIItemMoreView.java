/*
 * Shows a popup panel for one meeting participant. From it the local user can rename that
 * participant, grant or revoke audio, video, screen-share, whiteboard, presenter and host rights,
 * mute or unmute them, and remove them. createView inflates the layout, binds the views and
 * attaches listeners. onShow then runs refreshItemMoreStatus, which copies state from the
 * inherited mUserInfo and mMtgControlKit into the switches through no-event setters, so syncing
 * never triggers the listeners. A switch change goes out through mMtgControlKit, mMtgEngine or
 * MtgEngineMgr, and the change callbacks later re-sync only the rows each event affects. A
 * participant with more than one video source gets a per-source list instead of the single video
 * switch.
 */
package tb.mtguiengine.mtgui.module.userlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.event.EventBusTypeOnRequestPermission;
import tb.mtguiengine.mtgui.model.MtgUserVideo;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.utils.MtgKeyboardManager;
import tb.mtguiengine.mtgui.utils.MtgUICustomToastUtils;
import tb.mtguiengine.mtgui.utils.MtgUIScreenUtils;
import tb.mtguiengine.mtgui.view.base.MtgUIBasePopupContent;
import tb.mtguiengine.mtgui.view.dialog.MtgUIDialogMgr;
import tb.mtguiengine.mtgui.view.switchbutton.MtgUISwitchButton;

/**
 * Per-user options panel. The listeners read the inherited mUserInfo when they fire, so they
 * always act on whichever participant is bound at that moment, not on the one bound when
 * createView ran.
 */
public class MtgUIItemMoreView extends MtgUIBasePopupContent {
    /**
     * Feeds the per-source video list, which is visible only while the bound user has more than
     * one video source.
     */
    private VideoDeviceAdapter mAdapter;
    /**
     * Text colour for an enabled row label. Its counterpart below greys out labels whose row is
     * disabled.
     */
    private int mItemNameColor;
    private int mItemNameDisableColor;

    @Override
    protected View createView(Context context, ViewGroup container) {
        // Kept in a field so the rename handlers and _updateUserNameModifyView can look up the
        // name show and modify containers later. The rename click handlers return early if this is
        // still null.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_userlist_more, container, false);
        _initView(mRootView);

        _initListener();

        // Read after the listeners are attached. No listener uses the colours; only the refresh
        // methods do, and refresh runs on show.
        mItemNameColor = mContext.getResources().getColor(R.color.mtgui_permission_item_text_color);
        mItemNameDisableColor = mContext.getResources().getColor(R.color.mtgui_permission_item_disable_text_color);
        return mRootView;
    }


    /**
     * Nothing happens when the show animation ends; all syncing is done in onShow.
     */
    @Override
    public void onShowWithAnimationEnd() {
    }

    /**
     * View references are all set in _initView. Every method below assumes createView has already
     * run.
     */
    private TextView mTvPermissionName;
    private EditText mEtvPermissionName;
    private TextView mBtnModifyName;
    private ImageView mIvClearText;
    private TextView mBtnModifyNameConfirm;
    private ImageView mIvPermissionAudioIcon;
    private TextView mTvPermissionAudioName;
    private MtgUISwitchButton mSbPermissionAudio;
    private ImageView mIvPermissionAudioIconMute;
    private TextView mTvPermissionAudioNameMute;
    private MtgUISwitchButton mSbPermissionAudioMute;
    private ImageView mIvPermissionVideoIcon;
    private TextView mTvPermissionVideoName;
    private MtgUISwitchButton mSbPermissionVideo;
    private MtgUISwitchButton mSbPermissionPresenter;
    private MtgUISwitchButton mSbPermissionHost;
    private MtgUISwitchButton mSbPermissionScreenShare;
    private MtgUISwitchButton mSbPermissionWhiteboard;
    private LinearLayout mLlPermissionKickOut;
    private LinearLayout mLlPermissionHost;
    private View mLLAudioMute;

    private View mRootView;

    private View mLLWhiteboard;
    private View mLLScreenShare;
    private RecyclerView mRvPermissionVideoDevice;

    /**
     * Binds every view reference, sets up the per-source video list and hides the presenter row.
     * The presenter switch is still synced on refresh, but the user cannot see it.
     */
    private void _initView(View view) {
        // In a Chinese locale the remove-user text is a format string filled with the meeting-name
        // resource. Otherwise the string is used as is, with no argument.
        String removtUserText = MtgUIScreenUtils.isLocalLanguageZh(mContext)
                ? String.format(mContext.getResources().getString(R.string.mtgui_meeting_permission_out), mContext.getResources().getString(R.string.mtgui_public_meeting_name))
                : mContext.getResources().getString(R.string.mtgui_meeting_permission_out);
        TextView tvRemoveUser = (TextView) view.findViewById(R.id.tv_name_remove_user);
        tvRemoveUser.setText(removtUserText);

        mTvPermissionName = (TextView) view.findViewById(R.id.tv_meeting_permission_name);
        mEtvPermissionName = (EditText) view.findViewById(R.id.tv_meeting_permission_name_modify);
        mBtnModifyName = (TextView) view.findViewById(R.id.btn_modify_name);
        mBtnModifyNameConfirm = (TextView) view.findViewById(R.id.btn_modify_name_request);
        mIvClearText = (ImageView) view.findViewById(R.id.iv_name_clear);

        mIvPermissionAudioIcon = (ImageView) view.findViewById(R.id.iv_meeting_permission_audio_icon);
        mTvPermissionAudioName = (TextView) view.findViewById(R.id.tv_meeting_permission_audio_name);
        mSbPermissionAudio = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_permission_audio);
        mLLAudioMute = view.findViewById(R.id.ll_meeting_audio_muted);
        mLLScreenShare = view.findViewById(R.id.ll_meeting_screen_share);
        mLLWhiteboard = view.findViewById(R.id.ll_meeting_white_board);

        mIvPermissionAudioIconMute = (ImageView) view.findViewById(R.id.iv_meeting_audio_muted);
        mTvPermissionAudioNameMute = (TextView) view.findViewById(R.id.tv_meeting_audio_muted);
        mSbPermissionAudioMute = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_audio_muted);

        mIvPermissionVideoIcon = (ImageView) view.findViewById(R.id.iv_meeting_permission_video_icon);
        mTvPermissionVideoName = (TextView) view.findViewById(R.id.tv_meeting_permission_video_name);
        mSbPermissionVideo = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_permission_video);
        mSbPermissionPresenter = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_permission_presenter);

        mSbPermissionHost = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_permission_host);

        mLlPermissionKickOut = (LinearLayout) view.findViewById(R.id.ll_meeting_permission_kickout);
        mLlPermissionHost = (LinearLayout) view.findViewById(R.id.ll_meeting_permission_host);

        mSbPermissionScreenShare = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_screen_share);
        mSbPermissionWhiteboard = (MtgUISwitchButton) view.findViewById(R.id.sb_meeting_white_board);

        mRvPermissionVideoDevice = (RecyclerView) view.findViewById(R.id.lv_meeting_permission_video_device);
        // A vertical LinearLayoutManager lays out one row per video source; the adapter starts
        // with an empty list.
        mRvPermissionVideoDevice.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VideoDeviceAdapter();
        mRvPermissionVideoDevice.setAdapter(mAdapter);

        View permissionPresenter = view.findViewById(R.id.ll_meeting_permission_presenter);
        permissionPresenter.setVisibility(View.GONE);
    }

    /**
     * Attaches a handler to each switch and button. Each switch handler sends exactly one add or
     * remove request per user toggle. Programmatic changes made through the NoEvent setters skip
     * these handlers.
     */
    private void _initListener() {
        mSbPermissionWhiteboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking and unchecking pass the same permission value, so add and remove
                    // stay symmetric for this row.
                    mMtgControlKit.addPermission(mUserInfo.getUid(), 8);
                } else {
                    mMtgControlKit.removePermission(mUserInfo.getUid(), 8);
                }
            }
        });
        //屏幕共享
        mSbPermissionScreenShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same pattern as the whiteboard switch, with its own permission value.
                    mMtgControlKit.addPermission(mUserInfo.getUid(), 16);
                } else {
                    mMtgControlKit.removePermission(mUserInfo.getUid(), 16);
                }
            }
        });

        //打开麦克风/mute自己静音
        mSbPermissionAudioMute.setOnCheckedChangeListener((view, checked) -> {
            if (checked) {
                if (mUserInfo.getUid() == MtgEngineMgr.getInstance().selfUid()) {
                    MtgEngineMgr.getInstance().doCloseAudio();
                } else {
                    mMtgEngine.closeRemoteAudio(mUserInfo.getUid(), false);
                }
            } else {
                // Unmuting self is not done here. An audio permission request event is posted, and
                // whatever handles it decides whether the microphone opens.
                if (mUserInfo.getUid() == MtgEngineMgr.getInstance().selfUid()) {
                    //unmute自己静音
                    EventBus.getDefault().post(new EventBusTypeOnRequestPermission(EventBusTypeOnRequestPermission.TYPE_AUDIO));
                } else {
                    mMtgEngine.openRemoteAudio(mUserInfo.getUid(), false);
                    // When auto-open is off, unmuting someone else is only a request. The switch
                    // is put back to muted without an event, and it changes later only when a
                    // status callback re-syncs it through _updateMuteAudioShow.
                    if (MtgEngineMgr.getInstance().isAutoOpenVideo()) {
                        MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_open_audio);
                    } else {
                        mSbPermissionAudioMute.setCheckedNoEvent(true);
                        MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_req_open_audio);
                    }
                }
            }
        });
        //设置麦克风权限/greant audio permission to others
        mSbPermissionAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Grants or revokes the audio permission. A tip is shown only when the bound user
                // is not the local user, and the tip text depends on whether auto-open is on.
                if (isChecked) {
                    mMtgControlKit.addPermission(mUserInfo.getUid(), 1);
                    if (mUserInfo.getUid() != MtgEngineMgr.getInstance().selfUid()) {
                        if (MtgEngineMgr.getInstance().isAutoOpenVideo()) {
                            MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_open_audio);
                        } else {
                            MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_assign_audio_permission);
                        }
                    }
                } else {
                    mMtgControlKit.removePermission(mUserInfo.getUid(), 1);
                    if (mUserInfo.getUid() != MtgEngineMgr.getInstance().selfUid()) {
                        MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_cancel_audio_permission);
                    }
                }

            }
        });

        mSbPermissionVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This single switch is visible only when the user has at most one video source
                // (see _notifyVideoViewShow), so the handler acts on the first entry of the list.
                MtgUserVideo userVideo = mUserInfo.getVctVideoInfo().get(0);
                if (isChecked) {
                    // At most two video sources may hold permission. For example, with
                    // hasPermissionVideoNum at 2, checking sends nothing: the switch is reverted
                    // and the maximum tip is shown.
                    if (mUserInfo.hasPermissionVideoNum < 2) {
                        mMtgControlKit.addVideoPermission(mUserInfo.getUid(), userVideo.getSourceID());
                        if (mUserInfo.getUid() != MtgEngineMgr.getInstance().selfUid()) {
                            if (MtgEngineMgr.getInstance().isAutoOpenVideo()) {
                                MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_open_video);
                            } else {
                                MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_assign_video_permission);
                            }
                        }
                    } else {
                        // The revert is done without an event, so the handler does not re-enter
                        // and send a remove request.
                        mSbPermissionVideo.setCheckedNoEvent(false);
                        MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_user_video_max);
                    }


                } else {
                    mMtgControlKit.removeVideoPermission(mUserInfo.getUid(), userVideo.getSourceID());
                    if (mUserInfo.getUid() != MtgEngineMgr.getInstance().selfUid())
                        MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_host_cancel_video_permission);
                }
            }
        });
        mSbPermissionPresenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking makes the bound user the presenter.
                    mMtgControlKit.setPresenter(mUserInfo.getUid());
                } else {
                    //取消主讲人id置为host
                    int uid = mMtgControlKit.hostUid();
                    mMtgControlKit.setPresenter(uid);
                }
            }
        });

        mSbPermissionHost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking does anything. Unchecking the host switch sends no request, so
                // host can be handed over but not taken back from here.
                if (isChecked) {

                    //自己是主讲人时，主讲人也一并转给对方
                    if (mMtgControlKit.isSelfPresenter()){
                        mMtgControlKit.setPresenter(mUserInfo.getUid());
                    }

                    mMtgControlKit.setHost(mUserInfo.getUid());
                }
            }
        });

        mLlPermissionKickOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the removal confirmation dialog for the bound uid; the actual removal is
                // left to that dialog.
                MtgUIDialogMgr.getInstance().showKickoutDlg(mUserInfo.getUid());
            }
        });

        mIvClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the edit field; nothing is sent until confirm is pressed.
                mEtvPermissionName.setText("");
            }
        });

        mBtnModifyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show and modify containers are looked up through mRootView, which is only
                // set once createView has run.
                if (null == mRootView) {
                    return;
                }
                // Pre-fills the editor with the displayed name, then swaps the name display row
                // for the edit row.
                mEtvPermissionName.setFocusable(true);
                mEtvPermissionName.setText(mTvPermissionName.getText());
                mRootView.findViewById(R.id.ll_user_name_show).setVisibility(View.GONE);
                mRootView.findViewById(R.id.ll_user_name_modify).setVisibility(View.VISIBLE);
            }
        });

        mBtnModifyNameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the bound user and the root view are needed; if either is missing the click
                // is ignored and edit mode stays open.
                if (null == mUserInfo || null == mRootView) {
                    return;
                }
                mRootView.findViewById(R.id.ll_user_name_show).setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.ll_user_name_modify).setVisibility(View.GONE);

                // The keyboard is hidden only while the field is attached to a window, because the
                // window token is null otherwise.
                if (mEtvPermissionName.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtvPermissionName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Whitespace is trimmed, and empty or blank input is dropped without a request.
                // The panel still leaves edit mode, and the displayed name changes only when
                // onUserDisplayNameChange arrives.
                String displayName = mEtvPermissionName.getText().toString().trim();
                if (!TextUtils.isEmpty(displayName)) {
                    mMtgControlKit.modifyDisplayName(mUserInfo.getUid(), displayName);
                }
            }
        });
    }

    @Override
    protected void onShow() {
        // Re-syncs every row from current state on each show, then hides the keyboard in case one
        // was left open.
        refreshItemMoreStatus();
        MtgKeyboardManager.getInstance().hideKeyBoard(mContext);
    }

    /**
     * Leaves edit mode and resets the editor to the displayed name, so an unsubmitted edit is
     * thrown away on each refresh.
     */
    private void _updateUserNameModifyView() {
        mEtvPermissionName.setText(mTvPermissionName.getText());
        mRootView.findViewById(R.id.ll_user_name_show).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.ll_user_name_modify).setVisibility(View.GONE);
    }

    /**
     * The userId argument is not checked; the name is always re-read from mUserInfo.
     */
    @Override
    public void onUserDisplayNameChange(String userId) {
        _updatePermissionDisplayName();
    }

    /**
     * Permission and status changes both refresh the audio permission row and the mute row, since
     * both depend on audio device, permission and enabled state.
     */
    @Override
    public void onUserPermissionChange(int userId) {
        _notifyAudioViewShow();
        _updateMuteAudioShow();
    }

    @Override
    public void onUserStatusChange(int uid) {
        _notifyAudioViewShow();
        _updateMuteAudioShow();
    }

    /**
     * Each video-related callback re-runs _notifyVideoViewShow, which also handles a switch
     * between single-switch and list mode when sources are added or removed.
     */
    @Override
    public void onUserVideoPermissionChange(String uid, int videoSourceID) {
        _notifyVideoViewShow();
    }

    @Override
    public void onUserVideoSourceNameChange(String uid, String videoSourceID) {
        _notifyVideoViewShow();
    }

    @Override
    public void onUserVideoDeivceAdd(MtgUserVideo userVideo) {
        _notifyVideoViewShow();
    }

    @Override
    public void onUserVideoDeviceRemove(MtgUserVideo userVideo) {
        _notifyVideoViewShow();
    }

    /**
     * If the dialog with id 7 is open, it is closed first, and then the panel dismisses itself
     * because the bound user is gone.
     */
    @Override
    public void onUserLeave() {
        if (MtgUIDialogMgr.getInstance().isDlgShowing(7)) {
            MtgUIDialogMgr.getInstance().closeDlg(7);
        }
        dismiss();
    }

    /**
     * 自己角色改变/no jurisdiction
     */
    public void onSelfHostChange() {
        // Does nothing while the panel is hidden. If the local user is no longer host, the panel
        // is dismissed.
        if (isHidden()) {
            return;
        }
        if (!mMtgControlKit.isSelfHost()) {
            dismiss();
        }
    }

    /**
     * 自己发送者改变/self presenter property change
     */
    public void onSelfPresenterChange() {
        // Skipped while hidden; otherwise re-syncs the presenter switch from mMtgControlKit.
        if (isHidden()) {
            return;
        }
        _updatePermissionPresenterSwitch();
    }

    private void _notifyAudioViewShow() {
        _updateSingleAudioShow();
    }

    /**
     * Picks the video layout from the number of sources. For example, with 2 sources the single
     * switch is hidden and the list shows both; with 1 or 0 sources the single switch is shown,
     * the list is hidden and _updateSingleVideoShow syncs it.
     */
    private void _notifyVideoViewShow() {
        int size = mUserInfo.getVctVideoInfo().size();
        if (size > 1) {
            if (mSbPermissionVideo.getVisibility() == View.VISIBLE) {
                mSbPermissionVideo.setVisibility(View.GONE);
            }
            if (mRvPermissionVideoDevice.getVisibility() != View.VISIBLE) {
                mRvPermissionVideoDevice.setVisibility(View.VISIBLE);
            }
            // The adapter keeps a reference to mUserInfo's own list, and notifyDataSetChanged
            // rebinds every row so each switch picks up fresh permission state.
            mAdapter.setData(mUserInfo.getVctVideoInfo());
            mAdapter.notifyDataSetChanged();
        } else {
            if (mSbPermissionVideo.getVisibility() != View.VISIBLE) {
                mSbPermissionVideo.setVisibility(View.VISIBLE);
            }
            if (mRvPermissionVideoDevice.getVisibility() == View.VISIBLE) {
                mRvPermissionVideoDevice.setVisibility(View.GONE);
            }
            _updateSingleVideoShow();
        }
    }

    /**
     * Keeps the mute switch equal to !isAudioEnabled. For example, audio enabled gives an
     * unchecked switch, and audio disabled gives a checked one.
     */
    private void _updateMuteAudioShow() {
        //view muted
        boolean enabled = mUserInfo.isAudioEnabled();
        if (mSbPermissionAudioMute.isChecked() != !enabled) {
            mSbPermissionAudioMute.setCheckedImmediatelyNoEvent(!enabled);
        }

        // Muting is offered only when the user has an audio device and holds audio permission;
        // otherwise the icon, label and switch are all disabled.
        if (mUserInfo.hasAudioDevice() && mUserInfo.hasPermissionAudio()) {
            mIvPermissionAudioIconMute.setEnabled(true);
            mTvPermissionAudioNameMute.setTextColor(mItemNameColor);
            mSbPermissionAudioMute.setEnabled(true);
        } else {
            mIvPermissionAudioIconMute.setEnabled(false);
            mTvPermissionAudioNameMute.setTextColor(mItemNameDisableColor);
            mSbPermissionAudioMute.setEnabled(false);
        }
    }

    /**
     * Without an audio device the permission switch is forced off and disabled. With a device it
     * mirrors hasPermissionAudio and is enabled.
     */
    private void _updateSingleAudioShow() {
        if (mUserInfo.hasAudioDevice()) {
            //view audio
            mIvPermissionAudioIcon.setEnabled(true);
            mTvPermissionAudioName.setTextColor(mItemNameColor);
            if (mSbPermissionAudio.isChecked() != mUserInfo.hasPermissionAudio()) {
                mSbPermissionAudio.setCheckedImmediatelyNoEvent(mUserInfo.hasPermissionAudio());
            }
            mSbPermissionAudio.setEnabled(true);
        } else {
            mIvPermissionAudioIcon.setEnabled(false);
            mTvPermissionAudioName.setTextColor(mItemNameDisableColor);
            if (mSbPermissionAudio.isChecked()) {
                mSbPermissionAudio.setCheckedImmediatelyNoEvent(false);
            }
            mSbPermissionAudio.setEnabled(false);
        }
    }

    /**
     * Same rule for video, using the first source's permission. Reading index 0 happens only
     * inside the has-device branch.
     */
    private void _updateSingleVideoShow() {
        if (mUserInfo.hasVideoDevice()) {
            mIvPermissionVideoIcon.setEnabled(true);
            mTvPermissionVideoName.setTextColor(mItemNameColor);
            MtgUserVideo userVideo = mUserInfo.getVctVideoInfo().get(0);
            if (mSbPermissionVideo.isChecked() != userVideo.hasPermissionVideo()) {
                mSbPermissionVideo.setCheckedImmediatelyNoEvent(userVideo.hasPermissionVideo());
            }
            mSbPermissionVideo.setEnabled(true);
        } else {
            mIvPermissionVideoIcon.setEnabled(false);
            mTvPermissionVideoName.setTextColor(mItemNameDisableColor);
            if (mSbPermissionVideo.isChecked()) {
                mSbPermissionVideo.setCheckedImmediatelyNoEvent(false);
            }
            mSbPermissionVideo.setEnabled(false);
        }
    }

    private void _updatePermissionDisplayName() {
        mTvPermissionName.setText(mUserInfo.getDisplayName());
    }

    /**
     * The switch mirrors isPresenter. It is disabled when the bound user is both host and
     * presenter, so the host's presenter role cannot be removed here.
     */
    private void _updatePermissionPresenterSwitch() {
        boolean bChecked = mMtgControlKit.isPresenter(mUserInfo.getUid());
        if (mSbPermissionPresenter.isChecked() != bChecked) {
            mSbPermissionPresenter.setCheckedImmediatelyNoEvent(bChecked);
        }

        if (mMtgControlKit.hostUid() == mUserInfo.getUid() && mSbPermissionPresenter.isChecked()) {
            mSbPermissionPresenter.setEnabled(false);
        } else {
            mSbPermissionPresenter.setEnabled(true);
        }
    }

    /**
     * Hidden for the host or an assister. It is disabled when the bound user is host and the
     * switch is checked, and also for clientType 2 or 5. The clientType check runs last, so it
     * overrides the enable set just above.
     */
    private void _updateWhiteboardPermissionSwitch() {
        if (mMtgControlKit.isHost(mUserInfo.getUid()) || mUserInfo.isAssister()) {
            mLLWhiteboard.setVisibility(View.GONE);
        } else {
            mLLWhiteboard.setVisibility(View.VISIBLE);
        }

        if (mSbPermissionWhiteboard.isChecked() != mUserInfo.hasPermissionWhiteBoard()) {
            mSbPermissionWhiteboard.setCheckedImmediatelyNoEvent(mUserInfo.hasPermissionWhiteBoard());
        }

        if (mMtgControlKit.hostUid() == mUserInfo.getUid() && mSbPermissionWhiteboard.isChecked()) {
            mSbPermissionWhiteboard.setEnabled(false);
        } else {
            mSbPermissionWhiteboard.setEnabled(true);
        }
        if (mUserInfo.clientType == 2 || mUserInfo.clientType == 5) {
            mSbPermissionWhiteboard.setEnabled(false);
        }
    }

    /**
     * Same visibility rule as the whiteboard row. Only clientType 5 forces the switch disabled,
     * again checked last so it wins.
     */
    private void _updateScreenSharePermissionSwitch() {
        if (mMtgControlKit.isHost(mUserInfo.getUid()) || mUserInfo.isAssister()) {
            mLLScreenShare.setVisibility(View.GONE);
        } else {
            mLLScreenShare.setVisibility(View.VISIBLE);
        }

        if (mSbPermissionScreenShare.isChecked() != mUserInfo.hasPermissionScreenShare()) {
            mSbPermissionScreenShare.setCheckedImmediatelyNoEvent(mUserInfo.hasPermissionScreenShare());
        }

        if (mMtgControlKit.hostUid() == mUserInfo.getUid() && mSbPermissionScreenShare.isChecked()) {
            mSbPermissionScreenShare.setEnabled(false);
        } else {
            mSbPermissionScreenShare.setEnabled(true);
        }

        if (mUserInfo.clientType == 5) {
            mSbPermissionScreenShare.setEnabled(false);
        }
    }

    /**
     * Mirrors isHost. It is disabled for the current host, whenever bRoomsOpening equals 1, and
     * for clientType 5; any one of these is enough.
     */
    private void _updatePermissionHostSwitch() {
        boolean isHost = mMtgControlKit.isHost(mUserInfo.getUid());
        if (mSbPermissionHost.isChecked() != isHost) {
            mSbPermissionHost.setCheckedImmediatelyNoEvent(isHost);
        }

        //主持人本人或分组讨论进行中时不可点击
        if ((mMtgControlKit.hostUid() == mUserInfo.getUid() && mSbPermissionHost.isChecked())
                || MtgEngineMgr.getInstance().getGroupInfo().bRoomsOpening == 1) {
            mSbPermissionHost.setEnabled(false);
        } else {
            mSbPermissionHost.setEnabled(true);
        }
        if (mUserInfo.clientType == 5) {
            mSbPermissionHost.setEnabled(false);
        }
    }

    /**
     * The remove row is hidden when the bound user is host and shown for everyone else.
     */
    private void _updatePermissionKickOutView() {
        if (mMtgControlKit.isHost(mUserInfo.getUid())) {
            if (mLlPermissionKickOut.getVisibility() == View.VISIBLE) {
                mLlPermissionKickOut.setVisibility(View.GONE);
            }
        } else {
            if (mLlPermissionKickOut.getVisibility() != View.VISIBLE) {
                mLlPermissionKickOut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Full resync of every row. The display name is set before _updateUserNameModifyView so the
     * editor is reset to the fresh name, not a stale one.
     */
    public void refreshItemMoreStatus() {
        _updateMuteAudioShow();
        _updatePermissionDisplayName();
        _notifyAudioViewShow();
        _notifyVideoViewShow();

        _updatePermissionPresenterSwitch();
        _updatePermissionHostSwitch();
        _updatePermissionKickOutView();
        _updateUserNameModifyView();
        _updateScreenSharePermissionSwitch();
        _updateWhiteboardPermissionSwitch();
    }

    /**
     * Lists each video source with its own permission switch. It is used only when the user has
     * more than one source.
     */
    class VideoDeviceAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<MtgUserVideo> mVideoDevices = new ArrayList<>();

        /**
         * Stores the given list itself, not a copy, so later changes to mUserInfo's list show up
         * after the next notify.
         */
        void setData(List<MtgUserVideo> lsVideo) {
            this.mVideoDevices = lsVideo;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_device_permission, container, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            final MtgUserVideo userVideo = mVideoDevices.get(i);
            viewHolder.tvVideoName.setText(userVideo.getSourceName());

            // Rows are recycled and may still carry a previous row's listener. Syncing without an
            // event prevents that old listener from sending a request for the wrong source.
            if (viewHolder.sbVideoDevice.isChecked() != userVideo.hasPermissionVideo()) {
                viewHolder.sbVideoDevice.setCheckedImmediatelyNoEvent(userVideo.hasPermissionVideo());
            }

            // A new listener is attached on every bind. It captures this row's source and holder,
            // replacing any listener from an earlier bind.
            viewHolder.sbVideoDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Uses the same two-source limit as the single switch. The counter is per
                        // user, so it covers all of that user's sources together.
                        if (mUserInfo.hasPermissionVideoNum < 2) {
                            mMtgControlKit.addVideoPermission(mUserInfo.getUid(), userVideo.getSourceID());
                        } else {
                            viewHolder.sbVideoDevice.setCheckedNoEvent(false);
                            MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_user_video_max);

                            //如果有视频请求 则发送拒绝
                            if (userVideo.hasReqPermissionVideo()) {
                                mMtgControlKit.refuseReqVideoPermission(mUserInfo.getUid(), userVideo.getSourceID());
                            }
                        }
                    } else {
                        mMtgControlKit.removeVideoPermission(mUserInfo.getUid(), userVideo.getSourceID());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so setData(null) empties the list.
            return mVideoDevices == null ? 0 : mVideoDevices.size();
        }
    }

    /**
     * Holds the name label and permission switch for one video-source row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoName;
        public MtgUISwitchButton sbVideoDevice;

        public ViewHolder(View itemView) {
            super(itemView);

            tvVideoName = (TextView) itemView.findViewById(R.id.tv_meeting_permission_video_name);
            sbVideoDevice = (MtgUISwitchButton) itemView.findViewById(R.id.sb_meeting_permission_video_device);
        }
    }
}
