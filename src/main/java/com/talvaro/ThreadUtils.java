package com.talvaro;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Runs on the main thread: at once when already there, else posted to it. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
