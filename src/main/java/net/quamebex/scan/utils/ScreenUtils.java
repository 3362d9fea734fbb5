/*
 * Converts dp to pixels by screen density, rounding to nearest: 10 dp at density 2.625 gives 26.
 */
package net.quamebex.scan.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
