package tb.mtguiengine.mtgui.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the last accepted one within 500 ms (a clock that went back,
 * as in a new process, starts afresh).
 */
public class MtgUIClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long sLastClick = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        long interval = now - sLastClick;
        if (interval >= 0 && interval < MIN_INTERVAL) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
