/*
 * Dismisses the file browser dialog on the back key without notifying any callback.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.filebrowser.ui.listener.FileBrowserDialog;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final FileBrowserDialog dialog;

    public BackKeyDismissListener(FileBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        // Every key event is reported as consumed, including keys other than back.
        return true;
    }
}
