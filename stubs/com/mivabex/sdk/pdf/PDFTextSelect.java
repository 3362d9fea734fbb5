// Stand-in for the document engine's text of a page for selection (outside renderer library). The
// stand-in's pages hold no text: no char is found at any point, and no text can be selected.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;

public class PDFTextSelect {
    private final PDFPage page;

    private PDFTextSelect(PDFPage page) {
        this.page = page;
    }

    public static PDFTextSelect create(PDFPage page) throws OFDException {
        if (page == null) throw new OFDException(OFDException.e_errParam);
        return new PDFTextSelect(page);
    }

    public int getCharCount() throws OFDException {
        return 0;
    }

    /** The index of the char at a page point (within tolerance), or -1 where there is none. */
    public int getIndexAtPos(float x, float y, float tolerance) throws OFDException {
        return -1;
    }

    public String getChars(int start, int count) throws OFDException {
        if (start < 0 || count < 0 || start + count > getCharCount()) throw new OFDException(OFDException.e_errParam);
        return "";
    }

    /** How many rectangles the chars take; the rectangles are then read with getTextRect. */
    public int getTextRectCount(int start, int count) throws OFDException {
        return 0;
    }

    public RectF getTextRect(int index) throws OFDException {
        throw new OFDException(OFDException.e_errParam);
    }
}
