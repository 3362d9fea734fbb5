/*
 * Writes debug or error lines to the Android log only while EConstant.DEVELOP_MODE is set, and
 * writes the text "null" for a null message.
 */
package net.quamebex.mdp_analytics;

import android.util.Log;

/**
 * 控制台信息输出
 */
public class ELogger {

    public static void logWrite(String tag, String value) {
        if (!EConstant.DEVELOP_MODE) {
            return;
        }

        if (value == null) {
            Log.d(tag, "null");
        } else {
            Log.d(tag, value);
        }
    }

    public static void logError(String tag, String value) {
        if (!EConstant.DEVELOP_MODE) {
            return;
        }

        if (value == null) {
            Log.e(tag, "null");
        } else {
            Log.e(tag, value);
        }
    }
}
