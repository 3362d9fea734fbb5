/*
 * Runs a single audio or video call on screen through SccEngine and keeps the call's state in
 * static SccControl fields (original command, peer id, room id, audio-only, outgoing, in-call and
 * floating flags), so the state outlives this screen. onCreate either takes the call back from the
 * floating window or reads the intent and starts the engine. It then shows a waiting view
 * (outgoing) or a ringing view (incoming); an outgoing call joins its room at once and an incoming
 * one joins only when accepted. Once connected, showVideoView or showAudioView swaps in the call
 * controls. Broadcast receivers end the screen on a remote cancel, a refusal, a pick-up on another
 * platform or a lost network. onDestroy shuts the engine down unless the call was handed to the
 * floating service.
 */
package com.bellelin.imm.av.kit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.view.AVCallUserView;
import com.bellelin.imm.av.view.AudioBottomView;
import com.bellelin.imm.av.view.IncallView;
import com.bellelin.imm.av.view.VideoBottomView;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.view.BABaseActivity;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.ViewUtil;

import java.security.SecureRandom;

import tb.sccengine.scc.SccEngine;
import tb.sccengine.scc.SccEngineConfig;

public class NewCallActivity extends BABaseActivity {
    /**
     * Confirmation built by whichever show*View ran last and shown on back press, so its buttons
     * always match the current stage of the call.
     */
    private Dialog mExitDialog = null;
    public static final String ACTION_ON_AV_CALL_END = "com.bellelin.imm.onAVCallEnd";
    /**
     * Extras read by initDataFromIntent only when the intent carries no AVCallCmd, i.e. for a call
     * the user starts.
     */
    public static final String INTENT_EXTRA_IS_AUDIO_ONLY = "isAudioOnly";
    public static final String INTENT_EXTRA_IS_OUT_CALL = "isOutCall";
    private AVCallUserView userView;

    private VideoBottomView videoBottomView;

    private AudioBottomView audioBottomView;

    /**
     * Handles the three call-signal actions added in registerBC, each matched to the current call
     * by the guid of SccControl.AVOriginalCmd.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if ("com.bellelin.imm.OnAVCallReceived".equals(strAction)) {
                BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                // Only end commands count here; the braceless nested ifs mean the toast and finish
                // run only for the current call's guid and only while the call time is still zero.
                if (cmd.getCmdName().equals("AudioEnd") || cmd.getCmdName().equals("VideoEnd")) {
                    if (SccControl.AVOriginalCmd != null && cmd.getGuid().equals(SccControl.AVOriginalCmd.getGuid()))
                        if (SccControl.getCallTime() == 0) {
                            //未接通
                            String statusTime = getString(R.string.im_av_call_cancel);
                            BAToastUtils.showShortToast(statusTime);
                            String status = getString(R.string.im_av_call_video);
                            if (SccControl.isAudioOnly)
                                status = getString(R.string.im_av_call_audio);
                            // Records the cancelled call in the chat history with the peer before
                            // the screen closes.
                            BAIM.getInstance().saveAVCallMsg(user.getID(), SccControl.isOutCall, SccControl.isAudioOnly, statusTime, status);
                            NewCallActivity.this.setResult(RESULT_OK);
                            isHangUp = true;
                            BAIM.getInstance().stopNotic();
                            finish();
                        }
                }

            } else if ("com.bellelin.imm.OnAVCallReplied".equals(strAction)) {
                BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                if (cmd.getCmdName().equals("AudioReq") || cmd.getCmdName().equals("VideoReq")) {
                    if (cmd.getGuid().equals(SccControl.AVOriginalCmd.getGuid())) {
                        // The ringing view replies 1 to accept and 0 to refuse, so any other
                        // return marks the request as turned down; leaving the room lets the
                        // engine side see isHungUpByOther.
                        if (cmd.getnReturn() != 1) {
                            SccControl.AVOriginalCmd = cmd;
                            SccControl.isHungUpByOther = true;
                            SccEngine.shareInstance().leaveRoom();
                        }
                        // The notification stops whether the peer accepted or refused.
                        BAIM.getInstance().stopNotic();
                    }
                }

            } else if ("com.bellelin.imm.OnAVCallReceveByOtherplatform".equals(strAction)) {
                // The same call was answered on another of the user's platforms, so this screen
                // records that and closes.
                BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                if (cmd.getGuid().equals(SccControl.AVOriginalCmd.getGuid())) {
                    String statusTime = getString(R.string.im_av_call_receved_by_pc);
                    BAToastUtils.showShortToast(statusTime);
                    String status = getString(R.string.im_av_call_video);
                    if (SccControl.isAudioOnly)
                        status = getString(R.string.im_av_call_audio);
                    BAIM.getInstance().saveAVCallMsg(SccControl.userId, SccControl.isOutCall, SccControl.isAudioOnly, statusTime, status);
                    NewCallActivity.this.setResult(RESULT_OK);
                    isHangUp = true;
                    BAIM.getInstance().stopNotic();
                    finish();
                }

            }
        }
    };

    /**
     * Ends the call when connectivity drops, recording either a cancel (never connected) or the
     * elapsed time.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction)) {
                // A connectivity broadcast while the network is still up changes nothing.
                if (BAUtil.isNetworkAvailable(context))
                    return;
                String statusTime = "";
                if (SccControl.getCallTime() == 0) {
                    statusTime = getString(R.string.im_av_call_cancel);
                } else {
                    statusTime = getString(R.string.im_av_call_time) + SccControl.intTimeToString(SccControl.getCallTime());
                }
                String status = getString(R.string.im_av_call_video);
                if (SccControl.isAudioOnly)
                    status = getString(R.string.im_av_call_audio);
                BAIM.getInstance().saveAVCallMsg(user.getID(), SccControl.isOutCall, SccControl.isAudioOnly, statusTime, status);
                NewCallActivity.this.setResult(RESULT_OK);
                isHangUp = true;
                BAIM.getInstance().stopNotic();
                finish();
            }
        }
    };

    /**
     * Runs in onCreate before initSdk can finish the screen, so unRegisterBC in onDestroy always
     * has both receivers to remove; unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered.
     */
    private void registerBC() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnAVCallReceived");
        filter.addAction("com.bellelin.imm.OnAVCallReplied");
        filter.addAction("com.bellelin.imm.OnAVCallReceveByOtherplatform");
        registerReceiver(receiver, filter);
        IntentFilter networkfilter = new IntentFilter();
        networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkfilter.addAction("action.ethernet.ConnectedSuccess");
        registerReceiver(networkReceiver, networkfilter);
    }

    /**
     * Must stay paired with registerBC; onDestroy is its only caller.
     */
    private void unRegisterBC() {
        unregisterReceiver(receiver);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Remote video fills the screen, local video is the thumbnail resized in
     * onConfigurationChanged, and preview hosts the camera preview canvas.
     */
    FrameLayout localVideoCotainer, previewContainer, remoteVideoCotainer;
    FrameLayout bottomFun;

    private LinearLayout llTopButs;
    private ImageView btFloatWindowShow, btChangeOrg;
    /**
     * user is the other party and self is the logged-in account; both are reloaded from the
     * database on every entry path.
     */
    public BAUser user, self;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen, keyguard dismissal and show-when-locked let an incoming call appear over the
        // lock screen, and keep-screen-on holds the display during the call.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.im_activity_new_call);
        // Cleared again in onDestroy, but only when the call is not moving to the floating window.
        IMLibsUtils.setInCalling(true);
        registerBC();
        initView();
        SccControl.isInCall = true;
        // Coming back from the floating window: the engine is already in the room, so no intent
        // parsing, engine setup or join happens.
        if (SccControl.isFloatView) {
            if (IMLibsUtils.isServiceRunning(AVFloatingService.class.getName()))
                SccControl.sccControl.getService().stopSelf();
            showFromeFloat();
        } else {
            initDataFromIntent();
            initSdk();
            // initSdk finishes the screen when the call site's keys are missing or the engine fails
            if (isFinishing()) {
                return;
            }
            // An outgoing call joins the room straight away while waiting; an incoming call joins
            // only in the ringing view's onAgree.
            if (SccControl.isOutCall) {
                showWatingView();
            } else {
                showRingView();
            }
            if (SccControl.isOutCall) {
                joinMeeting();
            }
        }

    }

    /**
     * Camera and microphone are runtime permissions from API 23, so they are requested on every
     * resume until both are granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(NewCallActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(NewCallActivity.this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
            }
        }
        // A non-null video bar means a video call was connected earlier, so the video views are
        // rebuilt to reattach the engine's surfaces.
        if (videoBottomView != null)
            showVideoView();

    }

    /**
     * Leaving the screen during a connected video call moves it to the floating window instead of
     * stopping it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("kkkkkk", "onPause: ");
        // isHangUp blocks this for any screen that is ending on purpose, and audio calls never
        // build a video bar, so they do not float from here.
        if (!isHangUp && Settings.canDrawOverlays(this) && videoBottomView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                floatViewShow(null);
        }
    }

    /**
     * Gives the call back to this screen: stops the floating service, points SccControl at this
     * activity and clears isFloatView so a later onDestroy tears the engine down.
     */
    private void showFromeFloat() {
        if (SccControl.sccControl.getService() != null)
            SccControl.sccControl.getService().stopSelf();
        SccControl.sccControl.setActivity(this);
        self = BADataHelper.getUserByID(NewCallActivity.this, BALoginInfos.getInstance().getUserID());
        user = BADataHelper.getUserByID(NewCallActivity.this, SccControl.userId);
        SccControl.isFloatView = false;
        if (SccControl.isAudioOnly) {
            showAudioView();
        } else {
            showVideoView();
            remoteVideoCotainer.removeAllViews();
            localVideoCotainer.removeAllViews();
            previewContainer.removeAllViews();
            // The shared video views from SccControl move back into this screen's containers; the
            // containers are emptied first so each view has one parent.
            remoteVideoCotainer.addView(SccControl.sccControl.remoteVideo);
            localVideoCotainer.addView(SccControl.sccControl.localVideo);
        }
    }


    /**
     * Takes the call's state from one of two sources: a user-started call reads plain extras,
     * while an incoming call reads the AVCallCmd, whose body is the room id and whose sender is
     * the peer.
     */
    private void initDataFromIntent() {
        self = BADataHelper.getUserByID(NewCallActivity.this, BALoginInfos.getInstance().getUserID());
        SccControl.AVOriginalCmd = (BAAVCmd) getIntent().getParcelableExtra("AVCallCmd");
        if (SccControl.AVOriginalCmd == null) {
            // In this branch roomId is left untouched, and joinMeeting makes a new one when it is
            // empty.
            SccControl.isAudioOnly = getIntent().getBooleanExtra(INTENT_EXTRA_IS_AUDIO_ONLY, false);
            SccControl.isOutCall = getIntent().getBooleanExtra(INTENT_EXTRA_IS_OUT_CALL, false);
            SccControl.userId = getIntent().getStringExtra("contactID");
            user = BADataHelper.getUserByID(NewCallActivity.this, SccControl.userId);
        } else {
            SccControl.roomId = SccControl.AVOriginalCmd.getBody();
            Log.i("kkkkk", "initDataFromIntent: " + SccControl.roomId);
            // The command name alone decides the media type: "AudioReq" means audio only, anything
            // else is treated as video.
            SccControl.isAudioOnly = SccControl.AVOriginalCmd.getCmdName().equals("AudioReq");
            SccControl.isOutCall = false;
            SccControl.userId = SccControl.AVOriginalCmd.getSendID();
            user = BADataHelper.getUserByID(NewCallActivity.this, SccControl.userId);
        }
    }

    /**
     * Binds the layout views; tapping the remote video toggles the top and bottom controls.
     */
    private void initView() {
        localVideoCotainer = findViewById(R.id.fl_local_video);
        previewContainer = findViewById(R.id.fl_preview_video);
        remoteVideoCotainer = findViewById(R.id.fl_remote_video);
        bottomFun = findViewById(R.id.fl_waitBottom);
        userView = findViewById(R.id.av_call_user);
        llTopButs = findViewById(R.id.ll_av_top_bts);
        btFloatWindowShow = findViewById(R.id.bt_float_window_show);
        btChangeOrg = findViewById(R.id.bt_change_org);
        remoteVideoCotainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBottomView != null) {
                    if (videoBottomView.getVisibility() == View.VISIBLE) {
                        videoBottomView.setVisibility(View.GONE);
                        llTopButs.setVisibility(View.GONE);
                        // Stopping the timer when hiding keeps a pending onFinish from acting on
                        // bars that are already hidden.
                        countDownTimer.cancel();
                    } else {
                        videoBottomView.setVisibility(View.VISIBLE);
                        llTopButs.setVisibility(View.VISIBLE);
                        // Cancel before start so each tap gives a full three seconds before the
                        // controls hide again.
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }

                }
            }
        });
    }

    /**
     * Accept or hang-up bar used in both the waiting and the ringing stage.
     */
    private IncallView incallView;

    // 主叫等待
    private void showWatingView() {
        // After 30 000 ms without an answer, noAnswerRunnable ends the call; showVideoView and
        // showAudioView remove it on connect.
        handler.postDelayed(noAnswerRunnable, 30 * 1000);
        // There is no video yet, so the floating window cannot be offered while waiting.
        btFloatWindowShow.setVisibility(View.INVISIBLE);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, userView.ivPhoto);
        userView.tvName.setText(user.getName());
        userView.setVisibility(View.VISIBLE);
        userView.tvTip.setText(R.string.im_av_waiting_accept);
        incallView = new IncallView(this, SccControl.isOutCall);
        incallView.setOnIncallListener(new IncallView.OnIncallListener() {

            @Override
            public void onAgree() {

            }

            @Override
            public void onHangup() {
                SccEngine.shareInstance().leaveRoom();
                String status = getString(R.string.im_av_call_video);
                if (SccControl.isAudioOnly)
                    status = getString(R.string.im_av_call_audio);
                // The hang-up signal is sent only when an original command exists; the room is
                // left either way.
                if (SccControl.AVOriginalCmd != null)
                    BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), user.getID(), !SccControl.isAudioOnly, status, getString(R.string.im_av_call_cancel));
                setResult(RESULT_OK);
                isHangUp = true;
                finish();
            }
        });
        bottomFun.removeAllViews();
        bottomFun.addView(incallView);
        // Back-press dialog for the waiting stage; its stop button also writes a cancelled-call
        // record, which the bar's hang-up does not.
        mExitDialog = new AlertDialog.Builder(this).setMessage(R.string.im_do_not_stop_the_call).setTitle(R.string.im_text_reminder)
                .setNegativeButton("停止", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        String status = getString(R.string.im_av_call_video);
                        if (SccControl.isAudioOnly)
                            status = getString(R.string.im_av_call_audio);
                        if (SccControl.AVOriginalCmd != null)
                            BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), user.getID(), !SccControl.isAudioOnly, status, getString(R.string.im_av_call_cancel));
                        BAIM.getInstance().saveAVCallMsg(user.getID(), true, !SccControl.isAudioOnly, getString(R.string.im_av_call_cancel), status);
                        setResult(RESULT_OK);
                        isHangUp = true;
                        finish();
                    }
                }).setPositiveButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }

    // 被叫响铃
    private void showRingView() {
        handler.postDelayed(noAnswerRunnable, 30 * 1000);
        btFloatWindowShow.setVisibility(View.INVISIBLE);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, userView.ivPhoto);
        userView.tvName.setText(user.getName());
        userView.setVisibility(View.VISIBLE);
        if (SccControl.isAudioOnly)
            userView.tvTip.setText(R.string.im_av_in_audio_calling);
        else
            userView.tvTip.setText(R.string.im_av_in_video_calling);
        incallView = new IncallView(this, SccControl.isOutCall);
        incallView.setOnIncallListener(new IncallView.OnIncallListener() {

            @Override
            public void onAgree() {
                // Replies 1 to accept, which the caller's receiver reads as agreement, then joins
                // the room; the spinner stays until a call view hides it.
                BAIM.getInstance().replyAVCall(SccControl.AVOriginalCmd, user.getID(), !SccControl.isAudioOnly, self.getName() + getString(R.string.im_av_in_calling_agree), 1);
                BAIM.getInstance().stopNotic();
                joinMeeting();
                showProgress(getString(R.string.im_please_wait));
            }

            @Override
            public void onHangup() {
                // Replies 0 to refuse and records the call as refused; finish() also sets
                // isHangUp.
                BAIM.getInstance().replyAVCall(SccControl.AVOriginalCmd, user.getID(), !SccControl.isAudioOnly, self.getName() + getString(R.string.im_av_in_calling_refuse), 0);

                String statusTime = getString(R.string.im_av_call_refused);
                String status = getString(R.string.im_av_call_video);
                if (SccControl.isAudioOnly)
                    status = getString(R.string.im_av_call_audio);
                BAIM.getInstance().saveAVCallMsg(user.getID(), false, SccControl.isAudioOnly, statusTime, status);
                setResult(RESULT_OK);
                BAIM.getInstance().stopNotic();
                finish();
            }
        });
        bottomFun.removeAllViews();
        bottomFun.addView(incallView);
        // Back-press dialog for the ringing stage with the same refuse steps as the bar's hang-up.
        mExitDialog = new AlertDialog.Builder(this).setMessage(R.string.im_whether_to_hang_up).setTitle(R.string.im_text_reminder)
                .setNegativeButton(R.string.im_av_hangup, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        BAIM.getInstance().replyAVCall(SccControl.AVOriginalCmd, user.getID(), !SccControl.isAudioOnly, self.getName() + getString(R.string.im_av_in_calling_refuse), 0);
                        String statusTime = getString(R.string.im_av_call_refused);
                        String status = getString(R.string.im_av_call_video);
                        if (SccControl.isAudioOnly)
                            status = getString(R.string.im_av_call_audio);
                        BAIM.getInstance().saveAVCallMsg(user.getID(), false, SccControl.isAudioOnly, statusTime, status);
                        setResult(RESULT_OK);
                        BAIM.getInstance().stopNotic();
                        isHangUp = true;
                        finish();
                    }
                }).setPositiveButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Switches the screen to the connected video layout, and onResume calls it again to rebuild
     * the layout after the screen comes back.
     */
    public void showVideoView() {
        countDownTimer.cancel();
        countDownTimer.start();
        btFloatWindowShow.setVisibility(View.VISIBLE);
        btChangeOrg.setVisibility(View.VISIBLE);
        llTopButs.setVisibility(View.VISIBLE);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, userView.ivPhoto);
        userView.tvName.setText(user.getName());
        userView.setVisibility(View.VISIBLE);
        // Connected, so the no-answer timeout must not fire any more.
        handler.removeCallbacks(noAnswerRunnable);
        hideProgress();
        userView.setVisibility(View.GONE);
        localVideoCotainer.setVisibility(View.VISIBLE);
        remoteVideoCotainer.removeAllViews();
        localVideoCotainer.removeAllViews();
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the shared video views are detached from wherever they were, possibly the floating
        // window.
        ViewUtil.removeSelfFromParent(SccControl.sccControl.remoteVideo);
        ViewUtil.removeSelfFromParent(SccControl.sccControl.localVideo);
        remoteVideoCotainer.addView(SccControl.sccControl.remoteVideo);
        localVideoCotainer.addView(SccControl.sccControl.localVideo);
        // a bar built again (the screen back in front) keeps the camera and mic the user left
        VideoBottomView last = videoBottomView;
        videoBottomView = new VideoBottomView(this);
        // The first bar starts with camera and mic on; a rebuilt one copies the old bar's state,
        // e.g. a muted mic stays muted after returning.
        videoBottomView.setCmrStatus(last == null || last.isCmrOpen);
        videoBottomView.setMicStatus(last == null || last.isMicOpen);
        // The engine gets the camera restarted only when the bar shows it open, so a camera the
        // user turned off stays off.
        if (videoBottomView.isCmrOpen)
            toCmrOpen();
        videoBottomView.setVideoBottomListener(new VideoBottomView.VideoBottomListener() {
            @Override
            public void micStateChange(boolean open) {
                if (open) {
                    SccEngine.shareInstance().startAudio();
                } else {
                    SccEngine.shareInstance().stopAudio();
                }
            }

            @Override
            public void cmrStateChange(boolean open) {
                if (open) {
                    toCmrOpen();
                } else {
                    // Camera off stops the preview and local video and removes their canvases,
                    // reversing toCmrOpen.
                    SccEngine.shareInstance().stopPreview();
                    SccEngine.shareInstance().removePreviewCanvas(previewContainer);
                    SccEngine.shareInstance().stopVideo();
                    SccEngine.shareInstance().removeVideoCanvas(localVideoCotainer);
                }
            }

            @Override
            public void switchCmr() {
                SccEngine.shareInstance().switchVideoDevice();
            }

            @Override
            public void hangup() {
                SccEngine.shareInstance().leaveRoom();
                String statustext = getString(R.string.im_av_hangup_by_user);
                String status = getString(R.string.im_av_call_video);
                // Signals hang-up for the original command's guid with the peer from
                // SccControl.userId, after leaving the room.
                BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), SccControl.userId, !SccControl.isAudioOnly, status, statustext);
                finish();
            }
        });
        bottomFun.removeAllViews();
        bottomFun.addView(videoBottomView);
        // Back-press dialog once connected; its hang-up leaves the room and sends the signal.
        mExitDialog = new AlertDialog.Builder(this).setMessage(R.string.im_whether_to_hang_up).setTitle(R.string.im_text_reminder)
                .setNegativeButton(R.string.im_av_hangup, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        SccEngine.shareInstance().leaveRoom();
                        String statustext = getString(R.string.im_av_hangup_by_user);
                        String status = getString(R.string.im_av_call_video);
                        BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), SccControl.userId, !SccControl.isAudioOnly, status, statustext);
                    }
                }).setPositiveButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Binds the camera preview and the local video canvas, then starts both; Integer.parseInt
     * needs self's ID to be a decimal integer string and throws NumberFormatException otherwise.
     */
    private void toCmrOpen() {
        SccEngine.shareInstance().addOrUpdatePreviewCanvas(previewContainer, 2);
        SccEngine.shareInstance().startPreview(2);
        SccEngine.shareInstance().addOrUpdateVideoCanvas(localVideoCotainer, Integer.parseInt(self.getID()), 2, "#000000", "video-default");
        SccEngine.shareInstance().startVideo(2);
    }

    /**
     * Switches the screen to the connected audio layout: the peer's photo and name stay visible,
     * the tip is hidden and orientation switching is hidden.
     */
    public void showAudioView() {
        btFloatWindowShow.setVisibility(View.VISIBLE);
        btChangeOrg.setVisibility(View.INVISIBLE);
        llTopButs.setVisibility(View.VISIBLE);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, userView.ivPhoto);
        userView.tvName.setText(user.getName());
        userView.setVisibility(View.VISIBLE);
        // As in showVideoView, connecting cancels the no-answer timeout and the join spinner.
        handler.removeCallbacks(noAnswerRunnable);
        hideProgress();
        userView.hideTip();
        audioBottomView = new AudioBottomView(NewCallActivity.this);
        // Audio calls start on the loudspeaker; the bar's toggle calls setLoudspeakerStatus.
        audioBottomView.setSpkStatus(true);
        audioBottomView.setAudioBottomListener(new AudioBottomView.AudioBottomListener() {
            @Override
            public void micStateChange(boolean open) {
                if (open) {
                    SccEngine.shareInstance().startAudio();
                } else {
                    SccEngine.shareInstance().stopAudio();
                }
            }

            @Override
            public void spkStateChange(boolean open) {
                SccEngine.shareInstance().setLoudspeakerStatus(open);
            }

            @Override
            public void hangup() {
                SccEngine.shareInstance().leaveRoom();
                String statustext = getString(R.string.im_av_hangup_by_user);
                String status = getString(R.string.im_av_call_audio);
                // The peer comes from SccControl.userId and the guid from the original command,
                // which must exist by now.
                BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), SccControl.userId, !SccControl.isAudioOnly, status, statustext);
                finish();
            }
        });
        bottomFun.removeAllViews();
        bottomFun.addView(audioBottomView);
        // Back-press dialog for a connected audio call.
        mExitDialog = new AlertDialog.Builder(this).setMessage(R.string.im_whether_to_hang_up).setTitle(R.string.im_text_reminder)
                .setNegativeButton(R.string.im_av_hangup, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        SccEngine.shareInstance().leaveRoom();
                        String statustext = getString(R.string.im_av_hangup_by_user);
                        String status = getString(R.string.im_av_call_audio);
                        BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), SccControl.userId, !SccControl.isAudioOnly, status, statustext);
                    }
                }).setPositiveButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }


    /**
     * Only the audio bar shows a running duration; during a video call this does nothing.
     */
    public void updateShowTime() {
        if (audioBottomView != null) {
            audioBottomView.showtiem(SccControl.intTimeToString(SccControl.getCallTime()));
        }
    }


    /**
     * Prepares SccEngine for this call and finishes the screen when that cannot be done.
     */
    private void initSdk() {
        // Any meeting kit from IMLibsUtils is released first, before the engine is set up.
        if (IMLibsUtils.mMeetingKit != null)
            IMLibsUtils.mMeetingKit.unInit();
        String scc_key = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
        String scc_secret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");
        // Missing credentials reset the SDK so the check below can initialise it and read the
        // config again.
        if (TextUtils.isEmpty(scc_key) || TextUtils.isEmpty(scc_secret))
            IMLibsUtils.resetTBSDK();
        // The re-read happens only when isTBSDKInit reports false; otherwise the earlier values
        // are kept.
        if (!IMLibsUtils.isTBSDKInit()) {
            IMLibsUtils.initTBSDK();
            scc_key = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
            scc_secret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");
        }
        // Still no key or secret: the call cannot start, so the screen closes, and onCreate sees
        // isFinishing.
        if (TextUtils.isEmpty(scc_key) || TextUtils.isEmpty(scc_secret)) {
            BAToastUtils.showShortToast(R.string.im_audio_server_configuration_is_empty);
            isHangUp = true;
            finish();
            return;
        }
        //初始化SDK
        Log.d("TAG", "initSdk");
        SccEngine.init(getApplicationContext(), scc_key);
        SccEngineConfig config = new SccEngineConfig();
        // The key goes to SccEngine.init and the secret goes into the config as appKey.
        config.appKey = scc_secret;
        config.onlyTwoParticipants = false;
        config.serverTranscoding = true;
        int code = SccEngine.shareInstance().createWithConfig(getApplicationContext(), config);
        // createWithConfig returns 0 on success; the toast shows any other code, e.g. "…code：3".
        if (code != 0) {
            BAToastUtils.showShortToast(getString(R.string.im_av_sdk_init_failed) + "code：" + code);
            isHangUp = true;
            finish();
            return;
        }
        // Each call installs a new SccControl as the engine's event handler and attaches this
        // activity to SccControl.sccControl.
        SccEngine.shareInstance().setEngineHandler(new SccControl());
        SccControl.sccControl.setActivity(this);

    }


    /**
     * Joins the engine room for this call, creating a room id when none exists.
     */
    private void joinMeeting() {
        if (TextUtils.isEmpty(SccControl.roomId)) {
            // nextInt(10000) gives 0 to 9999, so a new room id is a string such as "4821".
            SccControl.roomId = String.valueOf(new SecureRandom().nextInt(10000));
        }
        // Joins as self, with the numeric account id as the user id, so self's ID must parse as an
        // int.
        SccEngine.shareInstance().joinRoom("", SccControl.roomId, Integer.parseInt(self.getID()), self.getName(), "");

        showProgress(getString(R.string.im_please_wait));
    }

    /**
     * Created with the activity on the main thread, so the timeout runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Fires 30 seconds after the waiting or ringing view if no call view removed it; it records
     * "no answer" and hangs up.
     */
    private Runnable noAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            String statusTime = getString(R.string.im_av_hangup_no_answer);
            String status = getString(R.string.im_av_call_video);
            if (SccControl.isAudioOnly)
                status = getString(R.string.im_av_call_audio);
            BAIM.getInstance().saveAVCallMsg(user.getID(), SccControl.isOutCall, SccControl.isAudioOnly, statusTime, status);
            // Without an original command there is no guid to signal, so only the local record is
            // saved.
            if (SccControl.AVOriginalCmd != null) {
                BAIM.getInstance().doAVHangup(SccControl.AVOriginalCmd.getGuid(), user.getID(), !SccControl.isAudioOnly, status, statusTime);
                SccEngine.shareInstance().leaveRoom();
            }
            setResult(RESULT_OK);
            BAIM.getInstance().stopNotic();
            finish();

        }
    };

    /**
     * Moves a connected call to the floating window, or sends the user to grant the overlay
     * permission first.
     */
    public void floatViewShow(View view) {
        if (!Settings.canDrawOverlays(this)) {
            BAToastUtils.showShortToast(R.string.im_no_permission_please_authorize);
            // Set so that the onPause from opening the settings screen does not try to float the
            // call.
            isHangUp = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 0);
        } else {
            remoteVideoCotainer.removeAllViews();
            localVideoCotainer.removeAllViews();
            // This screen's containers give up the video, and the floating service is started only
            // if it is not already running.
            SccEngine.shareInstance().removeVideoCanvas(remoteVideoCotainer);
            if (!IMLibsUtils.isServiceRunning(AVFloatingService.class.getName()))
                startService(new Intent(this, AVFloatingService.class));
            // isFloatView tells onDestroy to keep the engine running, and a later onCreate to take
            // the call back from the service.
            SccControl.isFloatView = true;
            isHangUp = true;
            finish();
        }
    }


    /**
     * Releases this screen's views, timers and receivers; when the call continues in the floating
     * window it stops there, otherwise it also shuts the engine down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no SccControl exists yet when the first call's initSdk failed before creating it
        if (SccControl.sccControl != null)
            SccControl.sccControl.setActivity(null);
        hideProgress();
        remoteVideoCotainer.removeAllViews();
        localVideoCotainer.removeAllViews();
        handler.removeCallbacks(noAnswerRunnable);
        if (SccControl.sccControl != null)
            SccControl.sccControl.setActivity(null);
        unRegisterBC();
        // A floating call keeps the engine, the notification and the in-call flags untouched.
        if (SccControl.isFloatView)
            return;
        BAIM.getInstance().stopNotic();
        // Preview, video and audio are stopped before leaving the room and destroying the engine.
        SccEngine.shareInstance().stopPreview();
        SccEngine.shareInstance().stopVideo();
        SccEngine.shareInstance().stopAudio();
        SccEngine.shareInstance().leaveRoom();
        SccEngine.shareInstance().destroy();
        IMLibsUtils.setInCalling(false);
        SccControl.isInCall = false;
    }

    /**
     * Created on first use by showProgress and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    /**
     * super is never called, so back never closes the call screen directly; before any stage view
     * exists it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mExitDialog != null) {
            mExitDialog.show();
        }
    }

    /**
     * Dismisses any spinner that is showing and shows it again with the new message.
     */
    public void showProgress(String statr) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(true);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage(statr);
        mProgressDialog.show();

    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Every path that closes the screen sets isHangUp, so an onPause during closing never floats
     * the call.
     */
    @Override
    public void finish() {
        isHangUp = true;
        super.finish();
    }


    /**
     * Three-second one-shot timer that hides the video controls; ticks are ignored.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Audio calls have no video bar, so their controls never hide.
                    if (videoBottomView != null) {
                        llTopButs.setVisibility(View.GONE);
                        videoBottomView.setVisibility(View.GONE);
                    }
                }
            });

        }
    };

    /**
     * True once the screen is ending for any reason other than floating.
     */
    public boolean isHangUp = false;

    /**
     * Any requested orientation other than landscape, including unspecified, switches to
     * landscape.
     */
    public void orgChange(View view) {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横竖屏切换
        {  //竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {  //横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shows the controls again with a fresh auto-hide timer, then gives the local thumbnail the
     * new orientation's shape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoBottomView != null) {
            videoBottomView.setVisibility(View.VISIBLE);
            llTopButs.setVisibility(View.VISIBLE);
            countDownTimer.cancel();
            countDownTimer.start();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait makes the thumbnail 120 dp wide and 160 dp tall; landscape swaps these
                // to 160 by 120.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localVideoCotainer.getLayoutParams();
                layoutParams.width = ViewUtil.dip2px(this, 120);
                layoutParams.height = ViewUtil.dip2px(this, 160);
                localVideoCotainer.setLayoutParams(layoutParams);

            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localVideoCotainer.getLayoutParams();
                layoutParams.width = ViewUtil.dip2px(this, 160);
                layoutParams.height = ViewUtil.dip2px(this, 120);
                localVideoCotainer.setLayoutParams(layoutParams);
            }
        }
    }
}
