/*
 * Reads density, pixel size and orientation from the context's resources on every call, so results
 * follow the current configuration.
 */
package net.melvono.base.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size and dp/px conversion from the context's display metrics.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10 dp.
        return (int) (px / density + 0.5f);
    }

    // 屏幕宽度（像素）
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 屏幕高度（像素）
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isScreenOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
