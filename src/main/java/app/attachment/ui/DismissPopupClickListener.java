/*
 * Closes the attachment mode's popup window on click, and does nothing if it isn't showing.
 */
package app.attachment.ui;

import android.view.View;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

/**
 * Listener class for dismissing the popup window.
 * 监听器，用于关闭弹出窗口。
 */
public class DismissPopupClickListener implements View.OnClickListener {

    public final RD_AttachmentMode attachmentMode;

    public DismissPopupClickListener(RD_AttachmentMode attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void onClick(View v) {
        // Because isShowing is checked first, a click on an already closed popup calls nothing.
        if (RD_AttachmentMode.getPopupWindow(attachmentMode).isShowing()) {
            RD_AttachmentMode.getPopupWindow(attachmentMode).dismiss();
        }
    }
}
