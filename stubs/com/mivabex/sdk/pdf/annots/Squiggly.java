// Stand-in for the document engine's Squiggly annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Squiggly extends TextMarkup {
    protected Squiggly(PDFPage page, RectF rect) {
        super(page, e_annotSquiggly, rect);
    }
}
