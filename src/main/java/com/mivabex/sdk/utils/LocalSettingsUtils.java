package com.mivabex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;

/**
 * Settings the reader keeps on the device: the local log switch, and per document the last page
 * read and the page clipping (status 1000 off, 1001 automatic, 1002 manual, with its rect).
 */
public class LocalSettingsUtils {
    private static final String PREFS = "mivabex_local_settings";
    private static final String KEY_LOCAL_LOG = "local_log";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveLocalLog(Context context, boolean enable) {
        prefs(context).edit().putBoolean(KEY_LOCAL_LOG, enable).apply();
    }

    public static boolean isLocalLog(Context context) {
        return prefs(context).getBoolean(KEY_LOCAL_LOG, false);
    }

    public static void setPageIndex(Context context, String filePath, int pageIndex) {
        prefs(context).edit().putInt("page_" + filePath, pageIndex).apply();
    }

    /** The last page read of the document, or -1. */
    public static int getPageIndex(Context context, String filePath) {
        return prefs(context).getInt("page_" + filePath, -1);
    }

    public static void setDocClipStatus(Context context, String filePath, int status) {
        prefs(context).edit().putInt("clip_" + filePath, status).apply();
    }

    public static int getDocClipStatus(Context context, String filePath) {
        return prefs(context).getInt("clip_" + filePath, 1000);
    }

    public static void setDocClipRectF(Context context, String filePath, RectF rect) {
        prefs(context).edit().putString("cliprect_" + filePath, rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom).apply();
    }

    public static RectF getDocClipRectF(Context context, String filePath) {
        String s = prefs(context).getString("cliprect_" + filePath, null);
        if (s == null) return null;
        String[] p = s.split(",");
        return new RectF(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
    }

    // ----- pdffrag: whether the top tips still show the 3D notice (until the user closes it)
    public static boolean getTopTipsInclude3DNotify(Context context) {
        return prefs(context).getBoolean("top_tips_3d_notify", true);
    }

    public static void setTopTipsInclude3DNotify(Context context, boolean show) {
        prefs(context).edit().putBoolean("top_tips_3d_notify", show).apply();
    }
}
