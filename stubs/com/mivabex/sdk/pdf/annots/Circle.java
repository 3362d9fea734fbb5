// Stand-in for the document engine's circle (ellipse) annotation (outside renderer library): the
// ellipse inscribed in its rect, drawn with its border colour and width.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Circle extends Markup {
    protected Circle(PDFPage page, RectF rect) {
        super(page, e_annotCircle, rect);
    }
}
