/*
 * Dialog key listener that closes the handler's file browser when the back key is pressed.
 */
package app.ui.annot.menu.attach;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final FileAttachmentToolHandler handler;

    public BackKeyDismissListener(FileAttachmentToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FileAttachmentToolHandler.getFileBrowser(handler).dismiss();
        }
        // Returns true for every key, not only back, so the dialog consumes all key events it
        // receives.
        return true;
    }
}
