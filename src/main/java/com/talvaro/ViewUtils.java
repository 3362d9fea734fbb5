package com.talvaro;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ViewUtils {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Removes the view from its parent; a web view is destroyed too. */
    public static void releaseView(View view) {
        removeFromParent(view);
        if (view instanceof WebView) {
            ((WebView) view).destroy();
        }
    }
}
