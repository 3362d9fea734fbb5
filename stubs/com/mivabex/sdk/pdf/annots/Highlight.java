// Stand-in for the document engine's Highlight annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Highlight extends TextMarkup {
    protected Highlight(PDFPage page, RectF rect) {
        super(page, e_annotHighlight, rect);
    }
}
