/*
 * Handles the result of adding an attachment. On success it appends the item to the mode's file
 * list, flags it to show a label when it sits first, refreshes the adapter's menu state and list,
 * and hides the empty-list text. On failure it only logs the error.
 */
package app.attachment.ui;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

/**
 * Callback class for when an attachment is added.
 * 当添加附件时的回调类。
 */
public class AttachmentAddCallback implements RD_AttachmentMode.ItemCallback {

    public final RD_AttachmentMode attachmentMode;

    public AttachmentAddCallback(RD_AttachmentMode attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void onItemResult(boolean isSuccess, RD_AttachmentItem attachment, String error) {
        // A failed add is logged together with its error string.
        if (isSuccess) {
            LogUtil.d("RD_AttachmentMode", "addDocAttachment is success");
            RD_AttachmentMode.getFileItems(attachmentMode).add(attachment);
            // Only an item found at index 0 gets mbShowLabel, for example the first file added to
            // an empty list.
            if (RD_AttachmentMode.getFileItems(attachmentMode).indexOf(attachment) == 0) {
                attachment.mbShowLabel = true;
            }
            RD_AttachmentMode.getAdapter(attachmentMode).updateMenuState(0, RD_AttachmentMode.getFileItems(attachmentMode).indexOf(attachment));
            RD_AttachmentMode.getAdapter(attachmentMode).notifyDataSetChanged();
            RD_AttachmentMode.getNoInfoText(attachmentMode).setVisibility(View.GONE);
        } else {
            LogUtil.d("RD_AttachmentMode", "addDocAttachment failed: " + error);
        }
    }
}
