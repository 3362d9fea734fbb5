/*
 * Connects an annotation panel node to a UIAnnotReply callback. getContent hands over the node's
 * current text. The result method finds the matching annotation and writes the new text to it. It
 * then stamps the modification time, copies both values onto the node and invalidates the
 * controller's data set. The annotation is found by going from the controller's PDF view to the
 * page at the node's page index, then to the annotation with the node's UID.
 */
package app.annot.panel.ui;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.annot.panel.ui.listener.AbstractModule;

public class AnnotContentEditor implements UIAnnotReply.i1llllllllllllliJllllllJ_2 {
    public final AbstractModule annotNode;

    public AnnotContentEditor(AbstractModule annotNode) {
        this.annotNode = annotNode;
    }

    @Override
    public String getContent() {
        return annotNode.node.getContent().toString();
    }

    @Override
    public void i1llllllllllllliJllllllJ(String result) {
        try {
            PDFPage page = DocumentController.getPdfView(annotNode.controller).getDoc().getPage(annotNode.node.getPageIndex());
            // A missing page, a missing annotation or one that fails the AppAnnotUtil check ends
            // the call with nothing changed.
            if (page == null) return;
            Annot annot = AppAnnotUtil.getAnnot(page, annotNode.node.getUID());
            if (annot == null || !AppAnnotUtil.Jlllllllllllll11iiiJlllllllllllll(
                    DocumentController.getPdfView(annotNode.controller).getDoc().isOFD(), annot)) return;

            annot.setContent(result);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annotNode.node.setContent(result);
            // The node's date is built from the time read back from the annotation, so the panel
            // shows the value the document stores.
            annotNode.node.setDate(AppDmUtil.getLocalDateString(annot.getModifiedDateTime()));
            annotNode.controller.notifyDataSetInvalidated();
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }
}
