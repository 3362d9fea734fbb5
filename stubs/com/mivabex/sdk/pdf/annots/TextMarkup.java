// Stand-in for the document engine's text markup annotation (outside renderer library): the base of
// highlight, underline, strikeout and squiggly, which mark runs of text given as quadrilaterals.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class TextMarkup extends Markup {
    private QuadPoints[] quadPoints = new QuadPoints[0];

    protected TextMarkup(PDFPage page, int type, RectF rect) {
        super(page, type, rect);
    }

    public int getQuadPointsCount() throws OFDException {
        return quadPoints.length;
    }

    public QuadPoints getQuadPoints(int index) throws OFDException {
        if (index < 0 || index >= quadPoints.length) throw new OFDException(OFDException.e_errParam);
        return quadPoints[index];
    }

    public void setQuadPoints(QuadPoints[] points) throws OFDException {
        checkAlive();
        quadPoints = points == null ? new QuadPoints[0] : points.clone();
        changed();
    }
}
