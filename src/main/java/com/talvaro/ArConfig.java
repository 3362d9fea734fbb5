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

    /** Server clock minus local clock in ms, as measured by the last timestamp request. */
    public static long getTimeOffset() {
        return ArSdkConfig.getInstance().getLastSyncTime();
    }
}
