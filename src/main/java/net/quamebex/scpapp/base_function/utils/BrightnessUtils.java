/*
 * Overrides the brightness of one Activity's window, then clears that override; each method reads
 * the window's current layout attributes, changes only screenBrightness and writes them back.
 */
package net.quamebex.scpapp.base_function.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of one Activity's window; the system setting is left alone.
 */
public class BrightnessUtils {

    /**
     * @param brightness 0.0 - 1.0
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // Editing lp alone changes nothing on screen; the window applies the new brightness only
        // once the attributes are set back on it.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复为系统设置的亮度
     */
    public static void recoverBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
