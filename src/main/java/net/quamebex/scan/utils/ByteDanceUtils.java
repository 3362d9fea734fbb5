/*
 * Rewrites the DisplayMetrics of an activity's or fragment's resources so that the screen width
 * spans exactly 360 dp, but only when height divided by width is at least 14/9; otherwise it
 * copies the application's metrics back. The object returned by getResources() is changed in
 * place, so only values read from those resources after the call use the new density.
 */
package net.quamebex.scan.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

public class ByteDanceUtils {

    /**
     * 放大或缩小dp
     *
     * @param activity
     */
    public static void setDensityValue(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        if (isNormalScreen(displayMetrics)) {
            // Example: 1080 px wide gives a density of 3.0 and densityDpi of 480.
            float targetDensity = displayMetrics.widthPixels / 360.0f;
            // Keeps the user's font scale, for example a scaledDensity of 3.1625 at density 2.75
            // (ratio 1.15) becomes 3.0 × 1.15 = 3.45.
            float targetScaledDensity = targetDensity
                    * (displayMetrics.scaledDensity / displayMetrics.density);
            displayMetrics.density = targetDensity;
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = (int) (160 * targetDensity);
        } else {
            // DisplayMetrics.setTo copies every field, restoring the application's values.
            displayMetrics.setTo(activity.getApplication().getResources().getDisplayMetrics());
        }

    }

    /***
     * 放大或缩小dp
     *
     * @param fragment
     */
    public static void setDensityValue(Fragment fragment) {
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        if (isNormalScreen(displayMetrics)) {
            float targetDensity = displayMetrics.widthPixels / 360.0f;
            float targetScaledDensity = targetDensity
                    * (displayMetrics.scaledDensity / displayMetrics.density);
            displayMetrics.density = targetDensity;
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = (int) (160 * targetDensity);
        } else {
            // Goes through getActivity(), so the fragment must be attached when this runs.
            displayMetrics.setTo(fragment.getActivity().getApplication().getResources().getDisplayMetrics());
        }
    }


    /**
     * A portrait phone of 2340×1080 gives 2.17 and passes; 14/9 is about 1.556, so a 1280×800
     * screen (1.6) also passes, while any landscape screen has a ratio below 1 and fails.
     */
    private static boolean isNormalScreen(DisplayMetrics displayMetrics) {
        float height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;
        float ratio = height / width;
        if (ratio >= 14d / 9) {
            return true;
        } else {
            return false;
        }
    }
}
