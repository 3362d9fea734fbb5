/*
 * Holds the static state that connects the IM SDK to the application. init stores the context and
 * prepares paths, the SDK, saved login data and the database, and setBAConfig and saveLoginSetting
 * move server settings into BALoginInfos. saveUserData and saveLoginInfo log in with parameters
 * from getLoginParams. A successful login runs onLoginOK, then resets and re-runs initTBSDK.
 * initTBSDK builds the meeting kit from server-supplied keys and registers avReceiver, which turns
 * incoming single and group call broadcasts into call screens, missed-call records or busy
 * replies, depending on ISINCALLING and MeetingKitImpl.isInMeeting.
 */
package com.bellelin.imm.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.cmd.response.BAResponseGNC;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.av.kit.MeetingKitImpl;
import com.bellelin.imm.av.kit.MultiplayerNewCallActivity;
import com.bellelin.imm.av.kit.NewCallActivity;
import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.open.UrlConfig;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IMLibsUtils {

    /**
     * Set only from the X5 view-init callback in initX5, so it stays false until that callback
     * reports a loaded core.
     */
    public static boolean isX5InitSuccess = false;
    static String TAG = "Application";

    /**
     * Stored by init and read by setBAConfig, initTBSDK, isServiceRunning and others, so init has
     * to run before them.
     */
    private static Context context;

    /**
     * Created by initTBSDK once both video keys are known, and null before that.
     */
    public static MeetingKitImpl mMeetingKit;

    public static Context getContext() {
        return context;
    }

    private IMLibsUtils() {

    }

    /**
     * All state lives in static fields, so an instance made here carries nothing of its own.
     */
    public static IMLibsUtils newInstance() {
        return new IMLibsUtils();
    }

    /**
     * Only writes UrlConfig. The values reach BALoginInfos when saveLoginSetting runs, which init
     * does, so the order of this call against init decides which server settings get saved. The
     * map privacy calls pass the context that init stores.
     */
    public static void setBAConfig(String domain, String ip, String port) {
        UrlConfig.Companion.setBIGANT_SSID(domain);
        UrlConfig.Companion.setBIGANT_ADDRESS(ip);
        UrlConfig.Companion.setBIGANT_PORT(port);
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);

    }

    /**
     * Order matters here: BALoginInfos is initialised before saveLoginSetting writes to it and
     * before initDb reads it to choose the database name.
     */
    public static void init(Context context) {
        IMLibsUtils.context = context;
        BAStaticPath.getInstance().init(IMLibsUtils.context);
        BAIM.getInstance().init(IMLibsUtils.context);
        BALoginInfos.getInstance().init(IMLibsUtils.context);
        saveLoginSetting();
        initDb(context);
        BALogger.getConfig().setLogSwitch(false);//打印日志开关
    }


    //TBSDK是否初始化
    private static boolean ISTBSDKINIT = false;

    /**
     * The result arrives asynchronously in onViewInitFinished, so isX5InitSuccess can still be
     * false right after this returns.
     */
    private static void initX5() {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成回调，为true表示x5内核加载成功
                isX5InitSuccess = b;
                Log.e("X5", "加载内核是否成功:" + b);
            }
        });
    }

    /**
     * Returns early when video is off, when the server type is 1, when already initialised, when
     * not running in the main process, or when offline. Only after all these checks does it read
     * keys and register the receiver.
     */
    public static void initTBSDK() {
        if (!BALoginInfos.getInstance().isVideoUse()) {
            return;
        }
        if (BALoginInfos.getInstance().getServerType() == 1) {return;}

        if (ISTBSDKINIT) {
            return;
        }
        // 只在主进程且在线时初始化
        if (!TextUtils.isEmpty(context.getPackageName()) && context.getPackageName().equals(getCurProcessName(context))) {
            if (!BAIM.getInstance().isOnline()) return;
        } else {
            return;
        }


        // These keys start from the login config and are replaced below when the server map
        // carries a non-empty media_server entry.
        String video_tq_key = BAIM.getInstance().getLoginInfo().getConfig("video_tq_key");
        String video_tq_pwd = BAIM.getInstance().getLoginInfo().getConfig("video_tq_pwd");
        String scc_key = BAIM.getInstance().getLoginInfo().getConfig("scc_key");
        String scc_secret = BAIM.getInstance().getLoginInfo().getConfig("scc_secret");
        //服务器返回媒体服务器信息
        JSONObject server = BAUtil.getServerMapInfo();
        if (server != null) {
            try {
                String mediaServer = server.getString("media_server");
                if (!TextUtils.isEmpty(mediaServer)) {
                    // For example, "a;k;p|s;t" splits into "a;k;p" and "s;t". The video key and
                    // password become "k" and "p" (fields 1 and 2), and the scc key and secret
                    // become "s" and "t" (fields 0 and 1).
                    String[] mediaServers = mediaServer.split("\\|");
                    if (!TextUtils.isEmpty(mediaServers[0])) {
                        String[] media = mediaServers[0].split(";");
                        video_tq_key = media[1];
                        video_tq_pwd = media[2];
                    }
                    if (!TextUtils.isEmpty(mediaServers[1])) {
                        String[] scc = mediaServers[1].split(";");
                        scc_key = scc[0];
                        scc_secret = scc[1];
                    }
                    // Writing the merged map back lets later getConfig calls return the
                    // server-supplied values.
                    Map<String, String> conf = new HashMap<>();
                    conf.put("video_tq_key", video_tq_key);
                    conf.put("video_tq_pwd", video_tq_pwd);
                    conf.put("scc_key", scc_key);
                    conf.put("scc_secret", scc_secret);
                    BAIM.getInstance().getLoginInfo().setConfigMap(conf);
                }
            } catch (Exception e) {
                // Any parse error lands here. Values already assigned to the locals stay, and the
                // config map is not updated.
                e.printStackTrace();
            }
        }
        // Without both video keys no kit or receiver is set up and the flag stays false, so a
        // later call runs the whole check again.
        if (TextUtils.isEmpty(video_tq_key) || TextUtils.isEmpty(video_tq_pwd)) return;
        mMeetingKit = new MeetingKitImpl(context, video_tq_key, video_tq_pwd);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnAVCallReceived");
        intentFilter.addAction("com.bellelin.imm.onGroupAVCallReceived");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Both call actions go
        // to avReceiver.
        ContextCompat.registerReceiver(getContext(), avReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The flag is set only after registration, so resetTBSDK unregisters only a receiver that
        // was actually registered.
        ISTBSDKINIT = true;
    }

    public static boolean isTBSDKInit() {
        return ISTBSDKINIT;
    }

    /**
     * Clears the flag even when it was already false, so the next initTBSDK always goes through
     * its checks again.
     */
    public static void resetTBSDK() {
        if (ISTBSDKINIT) {
            getContext().unregisterReceiver(avReceiver);
        }
        ISTBSDKINIT = false;
    }

    /**
     * Handles two broadcasts: single audio or video call commands, and group call notices. Each is
     * either shown, recorded or refused, depending on whether this user is already in a call or
     * meeting.
     */
    private static BroadcastReceiver avReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.bellelin.imm.OnAVCallReceived".equals(action)) {

                try {


                    BAAVCmd item = intent.getParcelableExtra("AVCallCmd");
                    Log.i(TAG, "onReceive: " + item);
                    // When busy in a call or meeting, the else branch below answers requests with
                    // a busy reply instead of opening a screen.
                    if (!ISINCALLING && !MeetingKitImpl.isInMeeting) {
                        if (item.getCmdName().equals("VideoReq") || item.getCmdName().equals("AudioReq")) {
                            long currentTime = BAIM.getInstance().getLoginInfo().getServerTime();
                            // The command date is divided by 1000 before comparison with server
                            // time. For example, date 5,000,000 becomes 5,000, and with server
                            // time 4,990 the difference is 10 > 0, so the call screen opens. With
                            // server time 5,000 or more, it is recorded as unanswered.
                            if (item.getDate() / 1000 - currentTime > 0)    // 未超过邀请时间
                            {
                                Intent callIntent = new Intent(context, NewCallActivity.class);
                                callIntent.putExtra("AVCallCmd", item);
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(callIntent);
                            } else    // 通话邀请超时
                            {
                                boolean isAudio = item.getCmdName().equals("AudioReq");
                                String text = context.getString(R.string.im_av_hangup_no_answer);
                                String state = context.getString(R.string.im_av_call_video);
                                if (isAudio) {
                                    state = context.getString(R.string.im_av_call_audio);
                                }
                                // The record is stored with the invitation's own date rather than
                                // the time it was saved, so it sorts where the call happened.
                                BANormalMsg msg = BAIM.getInstance().saveAVCallMsg(item.getSendID(), false, isAudio, text, state);
                                msg.setDate(item.getDate());
                                BADataHelper.updateMsgDate(context, msg.getId(), msg.getDate(false), 0);
                            }
                        }
                    } else {
                        // Only VideoReq and AudioReq get a busy reply; other command names are
                        // ignored while busy.
                        if (item.getCmdName().equals("VideoReq") || item.getCmdName().equals("AudioReq")) {
                            replyBusy(context, item, context.getString(R.string.im_av_call_in_busy));
                        }
                    }
                } catch (Exception e) {
                    // A null extra or missing command name ends here, since item and getCmdName
                    // are used without null checks.
                    e.printStackTrace();
                }

            } else if ("com.bellelin.imm.onGroupAVCallReceived".equals(action)) {
                // A missing payload only stops the current notification.
                BAResponseGNC bean = (BAResponseGNC) intent.getSerializableExtra("com.bellelin.imm.onGroupAVCallReceived");
                if (bean == null) {
                    BAIM.getInstance().stopNotic();
                    return;
                }
                // Only the first notice of a group call (isFirst "1") opens a screen or writes a
                // record. Later notices are ignored.
                if (bean.getIsFirst().equals("1")) {
                    if (!ISINCALLING && !MeetingKitImpl.isInMeeting) {
                        Intent callIntent = new Intent(context, MultiplayerNewCallActivity.class);
                        callIntent.putExtra("ROOM_ID", bean.getRoomID());
                        callIntent.putExtra("GROUP_ID", bean.getGroupID());
                        callIntent.putExtra("ROOM_NAME", bean.getRoomName());
                        callIntent.putExtra("INVITE_MEMBERS", bean.getInvitedIDs());
                        callIntent.putExtra("CALL_STATUS", "INVITED");
                        callIntent.putExtra("CREATEUSERID", bean.getCreateID());
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(callIntent);
                    } else {
                        // While busy, the invitation is not shown. A group message naming the
                        // creator is saved, and it is skipped if the creator is not in the local
                        // database.
                        BAUser user = BADataHelper.getUserByID(context, bean.getCreateID());
                        BAIM.getInstance().stopNotic();
                        if (user != null) {
                            String displayedText = user.getName() + context.getString(R.string.im_invite_group_call);
                            String logText = context.getString(R.string.im_av_call_audio);
                            BAIM.getInstance().saveGroupAVCallMsg(bean.getGroupID(), displayedText, logText);
                        }

                    }
                }

            }
        }
    };

    /**
     * Finds this process by matching its pid among running processes. Returns null when the
     * manager is unavailable or no entry matches, which makes initTBSDK's main-process check fail.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess != null && appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Sends a refusal carrying the busy text and then logs the call locally with the cancel text,
     * marked as audio or video by the request name.
     */
    private static void replyBusy(Context context, BAAVCmd item, String text) {
        boolean isAudio = item.getCmdName().equals("AudioReq");
        String errorMsg = context.getString(R.string.im_av_in_calling_busy);
        BAIM.getInstance().replyAVCall(item, item.getSendID(), !isAudio, errorMsg, 2);

        String state = context.getString(R.string.im_av_call_video);
        if (isAudio) {
            state = context.getString(R.string.im_av_call_audio);
        }
        BAIM.getInstance().saveAVCallMsg(item.getSendID(), false, isAudio, context.getString(R.string.im_av_call_cancel), state);
    }

    /**
     * Read by avReceiver to refuse new calls while one is in progress.
     */
    private static boolean ISINCALLING = false;

    /**
     * Updates this flag and BAMainService together so both stay in step.
     */
    public static void setInCalling(boolean flag) {
        ISINCALLING = flag;
        BAMainService.setIsInCalling(flag);
    }

    public static boolean getInCalling() {
        return ISINCALLING;
    }

    /**
     * 获取正在运行的Activity
     */
    private static String getTopActiveClassName() {
        // Reads only the top task. If the platform refuses with SecurityException, an empty string
        // is returned instead of a class name.
        String className;
        ActivityManager tm = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> tasks = tm.getRunningTasks(1);
            className = tasks.get(0).topActivity.getClassName();
            return className;
        } catch (SecurityException ignore) {
            className = "";
            return className;
        }

    }

    /**
     * Logs under the AndroidRuntime tag with the thread in the message, then builds the stack
     * text.
     */
    private static void recordCrash(Thread thread, Throwable ex) {
        Log.e("AndroidRuntime", "--->Exception:" + thread + "<---", ex);
        getExceptionStackTrace(ex);
    }

    /**
     * Produces the exception text followed by one frame per line, each prefixed with "at" and no
     * space, for example "X: msg\natFoo.bar(Foo.java:3)".
     */
    private static StringBuilder getExceptionStackTrace(Throwable ex) {
        StringBuilder errorText = new StringBuilder();
        errorText.append(ex.toString());
        StackTraceElement[] stackElements = ex.getStackTrace();
        for (StackTraceElement stackElement : stackElements) {
            errorText.append("\nat");
            errorText.append(stackElement);
        }
        return errorText;
    }

    /**
     * Account and password are saved before saveLoginInfo, because getLoginParams reads them back
     * from BALoginInfos.
     */
    public static void saveUserData(Activity activity, String account, String password) {
        BAConfig.getInstance().init(context);
        //存储账号信息
        BALoginInfos.getInstance().setAccount(account);

        BALoginInfos.getInstance().setPassword(password);

        BALoginInfos.getInstance().save();


        saveLoginInfo(activity);
    }

    /**
     * An empty port is saved as 0. A non-numeric port shows a toast and returns before any field
     * is saved, so domain and address keep their old values too.
     */
    public static void saveLoginSetting() {
        String domain = UrlConfig.Companion.getBIGANT_SSID();
        String address = UrlConfig.Companion.getBIGANT_ADDRESS();
        String portText = UrlConfig.Companion.getBIGANT_PORT();
        int port = 0;
        try {
            if (!TextUtils.isEmpty(portText)) {
                port = Integer.valueOf(portText);
            }
        } catch (NumberFormatException e) {
            BAToastUtils.showShortToast("非法端口号");
            return;
        }

        BALoginInfos.getInstance().setDomain(domain);
        BALoginInfos.getInstance().setAddress(address);

        BALoginInfos.getInstance().setPort(port);

        BALoginInfos.getInstance().save();


    }


    /**
     * Builds the parameters entirely from BALoginInfos plus fixed platform values, so the saved
     * account data has to be stored first.
     */
    public static BALoginParams getLoginParams(Context context) {
        BALoginParams params = new BALoginParams();

        params.setDomainName(BALoginInfos.getInstance().getDomain());


        params.setServerIP(BALoginInfos.getInstance().getAddress());


        params.setServerPort(BALoginInfos.getInstance().getPort());
        Log.e("示例IM：", BALoginInfos.getInstance().getAccount());

        params.setAccount(BALoginInfos.getInstance().getAccount());

        params.setPassword(BALoginInfos.getInstance().getPassword(), 2);

        params.setPlatform(5);

        params.setUpdatePlatform(11);

        params.setLoginFlag(0);

        // 有短信验证码时存入本地，否则使用本地保存的验证码
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String sms = BALoginInfos.getInstance().getSMSCode();
        if (sms == null || sms.isEmpty()) {
            sms = sharedPreferences.getString("sms", "");
            if (sms != null && !sms.isEmpty()) {
                BALoginInfos.getInstance().setSMSCode(sms);
            }
        } else {
            sharedPreferences.edit().putString("sms", sms).apply();
        }

        params.setSMSCode(BALoginInfos.getInstance().getSMSCode(), 2);

        params.setiPushID(BALoginInfos.getInstance().getiPushID());
        try {
            params.setClientVer("5.5.07");
            String strDeviceSN;
            // From Android O on, the device ID and operation data are the literal "unknown";
            // earlier versions use Build.SERIAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
                strDeviceSN = "unknown";
            } else {
                strDeviceSN = Build.SERIAL;
            }
            params.setDeviceID(strDeviceSN);
            String opType = "1";
            params.setOpType(Integer.parseInt(opType));
            params.setOpData(strDeviceSN);
        } catch (Exception e) {
        }

        // after set the sms_code, clear it
        BALoginInfos.getInstance().setSMSCode("");
        // By this point the SMS code has been copied into params and cleared, so a second call
        // reads it back only from preferences.
        return params;

    }

    //登录成功时需要保存当前的账号信息
    public static void onLoginOK(Context curActivity) {
        // User info is written to the database and the config re-initialised before the fetches
        // that follow run against it.
        BAConfig.getInstance().saveUserInfoToDB();
        BAConfig.getInstance().init(curActivity);
        //更新登录信息
        BALoginInfos.getInstance().updateLoginInfos();

        // 登录成功后获取组织架构、好友列表、群组
        BAIM.getInstance().getEntireOrg();
        BAIM.getInstance().getAllFriends();
        BAIM.getInstance().getAllGroups();

        BAIM.getInstance().fetchOfflineMsg();
        BAIM.getInstance().getAppList();

    }

    /**
     * The database name is set from login data before BADataHelper is created, so BALoginInfos
     * must already be initialised.
     */
    public static void initDb(Context context) {
        com.bellelin.imm.util.BAUtil.setDBName(context, BALoginInfos.getInstance());
        new BADataHelper(context);
    }

    //判断服务是否运行
    public static boolean isServiceRunning(String serviceClassName) {
        // Both empty and null names return false without querying the system.
        if ("".equals(serviceClassName) || serviceClassName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are checked, each compared by full class name.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceClassName))
                return true;
        }
        return false;
    }


    //主动登录后需要保存登录信息
    public static void saveLoginInfo(Activity activity) {
        // On -1 the login-success steps run and TBSDK is re-initialized from a reset flag. 0 is
        // logged as in progress; any other result is a failed login, retried in 10 s.
        int nRet = BAIM.getInstance().login(getLoginParams(activity));
        if (nRet == -1) {
            onLoginOK(activity);
            resetTBSDK();
            initTBSDK();
        }
        if (nRet == 0) {
            Log.e(TAG, "示例IM- 登录中");
        } else if (nRet != -1) {
            // 10秒后重新登录
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each retry rebuilds parameters through getLoginParams. A retry that fails
                    // schedules another one 10 s later, on the Looper of the thread that created
                    // the Handler.
                    saveLoginInfo(activity);
                }
            }, 10000);

        }
    }

    /**
     * 获取已保存的Context的Class
     */
    public static Class<?> getMainActivityClass() {
        // Returns the class of whatever context was given to init, or null before init.
        if (context != null)
            return context.getClass();
        else
            return null;
    }
}
