/*
 * Wraps android.util.Log behind a static switch that is off until init(true), so every method
 * prints nothing by default. Calls without a tag log under "---HXR---".
 */
package net.melvono.base.utils;

import android.util.Log;

public class LogUtils {

    // 日志开关
    private static boolean isLog = false;

    //初始化日志
    public static void init(boolean isLog) {
        // The flag is one static value, so each call changes logging for every caller at once.
        LogUtils.isLog = isLog;
    }

    // 打印日志
    public static void d(String msg) {
        if (isLog) {
            if (msg == null) {
                // Null and empty messages are swapped for placeholder text so the call still
                // prints a visible line.
                msg = "msg为null";
            } else {
                if (msg.equals("")) {
                    msg = "msg为空串";
                }
            }
            Log.d("---HXR---", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            if (msg == null) {
                msg = "msg为null";
            } else {
                if (msg.equals("")) {
                    msg = "msg为空串";
                }
            }
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isLog) {
            if (msg == null) {
                msg = "msg为null";
            } else {
                if (msg.equals("")) {
                    msg = "msg为空串";
                }
            }
            Log.e("---HXR---", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            if (msg == null) {
                msg = "msg为null";
            } else {
                if (msg.equals("")) {
                    msg = "msg为空串";
                }
            }
            Log.e(tag, msg);
        }
    }

    /**
     * Prints only the stack frames, one per line; the exception's message and cause are left out.
     */
    public static void e(Throwable e) {
        if (isLog) {
            StringBuffer sb = new StringBuffer();
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement trace : stackTraceElements) {
                sb.append(trace.toString());
                sb.append("\n" + "\t");
            }
            Log.e("---HXR---", sb.toString());
        }
    }

}
