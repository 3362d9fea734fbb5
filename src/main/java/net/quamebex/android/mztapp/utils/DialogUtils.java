/*
 * Shows a one-button tip dialog through MZTTipDialog's fluent setters. The overloads differ only
 * in which of title, button text and click listener the caller supplies; the defaults are the
 * title "提示" and the button "好的", and a null listener is passed when none is given.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;

import net.quamebex.android.mztapp.dialog.MZTTipDialog;

/**
 * Dialog弹出工具类
 *
 */
public class DialogUtils {

    /**
     * 提示Dialog
     *
     * @param context
     * @param contentStr
     */
    public static void showTipDialog(Context context, String contentStr) {
        // The dialog is built and shown at once, so the context must be able to show a dialog at
        // the time of the call.
        new MZTTipDialog(context).setTitle("提示").setMessage(contentStr)
                .setOk("好的", null).show();
    }

    /**
     * 提示Dialog
     *
     * @param context
     * @param contentStr
     */
    public static void showTipDialog(Context context, String contentStr, MZTTipDialog.OnButtonClickListener onOkClickListener) {
        new MZTTipDialog(context).setTitle("提示").setMessage(contentStr)
                .setOk("好的", onOkClickListener).show();
    }

    /**
     * 提示Dialog
     *
     * @param context
     * @param contentStr
     */
    public static void showTipDialog(Context context, String title, String contentStr, String okBtStr, MZTTipDialog.OnButtonClickListener onOkClickListener) {
        new MZTTipDialog(context).setTitle(title).setMessage(contentStr)
                .setOk(okBtStr, onOkClickListener).show();
    }

    /**
     * 提示Dialog
     *
     * @param context
     * @param contentStr
     */
    public static void showTipDialog(Context context, String contentStr, String okBtStr) {
        new MZTTipDialog(context).setTitle("提示").setMessage(contentStr).setOk(okBtStr, null).show();
    }
}
