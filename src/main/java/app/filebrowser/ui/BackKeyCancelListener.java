/*
 * Handles key events for a file browser dialog. On the back key it reports cancellation to the
 * callback first and then dismisses the dialog.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.filebrowser.ui.listener.FileBrowserDialog;
import com.mivabex.uiextensions.filebrowser.FileBrowser;

public class BackKeyCancelListener implements DialogInterface.OnKeyListener {
    public final FileBrowser.Callback callback;
    public final FileBrowserDialog dialog;

    public BackKeyCancelListener(FileBrowser.Callback callback, FileBrowserDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            this.callback.onCancel();
            this.dialog.dismiss();
        }
        // Returning true for every key code consumes all key events, so the dialog never handles
        // any key itself.
        return true;
    }
}
