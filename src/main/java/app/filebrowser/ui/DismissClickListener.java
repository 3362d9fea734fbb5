/*
 * Click handler that closes the selection dialog held by a NameInputDialogListener when its button
 * is pressed.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final NameInputDialogListener dialog;

    public DismissClickListener(NameInputDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the field rather than the parameter: this reaches the listener's selection source,
        // not the alert that was clicked.
        this.dialog.dialog.dismiss();
    }
}
