/*
 * Reports a display cutout from the Activity window's root insets; a non-Activity context gives
 * false.
 */
package tb.mtguiengine.mtgui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

/**
 * Whether the screen has a cutout (notch) at its top.
 */
public class NotchInScreenUtils {
    public static boolean hasNotchInScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // These insets are null until the decor view is attached to a window, so an early call
        // also returns false.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
