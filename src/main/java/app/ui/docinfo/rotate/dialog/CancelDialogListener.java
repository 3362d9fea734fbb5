/*
 * Closes the page toolbar dialog when a dialog button is clicked.
 */
package app.ui.docinfo.rotate.dialog;

import android.content.DialogInterface;

import app.ui.dialog.PageToolbar;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final DocumentController controller;
    public final PageToolbar dialog;

    public CancelDialogListener(DocumentController controller, PageToolbar dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button pressed is ignored: every click clears the toolbar's canceled flag first and
        // then dismisses it.
        this.dialog.setCanceled(false);
        this.dialog.dismiss();
    }
}
