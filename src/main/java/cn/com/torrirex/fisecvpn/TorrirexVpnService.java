/*
 * Logs a user in to a VPN server through native calls, opens the tunnel, and reports each login,
 * tunnel and reconnect result to bound clients as ServiceResult events over a RemoteCallbackList.
 * Clients call in through the AIDL binder. login or loginByPhone checks the settings, writes the
 * config file through ConfigFile and starts a worker thread, and login's worker passes its result
 * to onError. On success onError sets loggedIn and, when a start or reconnect is pending, calls
 * startVpn2, which opens the SSL connection and gets VPN consent before startVpn. Tunnel status
 * comes back through onStateChanged, which updates vpnState (0 idle, 1 connected, 2 set by
 * reconnectVpn), the notification, and the stored lastVpnState and reconnectCount that decide
 * whether to reconnect again. Notification text can be set from any thread but is drawn on the
 * main thread through handler message 5.
 */
package cn.com.torrirex.fisecvpn;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.util.Log;

import app.iccard.StorageHelper;
import app.vpn.SslConnector;
import app.vpn.VpnTunnelService;
import cn.com.torrirex.fisecvpn.unimodule.VpnPermissionActivity;
import cn.com.torrirex.fisecvpn.unimodule.VpnServiceStarterActivity;
import cn.com.torrirex.fisecvpn.worker.VpnStateReceiver;
import login.ConfigFile;
import login.ErrorMessages;
import login.LoginSession;
import login.PrefsHelper;
import login.TunnelSocket;
import login.VpnConfig;
import model.ResultMessage;
import model.RouteEntry;
import model.RouteItem;
import model.ServiceBootstrap;
import model.ServiceResult;
import model.VpnNotification;
import model.LoginStore;
import params.LoginConnector;
import params.LoginParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TorrirexVpnService extends VpnTunnelService implements ServiceCallback {
    /**
     * Log tag used by most of the service's log lines.
     */
    private static String logTag2="TorrirexVpnServiceTag";

    /**
     * Partial wake lock taken in login and released when the tunnel connects or fails, or when the
     * service is destroyed; null when none is held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Created on first use by registerCallback, so broadcastEvent, onUnbind and unregisterCallback
     * all have to cope with null.
     */
    private RemoteCallbackList<FisecvpnCallback> callbacks;
    /**
     * Set by startVpn2 when it has to log in first; after a successful login onError sees the flag
     * and calls startVpn2 again, so the tunnel opens without another client request.
     */
    private boolean reconnectPending = false;
    private VpnNotification notification;
    private Handler handler;
    private VpnStateReceiver stateReceiver;
    /**
     * Set when onError gets result 0. Cleared on disconnect, on a lost tunnel and on most login
     * errors. It picks between startVpn2's login branch and its connect branch.
     */
    private boolean loggedIn = false;
    /**
     * Creation time in milliseconds; onDestroy turns it into the service lifetime for the log.
     */
    private long startTime = 0;
    /**
     * Tunnel state, read and written only through getVpnState and setVpnState: 0 idle or dropped,
     * 1 connected, 2 while reconnectVpn's login is under way.
     */
    private Integer vpnState = 0;
    /**
     * Thread that runs the SSL connect in startVpn2; kept so that a second call does not start
     * another one while it is still alive.
     */
    private Thread workerThread;

    private final int initialState = 1;
    private final int stateDisconnecting = 4;
    private final int maxRetry = 5;
    /**
     * Title and text waiting to be drawn; setNotification stores them and handler message 5 reads
     * them on the main thread.
     */
    private String notificationTitle = "";
    private String notificationText = "";

    /**
     * Maps a login or SMS result code to a user message. Unknown codes keep the default "其他错误",
     * and login compares against that text to decide whether a code has its own message. For -16
     * the hint depends on VpnConfig.isEnabled(): enabled asks for ipv6 mode, otherwise ipv4 mode.
     */
    private String describeError(int code) {
        String msg = "其他错误";
        switch (code) {
            case -16:
                msg = VpnConfig.getInstance().isEnabled() ? "请选择ipv6网络模式" : "请选择ipv4网络模式";
                break;
            case 1:
                msg = "用户不存在";
                break;
            case 2:
                msg = "电话号格式不正确";
                break;
            case 3:
                msg = "请求短信平台出错";
                break;
            case 4:
                msg = "libcurl使用错误";
                break;
            case 5:
                msg = "手机号与验证码不匹配";
                break;
            case 6:
                msg = "验证码格式不正确";
                break;
            case 7:
                msg = "验证码不正确";
                break;
            case 8:
                msg = "验证码超时";
                break;
            case 9:
                msg = "随机数格式不正确";
                break;
            case 10:
                msg = "包长度不够";
                break;
            case 11:
                msg = "随机数不正确";
                break;
            case 12:
                msg = "验证码错误次数过多，请重新请求验证码";
                break;

        }
        return msg;
    }

    /**
     * 未登录时先登录，已登录时开启vpn
     */
    public void startVpn2() {
        // Cleared on every call and set again only on the login path, so a pending start never
        // carries over once the service is already logged in.
        reconnectPending = false;
        if (!loggedIn) {
            // Parameters saved by login's worker after an earlier successful login. When they are
            // null the user has to log in from the UI, so the route event sends clients to the
            // login screen.
            LoginParams info = LoginStore.load(this);
            // Tells onError to open the tunnel as soon as the login it is about to start succeeds.
            reconnectPending = true;
            try {
                if (info != null) {
                    login(info);
                } else {
                    broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.of("请重新登陆!")));
                    broadcastEvent(ServiceResult.of("event.route",
                            new JSONObject().put("route", "login").toString()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Connects only when the tunnel is not already up; in state 1 the else branch just
            // announces the state again.
            if (getVpnState() != 1) {
                // A connect thread that is still running is left alone, so repeated calls do not
                // pile up connect attempts.
                if (workerThread == null || !workerThread.isAlive()) {
                    workerThread = new Thread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            // Blocking SSL connect with the configured retry limit. Consent and
                            // tunnel start follow only on a zero result and only if the thread was
                            // not interrupted.
                            int err = SslConnector.getInstance().connect(VpnConfig.getInstance().getRetryLimit());
                            if (!Thread.currentThread().isInterrupted() && err == 0) {
                                requestVpnPermission();
                            }
                        }
                    });
                    workerThread.start();
                }
            } else {
                loggedIn = true;
                broadcastEvent(ServiceResult.empty("event.vpnstate"));
            }
        }
    }

    /**
     * VpnService.prepare returns an intent while the user has not yet granted VPN consent. The
     * consent dialog needs an activity, so a starter activity is launched with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting one from a service. A null
     * intent means consent already exists, and startVpn runs at once. Handler message 1 takes the
     * same two branches.
     */
    private void requestVpnPermission() {
        if (VpnService.prepare(this) != null) {
            Intent starter = new Intent(this, VpnServiceStarterActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(starter);
        } else {
            startVpn();
        }
    }

    /**
     * Starts a reconnect only when the tunnel is idle (state below 1); otherwise clients are told
     * the reconnect was stopped. Each attempt adds one to the stored reconnectCount, which
     * reconnectExceeded compares with GlobalData.retryCount and onStateChanged resets to 0 after a
     * successful connect.
     */
    private void reconnectVpn() {
        String msg;
        if (getVpnState() < 1) {
            PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
            int reconnectCount = prefs.readInt("reconnectCount");
            prefs.writeAll(new PrefsHelper.KeyValue("reconnectCount", reconnectCount + 1));
            // State 2 marks this login as a reconnect. If it fails, onError uses the state to
            // choose between scheduling another attempt and reporting a timeout.
            this.setVpnState(2);
            notification.show();
            LoginParams info = LoginStore.load(this);
            if (info != null) {
                Log.i(logTag2, "reConnectVpn: .....");
                setNotification("Vpn状态", "正在开启VPN");
                // login runs the whole login path. On success onError sees state 2 and calls
                // startVpn2 to reopen the tunnel.
                login(info);
                return;
            } else {
                msg = "没有登录数据!";
            }
        } else {
            msg = "重连终止，独占或已连接!";
        }
        // Reached only when no reconnect started, either because no login data is saved or because
        // the state was not idle.
        broadcastEvent(ServiceResult.of("event.reconnectinteruptted", ResultMessage.of(msg)));
    }

    /**
     * 在service内部，根据新的vpn状态，广播到界面，并处理notification状态
     */
    @Override
    public void onStateChanged(int stateCode) {
        // Reached through the ServiceCallback registered with TunnelSocket.setCallback. Code 1
        // means connected, -3 is reported as a negotiation failure, and every other code is
        // handled as a dropped tunnel.
        Log.i(logTag2, "vpnState: " + stateCode);
        PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
        if (stateCode == 1) {
            //已连接
            setVpnState(1);
            broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.text("VPN 隧道已连接")));
            setNotification("Vpn状态", "VPN已开启");
            // The wake lock taken in login is only needed until the tunnel is up.
            releaseWakeLock();
            //记录断开前的状态，供重连时进行判断
            prefs.writeAll(new PrefsHelper.KeyValue("lastVpnState", 1));
            prefs.writeAll(new PrefsHelper.KeyValue("reconnectCount", 0));
        } else {
            String errorMessage = "VPN 绑定参数失败";
            // Any code other than connected ends the login session, so the next startVpn2 logs in
            // again.
            loggedIn = false;
            if (stateCode == -3) {
                getVpnState();
                setVpnState(0);
                releaseWakeLock();
                // Detaches this service from the tunnel callbacks until a later login registers it
                // again.
                TunnelSocket.setCallback(null);
                notification.setText("VPN提醒", "VPN协商失败");
                // errorMessage holds the last text the tunnel layer passed to onMessage, and it
                // replaces the generic default when present.
                if (this.errorMessage != null) {
                    errorMessage = this.errorMessage;
                }
                broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.of(errorMessage)));

            } else {
                // The state before the drop is kept so that a failure during a reconnect (state 2)
                // can be told apart from the loss of a working tunnel.
                int lastVpnState = getVpnState();
                setVpnState(0);
                releaseWakeLock();
                TunnelSocket.setCallback(null);
                notification.setText("VPN提醒", "VPN通道已断开，稍后自动重连...");
                if (this.errorMessage != null) {
                    errorMessage = this.errorMessage;
                }
                // Only a drop after a successful connect (lastVpnState 1) can trigger another
                // attempt through sendStateChange; disconnectVpn stores 0, so a drop after a user
                // disconnect is only reported. If the drop happens while reconnecting and the
                // retry limit has been passed, clients get event.reconnecttimeout instead.
                int prevState = prefs.readInt("lastVpnState");
                if (prevState == 1) {
                    if (reconnectExceeded() && lastVpnState == 2) {
                        broadcastEvent(ServiceResult.empty("event.reconnecttimeout"));
                    } else {
                        broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.of(errorMessage)));
                        sendStateChange();
                    }
                } else {
                    broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.of(errorMessage)));
                }
            }
            // Clearing the running flag lets the next login pass its guard. updateNotification
            // then removes the notification and closes the tunnel.
            GlobalData.setVpnRunning(false);
            updateNotification();
        }
    }

    /**
     * Sends one result to each registered client. A client whose call throws, for example because
     * its process has died, is skipped so the others still get the event. While no client has
     * registered, callbacks is null and events are dropped.
     */
    private void broadcastEvent(ServiceResult result) {
        if (callbacks != null) {
            try {
                int size = callbacks.beginBroadcast();
                for (int i = 0; i < size; ++i) {
                    try {
                        FisecvpnCallback cb = callbacks.getBroadcastItem(i);
                        cb.onStateChanged(result);
                    } catch (Exception e) {
                        // Do nothing.
                    }
                }
                if (size > 0) {
                    callbacks.finishBroadcast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the server address, TCP and UDP ports and cipher suite in the "Setting" preferences,
     * then each extra key/value pair as its own entry; later logins read them back in
     * saveServerConfig. It then points the config base directory at the external "sslconfig"
     * folder, runs writeDefaultConfig and returns true every time.
     */
    private boolean applyServerConfig(String serverIp, String port, String mport, String suite, Map<String, String>
            additionalValues) {
        // serverIp + "" stores a null IP as the text "null" rather than as null.
        VpnConfig.getInstance().getPrefs().writeAll(new PrefsHelper.KeyValue("ServerIP", serverIp + ""), new PrefsHelper.KeyValue("ServerPortTCP", port),
                new PrefsHelper.KeyValue("ServerPortUDP", mport), new PrefsHelper.KeyValue("SSLSuite", suite));
        if (additionalValues != null) {
            for (String item : additionalValues.keySet()) {
                VpnConfig.getInstance().getPrefs().writeAll(new PrefsHelper.KeyValue(item, additionalValues.get(item)));
            }
        }
        Context context = getApplicationContext();
        File baseDirection = context.getExternalFilesDir("sslconfig");
        VpnConfig.getInstance().setBaseDir(baseDirection.getPath());
        writeDefaultConfig();
        VpnConfig.getInstance().getPrefs().writeBoolean("firstLogin", true);
        // Replaces the delay that writeDefaultConfig has just read from the config file, so after
        // server settings are applied the delay is 1 whatever the file says.
        VpnConfig.getInstance().setReconnectDelay(1);
        return true;
    }

    /**
     * Safe to call from worker threads: it stores the text and posts message 5 so the handler
     * draws it on the main thread. Before onCreate creates the handler, the text is stored but not
     * shown.
     */
    private void setNotification(String title, String content) {
        this.notificationTitle = title;
        this.notificationText = content;
        if (handler != null) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Both accessors are synchronized on the service, so the binder, worker and main threads all
     * go through the same monitor to read or change the state.
     */
    private synchronized Integer getVpnState() {
        synchronized (vpnState) {
            return vpnState;
        }
    }

    private synchronized void setVpnState(int vpnState) {
        synchronized (this.vpnState) {
            this.vpnState = vpnState;
        }
    }

    /**
     * The state as a plain int; clients get it through the binder's getVersion.
     */
    public int getConnectionState() {
        return getVpnState();
    }

    /**
     * Compares the attempt count stored by reconnectVpn with the limit that saveServerConfig loads
     * into GlobalData.retryCount, using strictly greater. With a limit of 3, a failure after the
     * third attempt (count 3) still schedules another one, while a failure after the fourth (count
     * 4) is reported as a timeout.
     */
    private boolean reconnectExceeded() {
        PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
        int reconnectCount = prefs.readInt("reconnectCount");
        return reconnectCount > GlobalData.retryCount;
    }

    //按0字节把缓冲区分隔成多个字符串
    private String[] parseSimSnList(byte[] data) {
        // Splits the buffer at zero bytes and drops empty pieces, so repeated or leading zeros add
        // no entries. For example "A1\0\0B2\0" gives ["A1", "B2"], and bytes after the last zero
        // are not returned. Returns null for null input or when no piece is found, never an empty
        // array; strings are decoded with the platform default charset.
        if (data == null) {
            return null;
        }
        int count = data.length;
        List<String> result = new ArrayList<>();
        // The scratch buffer is as long as the input, so one piece can never overflow it; a new
        // buffer is allocated after each piece.
        byte[] line = new byte[data.length];
        int j = 0;
        for (int i = 0; i < count; ++i) {
            if (data[i] == 0) {
                if (j > 0) {
                    byte[] newLine = new byte[j];
                    System.arraycopy(line, 0, newLine, 0, j);
                    result.add(new String(newLine));
                    line = new byte[data.length];
                    j = 0;
                }
            } else {
                line[j] = data[i];
                ++j;
            }
        }
        if (result.size() == 0) {
            return null;
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * First-use path: sets up the secure storage and the native SIM library (logging to
     * VpnConfig.logDir) before reading serials, and returns null if storage setup fails. Callers
     * take this path while StorageHelper.seCardManager is null and call getSimSn directly
     * otherwise.
     */
    private String[] loadSimSn() {
        if (!StorageHelper.initStorage(getApplication())) {
            return null;
        }
        nativeLib.simInit(VpnConfig.logDir);
        return getSimSn();
    }

    /**
     * Reads the raw serial buffer from the native library and splits it with parseSimSnList; the
     * result may be null.
     */
    private String[] getSimSn() {
        return parseSimSnList(nativeLib.simSN());
    }

    /**
     * Sends the scanned code, with the saved login's user name and password, to the server stored
     * in preferences through nativeLib.qrcodeResult. It answers with event.scanqrcode: state 1 for
     * a zero result, state 0 otherwise. A missing or non-numeric stored TCP port makes
     * Integer.valueOf throw; that is only logged, and clients then get no event. The QR text is
     * encoded with the platform default charset.
     */
    private void handleQrCode(String qrcode) {
        LoginParams info = LoginStore.load(this);
        if (info != null) {
            try {
                PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
                String ip = prefs.readString("ServerIP");
                int port = Integer.valueOf(prefs.readString("ServerPortTCP"));
                byte[] qrCodeBytes = qrcode.getBytes();
                int err = nativeLib.qrcodeResult(ip, port, info.getUserName(), info.getPassword(), qrCodeBytes,
                        qrCodeBytes.length);
                if (err == 0) {
                    ServiceResult event = ServiceResult.of("event.scanqrcode",
                            new JSONObject().put("state", 1)
                                    .put("desc", "扫码成功!").toString());
                    broadcastEvent(event);
                } else {
                    ServiceResult result = ServiceResult.of("event.scanqrcode",
                            new JSONObject().put("state", 0)
                                    .put("desc", "二维码已失效，请重新扫码!").toString());
                    broadcastEvent(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ServiceResult result = ServiceResult.of("event.scanqrcode",
                        new JSONObject().put("state", 0).put("desc",
                                "没有登录数据!").toString());
                broadcastEvent(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds event.common holding the user name, virtual IP and login type. The certificate serial
     * is added only in mode 2, where login has stored the first card serial with setCertSn.
     */
    private ServiceResult buildLoginInfo() {
        String virtualIp = LoginSession.getInstance().getVirtualIp();
        String userName = VpnConfig.getInstance().getUserName();
        JSONObject data = new JSONObject();
        try {
            int vpnMode = VpnConfig.getInstance().getVpnMode();
            data.put("user", userName);
            if (vpnMode == 2) {
                data.put("certSN", VpnConfig.getInstance().getCertSn());
            }
            data.put("virtualIp", virtualIp);
            data.put("loginType", vpnMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServiceResult.of("event.common", data.toString());
    }

    /**
     * Returns the serials found on the security card as a JSON array under "sn", or an error
     * result when none can be read. The card library is set up on first use, chosen the same way
     * as in login.
     */
    private ServiceResult buildSimSnEvent() throws JSONException {
        String[] snList;
        if (StorageHelper.seCardManager == null) {
            snList = loadSimSn();
        } else {
            snList = getSimSn();
        }
        if (snList != null && snList.length != 0) {
            JSONObject data = new JSONObject();
            JSONArray snArray = new JSONArray();
            for (String sn : snList) {
                snArray.put(sn);
            }
            data.put("sn", snArray);
            return ServiceResult.of("event.simsn", data.toString());
        }
        return ServiceResult.error("event.simsn", "没有找到keySN");
    }

    /**
     * Turns the session's route lists into one flat JSON list. Each top-level route becomes a
     * group object with leafNode "0", followed by its child routes as leafNode "1" objects when
     * getRoutes has an entry keyed by that route's address. The three session lists are read with
     * the same index, so names or masks shorter than the address list make get throw. With SSO
     * enabled, one portal link entry goes under "ssoresource". A key is left out when its list is
     * empty.
     */
    private ServiceResult buildResourceListEvent() {
        LoginSession session = LoginSession.getInstance();
        ArrayList<String> resourceRoutes = session.getAddresses();
        ArrayList<Integer> masks = session.getCodes();
        ArrayList<String> names = LoginSession.getMessages();
        Map<String, List<RouteEntry>> children = session.getRoutes();
        int count = resourceRoutes.size();
        List<RouteItem> routeItems = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            routeItems.add(new RouteItem(names.get(i), resourceRoutes.get(i), masks.get(i)));
        }
        JSONObject loginInfo = new JSONObject();
        JSONArray ssoResources = new JSONArray();
        JSONArray finalResourceList = new JSONArray();
        boolean enableSsoResource = VpnConfig.getInstance().isSsoEnabled();
        if(enableSsoResource){
            String ssoLink = VpnConfig.getInstance().getSsoLink();
            String ssoRandom = VpnConfig.getInstance().getSsoRandom();
            String ssoToken = VpnConfig.getInstance().getUserName();
            try {
                // The link is the stored SSO URL followed by
                // "=ssl&username=<user>&random=<random>"; with user u and random r the result is
                // the URL plus "=ssl&username=u&random=r".
                String purposeRouteVal = ssoLink + "=ssl&username=" + ssoToken + "&random=" + ssoRandom;
                JSONObject serviceEntity = new JSONObject();
                serviceEntity.put("resourceName", "统一身份门户");
                serviceEntity.put("purposeRoute", purposeRouteVal);
                serviceEntity.put("routeNetMaskLen", 0);
                serviceEntity.put("noChildren", true);
                serviceEntity.put("leafNode", "1");
                serviceEntity.put("isCollapsed", 0);
                serviceEntity.put("isLink", true);
                // showRoute is the link up to, but not including, the first "?". If the link has
                // no "?", indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
                // which the JSONException catch does not stop.
                serviceEntity.put("showRoute", ssoLink.substring(0, ssoLink.indexOf("?")));
                ssoResources.put(serviceEntity);
            } catch (JSONException e) {
                // do nothing
            }
        }
        for (int i = 0; i < count; ++i) {
            routeItems.add(new RouteItem(names.get(i), resourceRoutes.get(i), masks.get(i)));
            JSONObject groupObj = new JSONObject();
            try {
                boolean hasChildren = false;
                // children may be null when the session has no sub-routes; every group is then
                // marked noChildren.
                if (children != null) {
                    hasChildren = children.containsKey(resourceRoutes.get(i));
                }
                Boolean isFolder = hasChildren;
                groupObj.put("resourceName", names.get(i));
                groupObj.put("purposeRoute", resourceRoutes.get(i));
                groupObj.put("routeNetMaskLen", masks.get(i));
                groupObj.put("leafNode", "0");
                groupObj.put("isCollapsed", 0);
                groupObj.put("noChildren", isFolder.booleanValue() == false);
                finalResourceList.put(groupObj);
                // Children are added right after their group, so array order alone ties each leaf
                // to the group before it.
                if (isFolder) {
                    List<RouteEntry> subRoutes = children.get(resourceRoutes.get(i));
                    for (RouteEntry purpose : subRoutes) {
                        JSONObject leaf = new JSONObject();
                        leaf.put("leafNode", "1");
                        leaf.put("resourceName", purpose.getResourceName());
                        leaf.put("purposeRoute", purpose.getPurposeRoute());
                        leaf.put("isCollapsed", 0);
                        finalResourceList.put(leaf);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if(ssoResources.length() > 0){
                loginInfo.put("ssoresource", ssoResources);
            }
            if(finalResourceList.length() > 0){
                loginInfo.put("resources", finalResourceList);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return ServiceResult.of("event.common", loginInfo.toString());
    }


    /*
     * 登陆时的配置参数写入配置文件
     * */
    public void writeDefaultConfig() {
        // Sets up the config under the external "sslconfig" folder. When the folder is empty, the
        // bundled "sslconfig" assets are copied in, and default certificate paths, log settings, a
        // login flag and the ECC_SM4_SM3 suite are written. It then reads LOGINFLAGE/timeFlage as
        // the reconnect delay and passes the config file to the native library.
        ConfigFile configFile = new ConfigFile();
        Context context = getApplicationContext();
        boolean isNewInstall = false;
        File fileBase = context.getExternalFilesDir("sslconfig");
        String[] subFiles = fileBase.list();
        VpnConfig.getInstance().setBaseDir(fileBase.getPath());
        // A folder that is empty or cannot be listed (list returns null) is treated as a new
        // install.
        if (subFiles == null || subFiles.length == 0) {
            isNewInstall = true;
            configFile.copyAssets(context, "sslconfig", VpnConfig.baseDir);
        }
        List<ConfigFile.ConfigEntry> toBeWritten = new ArrayList<>();
        ConfigFile configWriter = new ConfigFile();
        if (isNewInstall) {
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "cacert", VpnConfig.pemDir + "/ca"));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SignCert", VpnConfig.pemDir + "/SignCert"));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SignCertKey", VpnConfig.pemDir + "/SignCertkey"));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "EncCert", VpnConfig.pemDir + "/EncCert"));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "EncCertKey", VpnConfig.pemDir + "/EncCertkey"));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SM9MasterKey", null));
            toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SM9UserKey", null));
            toBeWritten.add(new ConfigFile.ConfigEntry("LOG", "logLevel", String.valueOf(VpnConfig.logLevel)));
            toBeWritten.add(new ConfigFile.ConfigEntry("LOG", "logPath", VpnConfig.logDir + "/client.log"));
            toBeWritten.add(new ConfigFile.ConfigEntry("LOGINFLAGE", "timesFlage", "1"));
            toBeWritten.add(new ConfigFile.ConfigEntry("SUITES", "cipherSuites", "ECC_SM4_SM3"));
            configWriter.saveValues(toBeWritten);
            Log.i(logTag2, "writeConfigValuePath: " + VpnConfig.configFile);
        }
        toBeWritten.clear();
        toBeWritten.add(new ConfigFile.ConfigEntry("LOGINFLAGE", "timeFlage", "1"));
        List<ConfigFile.ConfigEntry> loaded = configWriter.loadValues(toBeWritten);
        Log.i(logTag2, "readConfigPath: " + VpnConfig.configFile + "," + loaded);
        // A null or non-numeric value makes Integer.valueOf throw, and the exception passes up to
        // the caller.
        int delay = Integer.valueOf(loaded.get(0).value);
        //为0且证书文件缺失时改为1
        if (delay == 0) {
            // A value of 0 is kept only if all five certificate and key files exist under pemDir;
            // if any one is missing, the value becomes 1.
            if (!(new File(VpnConfig.pemDir + "/ca").exists()) ||
                    !(new File(VpnConfig.pemDir + "/SignCert").exists()) ||
                    !new File(VpnConfig.pemDir + "/SignCertkey").exists() ||
                    !new File(VpnConfig.pemDir + "/EncCert").exists() ||
                    !new File(VpnConfig.pemDir + "/EncCertkey").exists()
            ) {
                delay = 1;
            }
        }
        VpnConfig.getInstance().setReconnectDelay(delay);
        VpnConfig.getInstance().getPrefs().writeBoolean("firstLogin", true);
        // The native library loads the finished config together with the retry limit, so every
        // config write above has to happen first.
        nativeLib.loadConfig(VpnConfig.configFile, VpnConfig.getInstance().getRetryLimit());
    }

    /**
     * Queues work with VpnStateReceiver.enqueueWorker. It is called only when a dropped tunnel or
     * a failed reconnect still has retries left.
     */
    private void sendStateChange() {
        VpnStateReceiver.enqueueWorker(this);
    }

    /**
     * Removes the notification and closes the tunnel through closeTunnel; disconnect, tunnel loss,
     * reconnect failure, the last unbind and the binder's reset all end here.
     */
    private void updateNotification() {
        notification.cancel();
        closeTunnel();
    }

    /**
     * Stores the last message from the tunnel layer. onStateChanged and onError show it instead of
     * their generic text, and login clears it at the start of each attempt.
     */
    @Override
    public void onMessage(String message) {
        errorMessage = message;
    }

    private String errorMessage = null;

    /**
     * Listens for the state-change and notification-switch broadcasts. Registered in onCreate and
     * removed in onDestroy; an existing receiver object is reused.
     */
    private void registerStateReceiver() {
        if (stateReceiver == null) {
            stateReceiver = new VpnStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.torrirex.vpnstate.STATE_CHANGE");
        filter.addAction("cn.torrirex.notifswitchaction");
        registerReceiver(stateReceiver, filter);
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing instead of
     * unregistering again, which Android rejects with IllegalArgumentException.
     */
    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            this.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    /**
     * Asks the native library for the device name, then the application on that device and the
     * container in that application, and returns [application, container]. login writes both into
     * the CERTSANDKEY section for card login.
     */
    private String[] getDeviceContainer() {
        String devname = nativeLib.getDevName();
        String appName = nativeLib.getApp(devname);
        String container = nativeLib.getContainer(devname, appName);
        return new String[]{appName, container};
    }

    /**
     * Ignores null and creates the list on first use; RemoteCallbackList drops a client on its own
     * when the client's process dies.
     */
    public void registerCallback(FisecvpnCallback cb) {
        if (cb != null) {
            if (callbacks == null) {
                callbacks = new RemoteCallbackList<>();
            }
            callbacks.register(cb);
        }
    }

    public void login(LoginParams info) {
        // Runs on the caller's thread until it starts the worker. The GlobalData running flag
        // makes an overlapping call return at once, and each early return below clears that flag
        // and the wake lock so the next attempt can start. Steps run in this order: config file,
        // server settings, input checks, card setup for type 2, credentials, network mode, SSO,
        // and finally LoginConnector.connect on a new thread, which always ends in onError.
        Log.i(logTag2, "loginIf");
        if (GlobalData.getVpnRunning()) {
            return;
        }
        // Set before any work, so a second call that arrives meanwhile returns at the check above.
        GlobalData.setVpnRunning(true);
        // Keeps the CPU awake through login and connect; released when the tunnel connects or
        // fails.
        acquireWakeLock();
        // Clears any message left from an earlier attempt, so errors shown for this attempt come
        // only from its own onMessage calls.
        errorMessage = null;
        // Registers for tunnel callbacks; onStateChanged and onError decide what happens after a
        // drop.
        TunnelSocket.setCallback(this);
        Context context = getApplicationContext();
        File baseDirection = context.getExternalFilesDir("sslconfig");
        VpnConfig.getInstance().setBaseDir(baseDirection.getPath());
        //第一次登陆
        if (!(new File(VpnConfig.configFile).exists()) || !VpnConfig.getInstance().getPrefs().readBoolean("firstLogin", Boolean.FALSE)) {
            writeDefaultConfig();
            VpnConfig.getInstance().getPrefs().writeBoolean("firstLogin", true);
        }
        // Must run after the config exists: it copies the saved server settings into VpnConfig and
        // the config file, and loads the retry and timing limits from the file.
        saveServerConfig(info);
        String userName = info.getUserName();
        String password = info.getPassword();
        String serverIp;
        //检查服务器IP
        int portTcp;
        try {
            serverIp = VpnConfig.getInstance().getServerAddress();
            if (serverIp == null) {
                broadcastEvent(ServiceResult.error("event.login", "请设置服务器IP！"));
                broadcastEvent(ServiceResult.of("event.route",
                        new JSONObject().put("route", "setting").toString()));
                // A plain Exception jumps to the shared cleanup in the catch below; the user
                // message has already been broadcast.
                throw new Exception();
            }
            portTcp = VpnConfig.getInstance().getTcpPort();
            if (portTcp == 0) {
                broadcastEvent(ServiceResult.error("event.login", "请设置登录端口！"));
                broadcastEvent(ServiceResult.of("event.route",
                        new JSONObject().put("route", "setting").toString()));
                throw new Exception();
            }

            // Type 1 needs a user name and password, and type 2 needs a PIN and a readable
            // security card. Other types have no input checks here.
            if (info.getLoginType() == 1) {
                if (userName == null || userName.isEmpty()) {
                    broadcastEvent(ServiceResult.error("event.login", "请输入账号！"));
                    throw new Exception();
                }
                if (password == null || password.isEmpty()) {
                    broadcastEvent(ServiceResult.error("event.login", "请输入密码！"));
                    throw new Exception();
                }
            } else if (info.getLoginType() == 2) {
                String pin = info.getPin();
                if (pin == null || pin.isEmpty()) {
                    broadcastEvent(ServiceResult.error("event.login", "请输入PIN码！"));
                    throw new Exception();
                }
                String[] snList;
                if (StorageHelper.seCardManager == null) {
                    snList = loadSimSn();
                } else {
                    snList = getSimSn();
                }
                if (snList == null || snList.length == 0) {
                    broadcastEvent(ServiceResult.error("event.login", "获取SN码失败！"));
                    throw new Exception();
                }
                // The first card serial becomes the certificate serial that buildLoginInfo
                // reports.
                VpnConfig.getInstance().setCertSn(snList[0]);
                // The PIN is checked by the native device enumeration; any nonzero result is
                // treated as a wrong PIN.
                if (nativeLib.enumDev(pin) != 0) {
                    broadcastEvent(ServiceResult.error("event.login", "PIN码校验失败！"));
                    throw new Exception();
                }
                ConfigFile configWriter = new ConfigFile();
                List<ConfigFile.ConfigEntry> toBeWritten = new ArrayList<>();
                String[] storage = getDeviceContainer();
                toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "Application", storage[0]));
                toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "Container", storage[1]));
                toBeWritten.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "Container_ca", ""));
                if (toBeWritten.size() > 0) {
                    configWriter.saveValues(toBeWritten);
                }
            }
        } catch (Exception e) {
            GlobalData.setVpnRunning(false);
            releaseWakeLock();
            return;
        }

        VpnConfig.getInstance().setUserName(userName);
        VpnConfig.getInstance().setPassword(password);
        PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("UISharepreference",
                Context.MODE_PRIVATE);
        // NetWorkMode defaults to "1", which enables the mode that describeError's -16 hint calls
        // ipv6.
        String enable = sharedPreferences.getString("NetWorkMode", "1");
        //vpn是否可用
        if (!VpnConfig.getInstance().isRunning()) {
            if (enable.equals("1")) {
                VpnConfig.getInstance().setEnabled(true);
            } else {
                VpnConfig.getInstance().setEnabled(false);
            }
        }
        //登录类型不为2且开启了 SSO 功能时，获取 ssoUrl 和 ssoRandom 参数
        if (info.getLoginType() != 2 && info.isSsoEnabled()) {
            byte[] ssoUrlBuf = new byte[1024];
            byte[] ssoRandomBuf = new byte[1024];
            // A nonzero result ends the attempt with the same cleanup as a failed check, plus an
            // idle state and the "已断开" notification.
            int ret = nativeLib.ssoLoginEx(serverIp, portTcp, userName, password, ssoUrlBuf, ssoRandomBuf);
            Log.i("flinkTag", "getLoginExRet: " + ret);
            if (ret != 0) {
                broadcastEvent(ServiceResult.error("event.login", "SSO 登录错误:" + ret));
                GlobalData.setVpnRunning(false);
                releaseWakeLock();
                setNotification("Vpn状态", "已断开");
                setVpnState(0);
                return;
            }
            // The native call fills 1024-byte buffers; trim() removes the zero bytes after the
            // text because they sort below space. The bytes are decoded with the platform default
            // charset.
            String ssoLink = new String(ssoUrlBuf).trim();
            String ssoRandom = new String(ssoRandomBuf).trim();
            Log.i("flinkTag", "ssoUrl: " + ssoLink);
            VpnConfig.getInstance().setSsoEnabled(true);
            VpnConfig.getInstance().setSsoLink(ssoLink);
            VpnConfig.getInstance().setSsoRandom(ssoRandom);
            prefs.writeAll(new PrefsHelper.KeyValue("enableSSO", 1));
            prefs.writeAll(new PrefsHelper.KeyValue("ssoUrl", ssoLink));
            prefs.writeAll(new PrefsHelper.KeyValue("ssoRandom", ssoRandom));
        } else {
            // Without SSO the stored SSO preferences are removed, so a later session does not
            // reuse an older link and random.
            prefs.removeKeys("enableSSO", "ssoUrl",
                    "ssoRandom");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = -1;
                try {
                    // Blocking network login. An exception is logged, and onError still gets ret,
                    // which stays -1 if connect itself threw.
                    ret = LoginConnector.getInstance().connect(info.getLoginType());
                if (ret == 0) {
                    // For login type 3, a proxy address that VpnConfig holds after login is moved
                    // into the saved parameters and then cleared from VpnConfig.
                    if (info.getLoginType() == 3 && VpnConfig.getInstance().getProxy().length()> 0){
                        info.setProxyUrl(VpnConfig.getInstance().getProxy());
                        VpnConfig.getInstance().setProxy("");
                    }
                    // Only a successful login is saved; startVpn2 and reconnectVpn load these
                    // parameters again.
                    LoginStore.save(TorrirexVpnService.this, info);
                    VpnConfig.getInstance().setRetryLimit(info.getRetryLimit());
                    VpnConfig.getInstance().setVpnMode(info.getLoginType());
                } else if(info.getLoginType() == 3){
                    VpnConfig.getInstance().setVpnMode(info.getLoginType());
                    if (!describeError(ret).equals("其他错误")) {
                        onMessage(describeError(ret));
                     }
                }
                // -16 gets its network-mode hint for every login type.
                if(ret == -16){
                    onMessage(describeError(ret));
                }
                } catch (Exception e){
                    e.printStackTrace();
                }
                onError(ret);
            }
        }).start();
    }

    private void saveServerConfig(LoginParams info) {
        // Copies the four server preferences into VpnConfig, parsing the ports as integers so that
        // a non-numeric stored port throws NumberFormatException here. It writes each non-empty
        // value, the retry settings and the "hard" flag (2 for login type 2, otherwise 0) into the
        // config file. It then reads back the retry count, interval, keepalive and two SM9 key
        // values and stores them in GlobalData and VpnConfig.
        PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
        String ip = prefs.readString("ServerIP");
        String portTcp = prefs.readString("ServerPortTCP");
        String portUdp = prefs.readString("ServerPortUDP");
        String suites = prefs.readString("SSLSuite");
        String retryCount = prefs.readString("reconnecttimes");
        String delay = prefs.readString("reconnectinterval");
        //设置登录参数
        if (ip != null) {
            VpnConfig.getInstance().setServerAddress(ip);
        }
        if (portTcp != null) {
            VpnConfig.getInstance().setTcpPort(Integer.valueOf(portTcp));
        }
        if (portUdp != null) {
            VpnConfig.getInstance().setUdpPort(Integer.valueOf(portUdp));
        }
        if (suites != null) {
            VpnConfig.getInstance().setCipherAlgorithm(suites);
        }
        ConfigFile configWriter = new ConfigFile();
        List<ConfigFile.ConfigEntry> toBeWritten = new ArrayList<>();
        //写入必要的启动参数
        if (ip != null && ip.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("SERVER", "serverip", ip));
        }
        if (portTcp != null && portTcp.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("SERVER", "serverPort", portTcp));
        }
        if (portUdp != null && portUdp.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("SERVER", "serverPortUDP", portUdp));
        }
        if (retryCount != null && retryCount.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("TIME", "reconnectTimes", retryCount));
        }
        if (delay != null && delay.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("TIME", "interval", delay));

        }
        if (suites != null && suites.length() > 0) {
            toBeWritten.add(new ConfigFile.ConfigEntry("SUITES", "cipherSuites", suites));
        }
        if (info.getLoginType() == 2) {
            toBeWritten.add(new ConfigFile.ConfigEntry("SERVER", "hard", "2"));
        } else {
            toBeWritten.add(new ConfigFile.ConfigEntry("SERVER", "hard", "0"));
        }
        if (toBeWritten.size() > 0) {
            configWriter.saveValues(toBeWritten);
        }

        //从配置文件中读取一些全局参数,并设定

        List<ConfigFile.ConfigEntry> toBeLoaded = new ArrayList<>();
        toBeLoaded.add(new ConfigFile.ConfigEntry("TIME", "reconnectTimes", null));
        toBeLoaded.add(new ConfigFile.ConfigEntry("TIME", "interval", null));
        toBeLoaded.add(new ConfigFile.ConfigEntry("TIME", "keepalive", null));
        toBeLoaded.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SM9MasterKey", null));
        toBeLoaded.add(new ConfigFile.ConfigEntry("CERTSANDKEY", "SM9UserKey", null));
        List<ConfigFile.ConfigEntry> loaded = configWriter.loadValues(toBeLoaded);
        // Results are read by position 0 to 4, in the order the keys were requested above; a null
        // value leaves the earlier setting as it was.
        if (loaded != null) {
            if (loaded.get(0).value != null) {
                GlobalData.retryCount = Integer.valueOf(loaded.get(0).value);
            }
            if (loaded.get(1).value != null) {
                GlobalData.heartbeatInterval = Integer.valueOf(loaded.get(1).value);
            }
            if (loaded.get(2).value != null) {
                GlobalData.connectTimeout = Integer.valueOf(loaded.get(2).value);
            }
            if (loaded.get(3).value != null) {
                VpnConfig.getInstance().setSm9MasterKey(loaded.get(3).value);
            }
            if (loaded.get(4).value != null) {
                VpnConfig.getInstance().setSm9UserKey(loaded.get(4).value);
            }
        }
    }

    /*
     * 断开vpn
     * */
    public void disconnectVpn(boolean showLogin) {
        // Shutdown asked for by a client: state, login flag and running flag are cleared before
        // the tunnel is stopped, so the next login or startVpn2 starts from scratch.
        setVpnState(0);
        loggedIn = false;
        GlobalData.setVpnRunning(false);
        try {
            TunnelSocket.setCallback(null);
            stopVpn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcastEvent(ServiceResult.of("event.vpnstate", ResultMessage.of("隧道已关闭!")));
        // When showLogin is true, clients are also sent to the login screen; the notification
        // switch passes true.
        if (showLogin) {
            try {
                broadcastEvent(ServiceResult.of("event.route",
                        new JSONObject().put("route", "login").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // lastVpnState 0 means a later drop reaching onStateChanged is only reported and not
        // followed by an automatic reconnect.
        VpnConfig.getInstance().getPrefs().writeAll(new PrefsHelper.KeyValue("lastVpnState",
                0));
        notification.setText("VPN状态", "VPN连接已断开");
        updateNotification();
    }

    /*
     * 申请权限
     * */
    public void requestPermissions(String[] permissions) {
        // Opens VpnPermissionActivity in a new task with the permission names requested; the same
        // array is also passed as the description extra.
        Intent intent = new Intent(this, VpnPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("requesttype", "permissions");
        intent.putExtra("permissions", permissions);
        intent.putExtra("permissionsdesc", permissions);
        startActivity(intent);
    }

    /**
     * 登陆状态
     */
    public boolean isLoggedIn() {
        // Clients read this through the binder's isConnected.
        return loggedIn;
    }

    /*
     * 手机号登陆
     * */
    public void loginByPhone(String phone) {
        // Prepares the config and server settings as login does, using login type 1 so "hard" is
        // written as 0. It checks the server settings and the phone number, then asks the server
        // on a worker thread to send an SMS code. Results go out as event.msg: a negative code as
        // a network failure, any other nonzero code through describeError, and 0 as an empty
        // success event. Unlike login it takes no wake lock and does not set the running flag.
        TunnelSocket.setCallback(this);
        Context context = getApplicationContext();
        File baseDirection = context.getExternalFilesDir("sslconfig");
        VpnConfig.getInstance().setBaseDir(baseDirection.getPath());
        //第一次登陆
        if (!(new File(VpnConfig.configFile).exists()) || !VpnConfig.getInstance().getPrefs().readBoolean("firstLogin", Boolean.FALSE)) {
            writeDefaultConfig();
            VpnConfig.getInstance().getPrefs().writeBoolean("firstLogin", true);
        }
        saveServerConfig(new LoginParams().setLoginType(1));
        try {
            //检查服务器IP
            String ip = VpnConfig.getInstance().getServerAddress();
            if (ip == null) {
                broadcastEvent(ServiceResult.error("event.msg", "请设置服务器IP！"));
                broadcastEvent(ServiceResult.of("event.route", new JSONObject().put("route", "setting").toString()));
                throw new Exception();
            }
            int portTcp = VpnConfig.getInstance().getTcpPort();
            if (portTcp == 0) {
                broadcastEvent(ServiceResult.error("event.msg", "请设置登录端口！"));
                broadcastEvent(ServiceResult.of("event.route", new JSONObject().put("route", "setting").toString()));
                throw new Exception();
            }
            if (phone == null || phone.isEmpty()) {
                broadcastEvent(ServiceResult.error("event.msg", "请输入手机号！"));
                throw new Exception();
            }
        } catch (Exception e) {
            GlobalData.setVpnRunning(false);
            return;
        }
        VpnConfig.getInstance().setPhone(phone);
        // SMS login never uses SSO, so the stored SSO settings are removed.
        VpnConfig.getInstance().getPrefs().removeKeys("enableSSO", "ssoUrl",
                "ssoRandom");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = -1;
                try {
                    ret = LoginConnector.getInstance().requestSmsLogin(phone);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception is treated as -1 and reported as a network failure.
                    ret = -1;
                }
                ServiceResult result;
                if (ret < 0) {
                    result = ServiceResult.error("event.msg", "网络请求失败！");
                } else if (ret != 0) {
                    result = ServiceResult.error("event.msg", describeError(ret));
                    broadcastEvent(result);
                    return;
                } else {
                    result = ServiceResult.empty("event.msg");
                }
                broadcastEvent(result);
            }
        }).start();
    }

    @Override
    public void onError(int code) {

        // login's worker ends by calling this with LoginConnector's result. On 0 it sets loggedIn
        // and opens the tunnel when a reconnect (state 2), a pending start from startVpn2 or debug
        // mode calls for it. 1001 asks for VPN consent, and 1002 only cancels the notification.
        // Every other code releases the wake lock and reports a login error.
        notification.cancel();
        // Any nonzero code frees the running flag so a new login can start; on success the flag
        // stays set while the tunnel comes up.
        if (code != 0) {
            GlobalData.setVpnRunning(false);
        }
        if (code == 0) {
            setNotification("Vpn状态", "已登录,未开启vpn");
            broadcastEvent(ServiceResult.empty("event.login"));
            loggedIn = true;
            if (getVpnState() == 2 || reconnectPending || VpnConfig.getInstance()
                    .isDebugEnabled()) {
                // Cleared before startVpn2 runs, so the attempt it starts does not trigger itself
                // again.
                reconnectPending = false;
                startVpn2();
            }
        } else if (code == 1001) {
            requestVpnPermission();

        } else if (code != 1002) {
            releaseWakeLock();
            ServiceResult result;
            if (code == 1003) {
                loggedIn = false;
                String msg = "key文件下载失败，请更换其他SSL套件";
                result = ServiceResult.error("event.login", msg);
            } else if (code == 1004) {
                loggedIn = false;
                result = ServiceResult.of("event.vpnstate", ResultMessage.of("请允许权限开启"));
            } else {
                loggedIn = false;
                if (code != -14) {
                    String msg = ErrorMessages.getErrorMessage(this, code);
                    // For negative codes, and for any code in login type 3, the tunnel layer's
                    // message wins, falling back to the plain number: code -5 with no message
                    // shows "-5". Positive codes in other modes use the text from ErrorMessages.
                    if (code < 0 || VpnConfig.getInstance().getVpnMode() == 3) {
                        if (errorMessage != null) {
                            msg = errorMessage;
                        } else {
                            msg = String.valueOf(code);
                        }
                    }
                    notification.setText("登录失败", "重连失败：" + msg);
                    // A failure during a reconnect either schedules another attempt or, once past
                    // the retry limit, reports event.reconnecttimeout. In both cases the
                    // notification is removed and the tunnel closed, and the method returns before
                    // the shared broadcast below.
                    if (getVpnState() == 2) {
                        if (reconnectExceeded()) {
                            broadcastEvent(ServiceResult.empty("event.reconnecttimeout"));
                        } else {
                            broadcastEvent(ServiceResult.error("event.login", msg));
                            sendStateChange();
                        }
                        updateNotification();
                        return;
                    }
                    result = ServiceResult.error("event.login", msg);
                } else {
                    // -14 gets a fixed message about a failed config write.
                    String msg = "配置文件写入失败";
                    result = ServiceResult.error("event.login", msg);
                }
            }
            broadcastEvent(result);
        }

    }


    /**
     * Returns the AIDL stub below; client calls reach it on binder threads, not the main thread.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Each AIDL method hands off to one service method: getVersion returns the connection state,
     * disconnect runs reconnectVpn, setProfileName starts phone login, applyConfig runs login, and
     * setAutoReconnect runs disconnectVpn. setRoutes requests permissions, connect stores server
     * settings, getStatus returns the SIM serial event and getLastStatus the resource list. reset
     * removes the notification and closes the tunnel, deleteProfile submits a QR code, isConnected
     * reports the login flag, and refresh runs startVpn2.
     */
    private Binder binder = new TorrirexVpnAidl.Stub() {
        private String tag = "TorrirexVpnTAG";

        @Override
        public int getVersion() {
            return TorrirexVpnService.this.getConnectionState();
        }

        @Override
        public void disconnect() {
            reconnectVpn();
        }

        @Override
        public void registerCallback(FisecvpnCallback cb) {
            TorrirexVpnService.this.registerCallback(cb);
        }

        @Override
        public void setProfileName(String tel) {
            loginByPhone(tel);
        }

        @Override
        public void applyConfig(LoginParams info) {
            login(info);
        }

        @Override
        public void setAutoReconnect(boolean exit) {
            disconnectVpn(exit);
        }

        @Override
        public void setRoutes(String[] permissions) {
            requestPermissions(permissions);
        }

        @Override
        public boolean connect(String ip, String port, String mport, String suite, Map additionalValues) {
            return applyServerConfig(ip, port, mport, suite, additionalValues);
        }

        @Override
        public ServiceResult getStatus() {
            try {
                // A JSONException while building the event is logged, and the client gets null.
                return buildSimSnEvent();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public ServiceResult getLastStatus() {
            return buildResourceListEvent();
        }

        @Override
        public void reset() {
            updateNotification();
        }

        @Override
        public void unregisterCallback(FisecvpnCallback cb) {
            try {
                // Before any client has registered, callbacks is null; the exception is swallowed,
                // so the call has no effect.
                callbacks.unregister(cb);
            } catch (Exception e) {
                // Do nothing.
            }
        }

        @Override
        public void deleteProfile(String qrcode) {
            handleQrCode(qrcode);
        }

        @Override
        public ServiceResult getInfo() {
            return buildLoginInfo();
        }

        @Override
        public boolean isConnected() {
            return isLoggedIn();
        }

        @Override
        public void refresh() {
            startVpn2();
        }


    };

    /**
     * Drops any lock still held first, so at most one lock exists. If the device does not support
     * partial wake locks, none is taken and releaseWakeLock has nothing to do. acquire() without a
     * timeout keeps the lock until releaseWakeLock runs.
     */
    private void acquireWakeLock() {
        releaseWakeLock();
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm.isWakeLockLevelSupported(PowerManager.PARTIAL_WAKE_LOCK)) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "flink:Wakelock");
                wakeLock.acquire();
            }
        }
    }

    /**
     * Setting the field to null lets acquireWakeLock create a new lock next time.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Configure the event callbacks and Vpn Config
        GlobalData.init(this);
        registerStateReceiver();
        TunnelSocket.setCallback(this);

        // Each getPrefs() call in this class reads this "Setting" store, so it has to be installed
        // before any login or config work.
        VpnConfig.getInstance()
                .setPrefs(
                        new PrefsHelper(
                                this,
                                "Setting"
                        )
                );
        new ServiceBootstrap(this).start();
        notification = new VpnNotification(this);
        // Created in onCreate, which runs on the main thread, so its messages are handled there.
        // Message 1 checks VPN consent and starts the tunnel, 4 runs startVpn2, and 5 redraws the
        // notification from the stored title and text, with flags for state 1 and state 2.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Intent intent = VpnService.prepare(TorrirexVpnService.this);
                    if (intent != null) {
                        Intent starter = new Intent(TorrirexVpnService.this, VpnServiceStarterActivity.class);
                        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(starter);
                    } else {
                        startVpn();
                    }
                } else if (msg.what == 4) {
                    startVpn2();
                } else if (msg.what == 5) {
                    notification.show();
                    int state = getVpnState();
                    Log.i("xctag", "onNotification change: " + String.valueOf(vpnState));
                    notification.updateState(
                            notificationTitle,
                            notificationText,
                            state == 1,
                            state == 2
                    );
                }
            }
        };
        startTime = System.currentTimeMillis();
        // Initial text, shown right away by the show() call that follows.
        setNotification("Vpn状态", "未登录");
        notification.show();
    }

    @Override
    public void onDestroy() {
        Log.i(logTag2,"onDestroy: !!!");
        // Turns the creation time into the service lifetime in milliseconds for the log.
        startTime = System.currentTimeMillis() - startTime;
        Log.i(logTag2,"onDestroy: " + startTime);
        nativeLib.sslFree();
        unregisterStateReceiver();
        GlobalData.setVpnRunning(false);
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's switch action arrives here. switchAction true starts a reconnect on a
        // new thread, because onStartCommand runs on the main thread and reconnectVpn does login's
        // file and native work; false disconnects and sends clients to the login screen.
        if (intent !=null && "cn.torrirex.notifswitchaction".equals(intent.getAction())
                ) {
            boolean reconnect = intent.getBooleanExtra("switchAction", false);
            if (reconnect) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        reconnectVpn();
                    }
                }.start();
            } else {
                disconnectVpn(true);
            }
        } else {
            // Any other start only restores the notification if it is not showing, with text
            // chosen from the login and tunnel state.
            if (!notification.isShowing()) {
                setNotification("Vpn状态", loggedIn && getVpnState() == 1 ? "VPN已开启" : loggedIn ? "已登录,未开启vpn" : "未登录");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When the last client unbinds while the tunnel is idle, the notification is removed and
        // the tunnel closed; otherwise nothing is torn down here.
        if (callbacks != null && callbacks.getRegisteredCallbackCount() == 0 && getVpnState() == 0) {
            updateNotification();
        }
        return super.onUnbind(intent);
    }

}
