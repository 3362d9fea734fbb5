package com.talvaro;

import android.content.Context;

/**
 * Static view of the SDK's settings for the data fetchers: the app credentials and server time
 * offset kept by ArSdkConfig, and the tables of the local content database (InsightArWorld.db).
 * The tables stay null until init has opened the database.
 */
public final class ArConfig {
    private static final int DB_VERSION = 1;
    private static ArWorldDbHelper database;

    private ArConfig() {
    }

    /** Opens the SDK's content database; later calls keep the first one. */
    public static synchronized void init(Context context) {
        if (database == null) {
            database = new ArWorldDbHelper(context.getApplicationContext(), DB_VERSION);
        }
    }

    public static synchronized ArDatabase getContentDatabase() {
        return database == null ? null : database.getSceneTable();
    }

    public static synchronized LandmarkDataTable getLandmarkDataTable() {
        return database == null ? null : database.getAnchorTable();
    }

    public static synchronized ArMaterialTable getMaterialStore() {
        return database == null ? null : database.getResourceTable();
    }

    public static String getAppKey() {
        return ArSdkConfig.getInstance().getAppKey();
    }

    public static String getAppSecret() {
        return ArSdkConfig.getInstance().getAppSecret();
    }

    /** The token the server gave this app at login; the signed queries carry it. */
    public static String getAppId() {
        return ArSdkConfig.getInstance().getToken();
    }

    /** Whether the app registered a key of its own (not the engine's built-in "AR2-" key). */
    public static boolean hasCustomKey() {
        return !android.text.TextUtils.isEmpty(getAppKey());
    }

    public static boolean isDebugMode() {
        return ArSdkConfig.getInstance().isDebugMode();
    }

    public static String getAppVersion() {
        return ArSdkConfig.getInstance().getVersion();
    }

    /** Engine options for the renderer: the engine version the SDK was set up with. */
    public static int getEngineOption() {
        return ArSdkConfig.getInstance().getEngineVersion();
    }

    /** Local time shifted to the server's clock. */
    public static long currentTimestamp() {
        return System.currentTimeMillis() + getTimeOffset();
    }

    /** Server clock minus local clock in ms, as measured by the last timestamp request. */
    public static long getTimeOffset() {
        return ArSdkConfig.getInstance().getLastSyncTime();
    }
}
