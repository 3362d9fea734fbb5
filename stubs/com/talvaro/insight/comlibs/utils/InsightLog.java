package com.talvaro.insight.comlibs.utils;

import android.util.Log;

/**
 * Stand-in for the vendor util library's InsightLog (com.talvaro.insight.comlibs, not served):
 * warnings and errors to the Android log.
 */
public final class InsightLog {

    private InsightLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
