package net.melvono.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a view's margins, in dp or px; a view whose layout params carry no margins is left alone.
 */
public class MarginUtils {

    public static void setViewMarginDp(Context context, View view, int left, int top, int right, int bottom) {
        setViewMarginPx(view, ScreenUtils.dp2px(context, left), ScreenUtils.dp2px(context, top),
                ScreenUtils.dp2px(context, right), ScreenUtils.dp2px(context, bottom));
    }

    public static void setViewMarginPx(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }
}
