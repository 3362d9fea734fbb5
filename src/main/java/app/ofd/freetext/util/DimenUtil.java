/*
 * Reads strings and dimensions from the given context's resources, returning dimensions as raw
 * float pixels, truncated pixel offsets or rounded pixel sizes.
 */
package app.ofd.freetext.util;

import android.content.Context;

/**
 * Reads strings and dimensions from the resources.
 */
public class DimenUtil {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimenOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Unlike the offset, a nonzero size is rounded and never falls below one pixel.
     */
    public static int getDimenPixels(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
