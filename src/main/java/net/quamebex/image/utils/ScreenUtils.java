package net.quamebex.image.utils;

import android.content.Context;

public class ScreenUtils {

    /** screen width in px */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
