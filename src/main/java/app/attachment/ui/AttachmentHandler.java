/*
 * Applies UI updates for an attachment mode on the thread whose Looper was current when it was
 * built, choosing the work by msg.what. Message 0 appends the attachments stored for page msg.arg1
 * to the annotation list and refreshes the adapter. Message 1 hides the empty text when file items
 * exist and sets the panel state to 2. Any other code is ignored.
 */
package app.attachment.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

import java.util.ArrayList;

/**
 * Handler class to update UI elements.
 * 处理器类，用于更新 UI 元素。
 */
public class AttachmentHandler extends Handler {
    public final RD_AttachmentMode attachmentMode;

    public AttachmentHandler(RD_AttachmentMode attachmentMode) {
        super();
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtil.d("RD_AttachmentMode", "handleMessage 0 is called");
                // msg.arg1 picks the page. Items are appended, so a second message for the same
                // page adds them again.
                for (RD_AttachmentItem item : (ArrayList<RD_AttachmentItem>) RD_AttachmentMode.getAttachmentsByPage(attachmentMode).get(msg.arg1)) {
                    RD_AttachmentMode.getAnnotItems(attachmentMode).add(item);
                }
                LogUtil.d("RD_AttachmentMode", "mAnnotItems===" + RD_AttachmentMode.getAnnotItems(attachmentMode).size());
                // The empty-list text is only ever hidden here, so an empty result leaves its
                // visibility as it was.
                if (RD_AttachmentMode.getAnnotItems(attachmentMode).size() > 0) {
                    RD_AttachmentMode.getNoInfoText(attachmentMode).setVisibility(View.GONE);
                }
                RD_AttachmentMode.getAdapter(attachmentMode).updateMenuState(-1, 0);
                RD_AttachmentMode.getAdapter(attachmentMode).notifyDataSetChanged();
                break;
            case 1:
                if (RD_AttachmentMode.getFileItems(attachmentMode).size() > 0) {
                    RD_AttachmentMode.getNoInfoText(attachmentMode).setVisibility(View.GONE);
                }
                RD_AttachmentMode.setPanelState(attachmentMode, 2);
                break;
            default:
                break;
        }
    }
}
