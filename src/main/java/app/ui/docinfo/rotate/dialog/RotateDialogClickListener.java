/*
 * Holds a DocumentController for a dialog button callback whose onClick has an empty body and
 * leaves the controller untouched.
 */
package app.ui.docinfo.rotate.dialog;

import android.content.DialogInterface;

public class RotateDialogClickListener implements DialogInterface.OnClickListener {
    public final DocumentController helper;

    public RotateDialogClickListener(DocumentController helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
