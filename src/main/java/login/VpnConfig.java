package login;

import cn.com.torrirex.fisecvpn.notify.FiNotificationRemoteView;

import java.util.ArrayList;

/**
 * Holds VPN settings for the process. The paths are static fields, and the rest live on the single
 * instance from getInstance.
 */
public class VpnConfig {
    private static VpnConfig instance;

    // base dir
    public static String baseDir;

    /**
     * These are computed when the class loads, before setBaseDir can run. String concatenation
     * turns the null baseDir into "null/log" and so on. setBaseDir must be called before any of
     * these paths are used.
     */
    public static String logDir = baseDir + "/log";
    public static String pemDir = baseDir + "/pem";
    public static String configFile = baseDir + "/client.conf";

    // log level
    public static int logLevel = 2;

    // 是否允许VPN选项
    private boolean enabled = true;

    // server host and port
    private String hostName;
    private int port;

    // server ip
    public static String serverIp = "";

    // server host name
    public static String serverHost = "";
    private String serverName;

    // client cert and pri key
    private String certificate;   // 证书
    private String password;
    private String keyAlias;      // 私钥别名

    // username and pass word
    private String username;
    private String token;

    // chiper suite
    private String cipherSuite;

    // 代理
    private String proxy = "";

    // 超时
    private int timeout;
    private int readTimeout;

    // 重试次数
    private int retryLimit = 2;

    // 路由
    private ArrayList<String> routes = null;

    // DNS等信息
    private ArrayList<String> dnsServers = null;

    // notification
    private FiNotificationRemoteView notification = null;

    // listener
    private PrefsHelper listener;

    // debug
    private boolean debugEnabled = false;

    // VPN running
    private boolean running = false;
    private String sessionId;
    private String deviceId;

    // session key
    private byte[] sessionKey = new byte[64];

    // 心跳间隔
    private int heartbeatInterval = 5;

    // 自动重连
    private boolean autoReconnect;
    private int reconnectDelay = 0;

    // vpn mode
    private int vpnMode;

    // keep alive interval
    private int keepAliveInterval;

    private String cipherAlgorithm;

    /**
     * Created on the first call and reused after that.
     */
    public static VpnConfig getInstance() {
        if (instance == null) {
            instance = new VpnConfig();
        }

        return instance;
    }

    public ArrayList<String> getRoutes() {
        return routes;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    public String getProxy() {
        return proxy;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public PrefsHelper getListener() {
        return listener;
    }

    public void setCipherSuite(String cipherSuite) {
        this.cipherSuite = cipherSuite;
    }

    public String getServerName() {
        return serverName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FiNotificationRemoteView getNotification() {
        return notification;
    }

    /**
     * Returns this so setters can be chained, as do setRetryLimit and setHostName.
     */
    public VpnConfig setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;

        return this;
    }

    public void setNotification(FiNotificationRemoteView notification) {
        this.notification = notification;
    }

    public void setListener(PrefsHelper listener) {
        this.listener = listener;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDnsServers(ArrayList<String> dnsServers) {
        this.dnsServers = dnsServers;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Stores the caller's array reference itself, with no length check.
     */
    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getToken() {
        return token;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Exact, case-sensitive match. A null algorithm gives false.
     */
    public boolean usesIbcSm4Sm3() {
        return "IBC_SM4_SM3".equals(cipherAlgorithm);
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isRunning() {
        return running;
    }

    public VpnConfig setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;

        return this;
    }

    public String getPassword() {
        return password;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getReconnectDelay() {
        return reconnectDelay;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public VpnConfig setHostName(String hostName) {
        this.hostName = hostName;

        return this;
    }

    public void setReconnectDelay(int reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public void setRoutes(ArrayList<String> routes) {
        this.routes = routes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getHostName() {
        return hostName;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public String getUsername() {
        return username;
    }

    public ArrayList<String> getDnsServers() {
        return dnsServers;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCertificate() {
        return certificate;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public int getVpnMode() {
        return vpnMode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * An instance method that changes static fields shared everywhere. It recomputes all three
     * derived paths so they follow the new base.
     */
    public void setBaseDir(String baseDir) {
        VpnConfig.baseDir = baseDir;

        VpnConfig.logDir = baseDir + "/log";
        VpnConfig.pemDir = baseDir + "/pem";
        VpnConfig.configFile = baseDir + "/client.conf";
    }

    public String getCipherSuite() {
        return cipherSuite;
    }

}
