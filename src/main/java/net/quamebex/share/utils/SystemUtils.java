/*
 * Reads the display width in pixels from the context's resource display metrics.
 */
package net.quamebex.share.utils;

import android.content.Context;

public class SystemUtils {

    /** screen width in px */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
