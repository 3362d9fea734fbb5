/*
 * Binds an attachment mode to its item-result callback; onItemResult receives whether an item
 * changed, the item and an error string, and uses none of them.
 */
package app.attachment.ui;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

public class ModeCallback implements RD_AttachmentMode.ItemCallback {
    public final RD_AttachmentMode mode;

    public ModeCallback(RD_AttachmentMode mode) {
        this.mode = mode;
    }

    @Override
    public void onItemResult(boolean changed, RD_AttachmentItem item, String err) {
    }
}
