// Stand-in for the document engine's square (rectangle) annotation (outside renderer library): the
// rectangle of its rect, drawn with its border colour and width.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Square extends Markup {
    protected Square(PDFPage page, RectF rect) {
        super(page, e_annotSquare, rect);
    }
}
