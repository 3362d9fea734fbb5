/*
 * Wraps a spinner ProgressDialog whose message is set by setTip. show and dismiss catch and print
 * exceptions instead of throwing them.
 */
package com.bellelin.imm.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a tip, shown while a request runs.
 */
public class BAWaitingDialog {

    private final ProgressDialog dialog;

    public BAWaitingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public BAWaitingDialog setTip(String tip) {
        dialog.setMessage(tip);
        return this;
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // Dismissing a dialog that is not showing does nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
