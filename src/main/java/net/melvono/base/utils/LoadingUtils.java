/*
 * Shows and hides one app-wide Loading dialog kept in a static field, so calls from any screen
 * share it.
 */
package net.melvono.base.utils;

import android.content.Context;

import net.melvono.base.loading.Loading;

public class LoadingUtils {

    // 全局
    private static Loading loading;

    // 不可取消
    public static void showProgressNoBack(Context context, String msg) {
        // While a dialog is showing, new requests are ignored, even from another Context, and the
        // shown message stays.
        if (loading != null) {
            if (loading.isShowing()) {
                return;
            }
        }
        loading = new Loading(context);
        loading.setCancelable(false);
        loading.setMsg(msg);
        loading.show();
    }

    // 可以取消
    public static void showProgress(Context context, String msg) {
        if (loading != null) {
            if (loading.isShowing()) {
                return;
            }
        }
        loading = new Loading(context);
        loading.setMsg(msg);
        loading.show();
    }

    public static void hideProgress() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
                // The field is cleared only after dismissing a showing dialog; one the user closed
                // stays referenced until the next show replaces it.
                loading = null;
            }
        }
    }

}
