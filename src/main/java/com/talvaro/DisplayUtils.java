/*
 * Reports screen height in pixels, normally using the display's real size on tall displays and the
 * resource display metrics otherwise. The tall-display answer and each orientation's real size are
 * computed once and cached in static fields for the rest of the process.
 */
package com.talvaro;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    private static final int LANDSCAPE = 1;
    private static final int PORTRAIT = 0;
    /**
     * Slot 0 caches the real size while the Configuration orientation is 1 (portrait), and slot 1
     * caches it for any other orientation; each slot is filled once and never refreshed.
     */
    private static volatile Point[] cachedRealSizes = new Point[2];
    private static volatile boolean checked;
    private static volatile boolean tallScreen;

    public static int getScreenHeight(Context context) {
        return isTallDisplay(context) ? getRealScreenHeight(context) : getMetricsHeight(context);
    }

    public static int getMetricsHeight(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    public static int getRealScreenHeight(Context context) {
        int orientation = 0;
        // Below API 17 the real size is not read, so the metrics height is returned; the same
        // fallback applies when no WindowManager is available.
        if (Build.VERSION.SDK_INT < 17) {
            return getMetricsHeight(context);
        }
        if (context.getResources().getConfiguration().orientation != 1) {
            orientation = 1;
        }
        if (cachedRealSizes[orientation] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return getMetricsHeight(context);
            }
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            cachedRealSizes[orientation] = point;
        }
        return cachedRealSizes[orientation].y;
    }

    // Checked once; a display counts as tall when its long side is at least 1.97 times its short side.
    public static boolean isTallDisplay(Context context) {
        if (checked) {
            return tallScreen;
        }
        // Because checked is set first, this call's result becomes final, including false below
        // API 21 or when there is no WindowManager.
        checked = true;
        tallScreen = false;
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);
            int x = point.x;
            float longSide = (float) x;
            int y = point.y;
            float shortSide = (float) y;
            // The sides are sorted so the ratio does not depend on orientation: 1080x2280 gives
            // 2280/1080 ≈ 2.11 and counts as tall, while 1080x1920 gives ≈ 1.78 and does not.
            if (x < y) {
                shortSide = (float) x;
                longSide = (float) y;
            }
            if (longSide / shortSide >= 1.97f) {
                tallScreen = true;
            }
        }
        return tallScreen;
    }
}
