/*
 * Wraps an attachment mode as the adapter's method-less ActionListener, letting the adapter hold
 * it.
 */
package app.attachment.ui;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

public class ModeActionBinder implements AttachmentAdapter.ActionListener {
    public final RD_AttachmentMode mode;

    public ModeActionBinder(RD_AttachmentMode mode) {
        this.mode = mode;
    }
}
