/*
 * Closes the dialog it was built with on every click and leaves the keyboard and controller state
 * unchanged.
 */
package app.ui.pdf.annot.note;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that simply dismisses the dialog.
 */
public class DismissDialogClickListener implements View.OnClickListener {

    public final DocumentController handler;
    public final Dialog       dialog;

    public DismissDialogClickListener(DocumentController handler, Dialog dialog) {
        this.handler = handler;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
