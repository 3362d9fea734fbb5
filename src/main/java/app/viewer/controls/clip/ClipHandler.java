/*
 * Processes messages posted to a DialogClipManual's handler. Code 1001 dismisses the dialog, and
 * code 1002 pushes the dialog's stored result rectangle and image size into its clip view.
 */
package app.viewer.controls.clip;

import android.os.Handler;
import android.os.Message;

import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipHandler extends Handler {
    public final DialogClipManual dialog;

    public ClipHandler(DialogClipManual manual) {
        this.dialog = manual;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 1001:
                this.dialog.dismiss();
                return;
            case 1002:
                // ClipThumbnailCallback sends this code with a 100 ms delay once it has filled in
                // the result rectangle.
                DialogClipManual.getClipView(this.dialog).setImageRect(DialogClipManual.getResultRect(dialog), DialogClipManual.getImageSize(dialog));
            default:
        }
    }
}
