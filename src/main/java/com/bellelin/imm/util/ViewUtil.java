/*
 * Static helpers with a private constructor: one turns dp into whole pixels for the device
 * density, and the other detaches a view from its parent.
 */
package com.bellelin.imm.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the call screens.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, for example 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void removeSelfFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
