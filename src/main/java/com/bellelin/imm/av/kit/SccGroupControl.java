/*
 * Acts as the single engine callback for multi-party audio calls, keeping the participant list and
 * reporting each change to the registered RefreshViewListener as a list position. Callers set
 * callStatus ("CREATE", "INVITED" or "JOIN") to choose how joins are handled. They must set it,
 * together with the listener, before engine events arrive, because switching on a null string
 * throws NullPointerException and the listener is used unchecked. After startShowTime, a Handler
 * ticks every second, updating the timer through the listener or the floating service view and
 * dropping invitees who have not entered within 15 seconds. clear() stops the ticker and resets
 * the call fields for the next call.
 */
package com.bellelin.imm.av.kit;

import android.os.Handler;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAGroupCallUser;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tb.sccengine.scc.ISccEngineEvHandler;
import tb.sccengine.scc.SccEngine;

/**
 * desc    : 视频回调的，多人语音。单例
 */

public class SccGroupControl extends ISccEngineEvHandler {

    /**
     * Positions passed to the listener are indexes into this list at the moment of the change, so
     * a UI list must apply adds and removes in the same order.
     */
    public List<BAGroupCallUser> userList = new ArrayList<>();
    public String roomId;//当前通话的房间号
    public String createUserId;//当前通话聊天组的创建者id
    public String groupId;//当前通话聊天组的id
    public String ids;//后续会话加入（创建会话邀请）通话的人们
    /**
     * Only "CREATE", "INVITED" and "JOIN" are handled; any other non-null value makes the join
     * callbacks do nothing.
     */
    public String callStatus;//后续会话加入（创建会话邀请）通话的状态


    public boolean isFloatView = false;//标识窗口状态是否是悬浮窗
    /**
     * Set by callers when the call connects; zero makes getCallTime return 0.
     */
    public long callTime = 0;//通话开始时间
    public boolean isOutCall;//标识是否在呼出
    public BAAVCmd AVOriginalCmd;
    public String roomName;


    private static SccGroupControl instance;


    public RefreshViewListener refreshViewListener;


    public List<BAGroupCallUser> getUserList() {
        return userList;
    }

    public void setUserList(List<BAGroupCallUser> userList) {
        this.userList = userList;
    }

    public void setRefreshViewListener(RefreshViewListener refreshViewListener) {
        this.refreshViewListener = refreshViewListener;
    }


    private SccGroupControl() {
    }

    /**
     * Double-checked creation, so only the first caller constructs the instance, and with it the
     * Handler bound to that thread's looper.
     */
    public static SccGroupControl getInstance() {
        if (instance == null) {
            synchronized (SccGroupControl.class) {
                if (instance == null) {
                    instance = new SccGroupControl();
                }
            }
        }
        return instance;

    }

    private AVGroupFloatService service;

    public AVGroupFloatService getService() {
        return service;
    }

    public void setService(AVGroupFloatService service) {
        this.service = service;
    }


    @Override
    public void onJoinRoom(long arg0, int arg1, int arg2) {
        super.onJoinRoom(arg0, arg1, arg2);
        // A zero third argument means success; on failure only a toast is shown, and audio is
        // started whatever the result.
        if (arg2 == 0) {
            switch (callStatus) {
                case "CREATE":
                    // For a created call every invitee's invite time is restamped on join, so the
                    // 15-second timeout counts from entering the room.
                    this.roomName = Long.toString(arg0);
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setInviteTime(System.currentTimeMillis());
                    }
                    refreshViewListener.onJoinRoom(arg0, arg1, arg2);
                    break;
                case "INVITED":
                    refreshViewListener.onJoinRoom(arg0, arg1, arg2);
                    break;
                case "JOIN":
                    refreshViewListener.onJoinRoom(arg0, arg1, arg2);
                    break;
            }
        } else {
            BAToastUtils.showShortToast(R.string.im_join_room_fail);
        }

        SccEngine.shareInstance().startAudio();
    }

    @Override
    public void onRoomReady() {
        super.onRoomReady();
        BALogger.d("BAonRoomReady");
        refreshViewListener.onRoomReady();
    }

    @Override
    public void onLeaveRoom(int arg0) {
        // Nothing happens on leave here beyond the base handler; cleanup is done through clear().
        super.onLeaveRoom(arg0);
    }

    @Override
    public void onUserJoin(int remotoUid, String txt, String info) {
        super.onUserJoin(remotoUid, txt, info);
        BALogger.d("有人加入房间 ID：" + remotoUid);
        // CREATE marks a matching invitee as entered. size counts entries that don't match; when
        // none match, the user is looked up and appended. INVITED ignores the own uid and appends
        // others without refreshing the UI. JOIN appends a known user and reports its position with
        // isRefresh true.
        switch (callStatus) {
            case "CREATE":
                // Example: with three entries and no match, size reaches 3 on the last pass, the
                // user is appended at index 3, and the break keeps the loop from visiting the new
                // entry. If the lookup returns null, nothing is added.
                for (int i = 0, size = 0; i < userList.size(); i++) {
                    BALogger.d("遍历：" + userList.get(i).getBaUser().getID()+ "    加入的用户ID：" + remotoUid);
                    if (userList.get(i).getBaUser().getID().equals(Integer.toString(remotoUid))) {
                        userList.get(i).setEnter(true);
                        refreshViewListener.onUserJoin(remotoUid, txt, info, i, false);
                    } else {
                        size++;
                        if (size==userList.size()){
                            BAUser baUser = BADataHelper.getUserByID(IMLibsUtils.getContext(), String.valueOf(remotoUid));
                            if (baUser!=null){
                                userList.add(new BAGroupCallUser(baUser, true));
                                refreshViewListener.onUserJoin(remotoUid, txt, info, userList.size() - 1, true);
                                break;
                            }
                        }
                    }
                }
            break;
            case "INVITED":
                // The own uid is skipped so the local user is not listed twice.
                if (BALoginInfos.getInstance().getUserID().equals(String.valueOf(remotoUid)))return;
                BAUser baUser = BADataHelper.getUserByID(IMLibsUtils.getContext(), String.valueOf(remotoUid));
                if (baUser!=null){
                    userList.add(new BAGroupCallUser(baUser, true));

                }
                break;
            case "JOIN":
                BAUser baUser1 = BADataHelper.getUserByID(IMLibsUtils.getContext(), String.valueOf(remotoUid));
                if (baUser1 != null) {
                    userList.add(new BAGroupCallUser(baUser1, true));
                    refreshViewListener.onUserJoin(remotoUid, txt, info, userList.size() - 1, true);
                }
                break;
        }
    }

    @Override
    public void onUserLeave(int remotoUid, int reason) {
        super.onUserLeave(remotoUid, reason);
        // Every matching entry is removed; i-- rechecks the element shifted into slot i. Example:
        // [A, B, B] with B leaving reports index 1 twice.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getBaUser().getID().equals(Integer.toString(remotoUid))) {
                userList.remove(i);
                refreshViewListener.onUserLeave(remotoUid, reason, i);
                i--;
            }
        }
    }


    @Override
    public void onUserAudioStart(int remoteUid) {
        super.onUserAudioStart(remoteUid);

        SccEngine.shareInstance().subscribeAudio(remoteUid);

    }

    @Override
    public void onUserAudioStop(int remoteUid) {
        super.onUserAudioStop(remoteUid);
        // The list is left unchanged; each matching index is reported.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getBaUser().getID().equals(String.valueOf(remoteUid))) {
                refreshViewListener.onUserAudioStop(remoteUid, i);
            }
        }
    }

    @Override
    public void onUserVideoStart(int arg0, String arg1) {
        super.onUserVideoStart(arg0, arg1);
    }

    @Override
    public void onUserVideoStop(int arg0, String arg1) {
        super.onUserVideoStop(arg0, arg1);
    }

    @Override
    public void onUserAudioVolumeIndication(int remoteUid, int b) {
        super.onUserAudioVolumeIndication(remoteUid, b);
        // Volume updates are ignored while floating, so speaking flags may be stale on return to
        // the full view.
        if (isFloatView)
            return;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getBaUser().getID().equals(String.valueOf(remoteUid)))
                if (b >= 35) {
                    userList.get(i).setSpeak(true);
                    refreshViewListener.onUserAudioVolumeIndication(i, true);
                } else {
                    userList.get(i).setSpeak(false);

                    refreshViewListener.onUserAudioVolumeIndication(i, false);
                }
        }

    }

    /**
     * One-shot guard so the ticker is started once per call; clear() sets it back to true.
     */
    private boolean isStartTime = true;

    public void startShowTime() {
        if (isStartTime) {
            isStartTime = false;
            if (mRunnable == null) {
                mRunnable = new MyRunnable();
                // A zero delay runs the first tick on the next pass of the handler's looper.
                handler.postDelayed(mRunnable, 0);
            }
        }

    }

    private Handler handler = new Handler();

    private MyRunnable mRunnable;

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            if (!isFloatView) {
                refreshViewListener.updateTimer();
                for (int i = 0; i < userList.size(); i++) {
                    // An invitee who has not entered is dropped once 15,000 ms have passed since
                    // their invite time, and the listener is told the index.
                    if (!userList.get(i).isEnter() && (System.currentTimeMillis() - userList.get(i).getInviteTime()) >= 15 * 1000) {
                        userList.remove(i);
                        refreshViewListener.removeUser(i);
                    }
                }
            } else {
                // While floating, the timer goes to the service view, and timed-out invitees are
                // removed there without notifying the listener.
                if (service != null && service.audioview != null) {
                    service.audioview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (service != null && service.audioview != null) {
                                service.audioview.tvTime.setText(intTimeToString(getCallTime()));//每秒显示一个通话时长
                                for (int i = 0; i < userList.size(); i++) {
                                    if (!userList.get(i).isEnter() && (System.currentTimeMillis() - userList.get(i).getInviteTime()) >= 15 * 1000) {
                                        userList.remove(userList.get(i));
                                    }
                                }
                            }
                        }
                    });
                }
            }
            // The runnable reschedules itself every second until clear() removes it from the
            // handler.
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Example: 59 seconds gives "00:59", and 3600 gives "01:00:00".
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

    public int getCallTime() {
        if (callTime == 0)//没建立连接之前
            return 0;
        // Elapsed whole seconds, truncated; 1,999 ms gives 1.
        return (int) ((System.currentTimeMillis() - callTime) / 1000);
    }


    //对外提供刷新ui接口
    public interface RefreshViewListener {
        void onJoinRoom(long arg0, int arg1, int arg2);

        void onRoomReady();

        void onUserJoin(long arg0, String arg1, String arg2, int position, boolean isRefresh);

        void onUserLeave(int arg0, int arg1, int position);

        void onUserAudioVolumeIndication(int position, boolean isSpeaker);

        void onUserAudioStop(int remoteUid, int position);

        void updateTimer();
        void removeUser(int position);
    }

    /**
     * 清除数据
     */
    public void clear() {
        // callStatus, roomId, ids, createUserId, the listener and the service are left as they
        // are.
        isFloatView = false;
        callTime = 0;
        isOutCall = false;
        isStartTime = true;
        AVOriginalCmd = null;
        roomName = null;
        groupId = null;
        // Callbacks are removed before mRunnable is nulled so the pending tick is cancelled;
        // otherwise it would keep rescheduling itself.
        handler.removeCallbacks(mRunnable);
        mRunnable = null;
        userList.clear();
    }
}
