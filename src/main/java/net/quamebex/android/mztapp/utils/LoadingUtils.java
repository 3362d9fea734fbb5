/*
 * Keeps one shared loading dialog in a static field. showProgress builds, labels and shows a new
 * dialog unless the current one is still showing, and hideProgress dismisses it if it is showing.
 * A single dismiss listener is attached to every dialog and clears the field when that dialog
 * closes.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.content.DialogInterface;

import net.quamebex.base.loading.MZTLoading;

/**
 * @Description: loading框
 */
public class LoadingUtils {

    private static MZTLoading loading;

    //dialog关闭的监听
    private static DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Compares by identity, so when an older dialog is dismissed it cannot clear the
            // reference to a newer one stored after it.
            if (loading == dialog) {
                loading = null;
            }
        }
    };

    /**
     * 打开进度条
     *
     * @param context
     * @param msg
     */
    public static void showProgress(Context context, String msg) {
        // While a dialog is up, a second call is ignored and the first message stays; a stored
        // dialog that is no longer showing is simply replaced.
        if (loading != null && loading.isShowing()) {
            return;
        }
        loading = new MZTLoading(context);
        loading.setMsg(msg);
        loading.setOnDismissListener(listener);
        loading.show();
    }

    /**
     * 关闭进度条
     */
    public static void hideProgress() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
