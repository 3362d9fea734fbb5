// Stand-in for the document engine's ink annotation (outside renderer library): holds its strokes.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.pdf.PDFPage;

public class Ink extends Markup {
    private PDFPath inkList;

    protected Ink(PDFPage page, RectF rect) {
        super(page, e_annotInk, rect);
    }

    public PDFPath getInkList() throws OFDException {
        return inkList == null ? PDFPath.create() : inkList;
    }

    public void setInkList(PDFPath path) throws OFDException {
        this.inkList = path;
        changed();
    }
}
