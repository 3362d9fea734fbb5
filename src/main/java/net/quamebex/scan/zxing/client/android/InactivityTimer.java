package net.quamebex.scan.zxing.client.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the given callback when the scan screen has been left alone for five minutes.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Context context;
    private final Runnable callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityTimer(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        cancel();
        handler.postDelayed(callback, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
