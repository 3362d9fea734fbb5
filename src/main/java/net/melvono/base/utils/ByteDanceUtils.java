/*
 * Adjusts the display metrics of an activity or fragment so that the screen width maps to a
 * 360-unit design width. This happens only when isNormalScreen finds the screen tall enough
 * relative to its width. Otherwise the application's own metrics are copied back in, undoing any
 * earlier rescale. Both public methods run the same steps and share isNormalScreen.
 */
package net.melvono.base.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

public class ByteDanceUtils {

    /**
     * 校验是否需要修改显示比例，若需要则修改
     *
     * @param activity 当前上下文-activity
     */
    public static void setDensityValue(Activity activity) {
        int designWidth = 360;
        float designDensity;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        if (isNormalScreen(displayMetrics)) {
            // 标准屏，设置为相同的dpi值（以宽度为基）
            designDensity = displayMetrics.widthPixels / (float) designWidth;
            // Keeps the user's font scale. For example, scaledDensity 3.3 over density 2.75 is
            // 1.2, so with designDensity 3.0 the new scaledDensity is 3.6.
            float designScaledDensity = displayMetrics.scaledDensity / displayMetrics.density * designDensity;
            displayMetrics.density = designDensity;
            displayMetrics.scaledDensity = designScaledDensity;
            displayMetrics.densityDpi = (int) (designDensity * 160);
        } else {
            // 非标准屏，设置为app初始化的dpi
            DisplayMetrics systemDm = activity.getApplication().getResources().getDisplayMetrics();
            // setTo copies every field from the application metrics, restoring them on this
            // metrics object.
            displayMetrics.setTo(systemDm);
        }
    }


    /**
     * 校验是否需要修改显示比例，若需要则修改
     *
     * @param fragment 当前上下文-fragment
     */
    public static void setDensityValue(Fragment fragment) {
        int designWidth = 360;
        float designDensity;
        // The fragment must be attached when this runs. getResources() needs a context, and
        // getActivity() in the fallback branch returns null before attach.
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        if (isNormalScreen(displayMetrics)) {
            // 标准屏，设置为相同的dpi值（以宽度为基）
            designDensity = displayMetrics.widthPixels / (float) designWidth;
            float designScaledDensity = displayMetrics.scaledDensity / displayMetrics.density * designDensity;
            displayMetrics.density = designDensity;
            displayMetrics.scaledDensity = designScaledDensity;
            displayMetrics.densityDpi = (int) (designDensity * 160);
        } else {
            // 非标准屏，设置为app初始化的dpi
            DisplayMetrics systemDm = fragment.getActivity().getApplication().getResources().getDisplayMetrics();
            displayMetrics.setTo(systemDm);
        }
    }

    /**
     * 判断是否为标准屏（根据实际设备的宽高比判断）
     *
     * @param displayMetrics 当前显示参数
     * @return boolean
     */
    private static boolean isNormalScreen(DisplayMetrics displayMetrics) {
        // Ratio of height to width in pixels. For example, 2340/1080 ≈ 2.17 passes and 2048/1536 ≈
        // 1.33 fails. In landscape the ratio is below 1, so the fallback branch runs.
        float scale = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
        return scale >= 1.5555555555555556;
    }
}
