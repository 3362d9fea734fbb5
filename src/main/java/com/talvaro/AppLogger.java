/*
 * Writes SDK log lines to the Android log under one tag, and only when ConfigFlags enables
 * logging. DebugTrace formats each line with its level and the caller's stack frame.
 */
package com.talvaro;

import android.util.Log;

/**
 * The SDK's log: each line names the class, method and line that wrote it (see DebugTrace).
 */
public class AppLogger {
    private static final String TAG = "TalvaroSdk";

    public static void debug(String message) {
        write(LogLevel.DEBUG, message);
    }

    public static void info(String message) {
        write(LogLevel.INFO, message);
    }

    public static void warn(String message) {
        write(LogLevel.WARNING, message);
    }

    public static void error(String message) {
        write(LogLevel.ERROR, message);
    }

    private static void write(LogLevel level, String message) {
        if (!ConfigFlags.isLogEnabled()) {
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // Frame 0 is write, frame 1 is debug, info, warn or error, and frame 2 is the code that
        // called the logger; the frame is null if the stack is shorter.
        StackTraceElement caller = stack.length > 2 ? stack[2] : null;
        Log.println(level.getPriority(), TAG, new DebugTrace(level, message, caller).toDisplayString());
    }
}
