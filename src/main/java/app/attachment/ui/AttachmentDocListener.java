/*
 * Resets the attachment mode's data when its document opens or closes, ignoring events for any
 * document other than the one its view control currently holds. On open it sets both state values
 * to 0, shows the empty-list text, empties the page map, annotation list, file list and adapter,
 * and assigns a fresh random document key. On close it resets the two states and blanks the key.
 * The will-open, will-close, will-save and saved callbacks do nothing.
 */
package app.attachment.ui;

import android.view.View;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

/**
 * Listener class to handle document events for this module.
 * 监听器，用于处理该模块的文档事件。
 */
public class AttachmentDocListener implements OFDViewCtrl.IDocEventListener {

    public final RD_AttachmentMode attachmentMode;

    public AttachmentDocListener(RD_AttachmentMode attachmentMode) {
        this.attachmentMode = attachmentMode;
    }

    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocOpened(PDFDoc pdfDoc, int i) {
        // The check compares references, so only the exact document object held by the view
        // control passes.
        if (RD_AttachmentMode.getViewCtrl(attachmentMode).getDoc() != pdfDoc) {
            return;
        }

        RD_AttachmentMode.setInitState(attachmentMode, 0);
        RD_AttachmentMode.setPanelState(attachmentMode, 0);
        RD_AttachmentMode.getNoInfoText(attachmentMode).setVisibility(View.VISIBLE);
        RD_AttachmentMode.getAttachmentsByPage(attachmentMode).clear();
        RD_AttachmentMode.getAnnotItems(attachmentMode).clear();
        RD_AttachmentMode.getFileItems(attachmentMode).clear();
        RD_AttachmentMode.getAdapter(attachmentMode).clear();
        RD_AttachmentMode.setDocKey(attachmentMode, AppDmUtil.randomUUID(null));
    }

    @Override
    public void onDocWillClose(PDFDoc pdfDoc) {

    }

    @Override
    public void onDocClosed(PDFDoc pdfDoc, int i) {
        if (RD_AttachmentMode.getViewCtrl(attachmentMode).getDoc() != pdfDoc) {
            return;
        }

        RD_AttachmentMode.setInitState(attachmentMode, 0);
        RD_AttachmentMode.setPanelState(attachmentMode, 0);
        RD_AttachmentMode.setDocKey(attachmentMode, "");
    }

    @Override
    public void onDocWillSave(PDFDoc pdfDoc) {

    }

    @Override
    public void onDocSaved(PDFDoc pdfDoc, int i) {

    }
}
