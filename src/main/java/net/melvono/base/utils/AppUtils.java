package net.melvono.base.utils;

import android.content.Context;

/**
 * Facts about the running app.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
