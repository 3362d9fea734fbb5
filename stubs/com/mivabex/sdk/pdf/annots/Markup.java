// Stand-in for the document engine's markup annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class Markup extends Annot {
    protected Markup(long cPtr, boolean own) {
        super(cPtr, own);
    }

    protected Markup(PDFPage page, int type, RectF rect) {
        super(page, type, rect);
    }

    /**
     * Takes the replies off the page: the notes that answer this annotation (intent "ReplyTo",
     * subject its unique id), each with its own replies.
     */
    public void removeAllReplies() throws OFDException {
        PDFPage page = getPage();
        String uniqueId = getUniqueID();
        if (page == null || uniqueId == null) {
            return;
        }
        java.util.List<Annot> replies = new java.util.ArrayList<>();
        for (int i = 0; i < page.getAnnotCount(); i++) {
            Annot annot = page.getAnnot(i);
            if (annot instanceof Markup && "ReplyTo".equals(annot.getIntent()) && uniqueId.equals(annot.getSubject())) {
                replies.add(annot);
            }
        }
        for (Annot reply : replies) {
            ((Markup) reply).removeAllReplies();
            page.removeAnnot(reply);
        }
    }
}
