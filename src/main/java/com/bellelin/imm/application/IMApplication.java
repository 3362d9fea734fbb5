/*
 * Starts the app's shared services when the process launches, and routes incoming one-to-one and
 * group audio/video call broadcasts. onCreate stores a static reference to itself and initialises
 * the path, IM and login singletons. It then sets up the QbSdk X5 environment, the call kit and
 * the stored version check, in that order. initTBSDK builds the MeetingKitImpl from login config
 * or server map values and registers avReceiver; resetTBSDK undoes the registration so a later
 * initTBSDK can run again. The isInCalling flag, mirrored into BAMainService, and
 * MeetingKitImpl.isInMeeting decide whether a new call rings or is refused as busy.
 */
package com.bellelin.imm.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.cmd.response.BAResponseGNC;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BASyncIDDB;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.av.kit.MeetingKitImpl;
import com.bellelin.imm.av.kit.MultiplayerNewCallActivity;
import com.bellelin.imm.av.kit.NewCallActivity;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAStaticPath;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IMApplication extends Application {
    public static MeetingKitImpl mMeetingKit;
    /**
     * True while a call is in progress; it is set through setInCalling and read by avReceiver to
     * answer new calls as busy.
     */
    private boolean isInCalling;
    /**
     * Guards initTBSDK so the receiver is registered at most once, until resetTBSDK clears the
     * flag.
     */
    private boolean isTBSDKInit = false;
    /**
     * Set only from the callback in initX5, so it reads false until that callback has run.
     */
    public boolean isX5InitSuccess = false;

    /**
     * Assigned in onCreate, so getContext returns null before then, and isServiceRunning needs it
     * set.
     */
    private static IMApplication context;
    String TAG = "Application";

    public static IMApplication getContext() {
        return context;
    }

    private String ANDROID_ID;

    public IMApplication() {
        super();
        isInCalling = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        context = this;
        // Read once here and handed out unchanged by getANDROID_ID.
        ANDROID_ID = Settings.System
                .getString(getContentResolver(), Settings.System.ANDROID_ID);

        // These three singletons are initialised before initTBSDK and checkVersion, both of which
        // read BALoginInfos.
        BAStaticPath.getInstance().init(this);
        BAIM.getInstance().init(this);
        BALoginInfos.getInstance().init(this);
        initPushService(this);
        initX5();
        initTBSDK();
        checkVersion();
}
    public void checkVersion() {
        SharedPreferences prefs = getSharedPreferences("appVersion", MODE_PRIVATE);
        // Defaults to 0 when nothing was saved, so a first launch also takes the reset branch; a
        // stored 560300 resets, while 560301 does not.
        int versionCode = prefs.getInt("versionCode", 0);
        if (versionCode <= 560300) {
            BASyncIDDB.getInstance().init(this);
            // Writes "0" as the sync ID of type 1 for the current session and user; BASyncIDDB is
            // initialised on the line above because it is used here.
            BASyncIDDB.getInstance().updateSyncIDByType(BALoginInfos
                    .getInstance().getSsid(), BALoginInfos.getInstance()
                    .getUserID(), 1, "0");
        }

        // If the package lookup fails, 0 is saved, so the next launch resets the sync ID again.
        int currentVersionCode = 0;
        try {
            currentVersionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("versionCode", currentVersionCode);
        // commit writes synchronously, so the new code is stored before checkVersion returns.
        editor.commit();
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                isX5InitSuccess = b;
                Log.e("X5", "加载内核是否成功:" + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(this, cb);
    }

    public void initTBSDK() {
        // Each early return leaves isTBSDKInit false, so calling again once the condition changes
        // can still finish the setup. Video turned off or server type 1 skips the kit entirely.
        if (!BALoginInfos.getInstance().isVideoUse() || BALoginInfos.getInstance().getServerType() == 1) {
            return;
        }
        if (isTBSDKInit)
            return;
        if (TextUtils.isEmpty(getApplicationInfo().packageName)) {
            return;
        } 
        // Runs only in the main process, whose name equals the package name; a null process name
        // fails the comparison and also returns.
        if(!getApplicationInfo().packageName.equals(getCurProcessName
                (getApplicationContext()))){
            return;
        }
        if (!BAIM.getInstance().isOnline())
            return;
        // The login config values are the defaults; the server map below can replace them.
        String key = BAIM.getInstance().getLoginInfo().getConfig("video_tq_key");
        String pwd = BAIM.getInstance().getLoginInfo().getConfig("video_tq_pwd");

        String sccKey = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
        String sccPwd = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");

        JSONObject serverMapInfo = BAUtil.getServerMapInfo();
        if (serverMapInfo != null) {
            try {
                String mediaServer = serverMapInfo.getString("media_server");
                if (!TextUtils.isEmpty(mediaServer)) {
                    // media_server holds two parts split on '|'. After splitting on ';', fields 1
                    // and 2 of the first part become key and pwd, and fields 0 and 1 of the second
                    // become sccKey and sccPwd. Example: "x;k;p|s;t" gives key k, pwd p, sccKey s,
                    // sccPwd t.
                    String[] split = mediaServer.split("\\|");
                    if (!TextUtils.isEmpty(split[0])) {
                        String[] tqInfo = split[0].split(";");
                        key = tqInfo[1];
                        pwd = tqInfo[2];
                    }
                    // With no '|' in the value, split[1] throws and the catch skips setConfigMap,
                    // though key and pwd may already hold the first part's values.
                    if (!TextUtils.isEmpty(split[1])) {
                        String[] sccInfo = split[1].split(";");
                        sccKey = sccInfo[0];
                        sccPwd = sccInfo[1];
                    }

                    Map<String, String> infos = new HashMap<>();
                    infos.put("video_tq_key", key);
                    infos.put("video_tq_pwd", pwd);
                    infos.put("scc_key", sccKey);
                    infos.put("scc_secret", sccPwd);
                    BAIM.getInstance().getLoginInfo().setConfigMap(infos);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both key and pwd must be present; only then are the kit built, the receiver registered
        // and the flag set, which keeps registration and flag in step for resetTBSDK.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(pwd)) {

            mMeetingKit = new MeetingKitImpl(context, key, pwd);
            IntentFilter chatFilter = new IntentFilter();
            chatFilter.addAction("com.bellelin.imm.OnAVCallReceived");
            chatFilter.addAction("com.bellelin.imm.onGroupAVCallReceived");
            registerReceiver(avReceiver, chatFilter);
            isTBSDKInit = true;
        }
    }

    public boolean isTBSDKInit() {
        return isTBSDKInit;
    }

    public void resetTBSDK(){
        if (isTBSDKInit) {
            // Unregisters only when initTBSDK registered the receiver, since unregistering a
            // receiver that is not registered throws IllegalArgumentException; mMeetingKit is left
            // as it is.
            unregisterReceiver(avReceiver);
        }
        isTBSDKInit = false;

    }

    private BroadcastReceiver avReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles one-to-one call commands; only VideoReq and AudioReq are acted on, and other
            // command names fall through with no effect.
            if ("com.bellelin.imm.OnAVCallReceived" //
                    .equals(action)) {
                try {

                    BAAVCmd mAvCmd = intent //
                            .getParcelableExtra("AVCallCmd");

                    Log.i(TAG, "onReceive: " + mAvCmd);

                    // Busy when this app is in a call or MeetingKitImpl reports a meeting; the
                    // caller then gets a busy reply and no screen opens.
                    if (isInCalling || MeetingKitImpl.isInMeeting) {

                        if (mAvCmd.getCmdName().equals("VideoReq") //
                                || mAvCmd.getCmdName().equals("AudioReq") //
                        ) {

                            replyBusy(context, mAvCmd, context.getString(R.string.im_av_call_in_busy));

                        }
                    } else {

                        if (mAvCmd.getCmdName().equals("VideoReq") //
                                || mAvCmd.getCmdName().equals("AudioReq") //
                        ) {
                            long serverTime = BAIM.getInstance().getLoginInfo().getServerTime();
                            // getDate is divided by 1000 before it is compared with getServerTime.
                            // A positive difference opens the call screen: date 5000 with server
                            // time 3 gives 2. Zero or less records the request as an unanswered
                            // call.
                            long sendDate = mAvCmd.getDate() / 1000;
                            long time = sendDate - serverTime;
                            if (time > 0) {
                                Intent intent2 = new Intent(context, NewCallActivity.class);
                                intent2.putExtra("AVCallCmd", mAvCmd);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            } else {
                                boolean audio = mAvCmd.getCmdName().equals("AudioReq");
                                String msg = getString(R.string.im_av_hangup_no_answer);
                                String callVideo = getString(R.string.im_av_call_video);
                                String callAudio = getString(R.string.im_av_call_audio);
                                String video = audio ? callAudio : callVideo;
                                BANormalMsg avCall = BAIM.getInstance().saveAVCallMsg(mAvCmd.getSendID(), false, audio, msg, video);
                                // The saved message takes the command's own date, and that date is
                                // passed to BADataHelper.updateMsgDate for the saved message's id.
                                avCall.setDate(mAvCmd.getDate());
                                BADataHelper.updateMsgDate(context,avCall.getId(),avCall.getDate(false),0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing AVCallCmd extra makes getCmdName throw; the exception is only
                    // printed.
                    e.printStackTrace();
                }

            } else if ("com.bellelin.imm.onGroupAVCallReceived".equals(action)) {

                // The extra uses the action string itself as its key; a null payload only stops
                // the notification.
                BAResponseGNC responseGNC = (BAResponseGNC) intent.getSerializableExtra("com.bellelin.imm.onGroupAVCallReceived");
                if (responseGNC == null) {
                    BAIM.getInstance().stopNotic();
                    return;
                }
                // Only the first notice of a group call (isFirst "1") is handled; later ones are
                // ignored.
                if(responseGNC.getIsFirst().equals("1")) {

                    if(isInCalling||MeetingKitImpl.isInMeeting){

                        // When busy, no screen opens, and a group call message is saved only if
                        // the creator is found locally.
                        BAUser fromUser = BADataHelper.getUserByID(context, responseGNC.getCreateID());
                        BAIM.getInstance().stopNotic();
                        if (fromUser != null) {
                            String msg = fromUser.getName() + getString(R.string.im_invite_group_call);
                            String callAudio = getString(R.string.im_av_call_audio);
                            BAIM.getInstance().saveGroupAVCallMsg(responseGNC.getGroupID(), msg, callAudio);
                        }

                    }else{
                        // Passes the room, group, invitees and creator to the call screen with
                        // status INVITED; FLAG_ACTIVITY_NEW_TASK is needed because the start comes
                        // from the Application, not from an Activity.
                        Intent intent2 = new Intent(context, MultiplayerNewCallActivity.class);
                        intent2.putExtra("ROOM_ID", responseGNC.getRoomID());
                        intent2.putExtra("GROUP_ID", responseGNC.getGroupID());
                        intent2.putExtra("ROOM_NAME", responseGNC.getRoomName());
                        intent2.putExtra("INVITE_MEMBERS", responseGNC.getInvitedIDs());
                        intent2.putExtra("CALL_STATUS", "INVITED");
                        intent2.putExtra("CREATEUSERID", responseGNC.getCreateID());
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                }
            }
        }
    };

    /**
     * Finds this process's name by matching its pid against the running processes; returns null
     * when ActivityManager is unavailable or no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null){
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if(appProcess == null){
                continue;
            }

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Sends the busy reply back to the caller, then saves a cancelled-call message for the caller
     * with the audio or video label.
     */
    private void replyBusy(Context context, BAAVCmd mAvCmd, String message) {

        boolean audio = mAvCmd.getCmdName().equals("AudioReq");
        String share = context.getString(R.string.im_av_in_calling_busy);
        BAIM.getInstance().replyAVCall(mAvCmd, mAvCmd.getSendID(), !audio, share, 2);


        String callVideo = context.getString(R.string.im_av_call_video);
        String callAudio = context.getString(R.string.im_av_call_audio);
        String video = audio ? callAudio : callVideo;
        String msg = getString(R.string.im_av_call_cancel);
        BAIM.getInstance().saveAVCallMsg(mAvCmd.getSendID(), false, audio, msg, video);
    }

    /**
     * Also sets BAMainService's copy, so both read the same call state.
     */
    public void setInCalling(boolean isInCalling) {
        this.isInCalling = isInCalling;

        BAMainService.setIsInCalling(isInCalling);
    }

    public boolean getInCalling() {
        return this.isInCalling;
    }

    /**
     * Logs the top activity of up to 100 tasks, then returns the class name of the first task's
     * top activity, or "" when getRunningTasks raises SecurityException.
     */
    private String getTopActiveClassName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String className = "";
        try {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
                Log.i(TAG, "getTopActiveClassName: " + taskInfo.topActivity);
            }
            className = am.getRunningTasks(1).get(0).topActivity
                    .getClassName();
        } catch (SecurityException e) {
            className = "";
            e.printStackTrace();
        }
        return className;
    }

    /**
     * 记录崩溃日志
     *
     * @param thread 发生崩溃的线程
     * @param e      崩溃的描述
     */
    private void recordCrash(Thread thread, Throwable e) {
        final StringBuilder sbException = getExceptionStackTrace(e);
        BALogger.e("RuntimeException", "--->Exception:" + thread + "<---", e);
    }

    private StringBuilder getExceptionStackTrace(Throwable e) {
        // Starts with the throwable's toString and adds each stack frame on a new line after "at"
        // with no space, for example "atFoo.bar(Foo.java:10)".
        StringBuilder sb = new StringBuilder();
        sb.append(e.toString());
        StackTraceElement[] element = e.getStackTrace();
        for (StackTraceElement traceElement : element) {
            sb.append("\n").append("at").append(traceElement);
        }
        return sb;
    }

    /**
     * 判断Service是否运行
     */
    public static boolean isServiceRunning(String serviceName) {
        // Returns false for a null or empty name; "".equals(null) is false, so the null check
        // after it is still reached.
        if ("".equals(serviceName) || serviceName == null) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services returned are compared, each against the full class
        // name.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public String getANDROID_ID() {
        return ANDROID_ID;
    }

    /**
     * 当前不使用
     */
    private void initPushService(final Context context) {
    }
}
