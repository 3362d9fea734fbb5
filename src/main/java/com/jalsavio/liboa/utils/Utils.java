/*
 * Turns dp into pixels using the display density, rounding to nearest.
 */
package com.jalsavio.liboa.utils;

import android.content.Context;

public class Utils {

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
