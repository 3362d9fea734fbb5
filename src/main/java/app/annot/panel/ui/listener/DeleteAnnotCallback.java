/*
 * Receives the content from a reply editor and attaches it to the annotation behind a list node.
 * The page is looked up by the node's page index and the annotation by the node's UID. The handler
 * returns quietly when either is null, and an OFDException is only printed.
 */
package app.annot.panel.ui.listener;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.annot.panel.ui.DocumentController;
import app.annot.panel.ui.ReplyItemClickListener;

public class DeleteAnnotCallback implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {

    public final ReplyItemClickListener callback;

    public DeleteAnnotCallback(ReplyItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    public String getContent() {
        // Always returns null, so the editor gets no initial text from this callback.
        return null;
    }

    @Override
    public void i1llllllllllllliJllllllJ(String content) {

        try {
            PDFPage page = DocumentController.getViewCtrl(callback.panel).getDoc().getPage(callback.node.getPageIndex());
            if (page == null) return;

            Annot annot = AppAnnotUtil.getAnnot(page, callback.node.getUID());
            if (annot == null) return;

            // Each call takes a new value from AppDmUtil.randomUUID(null) and passes it as the
            // parent id, so repeated calls never reuse one.
            String parentUUID = AppDmUtil.randomUUID(null);
            UIAnnotReply.i1llllllllllllliJllllllJ(DocumentController.getViewCtrl(callback.panel), annot, page, parentUUID, content, null);

        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
