/*
 * Does the same write-back as AnnotContentEditor, but for a ReplyPageClickListener holder. The
 * callback result replaces the annotation's content and modification time, and both are mirrored
 * onto the holder's node. The panel then gets notifyDataSetChanged rather than an invalidation, so
 * the list redraws in place. The annotation is found by page index and UID through the panel's PDF
 * view.
 */
package app.annot.panel.ui;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

public class AnnotContentEditorNotifyAll implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
    public final ReplyPageClickListener annotHolder;

    public AnnotContentEditorNotifyAll(ReplyPageClickListener annotHolder) {
        this.annotHolder = annotHolder;
    }

    @Override
    public String getContent() {
        return annotHolder.node.getContent().toString();
    }

    @Override
    public void i1llllllllllllliJllllllJ(String result) {
        try {
            PDFPage page = DocumentController.getPdfView(annotHolder.panel).getDoc().getPage(annotHolder.node.getPageIndex());
            // If the page is absent, the annotation is absent or the AppAnnotUtil check rejects
            // it, nothing is written and the panel is not notified.
            if (page == null) return;
            Annot annot = AppAnnotUtil.getAnnot(page, annotHolder.node.getUID());
            if (annot == null || !AppAnnotUtil.Jlllllllllllll11iiiJlllllllllllll(
                    DocumentController.getPdfView(annotHolder.panel).getDoc().isOFD(), annot)) return;

            annot.setContent(result);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annotHolder.node.setContent(result);
            // The date comes from the annotation after setModifiedDateTime, so node and document
            // agree.
            annotHolder.node.setDate(AppDmUtil.getLocalDateString(annot.getModifiedDateTime()));
            annotHolder.panel.notifyDataSetChanged();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
