/*
 * Gives the app one shared entry point to a bound messaging service. Callers get the single
 * instance, call init to register a broadcast receiver and bind the service, then make requests.
 * Most requests check online state, call the service through its binder interface, and turn a
 * RemoteException into ERR_EXCEPTION. The text-send paths build a message, stamp it with the
 * sender from loginInfo and a server-adjusted time, and store it and its attachment rows through
 * BADataHelper before passing the ID to the service. The receiver fills loginInfo, self and the
 * shield list from service broadcasts, and login info is also kept in SharedPreferences as a
 * Base64 Parcel.
 */
package com.bellelin.basdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFLoc;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFMergeMsg;
import com.bellelin.basdk.btf.IMBTFOriginal;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMergeForwardingBean;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAShield;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.service.BAIMainService;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.basdk.service.BAStepService;
import com.bellelin.basdk.utilites.BAAtSharpHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.basdk.utilites.BAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * BASDK的上端接口类，单例
 *
 * 使用说明：
 * 1. 调用 {@link #init(Context)} 进行初始化
 * 2. 调用 {@link #getInstance()} 获取BAIM的单例
 * 3. 调用 {@link #login(BALoginParams)} 登录
 * 4. 当应用或者组件退出时，调用 {@link #exit()} 退出BASDK
 *
 * 多数请求在不在线时返回 {@link #ERR_USER_OFFLINE}，可先用 {@link #isLogined()} 和 {@link #isOnline()} 判断。
 */
public class BAIM {

    /**
     * Log tag; in this class it is used only by doAVCall's log line.
     */
    private static final String TAG = "BAIM";

    /**
     * 调用成功
     */
    public static final int NO_ERR = 0;

    /**
     * 已经登录
     */
    public static final int ERR_LOGINED = -1;

    /**
     * 未登录
     */
    public static final int ERR_UNLOGINED = -2;

    /**
     * 参数非法，缺参数或者参数不和谐
     */
    public static final int ERR_PARAM_ILLEGAL = -3;

    /**
     * 用户不在线
     */
    public static final int ERR_USER_OFFLINE = -4;

    /**
     * 运行出错
     */
    public static final int ERR_EXCEPTION = -5;

    /**
     * 单例
     */
    private static BAIM instance;

    /**
     * IMM服务
     */
    private BAIMainService service;

    /**
     * 步数服务
     */
    private BAStepService stepService;

    /**
     * 是否已初始化
     */
    private boolean isInited;

    /**
     * 广播是否被注册开关
     */
    private boolean isReg;
    /**
     * Set only by the login-OK broadcast handler, from the service's copy. getLoginInfo falls back
     * to the stored copy while this is null. The message builders, doAVCall and createAttach read
     * this field directly, so they need the broadcast to have arrived first.
     */
    private BALoginInfo loginInfo;
    /**
     * Looked up from the local user table by the logged-in user ID each time the organization-done
     * broadcast arrives with usable login info.
     */
    private BAUser self;
    /**
     * Stored by init and used for preferences, the receiver, service binding, every BADataHelper
     * call and toasts, so init must run before any of those.
     */
    private Context context;
    /**
     * Replaced as a whole from the shield broadcast's extras. It stays null until the first such
     * broadcast.
     */
    private ArrayList<BAShield> shields;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private BAIM() {
    }

    /**
     * 登录信息在sp里保存时所用的键
     */
    private static final String LOGININFO_SP = "LOGININFO_SP";

    /**
     * Writes the current loginInfo under LOGININFO_SP into the preferences file named after the
     * app package, as Base64 text of its Parcel bytes. apply() updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    private void saveLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit()
                .putString(LOGININFO_SP, object2String(loginInfo))
                .apply();
    }

    /**
     * Reverses saveLoginInfo: a missing or empty entry gives null, otherwise the text is decoded
     * and rebuilt through BALoginInfo.CREATOR. The stored bytes are raw Parcel data, so they read
     * back correctly only while BALoginInfo writes and reads its fields in the same order.
     */
    private BALoginInfo getLoginInfoFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String loginInfoString = sp.getString(LOGININFO_SP, "");
        if (loginInfoString == null || loginInfoString.isEmpty()) {
            return null;
        } else {
            return unmarshall(loginInfoString, BALoginInfo.CREATOR);
        }
    }

    /**
     * Called first thing in logout, before any state check, so the saved login is forgotten even
     * when logout then returns an error code.
     */
    private void removeLoginInfoFromSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sp.edit().remove(LOGININFO_SP).apply();
    }

    /**
     * Flattens the object into a pooled Parcel and copies the marshalled bytes out before
     * recycling it. It then encodes them with Base64.DEFAULT, the same flag the decoding side
     * uses.
     */
    private String object2String(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Loads raw bytes into a new Parcel and rewinds it to position 0 so a Creator reads from the
     * start. Without the rewind, reading would begin after the loaded data. The Parcel is not
     * recycled here.
     */
    public static Parcel unmarshall(byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Chains Base64 text to bytes to Parcel to object, matching object2String's encoding. Text
     * that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static <T> T unmarshall(String data, Parcelable.Creator<T> creator) {
        return creator.createFromParcel(unmarshall(Base64.decode(data, Base64.DEFAULT)));
    }

    /**
     * @return 初始化时传入的上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 内存中没有 loginInfo 时，会从sp里拿出登录时保存的 loginInfo
     *
     * @return 登录成功的 loginInfo，如果还没有保存过，返回空
     */
    public BALoginInfo getLoginInfo() {
        // While the field is null this reads preferences on every call. The result is not stored
        // back into loginInfo, so code that reads the field directly still sees null.
        if (loginInfo == null) {
            return getLoginInfoFromSp(context);
        }
        return loginInfo;
    }

    /**
     * @return 如果已经初始化过，会直接返回已初始化过的实例
     */
    public synchronized static BAIM getInstance() {

        // Lazy creation under the class lock that synchronized gives. The instance is never
        // cleared, so it outlives exit() and keeps loginInfo, shields and context.
        if (instance == null) {
            instance = new BAIM();
        }

        return instance;
    }

    /**
     * IM的初始化，需要在应用程序启动时调用
     *
     * @param context 调用服务等功能需要
     */
    public void init(Context context) {
        // Replaced on every call, even a repeated one, so later database and preference calls use
        // the newest context.
        this.context = context;
        if (!isInited) { // 保证只初始化一次
            // The receiver is registered first, then the service is bound. Binding is
            // asynchronous, so service stays null until onServiceConnected runs. Requests made
            // right after init see the user as offline or get ERR_EXCEPTION.
            registerBC();
            bindService();
            isInited = true;
        }
    }

    /**
     * IM的退出，当应用退出时调用
     */
    public void exit() {
        // isInited is cleared, so a later init() registers the receiver and binds the service
        // again.
        unbindService();
        unRegisterBC();
        // Cleared last because unbindService checks this flag. Clearing it first would skip the
        // unbind.
        isInited = false;
    }

    /**
     * 步数服务的连接
     */
    private ServiceConnection stepConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 服务与BAIM绑定在一起
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the service proxy. From this point isOnline and the other
            // requests can reach the service.
            BAIM.this.service = BAIMainService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 注册广播
     */
    private void registerBC() {
        if (isReg) { // 保证只注册一次
            return;
        }
        // Listens for three service notifications: login success, organization download done and
        // shield list. The handler in receiver tells them apart by action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.loginOK");
        filter.addAction("com.bellelin.imm.getEntireOrgDone");
        filter.addAction("com.bellelin.imm.getShield");
        // On API 33 and later the receiver is registered as not exported, so it receives only
        // broadcasts sent from its own app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        isReg = true;
    }

    /**
     * 解除注册广播
     */
    private void unRegisterBC() {
        if (!isReg) { // 未注册时直接返回
            return;
        }
        context.unregisterReceiver(receiver);
        isReg = false;
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        // Binding is skipped when a proxy already exists. BIND_AUTO_CREATE starts the service if
        // it is not running, and the proxy arrives later through connection.
        if (service == null) {
            Intent intent = new Intent(context, BAMainService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解绑服务
     */
    private void unbindService() {
        // Unbinds whenever init() requested the binding, even if it has not connected yet.
        if (isInited) {
            // Clearing the proxy right away makes later isOnline, isLogined and isLogout report
            // false until a new init binds again.
            context.unbindService(connection);
            service = null;
        }
    }

    /**
     * 获取在线状态
     *
     * @return
     */
    public boolean isOnline() {
        // A missing proxy and a failed binder call both count as offline. Most requests below
        // check this and return ERR_USER_OFFLINE before using service.
        try {
            if (service == null) {
                return false;
            }
            return service.isOnline();
        } catch (RemoteException e) {
            BALogger.e("isOnline()", e);
            return false;
        }
    }

    /**
     * 获取是否已登录状态
     *
     * @return
     */
    public boolean isLogined() {
        try {
            // The short-circuit keeps a null proxy from being called; a RemoteException also falls
            // through to false.
            return service != null && service.isLogined();
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * 获取是否登出状态
     *
     * @return 登出状态
     */
    public boolean isLogout() {
        try {
            return service != null && service.isLogout();
        } catch (RemoteException e) {

        }
        return false;
    }

    /**
     * 登录：请求登录，登录成功会收到登录广播
     *
     * @param loginParams 保存登录信息的参数包类
     * @return 错误码
     */
    public int login(BALoginParams loginParams) {
        // 先保证登录参数包合法
        if (loginParams == null || !loginParams.isIllegal()) {
            return ERR_PARAM_ILLEGAL;
        }
        // Checks run in a fixed order: parameters, then already online, then binding. So a valid
        // request made while unbound gets ERR_EXCEPTION, not ERR_USER_OFFLINE. The service's code
        // is returned as is. loginInfo is filled later, when the login-OK broadcast reaches
        // receiver.
        if (isOnline()) { // 已经登录
            return ERR_LOGINED;
        }
        if (service == null) { // 服务尚未绑定
            return ERR_EXCEPTION;
        }
        try {
            return service.login(loginParams);
        } catch (RemoteException e) {
            BALogger.e("login()", e);
        }
        return ERR_EXCEPTION;
    }

    public int getMessageCode(String mobile, String opName) {

        try {
            // Unlike most requests, this one has no online check, so it can be used before login.
            // It calls service directly, so init's binding must already be connected.
            return service.getMessageCode(mobile, opName);
        } catch (RemoteException e) {
            BALogger.e("getMessageCode()", e);
        }
        return ERR_EXCEPTION;
    }

    public int getEntireOrg() {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // When the download finishes, the organization-done broadcast makes receiver reload
            // self from the local database.
            return service.getEntireOrg();
        } catch (RemoteException e) {
            BALogger.e("getEntireOrg()", e);
        }
        return ERR_EXCEPTION;
    }

    public int getAllFriends() {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // Returns the service's code as is. A RemoteException is only printed and mapped to
            // ERR_EXCEPTION, the same pattern most requests below follow.
            return service.getAllFriends();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int inviteFriend(String userID, String userSSID, String loginName, String verifyMsg) {
        try {
            // A new GUID is made for each invitation and passed to the service first. No online
            // check is made here, unlike getAllFriends.
            return service.inviteFriend(BAUtil.newGuid(), userID, userSSID, loginName, verifyMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int deleteFriend(String userID, String userSSID, String loginName) {
        try {
            return service.deleteFriend(userID, userSSID, loginName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int allowOrRefuseInvite(BAFriendMsg msg) {
        try {
            // The message object is passed over the binder as given, with no null or online check.
            return service.allowOrRefuseInvite(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int fetchUserInfos(String userIDs, String ssids) {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // Both ID strings are passed through unchanged to the service's fetchUserInfo.
            return service.fetchUserInfo(userIDs, ssids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public boolean isUpdatingOrg() {
        try {
            // Returns false both when unbound and when the call fails. So a false result does not
            // prove that an organization update has finished.
            if (service == null) {
                return false;
            }
            return service.isUpdatingOrg();
        } catch (RemoteException e) {
            BALogger.e("isUpdatingOrg()", e);
        }
        return false;
    }

    public int getAllGroups() {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.getAllGroups();
        } catch (RemoteException e) {
            BALogger.e("getEntireOrg()", e);
        }
        return ERR_EXCEPTION;
    }

    public int fetchUserStatus(List<String> userIDs) {
        // A null or empty list is rejected before the online check, so bad input gets
        // ERR_PARAM_ILLEGAL even while offline.
        if (userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.fetchUserStatus(userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int fetchUserStatus(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return ERR_PARAM_ILLEGAL;
        }
        // Wraps the one ID in a single-element list and reuses the list overload, so both share
        // the same checks and codes.
        List<String> userIDs = new ArrayList<>(1);
        userIDs.add(userID);
        return fetchUserStatus(userIDs);
    }

    public int getUserStatus(String userID) {
        if (TextUtils.isEmpty(userID)) {
            // Returns 0 for an empty ID, when offline and when the binder call fails. A caller
            // cannot tell these cases apart from a status of 0 returned by the service.
            return 0;
        }
        if (!isOnline()) {
            return 0;
        }
        try {
            return service.getUserStatus(userID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public BAMessage sendNormalMessage(String content, BAUser receiver, boolean isSecret, boolean burnAfterRead, String secretSubject) {
        // Returns null only for empty content or no receiver. Otherwise the stored message is
        // returned even if sending fails. The steps run in order: build, adjust flag and subject,
        // set status 2 when offline, insert the message row, insert a type 10003 attachment row
        // holding the raw text, then pass the ID. The service gets only the ID, so the rows must
        // exist before that call.
        if (TextUtils.isEmpty(content) || receiver == null) {
            return null;
        }
        BANormalMsg msg = createNormalMsg(content, receiver);
        if (isSecret) {
            msg.setFlag(131072);
            msg.setSubject(secretSubject);
        }
        // When both isSecret and burnAfterRead are true, these calls run second, so the
        // burn-after-read flag and subject are what the message keeps.
        if (burnAfterRead) {
            msg.setFlag(16777216);
            msg.setSubject("[阅后即焚]");
        }
        // An offline message is still saved and still handed to service.sendMessage; only its
        // status is set to 2 first.
        if (!isOnline()) {
            msg.setStatus(2);
        }
        saveMessage(msg);
        saveAttach(msg, content, 10003);
        try {
            service.sendMessage(msg.getId());
            return msg;
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            // After a binder failure the stored row is updated to status 2, the same value used
            // offline, and the message is still returned.
            BADataHelper.updateNormalMsgStatus(context, msg.getId(), 2);
        }
        return msg;
    }

    //发送带回复字段的短消息
    public BAMessage sendNormalOriginalMsg(String content, BAUser receiver, BAMessage source) {
        if (TextUtils.isEmpty(content) || receiver == null) {
            return null;
        }
        // Reply variant: source is read without a null check, so it must not be null. Its body
        // puts an IMBTFOriginal item before the text.
        BANormalMsg msg = createNormalOriginalMsg(content, receiver, source);
        if (!isOnline()) {
            msg.setStatus(2);
        }
        // The reference is the source ID and the source's sender name joined by a semicolon: ID m1
        // from sender N gives m1;N. It is stored as a second attachment row of type 10006, after
        // the text row.
        String attachment = source.getId() + ";" + source.getFromName();
        saveMessage(msg);
        saveAttach(msg, content, 10003);
        saveAttach(msg, attachment, 10006);
        try {
            service.sendMessage(msg.getId());
            return msg;
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            BADataHelper.updateNormalMsgStatus(context, msg.getId(), 2);
        }
        return msg;
    }

    /**
     * 多媒体消息发送
     * <p>
     * 需要：1. 先通过 {@link BAIM#createAttach(BAMessage, String, int)} 创建附件，拿到附件
     * 2. 然后将得到的 BAAttach 通过 {@link #saveAttach(BAAttach)} 保存到库中，在通过 {@link #saveMessage(BAMessage)} 保存消息到库中
     * 3. 最后调用这个方法发送
     * 4. 不在线时，将消息状态改为草稿
     *
     * @param msgID
     * @return
     */
    public int sendNormalMessage(String msgID) {
        if (TextUtils.isEmpty(msgID)) {
            return ERR_PARAM_ILLEGAL;
        }
        // Resend path for a message whose rows already exist. When offline it sets the row to
        // status 2, shows a short toast and returns without calling the service. Toast.makeText
        // needs a thread with a Looper, so call this from the main thread.
        if (!isOnline()) {
            BADataHelper.updateNormalMsgStatus(context, msgID, 2);
            Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
            return ERR_USER_OFFLINE;
        }
        try {
            return service.sendMessage(msgID);
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            BADataHelper.updateNormalMsgStatus(context, msgID, 2);
            return ERR_EXCEPTION;
        }
    }

    public int forwardMsg(BAMessage msg, BAUser receiver) {
        // Passes the whole message and receiver objects over the binder. Nothing is stored locally
        // here, unlike the send methods.
        if (msg == null || receiver == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.forwardMsg(msg, receiver);
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            return ERR_EXCEPTION;
        }
    }

    public BAMessage sendGroupMessage(String content, BAGroup group) {
        if (TextUtils.isEmpty(content) || group == null) {
            return null;
        }
        // Group counterpart of the text send, with the same store-then-send order. Rows go through
        // insertGMsg and updateGroupMsgStatus, and the service's return code is ignored. After the
        // null checks the message is returned in every case.
        BAGroupMsg msg = createGroupMsg(content, group);
        if (!isOnline()) {
            msg.setStatus(2);
        }
        saveMessage(msg);
        saveAttach(msg, content, 10003);
        try {
            service.sendGroupMessage(msg.getId());
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            BADataHelper.updateGroupMsgStatus(context, msg.getId(), 2);
        }
        return msg;
    }

    //发送带回复字段的群消息
    public BAMessage sendGroupOriginalMessage(String content, BAGroup group, BAMessage source, BAAtSharpHelper helper) {
        if (TextUtils.isEmpty(content) || group == null) {
            return null;
        }
        // With no source this falls back to a plain group send, and helper is not used. Otherwise
        // the reference string is built once and serves both as the IMBTFOriginal body item and as
        // the type 10006 attachment row.
        if (source == null) {
            return sendGroupMessage(content, group);
        } else {
            String attachment = source.getId() + ";" + source.getFromName();
            BAGroupMsg msg = createGroupOriginalMsg(attachment, content, group, helper);
            if (!isOnline()) {
                msg.setStatus(2);
            }
            saveMessage(msg);
            saveAttach(msg, content, 10003);
            saveAttach(msg, attachment, 10006);
            try {
                service.sendGroupMessage(msg.getId());
            } catch (RemoteException e) {
                BALogger.e("sendNormalMessage()", e);
                BADataHelper.updateGroupMsgStatus(context, msg.getId(), 2);
            }
            return msg;
        }
    }

    //发送群消息，可带回复字段
    public BAMessage sendGroupOriginalMessageForFun(String content, BAGroup group, BAMessage source, BAAtSharpHelper helper) {
        if (helper == null || group == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // A non-empty helper with no source goes to sendGroupMessageForFun. An empty helper or any
        // source goes to sendGroupOriginalMessage, which itself falls back to a plain send when
        // source is null. Example: an empty helper and null source reach sendGroupMessage through
        // two hops.
        if (!helper.isEmpty() && source == null) {
            return sendGroupMessageForFun(helper, group, content);
        } else {
            return sendGroupOriginalMessage(content, group, source, helper);
        }
    }

    public int forwardGMsg(BAMessage msg, String groupID) {
        // Group forward by ID. As with forwardMsg, nothing is stored locally and the service's
        // code is returned.
        if (msg == null || TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.forwardGMsg(msg, groupID);
        } catch (RemoteException e) {
            BALogger.e("sendNormalMessage()", e);
            return ERR_EXCEPTION;
        }
    }

    //综合发送群消息
    public BAMessage sendGroupMessageForFun(BAAtSharpHelper helper, BAGroup group, String body) {
        if (helper == null || group == null || TextUtils.isEmpty(body)) {
            return null;
        }
        // An empty helper means there are only plain words, so the text path is used. Otherwise
        // the body comes from the helper's BTF items, and saveMsgAttaches stores one attachment
        // row per item instead of one text row.
        if (helper.isEmpty()) {
            return sendGroupMessage(body, group);
        } else {
            BAGroupMsg msg = createGroupMsg(helper, group, body);
            if (!isOnline()) {
                msg.setStatus(2);
            }
            saveMessage(msg);
            saveMsgAttaches(msg, helper);
            try {
                service.sendGroupMessage(msg.getId());
            } catch (RemoteException e) {
                BALogger.e("sendNormalMessage()", e);
                BADataHelper.updateGroupMsgStatus(context, msg.getId(), 2);
            }
            return msg;
        }
    }

    /**
     * Maps each BTF item class to an attachment type and stores the item's content as the row
     * name: IMBTFText 10003, IMBTFAT 10001, IMBTFSharp 10002, IMBTFOriginal 10006. Items of any
     * other class get no row. Rows are inserted in the helper's item order.
     */
    private void saveMsgAttaches(BAMessage msg, BAAtSharpHelper helper) {
        List<IMBTFItem> items = helper.getBtfItems();
        for (IMBTFItem item : items) {
            if (item instanceof IMBTFText) {
                String attachName = ((IMBTFText) item).getContent();
                saveAttach(msg, attachName, 10003);
            } else if (item instanceof IMBTFAT) {
                String attachName = ((IMBTFAT) item).getContent();
                saveAttach(msg, attachName, 10001);
            } else if (item instanceof IMBTFSharp) {
                String attachName = ((IMBTFSharp) item).getContent();
                saveAttach(msg, attachName, 10002);
            } else if (item instanceof IMBTFOriginal) {
                String attachName = ((IMBTFOriginal) item).getContent();
                saveAttach(msg, attachName, 10006);
            }
        }
    }

    /**
     * Builds a content-only attachment row. Message ID and message type come from msg and the name
     * holds the text. No path, size or attachment ID is set here.
     */
    private void saveAttach(BAMessage msg, String content, int type) {
        BAAttach attach = new BAAttach();
        attach.setMsgID(msg.getId());
        attach.setMsgType(msg.getType());
        attach.setType(type);
        attach.setName(content);
        BADataHelper.insertAttach(context, attach);
    }

    public int sendGroupMessage(String msgID) {
        if (TextUtils.isEmpty(msgID)) {
            return ERR_PARAM_ILLEGAL;
        }
        // Same offline handling as the normal resend: status 2, a toast, and ERR_USER_OFFLINE. A
        // binder failure also sets status 2 and falls through to ERR_EXCEPTION.
        if (!isOnline()) {
            BADataHelper.updateGroupMsgStatus(context, msgID, 2);
            Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
            return ERR_USER_OFFLINE;
        }
        try {
            return service.sendGroupMessage(msgID);
        } catch (RemoteException e) {
            BALogger.e("sendGroupMessage()", e);
            BADataHelper.updateGroupMsgStatus(context, msgID, 2);
        }
        return ERR_EXCEPTION;
    }

    public void saveMessage(BAMessage msg) {
        if (msg == null) {
            return;
        }
        // Chooses the table by runtime type. Null and any other BAMessage subclass are ignored, so
        // nothing is stored for them.
        if (msg instanceof BANormalMsg) {
            BANormalMsg nmsg = (BANormalMsg) msg;
            BADataHelper.insertNormalMsg(context, nmsg);
        } else if (msg instanceof BAGroupMsg) {
            BAGroupMsg gmsg = (BAGroupMsg) msg;
            BADataHelper.insertGMsg(context, gmsg);
        }
    }

    public void saveAttach(BAAttach attach) {
        if (attach == null) {
            return;
        }
        BADataHelper.insertAttach(context, attach);
    }

    public void updateAttachStatus(BAAttach attach) {
        if (attach == null) {
            return;
        }
        // Writes back status and path for an attachment whose row was inserted earlier, for
        // example by saveAttach.
        BADataHelper.updateAttachStatusAndPath(context, attach);
    }

    public BANormalMsg createNormalMsg(String content, BAUser receiver) {
        // Returns null only when receiver is null. Empty content still gives a message, with body
        // and subject left unset. Nothing is stored here; the send methods or the caller call
        // saveMessage.
        if (receiver == null) {
            return null;
        }
        BANormalMsg msg = new BANormalMsg();
        if (!TextUtils.isEmpty(content)) {
            IMBTFManager mgr = new IMBTFManager();
            mgr.addItem(new IMBTFText(content));
            msg.setBody(mgr.toBTFXml());
            // The subject is the first 80 characters: a 100-character text keeps characters 0 to
            // 79, and a text of 80 or fewer is kept whole.
            if (content.length() > 80) {
                msg.setSubject(content.substring(0, 80));
            } else {
                msg.setSubject(content);
            }
        }
        msg.setReceivers(receiver.getID());
        msg.setRecNames(receiver.getName());
        // The date is (current ms minus the server offset) times 1000. For example, 1000 ms with
        // an offset of 200 gives 800000. This reads the field directly, so with loginInfo null it
        // throws before the preference fallback in getLoginInfo below can help.
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(0);
        msg.setFlag(0);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        // Status 7 marks the new outgoing message. Its new GUID is the ID the send methods later
        // pass to the service.
        msg.setStatus(7);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        return msg;
    }

    private BANormalMsg createNormalOriginalMsg(String content, BAUser receiver, BAMessage source) {
        if (receiver == null) {
            return null;
        }
        BANormalMsg msg = new BANormalMsg();
        // Same as createNormalMsg except the body has two items, the reference and then the text.
        // source is read only inside this branch, so it must be non-null when content is
        // non-empty.
        if (!TextUtils.isEmpty(content)) {
            IMBTFManager mgr = new IMBTFManager();
            String attachment = source.getId() + ";" + source.getFromName();
            mgr.addItem(new IMBTFOriginal(attachment));
            mgr.addItem(new IMBTFText(content));
            msg.setBody(mgr.toBTFXml());
            if (content.length() > 80) {
                msg.setSubject(content.substring(0, 80));
            } else {
                msg.setSubject(content);
            }
        }
        msg.setReceivers(receiver.getID());
        msg.setRecNames(receiver.getName());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(0);
        msg.setFlag(0);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        msg.setStatus(7);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        return msg;
    }

    public BANormalMsg createNormalLocMsg(String content, BAUser receiver, String body) {
        if (receiver == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // Location variant: content becomes one IMBTFLoc item and the subject is body unchanged.
        // Unlike the text builders, this one already inserts its attachment row, type 5, holding
        // the item's content. The message row itself still needs saveMessage.
        BANormalMsg msg = new BANormalMsg();
        IMBTFManager mgr = new IMBTFManager();
        IMBTFLoc loc = new IMBTFLoc(content);
        mgr.addItem(loc);
        msg.setBody(mgr.toBTFXml());
        msg.setSubject(body);
        msg.setReceivers(receiver.getID());
        msg.setRecNames(receiver.getName());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(0);
        msg.setFlag(0);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        msg.setStatus(7);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        saveAttach(msg, loc.getContent(), 5);
        return msg;
    }

    //创建单聊合并转发Msg
    public BANormalMsg createNormalMergeMsg(String content, BAUser receiver, String body) {
        if (receiver == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // Merged-forward variant: one IMBTFMergeMsg item, subject from body, and an attachment row
        // of type 8 inserted right away. The message row still needs saveMessage.
        BANormalMsg msg = new BANormalMsg();
        IMBTFManager mgr = new IMBTFManager();
        IMBTFMergeMsg loc = new IMBTFMergeMsg(content);
        mgr.addItem(loc);
        msg.setBody(mgr.toBTFXml());
        msg.setSubject(body);
        msg.setReceivers(receiver.getID());
        msg.setRecNames(receiver.getName());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(0);
        msg.setFlag(0);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        msg.setStatus(7);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        saveAttach(msg, loc.getContent(), 8);
        return msg;
    }

    //创建群聊合并转发Msg
    public BANormalMsg createGroupMergeMsg(String content, BAGroup group, String body) {
        if (group == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // Builds a BANormalMsg, not a BAGroupMsg, addressed to the group ID with type 11.
        // saveMessage therefore stores it through insertNormalMsg.
        BANormalMsg msg = new BANormalMsg();
        IMBTFManager mgr = new IMBTFManager();
        IMBTFMergeMsg loc = new IMBTFMergeMsg(content);
        mgr.addItem(loc);
        msg.setBody(mgr.toBTFXml());
        msg.setSubject(body);
        msg.setReceivers(group.getID());
        msg.setRecNames(group.getName());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setDirection(1);
        msg.setContentType("Text/Btf");
        msg.setStatus(7);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        saveAttach(msg, loc.getContent(), 8);
        return msg;
    }

    //合并转发的数据转为json
    public String createMergeDataToJson(String title, ArrayList<BAMessage> msgList) {
        // Each message must have exactly one attachment row, of type 10003, 2, 4 or 0, which map
        // to msgType 0, 1, 2 and 3. Any other count or type makes the whole call return null. Type
        // 5, which createMsgList accepts, is rejected here. Example: a type 4 attachment gives
        // msgType 2.
        BAMergeForwardingBean forwardingBean = new BAMergeForwardingBean();
        forwardingBean.setTitle(title);
        List<BAMergeForwardingBean.DataBean> dataList = new ArrayList<>();
        for (BAMessage msg : msgList) {
            BAMergeForwardingBean.DataBean dataBean = new BAMergeForwardingBean.DataBean();
            // Each entry gets a new GUID, so the bundle does not reuse the original message IDs.
            dataBean.setMsgID(BAUtil.newGuid());
            dataBean.setSendDate(msg.getDate(false));
            dataBean.setSendUserID(msg.getFromID());
            dataBean.setSendName(msg.getFromName());
            List<BAAttach> attachList = BADataHelper.getAttachs(context, msg.getId());
            if (attachList.size() != 1) {
                return null;
            }
            BAAttach attach = attachList.get(0);
            switch (attachList.get(0).getType()) {
                case 10003:
                    dataBean.setMsgType(0);
                    break;
                case 2:
                    dataBean.setMsgType(1);
                    break;
                case 4:
                    dataBean.setMsgType(2);
                    break;
                case 0:
                    dataBean.setMsgType(3);
                    break;
                default:
                    return null;
            }
            dataBean.setContent(attachList.get(0).getName());
            // The copy keeps message ID, attachment ID, size, host, name, message type and type;
            // path and status are not copied.
            BAAttach attach1 = new BAAttach();
            attach1.setMsgID(attach.getMsgID());
            attach1.setId(attach.getId());
            attach1.setSize(attach.getSize());
            attach1.setFsHost(attach.getFsHost());
            attach1.setName(attach.getName());
            attach1.setMsgType(attach.getMsgType());
            attach1.setType(attach.getType());
            dataBean.setAttach(attach1);
            dataList.add(dataBean);
        }
        // Entries are sorted by getSendDate(true) in ascending order. Collections.sort is stable,
        // so entries with equal dates keep their input order.
        Collections.sort(dataList, new Comparator<BAMergeForwardingBean.DataBean>() {
            @Override
            public int compare(BAMergeForwardingBean.DataBean o1, BAMergeForwardingBean.DataBean o2) {
                return o1.getSendDate(true).compareTo(o2.getSendDate(true));
            }
        });
        forwardingBean.setData(dataList);
        Gson gson = new Gson();
        return gson.toJson(forwardingBean);
    }

    //过滤转发消息
    public ArrayList<BAMessage> createMsgList(ArrayList<BAMessage> msgList) {
        // This checks the list but does not filter it. It returns the same list object unchanged
        // if every message with exactly one attachment has type 10003, 2, 4, 0 or 5, and returns
        // null at the first that does not. Messages with zero or several attachments pass here but
        // make createMergeDataToJson return null.
        for (int i = 0; i < msgList.size(); i++) {
            List<BAAttach> attachList = BADataHelper.getAttachs(context, msgList.get(i).getId());
            if (attachList.size() == 1) {
                int type = attachList.get(0).getType();
                switch (type) {
                    case 10003:
                    case 2:
                    case 4:
                    case 0:
                    case 5:
                        break;
                    default:
                        return null;
                }
            }
        }
        return msgList;
    }

    public BAGroupMsg createGroupMsg(String content, BAGroup group) {
        if (group == null) {
            return null;
        }
        // Group counterpart of createNormalMsg: groupID instead of receivers, type 11, and the
        // same 80-character subject rule, date formula and status 7.
        BAGroupMsg msg = new BAGroupMsg();
        if (!TextUtils.isEmpty(content)) {
            IMBTFManager mgr = new IMBTFManager();
            mgr.addItem(new IMBTFText(content));
            msg.setBody(mgr.toBTFXml());
            if (content.length() > 80) {
                msg.setSubject(content.substring(0, 80));
            } else {
                msg.setSubject(content);
            }
        }
        msg.setGroupID(group.getID());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setStatus(7);
        msg.setSsid(loginInfo.getSSID());
        return msg;
    }

    public BAGroupMsg createGroupLocMsg(String content, BAGroup group, String body) {
        if (group == null || TextUtils.isEmpty(content)) {
            return null;
        }
        // Like createNormalLocMsg, this inserts its type 5 attachment row right away; the message
        // row still needs saveMessage.
        BAGroupMsg msg = new BAGroupMsg();
        IMBTFManager mgr = new IMBTFManager();
        IMBTFLoc loc = new IMBTFLoc(content);
        mgr.addItem(loc);
        msg.setBody(mgr.toBTFXml());
        msg.setGroupID(group.getID());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setSubject(body);
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        msg.setStatus(7);
        saveAttach(msg, loc.getContent(), 5);
        return msg;
    }

    //创建群聊回复消息Msg
    public BAGroupMsg createGroupOriginalMsg(String originalInfo, String body, BAGroup group, BAAtSharpHelper helper) {
        if (group == null || TextUtils.isEmpty(originalInfo) || TextUtils.isEmpty(body)) {
            return null;
        }
        BAGroupMsg msg = new BAGroupMsg();
        IMBTFOriginal original = new IMBTFOriginal(originalInfo);
        // Without helper items the body is the reference followed by the plain text. Otherwise the
        // helper rebuilds its BTF manager starting from the reference item, and that output
        // becomes the body. Both branches take the subject from the first 80 characters of body.
        if (helper == null || helper.isEmpty()) {
            IMBTFManager mgr = new IMBTFManager();
            IMBTFText text = new IMBTFText(body);
            mgr.addItem(original);
            mgr.addItem(text);
            msg.setBody(mgr.toBTFXml());
            if (body.length() > 80) {
                msg.setSubject(body.substring(0, 80));
            } else {
                msg.setSubject(body);
            }
        } else {
            helper.initBtfMgr(original);
            msg.setBody(helper.getBtfMgr().toBTFXml());
            if (body.length() > 80) {
                msg.setSubject(body.substring(0, 80));
            } else {
                msg.setSubject(body);
            }
        }
        msg.setGroupID(group.getID());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        msg.setStatus(7);
        return msg;
    }

    //创建群聊消息Msg
    public BAGroupMsg createGroupMsg(BAAtSharpHelper helper, BAGroup group, String body) {
        // There are no null checks on helper or group; sendGroupMessageForFun checks both first.
        // body is used only for the subject, and the BTF body comes from the helper's items.
        BAGroupMsg msg = new BAGroupMsg();
        if (!TextUtils.isEmpty(body)) {
            helper.initBtfMgr();
            msg.setBody(helper.getBtfString());
            if (body.length() > 80) {
                msg.setSubject(body.substring(0, 80));
            } else {
                msg.setSubject(body);
            }
        }
        msg.setGroupID(group.getID());
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());
        msg.setStatus(7);
        return msg;
    }

    /**
     * 为通过 {@link BAIM#createNormalMsg(String, BAUser)} 或者 {@link BAIM#createGroupMsg(String, BAGroup)} 创建的 BAMessage 创建附件，
     * 同时设置消息的附件数、BTF内容和附件描述。
     * <p>
     * 发送的时候需要：
     * 1. 先通过这个方法创建附件
     * 2. 然后将得到的 BAAttach 通过 {@link #saveAttach(BAAttach)} 保存到库中，在通过 {@link #saveMessage(BAMessage)} 保存消息到库中
     * 3. 将消息通过 {@link BAIM#sendNormalMessage(String)} 或者 {@link BAIM#sendGroupMessage(String)} 发送
     *
     * @param msg  要附加文件的消息
     * @param path 图片，语音等文件的路径
     * @param type 附件类型
     */
    public BAAttach createAttach(BAMessage msg, String path, int type) {

        // 1. 基础非空判断
        if (msg == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // 2. 创建附件对象
        BAAttach attach = new BAAttach();
        attach.setPath(path);
        attach.setId(BAUtil.newGuid());
        attach.setMsgID(msg.getId());
        attach.setMsgType(msg.getType());

        // 3. 得到文件大小与时间
        File file = new File(path);
        // For a path that does not exist, File.length and lastModified both return 0. A bad path
        // therefore gives size 0 and time 0 rather than an error.
        attach.setName(file.getName());
        attach.setSize(file.length());
        long time = file.lastModified();
        // The time is scaled by 1000 only for the description string below; it is not stored on
        // the attachment. The file host is the login server with port 6667 and reads loginInfo
        // directly.
        time = time * 1000;

        // 4. 得到文件服务器
        attach.setFsHost(loginInfo.getLoginServer() + ":6667");
        // 4.1 修改状态
        attach.setStatus(3);
        // 5. 类型
        attach.setType(type);

        // 6. 维护 attach count
        msg.setAttachCount(1);

        IMBTFManager mgr = new IMBTFManager();
        // meta joins name and attachment ID with a semicolon: a.jpg with ID g1 gives a.jpg;g1.
        String meta = attach.getName() + ";" + attach.getId();
        IMBTFFile file1 = new IMBTFFile(attach.getName(), attach.getSize(), attach.getType(), meta, attach.getFsHost());

        mgr.addItem(file1);
        // This replaces any body the builder set, so text from createNormalMsg is dropped. The
        // description below joins fields with slashes: a 2048-byte a.jpg modified at 5 ms, with ID
        // g1 and type 2, gives a.jpg/2048/5000/g1/2.
        msg.setBody(mgr.toBTFXml());

        // 7. 保存附件的描述：名称/大小/时间/ID/类型
        msg.setAttachments(attach.getName() + "/" + attach.getSize() + "/" + time + "/" + attach.getId() + "/" + attach.getType());
        return attach;
    }

    public int changUserInfos(String id, Map<String, String> map) {
        if (TextUtils.isEmpty(id) || map == null || map.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // BAUtil turns the map into one XML string. A RemoteException then returns ERR_EXCEPTION
        // without any log.
        String userInfo = BAUtil.createUserInfoXml(map);
        try {
            return service.changeUserInfos(id, userInfo);
        } catch (RemoteException e) {

        }
        return ERR_EXCEPTION;
    }

    public int fetchOfflineMsg() {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.fetchOfflineMsg();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public void stopNotic() {
        try {
            // No null or online check, so this needs a connected binding; sendAVOpenSound below
            // works the same way.
            service.stopNoticAndRing();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendAVOpenSound() {
        try {
            service.sendAVOpenSound();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int setSoundConfig(boolean open) {
        try {
            // The local config is written first, then the service is told to reload it. With no
            // binding this returns ERR_EXCEPTION although the local change has already been made.
            // A failed reload is only printed, and NO_ERR is still returned.
            BASDKConfig.getInstance().setSound(open);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    public int setVibrateConfig(boolean open) {
        try {
            // Same pattern as setSoundConfig, for the vibrate setting.
            BASDKConfig.getInstance().setVibrate(open);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    public int setEarphoneConfig(boolean open) {
        try {
            // Same pattern as setSoundConfig, for the earphone setting.
            BASDKConfig.getInstance().setEarphone(open);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    public boolean getSoundConfig() {

        // Reads the local config only; no service call is made.
        return BASDKConfig.getInstance().soundOpen();
    }

    public boolean getVibrateConfig() {

        return BASDKConfig.getInstance().vibrateOpen();
    }

    public boolean getEarphoneConfig() {

        return BASDKConfig.getInstance().earphoneOpen();
    }

    @Deprecated
    private int addBlackUser(String userID) {
        try {
            BASDKConfig.getInstance().addBlackUser(userID);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    @Deprecated
    private int addBlackGroup(String groupID) {
        try {
            BASDKConfig.getInstance().addBlackGroup(groupID);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    @Deprecated
    private int removeBlackUser(String userID) {
        try {
            BASDKConfig.getInstance().removeBlackUser(userID);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    @Deprecated
    private int removeBlackGroup(String groupID) {
        try {
            BASDKConfig.getInstance().removeBlackGroup(groupID);
        } catch (Exception e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            service.updateSdkConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return NO_ERR;
    }

    /**
     * @param oldPwd 当前密码
     * @param newPwd 新密码
     * @return
     */
    public int modifyUserPwd(String oldPwd, String newPwd) {
        // Only newPwd is checked for emptiness; oldPwd is passed on as given.
        if (TextUtils.isEmpty(newPwd)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.modifyPassword(oldPwd, newPwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int logout() {
        // Because this comes first, an offline call still forgets the saved login before returning
        // ERR_USER_OFFLINE. The file pool and download manager are reset before the service
        // logout. The in-memory loginInfo field is left as it was.
        removeLoginInfoFromSp(context);
        if (!isLogined()) {
            return ERR_USER_OFFLINE;
        }
        if (service == null) {
            return ERR_EXCEPTION;
        }

        try {
            BAThreadPool.getInstance().reset(); // 重置文件线程池
            BAFileDLManager.getInstance().reset(); // 重置文件下载
            BAFileDLManager.getInstance().reset();
            Log.e("xxxx", "登出一次！");
            return service.logout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 登录没有响应时 登出
     *
     * @return
     */

    public int logoutOnNoResponse() {
        // Skips the login-state check so it can end a login attempt that got no reply; it needs
        // only a connected proxy.
        if (service == null) {
            return ERR_EXCEPTION;
        }
        try {
            return service.logoutOnNoResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int makePcLogout() {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.makePcLogout();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setDontRemind(String groupID, boolean on) {
        // Only online state is checked; groupID is passed through unchecked.
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.setDontRemind(groupID, on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setIsOfflinePush(boolean push) {
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.setIsOfflinePush(push);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int createGroup(List<String> userIDs, String groupName, String summary, String pic) {
        // Each ID is looked up in the local user table, and unknown IDs are dropped silently. If
        // none resolve, it returns ERR_PARAM_ILLEGAL. Example: IDs a, b and x with x unknown
        // create the group with a and b. The service call's result is ignored and NO_ERR is
        // returned.
        if (userIDs == null || userIDs.size() == 0 || TextUtils.isEmpty(groupName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }

        BAGroupCreator creator = new BAGroupCreator();
        creator.createPersonGroup(groupName, summary);
        creator.setPic(pic);
        List<BAUser> users = new ArrayList<>();
        for (String u : userIDs) {
            BAUser user = BADataHelper.getUserByID(context, u);
            if (user != null) {
                //传递过来的信息 有可能没有SSID
                if (TextUtils.isEmpty(user.getSsid())) {
                    // getInstance() is this same object here, so the fallback SSID comes through
                    // getLoginInfo, which can read it from preferences.
                    user.setSsid(getInstance().getLoginInfo().getSSID());
                }
                users.add(user);
            }
        }
        if (users.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        creator.setUsers(users);
        try {
            service.createGroup(creator);
            return NO_ERR;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int createGroup(List<String> userIDs, String groupName, String pic) {
        // Same flow as the four-argument version, but with no summary and no check on groupName.
        if (userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        BAGroupCreator creator = new BAGroupCreator();
        creator.createPersonGroup(groupName);
        creator.setPic(pic);
        List<BAUser> users = new ArrayList<>();
        for (String u : userIDs) {
            BAUser user = BADataHelper.getUserByID(context, u);
            if (user != null) {
                //传递过来的信息 有可能没有SSID
                if (TextUtils.isEmpty(user.getSsid())) {
                    user.setSsid(getInstance().getLoginInfo().getSSID());
                }
                users.add(user);
            }
        }
        if (users.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        creator.setUsers(users);
        try {
            service.createGroup(creator);
            return NO_ERR;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int createGroupWithUsers(List<BAUser> users, String groupName, String summary, String pic) {
        if (users == null || users.size() == 0 || TextUtils.isEmpty(groupName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }

        // Takes ready user objects, so no lookup or SSID fill-in happens; the list goes to the
        // creator as given.
        BAGroupCreator creator = new BAGroupCreator();
        creator.createPersonGroup(groupName, summary);
        creator.setPic(pic);
        creator.setUsers(users);
        try {
            service.createGroup(creator);
            return NO_ERR;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int createDiscuss(List<String> userIDs) {
        if (userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // Discussion variant of createGroup: the same lookup, dropping of unknown IDs and SSID
        // fill-in, but with no name, summary or picture.
        BAGroupCreator creator = new BAGroupCreator();
        creator.createDiscussion();
        List<BAUser> users = new ArrayList<>();
        for (String u : userIDs) {
            BAUser user = BADataHelper.getUserByID(context, u);
            if (user != null) {
                //传递过来的信息 有可能没有SSID
                if (TextUtils.isEmpty(user.getSsid())) {
                    user.setSsid(getInstance().getLoginInfo().getSSID());
                }
                users.add(user);
            }
        }
        if (users.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        creator.setUsers(users);
        try {
            service.createGroup(creator);
            return NO_ERR;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int creatDiscuss(List<BAUser> users) {
        if (users == null || users.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // Takes user objects as given, like createGroupWithUsers, and builds a discussion instead
        // of a named group.
        BAGroupCreator creator = new BAGroupCreator();
        creator.createDiscussion();
        creator.setUsers(users);
        try {
            service.createGroup(creator);
            return NO_ERR;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int fetchGroupMembers(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.fetchGroupMembers(groupID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int addUsersToGroup(String groupID, List<String> userIDs) {
        // Only a null list is rejected; an empty list passes on to the service. setGroupManager,
        // by contrast, rejects empty lists.
        if (TextUtils.isEmpty(groupID) || userIDs == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.addUsersToGroup(groupID, userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int removeUsersFromGroup(String groupID, List<String> userIDs) {
        if (TextUtils.isEmpty(groupID) || userIDs == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.removeUsersFromGroup(groupID, userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int changeOwner(String groupID, String userID) {
        if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(userID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.changeOwner(groupID, userID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int renameGroup(String groupID, String newName) {
        if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(newName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.renameGroup(groupID, newName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int updateGroupInfos(BAGroup group) {
        if (group == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.updateGroupInfos(group);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int exitGroup(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.exitGroup(groupID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int deleteGroup(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.deleteGroup(groupID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int muteGroupUser(String groupID, String ssid, String remote, String loginName, String userID, int time) {
        // Rejects only when all five strings are empty, so a single non-empty value passes. time
        // is forwarded with no range check.
        if (TextUtils.isEmpty(groupID) && TextUtils.isEmpty(ssid) && TextUtils.isEmpty(remote)
                && TextUtils.isEmpty(loginName) && TextUtils.isEmpty(userID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.muteGroupUser(groupID, ssid, remote, loginName, userID, time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setNormalMsgRead(BANormalMsg msg) {
        if (msg == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // Passes the whole message object; the group variant below sends only the message ID.
            return service.setNormalMsgRead(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setGroupMsgRead(BAGroupMsg msg) {
        if (msg == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.setGroupMsgRead(msg.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 将好友添加到分组
     *
     * @param groupingID 分组ID
     * @param userIDs    好友ID列表
     * @return
     */
    public int addFriendToGrouping(String groupingID, List<String> userIDs) {
        // groupingID is checked for null only, so an empty string passes; userIDs must be
        // non-empty.
        if (groupingID == null || userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.addFriendToGrouping(groupingID, userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int removeFriendFromGrouping(String groupingID, List<String> userIDs) {
        if (groupingID == null || userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.deleteFriendFromGrouping(groupingID, userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int createFriendGrouping(String groupingName) {
        if (TextUtils.isEmpty(groupingName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.createFriendGrouping(groupingName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int renameFriendGrouping(String oldName, String newName) {
        // The grouping is identified by its old name, not by an ID.
        if (TextUtils.isEmpty(oldName) || TextUtils.isEmpty(newName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.renameFriendGrouping(oldName, newName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int deleteFriendGrouping(String groupingID) {
        if (TextUtils.isEmpty(groupingID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.deleteFriendGrouping(groupingID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int moveFiendToOtherGrouping(String oldGroupingID, String newGroupingID, List<String> uids) {
        // Like addFriendToGrouping, the grouping IDs are checked for null only, while the user
        // list must be non-empty.
        if (oldGroupingID == null || newGroupingID == null || uids == null || uids.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.moveFiendToOtherGrouping(oldGroupingID, newGroupingID, uids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * @param groupID
     * @param userIDs
     * @param add     true为设为管理员  false为取消管理员
     * @return
     */
    public int setGroupManager(String groupID, List<String> userIDs, boolean add) {
        if (TextUtils.isEmpty(groupID) || userIDs == null || userIDs.size() == 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.setGroupManager(groupID, userIDs, add);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setGroupNickName(String groupID, String userID, String nickName) {
        if (TextUtils.isEmpty(groupID) || TextUtils.isEmpty(userID) || TextUtils.isEmpty(nickName)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.setGroupNickName(groupID, userID, nickName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 呼叫
     *
     * @param receiverID
     * @param isVideo
     * @param subject
     * @param body
     * @return
     */
    public BAAVCmd doAVCall(String receiverID, boolean isVideo, String subject, String body) {
        // Returns null unless the callee and the logged-in user both exist in the local user table
        // and the callee's SSID is non-null. The new GUID in the returned command is what
        // doAVHangup expects as its guid argument.
        if (TextUtils.isEmpty(receiverID)) {
            return null;
        }
        if (!isOnline()) {
            return null;
        }
        BAUser receiver = BADataHelper.getUserByID(context, receiverID);
        // loginInfo is read directly, so the login-OK broadcast must already have set it.
        BAUser login = BADataHelper.getUserByID(context, loginInfo.getUserID());
        if (receiver == null || login == null) {
            return null;
        }
        if (receiver.getSsid() == null) {
            return null;
        }
        BAAVCmd cmd = new BAAVCmd();
        if (isVideo) {
            cmd.setCmdName("VideoReq");
        } else {
            cmd.setCmdName("AudioReq");
        }
        cmd.setGuid(BAUtil.newGuid());
        Log.i(TAG, "doAVCall: " + receiver.getSsid());
        cmd.setReceiverSSID(receiver.getSsid());
        cmd.setReceiverID(receiver.getID());
        cmd.setSubject(subject);
        cmd.setContentType("Text/Text");
        cmd.setBody(body);
        try {
            service.sendAVRequest(cmd);
            return cmd;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BAAVCmd doAVHangup(String guid, String receiverIDs, boolean isVideo, String subject, String body) {
        if (TextUtils.isEmpty(receiverIDs)) {
            return null;
        }
        if (!isOnline()) {
            return null;
        }
        BAAVCmd cmd = null;
        // receiverIDs is split on commas, and one end command with the same guid is sent per ID.
        // The last command built is returned: u1,u2 sends two and returns the one for u2. An
        // unknown ID or a binder failure returns null at once, after the earlier commands have
        // already been sent.
        String[] ids = receiverIDs.split(",");
        for (String id : ids) {
            BAUser receiver = BADataHelper.getUserByID(context, id);
            BAUser login = BADataHelper.getUserByID(context, loginInfo.getUserID());
            if (receiver == null || login == null) {
                return null;
            }
            cmd = new BAAVCmd();
            if (isVideo) {
                cmd.setCmdName("VideoEnd");
            } else {
                cmd.setCmdName("AudioEnd");
            }
            cmd.setGuid(guid);
            cmd.setReceiverSSID(receiver.getSsid());
            cmd.setReceiverID(receiver.getID());
            cmd.setSubject(subject);
            cmd.setContentType("Text/Text");
            cmd.setBody(body);
            try {
                service.sendAVRequest(cmd);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return cmd;
    }

    /**
     * 回复呼叫
     *
     * @param requster
     * @param receiverID
     * @param isVideo
     * @param subject
     * @param nReturn    回复值
     * @return
     */
    public int replyAVCall(BAAVCmd requster, String receiverID, boolean isVideo, String subject, int nReturn) {
        if (TextUtils.isEmpty(receiverID) || requster == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // The reply keeps the request command names VideoReq or AudioReq and the request's GUID.
        // It copies platform and body from the incoming command, puts subject into both subject
        // and reason, and carries nReturn as the answer.
        BAUser receiver = BADataHelper.getUserByID(context, receiverID);
        BAUser login = BADataHelper.getUserByID(context, loginInfo.getUserID());
        if (receiver == null || login == null) {
            return ERR_PARAM_ILLEGAL;
        }
        BAAVCmd cmd = new BAAVCmd();
        if (isVideo) {
            cmd.setCmdName("VideoReq");
        } else {
            cmd.setCmdName("AudioReq");
        }
        cmd.setGuid(requster.getGuid());
        cmd.setReceiverSSID(receiver.getSsid());
        cmd.setReceiverID(receiver.getID());
        cmd.setSubject(subject);
        cmd.setReason(subject);
        cmd.setContentType("Text/Text");
        cmd.setnReturn(nReturn);
        cmd.setPlatForm(requster.getPlatForm());
        cmd.setBody(requster.getBody());
        try {
            return service.sendAVResponse(cmd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }


    /**
     * 呼叫完毕，在记录中插入一条AV 聊天信息，即时消息。
     *
     * @param userID
     * @param hasReqCall 是否是自己发起的呼叫
     * @param isVideo
     * @param videoCount 附件名称
     * @param content    消息主题
     */
    public BANormalMsg saveAVCallMsg(String userID, boolean hasReqCall, boolean isVideo, String videoCount, String content) {
        // Records a finished call locally only; nothing is sent. hasReqCall sets the direction:
        // outgoing puts userID as receiver with direction 1, incoming puts it as sender with
        // direction 0. An unknown userID leaves the matching name unset.
        BAUser chatUser = BADataHelper.getUserByID(context, userID);
        BANormalMsg msg = new BANormalMsg();
        if (hasReqCall) {
            msg.setReceivers(userID);
            if (chatUser != null) {
                msg.setRecNames(chatUser.getName());
            }
            msg.setFromID(getLoginInfo().getUserID());
            msg.setFromName(getLoginInfo().getUserName());
            msg.setDirection(1);
        } else {
            msg.setFromID(userID);
            if (chatUser != null) {
                msg.setFromName(chatUser.getName());
            }
            msg.setReceivers(getLoginInfo().getUserID());
            msg.setRecNames(getLoginInfo().getUserName());
            msg.setDirection(0);
        }
        msg.setSubject(content);
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(0);
        msg.setFlag(0);
        msg.setContentType("Text/Btf");
        msg.setStatus(0);
        msg.setId(BAUtil.newGuid());
        msg.setSsid(loginInfo.getSSID());

        // The recent entry is keyed by the other party's ID, whichever direction the call had,
        // with type 1.
        BARecent recent = new BARecent();
        if (hasReqCall) {
            recent.setId(msg.getReceivers());
        } else {
            recent.setId(msg.getFromID());
        }
        recent.setDate(msg.getDate(true));
        recent.setType(1);

        BADataHelper.updateRecent(getInstance().getContext(), recent);
        BAAttach attach = new BAAttach();
        attach.setMsgID(msg.getId());
        // The attachment type tells video (10004) from audio (10005), and its name holds
        // videoCount.
        if (isVideo) {
            attach.setType(10004);
        } else {
            attach.setType(10005);
        }
        attach.setName(videoCount);
        attach.setId(BAUtil.newGuid());
        attach.setMsgType(0);
        BADataHelper.insertNormalMsg(getInstance().getContext(), msg);
        BADataHelper.insertAttach(getInstance().getContext(), attach);
        return msg;
    }

    public BAGroupMsg saveGroupAVCallMsg(String groupID, String content, String subject) {
        // chatRoom comes from the local database and is read without a check, so the group must
        // already be stored.
        BAGroup chatRoom = BADataHelper.getGroupByID(context, groupID);
        BAGroupMsg msg = new BAGroupMsg();
        if (!TextUtils.isEmpty(content)) {
            IMBTFManager mgr = new IMBTFManager();
            mgr.addItem(new IMBTFText(content));
            msg.setBody(mgr.toBTFXml());
            if (content.length() > 80) {
                msg.setSubject(content.substring(0, 80));
            } else {
                msg.setSubject(content);
            }
        }
        msg.setGroupID(chatRoom.getID());
        // Overwrites the subject taken from content above, so the subject parameter is what the
        // message keeps.
        msg.setSubject(subject);
        msg.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
        msg.setType(11);
        msg.setFlag(0);
        msg.setDirection(1);
        msg.setFromID(getLoginInfo().getUserID());
        msg.setFromName(getLoginInfo().getUserName());
        msg.setContentType("Text/Btf");
        msg.setId(BAUtil.newGuid());
        msg.setStatus(0);
        msg.setSsid(loginInfo.getSSID());

        BADataHelper.insertGMsg(getInstance().getContext(), msg);

        BARecent recent = new BARecent();
        recent.setId(chatRoom.getID());
        // The recent date here is plain System.currentTimeMillis(), without the offset and scaling
        // the message date uses.
        recent.setDate(System.currentTimeMillis());
        recent.setType(2);

        BADataHelper.updateRecent(getInstance().getContext(), recent);
        BAAttach attach = new BAAttach();
        attach.setMsgID(msg.getId());
        attach.setType(10004);
        attach.setName(content);
        attach.setId(BAUtil.newGuid());
        attach.setMsgType(0);
        BADataHelper.insertAttach(getInstance().getContext(), attach);

        // Tells in-app listeners about the new group message. setPackage limits delivery to this
        // app, and the intent carries msg, recent and the ID as extras.
        Intent intent = new Intent("com.bellelin.imm.GMsgReceived");
        intent.putExtra("msg", msg);
        intent.putExtra("recent", recent);
        intent.putExtra("msgID", msg.getId());
        intent.setPackage(getInstance().getContext().getPackageName());
        getInstance().getContext().sendBroadcast(intent);

        return msg;
    }

    /**
     * 创建群组会议
     */
    public int createGroupAVCall(String userID, String roomName, String groupID, String roomData, String streamID) {
        // roomData may be empty; the other four strings are required.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(roomName) || TextUtils.isEmpty(groupID) || TextUtils.isEmpty(streamID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.createGroupAVCall(userID, roomName, groupID, roomData, streamID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 加入组播会议
     */
    public int joinGroupAVCall(String accountID, String roomID, String groupID, String streamID) {
        // streamID is not required here, unlike createGroupAVCall.
        if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(roomID) || TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.joinGroupCall(accountID, roomID, groupID, streamID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 邀请组播会议成员
     */
    public int inviteGroupCall(String accountID, String roomID, String groupID, String userIDs, String ssid, String streamID) {
        if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(roomID) || TextUtils.isEmpty(groupID) || TextUtils.isEmpty(userIDs) || TextUtils.isEmpty(ssid) || TextUtils.isEmpty(streamID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.inviteGroupCall(accountID, roomID, groupID, userIDs, ssid, streamID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }


    /**
     * 获得组播当前会议人员
     */
    public int getGroupCallRoomData(String accountID, String userIDs) {
        if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(userIDs)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.getGroupCallRoomData(accountID, userIDs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 退出组播会议
     */
    public int exitGroupCall(String accountID, String roomID, String groupID, String streamID, int role) {
        // streamID and role are passed on without checks.
        if (TextUtils.isEmpty(accountID) || TextUtils.isEmpty(roomID) || TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.exitGroupCall(accountID, roomID, groupID, streamID, role);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 发起会议
     */
    public BAAVCmd sendAVMeetingRequest(String devicegroup, String subject, long mtRoomID, String sdp, String reason, int recentType) {
        // mtRoomID 0 counts as missing. The command name comes from reason, extData holds the room
        // number as decimal text, and the date is now times 1000 without the server offset.
        if (TextUtils.isEmpty(devicegroup) || TextUtils.isEmpty(subject) || mtRoomID == 0 || TextUtils.isEmpty(sdp))
            return null;
        if (!isOnline()) {
            return null;
        }
        BAAVCmd cmd = new BAAVCmd();
        cmd.setCmdName(reason);
        cmd.setSubject(subject);
        cmd.setGuid(BAUtil.newGuid());
        cmd.setExtData("" + mtRoomID);
        cmd.setSendID(loginInfo.getUserID());
        cmd.setSendName(loginInfo.getUserName());
        cmd.setSendSSID(loginInfo.getSSID());
        cmd.setDate(System.currentTimeMillis() * 1000);
        cmd.setBody(sdp);
        cmd.setReceiverID(devicegroup);
        cmd.setStatus(1);
        // The recent row with ID -3 and the meeting row are written before sending, so both stay
        // even if the binder call fails and null is returned.
        BARecent recent = new BARecent();
        recent.setId("-3");
        recent.setDate(System.currentTimeMillis());
        recent.setType(recentType);
        BADataHelper.updateRecent(context, recent);
        BADataHelper.insertMeeting(context, cmd);
        try {
            service.sendAVMeetingRequest(cmd);
            return cmd;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 邀请人员加入会议
     *
     * @param receiverID
     * @param cmd
     * @param mtRoomID
     * @return
     */
    public BAAVCmd inviteAVMeetingRequest(String receiverID, BAAVCmd cmd, long mtRoomID) {
        if (TextUtils.isEmpty(receiverID) || mtRoomID == 0) {
            return null;
        }
        if (!isOnline()) {
            return null;
        }
        // Changes the caller's cmd in place, overwriting room text, date and receiver, so cmd must
        // be non-null. The database member list for the meeting GUID is updated before the send.
        cmd.setExtData("" + mtRoomID);
        cmd.setDate(System.currentTimeMillis() * 1000);
        cmd.setReceiverID(receiverID);
        BADataHelper.updateMeetingMember(context, cmd.getGuid(), receiverID);
        try {
            service.sendAVMeetingRequest(cmd);
            return cmd;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 撤回消息
     */
    public int revokeMsg(BARevokeMsg msg) {
        if (msg == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // The whole revoke object goes over the binder; no local row is changed here.
            return service.revokeMsg(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 收藏消息
     */
    public int collectMsg(BACollect collect) {
        if (collect == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // The collect object is passed as given; the service's code is returned.
            return service.collectMsg(collect);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 获取收藏列表
     */
    public int getCollectMsgList() {

        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // Only the service's code is returned here, not the list.
            return service.getCollectMsgList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int setGMsgShield(String groupID, int type) {
        if (TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // The service's code is returned; type is forwarded without a check.
        try {
            return service.setGroupShield(groupID, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int getShield(String groupID) {
        if (TextUtils.isEmpty(groupID)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            // Returns only the service's code. The list arrives later through the shield broadcast
            // and is read with getShield().
            return service.getShieldList(groupID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public ArrayList<BAShield> getShield() {
        // Returns the field itself, not a copy; it is null until the first shield broadcast.
        return shields;
    }

    /**
     * 删除收藏消息
     */

    public int deleteCollectMsg(String guid) {
        if (TextUtils.isEmpty(guid)) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        try {
            return service.deleteCollectMsg(guid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 删除消息
     */
    public int deleteMsgs(List<BAMessage> msgs) {
        if (msgs == null) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // The online state is checked, but the deletion itself is local through BADataHelper and
        // the service is not called.
        BADataHelper.deleteMsgs(context, msgs);
        return NO_ERR;
    }

    /**
     * 自定义命令
     */
    public int sendCustomCMD(short cmdid, List<String> receivers, Map<String, String> map, String body) {
        // Only positive command IDs pass.
        if (cmdid <= 0) {
            return ERR_PARAM_ILLEGAL;
        }
        if (!isOnline()) {
            return ERR_USER_OFFLINE;
        }
        // The map is flattened in its iteration order as key,value pairs each ending in a
        // semicolon: a=1 then b=2 gives a,1;b,2;. A null or empty map sends an empty string.
        // receivers is passed as given, null included.
        String param = "";
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> m : map.entrySet()) {
                param += m.getKey() + "," + m.getValue() + ";";
            }
        }
        try {
            return service.sendCustomCMD(cmdid, receivers, param, body);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    /**
     * 拉取应用列表
     */

    public int getAppList() {

        // No online or null check; this needs the binding to be connected.
        try {
            return service.getAppList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERR_EXCEPTION;
    }

    public int autoLogin(String userName, String userPwd, String ip) {
        // All three strings must be non-empty. Unlike login(), this skips the online and binding
        // checks.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd) && !TextUtils.isEmpty(ip)) {
            try {
                return service.autoLogin(userName, userPwd, ip);
            } catch (RemoteException e) {
                e.printStackTrace();
                return ERR_EXCEPTION;
            }
        }
        return ERR_PARAM_ILLEGAL;
    }

    public int sendAV(String userID, String guid, String subject, String body) {
        // No online check; only the four strings are validated before the call.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(guid) || TextUtils.isEmpty(subject) || TextUtils.isEmpty(body))
            return ERR_PARAM_ILLEGAL;
        try {
            return service.sendAV(userID, guid, subject, body);
        } catch (RemoteException e) {
            e.printStackTrace();
            return ERR_EXCEPTION;
        }
    }

    /**
     * IMM服务的各种通知广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The three actions handled are exactly those in registerBC's filter. A
            // context-registered receiver without a handler runs on the main thread.
            final String action = intent.getAction();
            Log.i("hhhhh", "BAIM onReceive: " + action);
            if (action.equals("com.bellelin.imm.loginOK")) {
                try {
                    // Login success: takes the login info from the service, saves it, sets up the
                    // local config, then sends a second in-app action, so listeners of that action
                    // run with loginInfo already set. A RemoteException leaves loginInfo
                    // unchanged, and the follow-up broadcast is not sent.
                    loginInfo = service.getLoginInfo();
                    saveLoginInfo(context);
                    BASDKConfig.getInstance().init(context);
                    Intent reLoginIntent = new Intent("com.bellelin.imm.loginOKII");
                    reLoginIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(reLoginIntent);
                } catch (RemoteException e) {
                    BALogger.e("BAActions.ACTION_LOGIN_OK", e);
                }
            } else if (action.equals("com.bellelin.imm.getEntireOrgDone")) {
                // Organization done: needs loginInfo with a non-empty user ID; otherwise self
                // keeps its previous value.
                if (loginInfo == null) {
                    return;
                }
                String selfID = loginInfo.getUserID();
                if (selfID == null || TextUtils.isEmpty(selfID)) {
                    return;
                }
                self = BADataHelper.getUserByID(context, selfID);

            } else if (action.equals("com.bellelin.imm.getShield")) {
                // The list from the shieldList extra replaces any earlier one.
                shields = intent.getParcelableArrayListExtra("shieldList");
            }
        }
    };
}
