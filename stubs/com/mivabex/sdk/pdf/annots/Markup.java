// Stand-in for the document engine's markup annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class Markup extends Annot {
    private int replyCount;

    protected Markup(long cPtr, boolean own) {
        super(cPtr, own);
    }

    protected Markup(PDFPage page, int type, RectF rect) {
        super(page, type, rect);
    }

    public void removeAllReplies() throws OFDException {
        replyCount = 0;
    }
}
