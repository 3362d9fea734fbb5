/*
 * Holds the SDK's process-wide settings in one lazily created singleton: credentials and tokens,
 * native-library state, download and display options, and runtime flags for bridge mode, auth and
 * the map overlay. init(Context) must run before any method that touches prefs, because prefs is
 * only assigned there. init also copies the stored download and display options into fields.
 * Getters such as getAppKey, getToken and getVersion return the field and, when it is empty, load
 * it from ArSdkPreferences and keep it. Fields declared after isPauseOnDestroy are never stored
 * and start from their defaults in each process.
 */
package com.talvaro;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talvaro.ezmapsdk.EZMapEngine;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;

import java.io.File;
import java.io.IOException;

/**
 * Process-wide configuration. Most setters also write to ArSdkPreferences so the value survives a
 * restart. soPath, sessionToken, enabled, debugMode, lastSyncTime, soLoadTimestamp and serverUrl
 * live only in memory.
 */
public final class ArSdkConfig {
    public static final int MAX_ITEMS = 20;
    /**
     * App-key prefixes. isAr0 compares the first PREFIX_LENGTH characters of the key with
     * AR0_PREFIX.
     */
    static final String AR1_PREFIX = "AR1-";
    public static final String AR2_PREFIX = "AR2-";
    static final String AR0_PREFIX = "AR0-";
    static final String AR_PREFIX = "AR-";
    /**
     * Four, the length of "AR2-". "AR0-" and "AR1-" have the same length, so one substring of that
     * size can be compared with either.
     */
    static final int PREFIX_LENGTH = AR2_PREFIX.length();
    static final int SUFFIX_LENGTH = 3;
    private static final String VENDOR_TAG = "示例厂商";
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_AUTO = 2;
    /**
     * Volatile so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile ArSdkConfig instance;
    private boolean authResult;
    private boolean debugMode;
    private int groupId;
    private boolean soLoaded;
    private String soPath;
    private String version;
    private String sessionToken;
    private boolean enabled;
    private boolean loaded;
    private int soState;
    private long soLoadTimestamp;
    private long cloudRequestTime;
    private long lastSyncTime;
    private String token;
    private String secret;

    private String appKey;
    private String appSecret;
    private String deviceId;
    private long certUpdateTime;

    private String soDownloadVersion;
    private String saveGroup;
    private boolean pauseOnDestroy;
    private boolean showDownloadProgress;
    private String imageSaveDir;
    private boolean logoShow;
    private NavConfig listener;
    /**
     * Null until init runs. Every stored read and write goes through it.
     */
    private ArSdkPreferences prefs;
    /**
     * Returned by getEngineVersion. Nothing in this class changes it from 1.
     */
    private int protocolVersion = 1;
    /**
     * Default base address (the setting "arsdk.server" points it elsewhere). setServerUrl replaces
     * it for this process only, because it is never persisted.
     */
    private String serverUrl = System.getProperty("arsdk.server", "https://gw.arsdk.example/ar-world/aw-sdk");
    /**
     * Cache for getEngineSupport. It is stored as JSON under ENGINE_SUPPORT and rebuilt from there
     * after a restart.
     */
    private ArSupportInfo engineSupport;


    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ArSdkConfig() {
    }

    public static ArSdkConfig getInstance() {
        // Takes the class lock on every call, so two threads cannot both see null and create
        // separate instances.
        synchronized (ArSdkConfig.class) {
            if (instance == null) {
                instance = new ArSdkConfig();
            }
        }
        return instance;
    }

    boolean isLoaded() {
        return loaded;
    }

    /**
     * An empty or null key returns false before substring runs. Example: "AR0-1234" gives true,
     * "AR2-1234" gives false. getAppKey may first load the key from prefs.
     */
    public boolean isAr0() {
        String appKey = getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return false;
        } else {
            return appKey.substring(0, PREFIX_LENGTH).equals(AR0_PREFIX);
        }
    }

    public boolean isLogoShow() {
        return this.logoShow;
    }

    public boolean isShowDownloadProgress() {
        return this.showDownloadProgress;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getCalibrationTime(String deviceId) {
        // Each device has its own entry, named CALIB_PREFIX plus the id, e.g. "key_ar_calib_dev1".
        // The result is 0 when setCalibrationTime never ran for that id.
        return prefs.getLong(Keys.CALIB_PREFIX + deviceId, 0L);
    }

    /**
     * Key names for ArSdkPreferences. CALIB_PREFIX is not a full key; it is joined with a device
     * id.
     */
    protected static final class Keys {
        public static final String APP_KEY = "key_app_key";
        public static final String APP_SECRET = "key_app_secret";
        public static final String SDK_TOKEN = "ar_sdk_token";
        public static final String AUTH_RESULT = "ar_auth_result";
        public static final String SDK_SECRET = "ar_sdk_secret";
        public static final String SDK_GROUP_ID = "ar_sdk_group_id";
        public static final String VERSION_NO = "sp_version_no";
        public static final String SO_STATE = "key_so_state";
        public static final String SO_DOWNLOAD_VERSION = "key_so_download_version";
        public static final String SO_LOAD_TIME = "key_so_load_time";
        public static final String CLOUD_REQUEST_TIME = "key_cloud_request_time";
        public static final String DOWNLOAD_EVENT_ON_ALL = "key_download_event_on_all";
        public static final String ONLINE_RESOURCE_STATE = "key_get_online_resource_state";
        public static final String DOWNLOAD_PARENT_ROOT_PATH = "key_download_parent_root_path";
        public static final String RESOURCE_SAVE_GROUP = "key_resource_save_group";
        public static final String LOGO_SHOW = "key_logo_show";
        public static final String PAUSE_ON_DESTROY = "key_downloadpause_ondestroy";
        public static final String SHOW_DOWNLOAD_PROGRESS = "key_show_download_progress";
        public static final String IMAGE_SAVE_DIR = "key_image_save_dir";
        public static final String LINK_SHOW = "key_link_show";

        public static final String DEVICE_ID = "key_ar_device_id";
        static final String CERT_UPDATE_TIME = "key_cert_update_time";
        static final String AUTHOR_INFO_SHOW = "key_author_info_show";
        static final String ENGINE_SUPPORT = "key_ar_engine_support";
        static final String CALIB_PREFIX = "key_ar_calib_";
    }

    public void resetCloudRequestTime() {
        // Writes 0 both to the field and to the stored value.
        setCloudRequestTime(0L);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
        // This literal equals Keys.SDK_GROUP_ID, so it writes the same entry.
        this.prefs.putInt("ar_sdk_group_id", groupId);
    }

    public void setCloudRequestTime(long cloudRequestTime) {
        this.cloudRequestTime = cloudRequestTime;
        this.prefs.putLong(Keys.CLOUD_REQUEST_TIME, cloudRequestTime);
    }

    public void init(Context context) {
        EZMapEngine.getInstance(context, "YOUR_MAP_APP_ID", "YOUR_MAP_APP_SECRET");
        // Must come before the reads below, which all go through prefs.
        this.prefs = new ArSdkPreferences(context);
        // Defaults to null, so getSaveGroup falls back to the app key until setSaveGroup stores a
        // group.
        this.saveGroup = this.prefs.getStringOrDefault(Keys.RESOURCE_SAVE_GROUP, (String) null);
        // The default 2 equals STATUS_AUTO and applies when no state was ever stored.
        this.soState = this.prefs.getInt(Keys.SO_STATE, 2);
        this.soDownloadVersion = this.prefs.getString(Keys.SO_DOWNLOAD_VERSION);
        this.pauseOnDestroy = this.prefs.getBoolean(Keys.PAUSE_ON_DESTROY, false);
        this.showDownloadProgress = this.prefs.getBoolean(Keys.SHOW_DOWNLOAD_PROGRESS, false);
        // The logo is shown unless turned off; pause-on-destroy and download progress default to
        // off.
        this.logoShow = this.prefs.getBoolean(Keys.LOGO_SHOW, true);
        String str = null;
        try {
            // The default image directory comes from FileUtils. If that throws IOException, the
            // fallback is "InsightAR" under the external storage root.
            str = FileUtils.getStorageDir(context);
        } catch (IOException e) {
            e.printStackTrace();
            str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "InsightAR";
        }
        // A stored directory always wins; the computed path is used only when nothing was saved.
        this.imageSaveDir = this.prefs.getStringOrDefault(Keys.IMAGE_SAVE_DIR, str);
        this.certUpdateTime = this.prefs.getLong(Keys.CERT_UPDATE_TIME, 0L);
    }

    public void setListener(NavConfig listener) {
        this.listener = listener;
    }

    public void setOption(DebugStateKey key, boolean z) {
        // Each DebugStateKey is stored under its own key. getOption reads it back, with false when
        // unset.
        this.prefs.putBoolean(key.getKey(), z);
    }

    public void setEngineSupport(ArSupportInfo info) {
        this.engineSupport = info;
        // Kept as JSON so getEngineSupport can rebuild it in a later process.
        this.prefs.putString(Keys.ENGINE_SUPPORT, EzJson.serialize(info));
    }

    public void setCalibrationTime(String deviceId, long timestamp) {
        this.prefs.putLong(Keys.CALIB_PREFIX + deviceId, timestamp);
    }

    public void setAppCredentials(String key, String secret) {
        // Compares with the stored key, not the field. Example: stored "AR2-a" and new "AR2-b"
        // sets the token to null and the group id to 0. A first key (nothing stored) or the same
        // key keeps both.
        String appKey = this.prefs.getString(Keys.APP_KEY);
        if (!TextUtils.isEmpty(appKey) && !appKey.equals(key)) {
            setToken(null);
            setGroupId(0);
        }
        this.appKey = key;
        this.appSecret = secret;
        this.prefs.putString(Keys.APP_KEY, key);
        this.prefs.putString(Keys.APP_SECRET, secret);
    }

    public void setAuthResult(boolean z) {
        this.authResult = z;
        // isAuthorized reads this stored value, not the field.
        this.prefs.putBoolean(Keys.AUTH_RESULT, z);
    }

    public boolean getOption(DebugStateKey key) {
        return this.prefs.getBoolean(key.getKey(), false);
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setSoState(int state) {
        this.soState = state;
        this.prefs.putInt(Keys.SO_STATE, state);
    }

    /**
     * Memory only. setSoLoadTime stores a separate string value in prefs.
     */
    void setSoLoadTimestamp(long timestamp) {
        this.soLoadTimestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
        this.prefs.putString("sp_version_no", version);
    }

    public void setPauseOnDestroy(boolean z) {
        this.prefs.putBoolean(Keys.PAUSE_ON_DESTROY, z);
        this.pauseOnDestroy = z;
    }

    public String getAppKey() {
        // Also reloads when the field is an empty string. Once a non-empty value is cached, prefs
        // is not read again. getAppSecret, getVersion, getSecret and getToken work the same way
        // with their own keys.
        if (TextUtils.isEmpty(this.appKey)) {
            this.appKey = this.prefs.getString(Keys.APP_KEY);
        }
        return this.appKey;
    }

    public void setLastSyncTime(long j) {
        this.lastSyncTime = j;
    }

    public void setDeviceId(String deviceId) {
        this.prefs.putString(Keys.DEVICE_ID, deviceId);
        this.deviceId = deviceId;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getAppSecret() {
        if (TextUtils.isEmpty(this.appSecret)) {
            this.appSecret = this.prefs.getString(Keys.APP_SECRET);
        }
        return this.appSecret;
    }

    public void setCertUpdateTime(long l) {
        this.certUpdateTime = l;
        this.prefs.putLong(Keys.CERT_UPDATE_TIME, this.certUpdateTime);
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public void setLogoShow(boolean z) {
        this.logoShow = z;
        this.prefs.putBoolean(Keys.LOGO_SHOW, z);
    }

    public ArSupportInfo getEngineSupport() {
        // Deserializes at most once per process. When nothing is stored it stays null, and each
        // call checks prefs again.
        if (this.engineSupport == null) {
            String c = this.prefs.getString(Keys.ENGINE_SUPPORT);
            if (!TextUtils.isEmpty(c)) {
                this.engineSupport = (ArSupportInfo) EzJson.deserialization(c, ArSupportInfo.class);
            }
        }
        return this.engineSupport;
    }

    public void setImageSaveDir(String imageSaveDir) {
        this.imageSaveDir = imageSaveDir;
        this.prefs.putString(Keys.IMAGE_SAVE_DIR, imageSaveDir);
    }

    public void setShowDownloadProgress(boolean z) {
        this.prefs.putBoolean(Keys.SHOW_DOWNLOAD_PROGRESS, z);
        this.showDownloadProgress = z;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAuthorized() {
        // Reflects the last setAuthResult even after a restart. It is false when never set.
        return this.prefs.getBoolean(Keys.AUTH_RESULT, false);
    }

    public long getCertUpdateTime() {
        return this.certUpdateTime;
    }

    public void setSoPath(String soPath) {
        this.soPath = soPath;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public int getEngineVersion() {
        return this.protocolVersion;
    }

    public void setSaveGroup(String saveGroup) {
        this.prefs.putString(Keys.RESOURCE_SAVE_GROUP, saveGroup);
        this.saveGroup = saveGroup;
    }

    public String getVersion() {
        if (TextUtils.isEmpty(this.version)) {
            this.version = this.prefs.getString("sp_version_no");
        }
        return this.version;
    }

    public void setSoDownloadVersion(String soDownloadVersion) {
        this.soDownloadVersion = soDownloadVersion;
        this.prefs.putString(Keys.SO_DOWNLOAD_VERSION, soDownloadVersion);
    }

    public String getDeviceId() {
        // Uses the field when set. Otherwise it returns the stored id, or "" if none is stored,
        // and does not cache the result.
        return TextUtils.isEmpty(this.deviceId) ? this.prefs.getStringOrDefault(Keys.DEVICE_ID, "") : this.deviceId;
    }

    void setSoLoadTime(String s) {
        this.prefs.putString(Keys.SO_LOAD_TIME, s);
    }

    public int getOnlineResourceState() {
        // Nothing in this class writes this key, so the value is whatever other code stored, or 0.
        return this.prefs.getInt(Keys.ONLINE_RESOURCE_STATE, 0);
    }

    public void setToken(String token) {
        // setAppCredentials passes null here when the app key changes. getToken then falls back to
        // what prefs hold under SDK_TOKEN.
        this.token = token;
        this.prefs.putString(Keys.SDK_TOKEN, token);
    }

    public String getImageSaveDir() {
        return this.imageSaveDir;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public NavConfig getListener() {
        return this.listener;
    }

    public String getSoPath() {
        return this.soPath;
    }

    public String getSaveGroup() {
        // Uses the appKey field as it stands, without reading prefs. It is filled only after
        // getAppKey or setAppCredentials has run.
        return TextUtils.isEmpty(saveGroup) ? appKey : saveGroup;
    }

    public String getSecret() {
        if (TextUtils.isEmpty(this.secret)) {
            this.secret = this.prefs.getString(Keys.SDK_SECRET);
        }
        return this.secret;
    }

    public long getSoLoadTimestamp() {
        return this.soLoadTimestamp;
    }

    public String getSoDownloadVersion() {
        return this.soDownloadVersion;
    }

    String getSoLoadTime() {
        return this.prefs.getStringOrDefault(Keys.SO_LOAD_TIME, "");
    }

    public int getSoState() {
        return this.soState;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = this.prefs.getString(Keys.SDK_TOKEN);
        }
        return token;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public boolean isPauseOnDestroy() {
        return this.pauseOnDestroy;
    }

    private boolean bridgeMode;
    /**
     * Login is on by default. setAuthEnabled(false) turns it off for the process.
     */
    private boolean authEnabled = true;
    private boolean resourceUnpacked;
    private String sceneName;
    /**
     * Final and shared. Callers change its flags in place through getMapConfig.
     */
    private final MapConfig mapConfig = new MapConfig();

    /** Whether the SDK runs under the Unity bridge (the scene renders in Unity, not in the SDK). */
    public void setBridgeMode(boolean bridgeMode) {
        this.bridgeMode = bridgeMode;
    }

    public boolean isBridgeMode() {
        return bridgeMode;
    }

    /** Off for a package-path key ("AR1-"), which needs no login. */
    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public void setResourceUnpacked(boolean resourceUnpacked) {
        this.resourceUnpacked = resourceUnpacked;
    }

    public boolean isResourceUnpacked() {
        return resourceUnpacked;
    }

    /** Name of the scene the map shows; its POI names are prefixed with it. */
    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public MapConfig getMapConfig() {
        return mapConfig;
    }

    /** Which parts of the map overlay the AR page offers: the map, POI search and the AR button. */
    public static class MapConfig {
        /**
         * All three parts are offered by default.
         */
        private boolean arEnabled = true;
        private boolean posSearchEnabled = true;
        private boolean arButtonVisible = true;

        public boolean isArEnabled() {
            return arEnabled;
        }

        public void setArEnabled(boolean arEnabled) {
            this.arEnabled = arEnabled;
        }

        public boolean isPosSearchEnabled() {
            return posSearchEnabled;
        }

        public void setPosSearchEnabled(boolean posSearchEnabled) {
            this.posSearchEnabled = posSearchEnabled;
        }

        public boolean isArButtonVisible() {
            return arButtonVisible;
        }

        public void setArButtonVisible(boolean arButtonVisible) {
            this.arButtonVisible = arButtonVisible;
        }
    }
}
