package com.bellelin.imm.util;

import android.view.View;

import com.bellelin.imm.R;

/**
 * Drops a second click on the same view that comes within {@link #INTERVAL} ms of the first.
 */
public class AntiShakeUtils {

    private static final long INTERVAL = 500;

    private AntiShakeUtils() {
    }

    /** @return true when the click should be ignored */
    public static boolean isInvalidClick(View view) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(R.id.im_last_click_time);
        view.setTag(R.id.im_last_click_time, now);
        return last instanceof Long && now - (Long) last < INTERVAL;
    }
}
