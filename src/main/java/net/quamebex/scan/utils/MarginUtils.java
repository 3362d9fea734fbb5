package net.quamebex.scan.utils;

import android.view.View;
import android.view.ViewGroup;

public class MarginUtils {

    /**
     * Sets the view's margins in px (when its layout params carry margins).
     */
    public static void setViewMarginPx(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }
}
