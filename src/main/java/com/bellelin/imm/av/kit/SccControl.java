/*
 * Handles engine callbacks for a one-to-one audio or video call on SccEngine and drives either the
 * call screen (NewCallActivity) or the floating service (AVFloatingService). Call state is kept in
 * static fields shared by every instance, and the constructor publishes the newest instance in
 * sccControl. A successful room join starts media and then either sends the call command
 * (outgoing) or waits for the peer (incoming). The peer joining starts the clock and a one-second
 * ticker thread. The peer leaving makes this side leave the room, and onLeaveRoom then runs
 * hangUp, which tears down the engine, saves a call record, broadcasts the end and resets the
 * static state.
 */
package com.bellelin.imm.av.kit;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.open.Utils;
import com.bellelin.imm.util.BAToastUtils;

import java.util.Locale;

import tb.sccengine.scc.ISccEngineEvHandler;
import tb.sccengine.scc.SccEngine;

public class SccControl extends ISccEngineEvHandler {
    public static String selfId;//自己的 userid

    /**
     * Zero means the peer has not joined yet, so getCallTime reports 0 and hangUp describes the
     * call as cancelled.
     */
    private static long callTime;//通话开始时间

    public static boolean isInCall;//标识是否在通话中
    public static boolean isOutCall;//标识是否在呼出
    public static boolean isFloatView;//标识窗口状态是否是悬浮窗
    public static boolean isAudioOnly;//标识是否语音通话
    public static boolean isHungUpByOther;//标识呼叫是否被对方挂断过
    public static String userId;//标识当前通话对方用户的ID


    /**
     * Holds the result of doAVCall for an outgoing call; hangUp reads its getnReturn() whenever
     * isHungUpByOther is set.
     */
    public static BAAVCmd AVOriginalCmd;//原始视频命令
    public static int uid;            // 对方用户ID
    public static String remoteVideoSorces;
    public static String roomId;



    /**
     * Null while the call runs only in the floating service; every handler checks for null except
     * onJoinRoom, which needs setActivity to have been called first.
     */
    private NewCallActivity activity;

    private AVFloatingService service;

    final String TAG = "SccControl";
    // 本地视频窗口
    FrameLayout localVideo;
    // 远端视频窗口
    FrameLayout remoteVideo;


    public static SccControl sccControl = null;


    /**
     * The two frames are built once, from the first activity given, and later calls reuse them so
     * engine canvases stay bound to the same views.
     */
    public void setActivity(NewCallActivity activity) {
        this.activity = activity;
        if (remoteVideo == null) {
            remoteVideo = new FrameLayout(activity);
            localVideo = new FrameLayout(activity);
        }
    }

    public NewCallActivity getActivity() {
        return activity;
    }

    public AVFloatingService getService() {
        return service;
    }

    public void setService(AVFloatingService service) {
        this.service = service;
    }

    public SccControl() {
        sccControl = this;
    }

    @Override
    public void onJoinRoom(long arg0, int arg1, int arg2) {
        super.onJoinRoom(arg0, arg1, arg2);
        BALogger.d("onJoinRoom: " + arg2);

        activity.hideProgress();

        // A non-zero third argument is the join error code, shown in the toast before the screen
        // closes.
        if (arg2 != 0) {
            BAToastUtils.showShortToast("加入房间失败：" + arg2);
            activity.finish();
        } else {

            // The own ID goes through parseStringFrom11To9 and must then parse as an int, or
            // Integer.parseInt throws NumberFormatException.
            if (!isAudioOnly) {
                //创建预览窗口
                SccEngine.shareInstance().addOrUpdateVideoCanvas(localVideo, Integer.parseInt(Utils.Companion.parseStringFrom11To9(activity.self.getID())), 2, "#000000", "video-default");
                //开启本地预览
                SccEngine.shareInstance().startVideo(2);
                SccEngine.shareInstance().setLoudspeakerStatus(true);
                activity.localVideoCotainer.setVisibility(View.INVISIBLE);

            }

            SccEngine.shareInstance().startAudio();
            SccEngine.shareInstance().setLoudspeakerStatus(true);

            // The invitation is sent only after joining, passing roomId; the video flag is the
            // inverse of isAudioOnly, and the returned command is kept for hangUp.
            if (isOutCall) {//发起呼叫
                String msg = activity.self.getName() + activity.getString(R.string.im_av_in_video_calling);

                AVOriginalCmd = BAIM.getInstance().doAVCall(activity.user.getID(), isAudioOnly? false : true , msg, roomId);
            }else{
                // The answering side shows its view straight away and a progress message until
                // onUserJoin hides it.
                if (isAudioOnly){
                    activity.showAudioView();
                }else {
                    activity.showVideoView();
                }
                activity.showProgress("等待对方接听…");
            }

        }

    }

    @Override
    public void onLeaveRoom(int arg0) {
        super.onLeaveRoom(arg0);
        BALogger.d("onLeaveRoom: ");
        // Every exit from the room ends in hangUp, whichever side left first.
        hangUp();
    }


    /**
     * Example: 3725 seconds gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05".
     * The hour is taken modulo 60, so it wraps after 59 hours.
     */
    public static String intTimeToString(int time) {
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = (time / 3600) % 60;
        if (hour == 0) {
            return formatInt(minute) + ":" + formatInt(second);
        } else {
            return formatInt(hour) + ":" + formatInt(minute) + ":" + formatInt(second);
        }
    }

    public static String formatInt(int time) {
        return String.format(Locale.getDefault(), "%02d", time);
    }

    @Override
    public void onUserJoin(int arg0, String arg1, String arg2) {
        super.onUserJoin(arg0, arg1, arg2);
        //通话连接成功，关闭通知栏
        BAIM.getInstance().stopNotic();
        BALogger.d("onUserJoin: " + arg0 + "" + arg1 + arg2);
        // The remote uid is stored and the clock started before the null check, so timing also
        // runs when only the floating service is showing.
        SccControl.uid = arg0;
        setCallTime();
        if (activity == null) {
            return;
        }
        activity.hideProgress();
        if (isAudioOnly){
            activity.showAudioView();
        }else {
            activity.showVideoView();
        }
    }

    @Override
    public void onUserLeave(int arg0, int arg1) {
        super.onUserLeave(arg0, arg1);
        BALogger.d("onUserLeave: " + arg0 + "" + arg1);
        // Leaving here does not end the call by itself; hangUp runs when the engine reports
        // onLeaveRoom.
        SccEngine.shareInstance().leaveRoom();
    }



    @Override
    public void onUserAudioStart(int remoteUid) {
        super.onUserAudioStart(remoteUid);
        BALogger.d("onUserAudioStart: " + remoteUid);
        SccEngine.shareInstance().subscribeAudio(remoteUid);
    }


    @Override
    public void onUserVideoStart(int arg0, String arg1) {
        super.onUserVideoStart(arg0, arg1);
        BALogger.d("onUserVideoStart: " + arg0 + arg1);
        remoteVideoSorces = arg1;
        if (activity != null) {
            activity.showVideoView();
        }

        // Removing the remote canvas first keeps a repeated video start from binding remoteVideo
        // twice.
        SccEngine.shareInstance().removeVideoCanvas(remoteVideo);
        //创建并设置对端窗口
        SccEngine.shareInstance().addOrUpdateVideoCanvas(remoteVideo, arg0, 3, "#000000", arg1);
        //订阅远端视频码流
        SccEngine.shareInstance().subscribeVideo(arg0, 2, arg1);
        // The local preview is rebound to localVideo with mode 3 once remote video arrives,
        // replacing the mode-2 canvas set up in onJoinRoom.
        SccEngine.shareInstance().addOrUpdatePreviewCanvas(localVideo, 3);
        SccEngine.shareInstance().startPreview(2);
    }

    @Override
    public void onUserVideoStop(int arg0, String arg1) {
        super.onUserVideoStop(arg0, arg1);
        BALogger.d("onUserVideoStop: " + arg0 + arg1);
        //取消订阅远端指定码流
        SccEngine.shareInstance().unsubscribeVideo(arg0, arg1);
        //移除远端视频窗口
        SccEngine.shareInstance().removeVideoCanvas(remoteVideo);
    }


    /**
     * Volatile so that the ticker thread sees the true written by hangUp.
     */
    private volatile boolean isExitThread = false;

    /**
     * 通话时间记录并显示
     */
    private void startShowTime() {
        // The loop checks the flag only after each one-second sleep, so one more tick may run
        // after hangUp.
        isExitThread = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isExitThread) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NewCallActivity screen = activity; // onDestroy may set activity null meanwhile
                    if (screen != null)
                        screen.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) // the screen may be gone by the time this runs
                                    activity.updateShowTime();
                            }
                        });
                    // The floating view is updated through post so that the label is changed on
                    // the view's own thread.
                    if (service != null && service.audioview != null) {
                        Log.i("kkkkkkk", "run: showTime");
                        service.audioview.post(new Runnable() {
                            @Override
                            public void run() {
                                if (service != null && service.audioview != null) {
                                    service.audioview.tvTime.setText(intTimeToString(getCallTime()));//每秒显示一个通话时长
                                }
                            }
                        });
                    }

                }
            }
        }).start();
    }


    /**
     * 挂断视频通话
     */
    private void hangUp() {
        // Media is stopped before leaving the room, and destroy comes last.
        BALogger.d("hangUp");

        //释放视频展示 及 监听 资源
        SccEngine.shareInstance().stopVideo();
        //释放语音监听 资源
        SccEngine.shareInstance().stopAudio();
        //停止本地预览
        SccEngine.shareInstance().stopPreview();
        //离开房间
        SccEngine.shareInstance().leaveRoom();
        //引擎 销毁重置数据
        SccEngine.shareInstance().destroy();

        isExitThread = true;

        // The activity is preferred as the context for strings and the broadcast; one of activity
        // or service must be set here.
        ContextWrapper context = activity != null ? activity : service;
        if (activity != null) {
            activity.isHangUp = true;
        }

        //拼接会话
        String callDesc = isHungUpByOther && AVOriginalCmd.getnReturn() == 2 ? context.getString(R.string.im_av_call_in_busy) :
                isHungUpByOther && AVOriginalCmd.getnReturn() == 0 ? context.getString(R.string.im_av_call_refused_by_other) :
                        getCallTime() == 0 ? context.getString(R.string.im_av_call_cancel) : context.getString(R.string.im_av_call_time) + intTimeToString(getCallTime());

        String callType = isAudioOnly ? context.getString(R.string.im_av_call_audio) : context.getString(R.string.im_av_call_video);

        // Saved before the reset below, because it reads userId, isOutCall and isAudioOnly.
        BAIM.getInstance().saveAVCallMsg(userId, isOutCall, isAudioOnly, callDesc, callType);

        //发广播 结束通话
        context.sendBroadcast(new Intent("com.bellelin.imm.onAVCallEnd"));

        // Both the service and the activity are closed if both exist, and each clears the
        // in-calling flag.
        if (service != null) {
            IMLibsUtils.setInCalling(false);
            service.stopSelf();
        }

        if (activity != null) {
            IMLibsUtils.setInCalling(false);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // isOutCall, isAudioOnly, roomId and uid are not reset here and keep their values until
        // set again.
        callTime = 0;
        isFloatView = false;
        isHungUpByOther = false;
        AVOriginalCmd = null;
        userId = "";
        selfId = "";
        isInCall = false;
    }

    public static int getCallTime() {
        if (callTime == 0)//没建立连接之前
            return 0;
        // Example: 65,900 ms elapsed gives 65, because the division truncates.
        return (int) ((System.currentTimeMillis() - callTime) / 1000);
    }

    /**
     * Called from onUserJoin; each call restarts the clock and starts another ticker thread.
     */
    public void setCallTime() {
        callTime = System.currentTimeMillis();
        startShowTime();
    }
}
