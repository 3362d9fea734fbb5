package com.talvaro;

import android.os.Looper;

public class DebugUtils {
    /** Logs an error when called off the main thread. */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logError("Not called from the main thread: " + Thread.currentThread().getName());
        }
    }

    public static void logError(String message) {
        AppLogger.error(message);
    }
}
