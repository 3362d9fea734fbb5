// Stand-in for the document engine's Underline annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Underline extends TextMarkup {
    protected Underline(PDFPage page, RectF rect) {
        super(page, e_annotUnderline, rect);
    }
}
