/*
 * Static logging gate over android.util.Log, shared by the whole process: the debug flag and level
 * decide on each call whether a line is written. Paired names such as d, debug and log, or
 * setDebug and setDebugEnabled, are aliases over the same two fields.
 */
package com.talvaro;

import android.util.Log;

/**
 * The AR SDK's log: writes to logcat when debugging is on, from the set level up. Errors and
 * warnings are always written.
 */
public final class Logger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    private static boolean debug = false;
    private static int level = DEBUG;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static void setDebugLevel(int debugLevel) {
        level = debugLevel;
    }

    public static void setLevel(int debugLevel) {
        level = debugLevel;
    }

    private static boolean loggable(int priority) {
        // WARN and ERROR always pass. DEBUG and INFO need debug on and a priority at or above
        // level. Example: with level 4, i writes and d does not.
        return priority >= WARN || (debug && priority >= level);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf writes a null msg as the text "null".
        if (loggable(DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (loggable(INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (loggable(WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (loggable(ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
