// Stand-in for the document engine's StrikeOut annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class StrikeOut extends TextMarkup {
    protected StrikeOut(PDFPage page, RectF rect) {
        super(page, e_annotStrikeOut, rect);
    }
}
