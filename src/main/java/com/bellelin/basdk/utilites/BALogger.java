package com.bellelin.basdk.utilites;

import android.util.Log;

/**
 * The IM SDK's log, switched on and off through {@link #getConfig()}.
 */
public class BALogger {

    private static final String TAG = "BASDK";
    private static final Config CONFIG = new Config();

    private BALogger() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(String msg) {
        if (CONFIG.logSwitch) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (CONFIG.logSwitch) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static class Config {
        private boolean logSwitch = true;

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }
    }
}
