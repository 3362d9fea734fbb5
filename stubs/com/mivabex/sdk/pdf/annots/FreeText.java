// Stand-in for the document engine's free-text annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class FreeText extends Markup {
    protected FreeText(PDFPage page, RectF rect) {
        super(page, e_annotFreeText, rect);
    }

    /**
     * The text as laid out in the box (soft line breaks as '\r') beside the text itself; the
     * stand-in draws no appearance, so it keeps the text.
     */
    public void Composite_setContent(String composed, String content) throws OFDException {
        setContent(content);
    }
}
