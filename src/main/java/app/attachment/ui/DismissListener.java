/*
 * Holds an attachment mode for a popup window's dismiss callback, whose body is empty.
 */
package app.attachment.ui;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

public class DismissListener implements PopupWindow.OnDismissListener {
    public final RD_AttachmentMode mode;

    public DismissListener(RD_AttachmentMode mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss() {
    }
}
