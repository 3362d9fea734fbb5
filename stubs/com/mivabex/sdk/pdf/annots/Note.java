// Stand-in for the document engine's note (comment) annotation (outside renderer library): an icon
// on the page that holds a text.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;

public class Note extends Markup {
    protected Note(PDFPage page, RectF rect) {
        super(page, e_annotNote, rect);
    }
}
