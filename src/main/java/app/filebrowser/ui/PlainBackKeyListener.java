/*
 * Closes the file browser dialog on the back key without notifying anyone.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.filebrowser.ui.listener.FileBrowserDialog;

public class PlainBackKeyListener implements DialogInterface.OnKeyListener {
    public final FileBrowserDialog dialog;

    public PlainBackKeyListener(FileBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        // Returning true consumes every key, not just back.
        return true;
    }
}
