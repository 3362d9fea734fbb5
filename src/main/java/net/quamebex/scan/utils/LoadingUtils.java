/*
 * Keeps at most one static Loading dialog at a time. showProgress builds and shows one unless one
 * is already showing, and hideProgress dismisses it and drops the reference.
 */
package net.quamebex.scan.utils;

import android.content.Context;

import net.quamebex.scan.loading.Loading;

public class LoadingUtils {

    /**
     * Holds the dialog and, through it, the context it was created with, until hideProgress clears
     * it.
     */
    private static Loading loading;

    /**
     * 展示加载
     */
    public static void showProgress(Context context, String msg) {
        // While a dialog is showing, the new message and context are ignored rather than applied.
        if (null != loading && loading.isShowing()) {
            return;
        }
        loading = new Loading(context);
        loading.setMsg(msg);
        loading.show();
    }

    /**
     * 隐藏加载
     */
    public static void hideProgress() {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
            // Cleared so that the next showProgress builds a fresh dialog with the caller's
            // context.
            loading = null;
        }
    }
}
