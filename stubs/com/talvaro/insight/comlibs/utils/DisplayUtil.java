package com.talvaro.insight.comlibs.utils;

import android.content.Context;

/**
 * Stand-in for the vendor util library's DisplayUtil (com.talvaro.insight.comlibs, not served):
 * dp to pixels and the screen width of the given context.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
