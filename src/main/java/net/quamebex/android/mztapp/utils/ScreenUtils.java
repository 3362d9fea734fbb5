package net.quamebex.android.mztapp.utils;

import android.content.Context;

/**
 * dp to px from the context's display density.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
