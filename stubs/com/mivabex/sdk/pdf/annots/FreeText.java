// Stand-in for the document engine's free-text annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class FreeText extends Markup {
    protected FreeText(PDFPage page, RectF rect) {
        super(page, e_annotFreeText, rect);
    }
}
