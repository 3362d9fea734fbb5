/*
 * Holds the VPN client's settings in one lazily created instance. Static fields hold the file
 * paths, server address and host, and log level, and code reads these without the instance. Most
 * members are plain fields with matching getters and setters; setVpnMode, setRetryLimit and
 * setCertSn return this. setBaseDir must run before the paths are used, because ConfigFile builds
 * its File from configFile. TunnelSocket reads getHeartbeatInterval when it opens a channel.
 */
package login;

import cn.com.torrirex.fisecvpn.notify.FiNotificationRemoteView;

import java.util.ArrayList;

public class VpnConfig {
    private static VpnConfig instance;

    // base dir
    public static String baseDir;

    /**
     * These are evaluated once at class load, while baseDir is still null, so they read
     * "null/log", "null/pem" and "null/client.conf" until setBaseDir rebuilds them.
     */
    public static String logDir = baseDir + "/log";
    public static String pemDir = baseDir + "/pem";
    public static String configFile = baseDir + "/client.conf";

    // log level
    public static int logLevel = 2;

    // 是否允许VPN选项
    private boolean enabled = true;

    // certificate SN and port
    private String certSn;
    private int port;

    // server ip
    public static String serverIp = "";

    // server host name
    public static String serverHost = "";
    private String sm9MasterKey;

    // SSO random, server IP and phone
    private String ssoRandom;
    private String serverAddress;
    private String phone;

    // virtual IP and user name
    private String virtualIp;
    private String userName;

    // SSO link
    private String ssoLink;

    // 代理
    private String proxy = "";

    // UDP and TCP ports
    private int udpPort;
    private int tcpPort;

    // 重试次数
    private int retryLimit = 2;

    // apps let through the VPN
    private ArrayList<String> allowedApps = null;

    // apps kept out of the VPN
    private ArrayList<String> disallowedApps = null;

    // notification
    private FiNotificationRemoteView notification = null;

    // prefs
    private PrefsHelper prefs;

    // debug
    private boolean debugEnabled = false;

    // VPN running
    private boolean running = false;
    private String sm9UserKey;
    private String password;

    // session key
    private byte[] sessionKey = new byte[64];

    // 心跳间隔
    private int heartbeatInterval = 5;

    // SSO enabled; reconnect delay
    private boolean ssoEnabled;
    private int reconnectDelay = 0;

    // vpn mode
    private int vpnMode;

    // netmask (prefix length) of the virtual IP
    private int netmask;

    private String cipherAlgorithm;

    /**
     * Later calls return the same object, so every caller shares one set of settings.
     */
    public static VpnConfig getInstance() {
        if (instance == null) {
            instance = new VpnConfig();
        }

        return instance;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter the configuration.
     * It stays null until setAllowedApps is called.
     */
    public ArrayList<String> getAllowedApps() {
        return allowedApps;
    }

    public void setCipherAlgorithm(String cipherAlgorithm) {
        this.cipherAlgorithm = cipherAlgorithm;
    }

    /**
     * Starts as an empty string, so callers get a non-null value until setProxy stores something
     * else.
     */
    public String getProxy() {
        return proxy;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setSsoRandom(String ssoRandom) {
        this.ssoRandom = ssoRandom;
    }

    public PrefsHelper getPrefs() {
        return prefs;
    }

    public void setSsoLink(String ssoLink) {
        this.ssoLink = ssoLink;
    }

    public String getSm9MasterKey() {
        return sm9MasterKey;
    }

    public void setVirtualIp(String virtualIp) {
        this.virtualIp = virtualIp;
    }

    public boolean isEnabled() {
        // Defaults to true.
        return enabled;
    }

    public FiNotificationRemoteView getNotification() {
        return notification;
    }

    /**
     * Returns this so setters can be chained, as do setRetryLimit and setCertSn.
     */
    public VpnConfig setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;

        return this;
    }

    public void setNotification(FiNotificationRemoteView notification) {
        this.notification = notification;
    }

    public void setPrefs(PrefsHelper prefs) {
        this.prefs = prefs;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setDisallowedApps(ArrayList<String> disallowedApps) {
        this.disallowedApps = disallowedApps;
    }

    public void setSsoEnabled(boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    /**
     * Keeps the caller's array itself, so later writes to it show through getSessionKey. The
     * starting array is 64 bytes, but a replacement may have any length.
     */
    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setNetmask(int netmask) {
        this.netmask = netmask;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The comparison is exact and case-sensitive. A null cipherAlgorithm gives false, because
     * equals is called on the literal.
     */
    public boolean usesIbcSm4Sm3() {
        return "IBC_SM4_SM3".equals(cipherAlgorithm);
    }

    public String getSm9UserKey() {
        return sm9UserKey;
    }

    /**
     * False until setRunning(true) is called.
     */
    public boolean isRunning() {
        return running;
    }

    public VpnConfig setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;

        return this;
    }

    public String getServerAddress() {
        return serverAddress;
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

    public void setSm9MasterKey(String sm9MasterKey) {
        this.sm9MasterKey = sm9MasterKey;
    }

    public VpnConfig setCertSn(String certSn) {
        this.certSn = certSn;

        return this;
    }

    public void setReconnectDelay(int reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public void setAllowedApps(ArrayList<String> allowedApps) {
        this.allowedApps = allowedApps;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    /**
     * Defaults to 5. TunnelSocket.openChannel multiplies it by 1000 to set the socket read timeout
     * in milliseconds.
     */
    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public int getNetmask() {
        return netmask;
    }

    /**
     * Defaults to 2 when never set.
     */
    public int getRetryLimit() {
        return retryLimit;
    }

    public String getVirtualIp() {
        return virtualIp;
    }

    /**
     * Like getAllowedApps, this returns the stored list itself and is null until set.
     */
    public ArrayList<String> getDisallowedApps() {
        return disallowedApps;
    }

    public void setSm9UserKey(String sm9UserKey) {
        this.sm9UserKey = sm9UserKey;
    }

    public String getSsoRandom() {
        return ssoRandom;
    }

    public boolean isSsoEnabled() {
        return ssoEnabled;
    }

    public int getVpnMode() {
        return vpnMode;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    /**
     * This instance method rewrites static fields, so the new paths apply to every user of the
     * class. Each path is rebuilt from the argument: base "/x" gives "/x/log", "/x/pem" and
     * "/x/client.conf".
     */
    public void setBaseDir(String baseDir) {
        VpnConfig.baseDir = baseDir;

        VpnConfig.logDir = baseDir + "/log";
        VpnConfig.pemDir = baseDir + "/pem";
        VpnConfig.configFile = baseDir + "/client.conf";
    }

    public String getSsoLink() {
        return ssoLink;
    }

}
