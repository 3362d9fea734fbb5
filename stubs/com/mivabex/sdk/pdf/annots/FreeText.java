// Stand-in for the document engine's free-text annotation (outside renderer library).
package com.mivabex.sdk.pdf.annots;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class FreeText extends Markup {
    /** The kind a page adds for a callout: a free text with a line to a point. */
    public static final int e_annotCalloutFreeText = 28;

    private PointF[] calloutLinePoints = new PointF[0];
    private String calloutLineEndingStyle = "";
    protected FreeText(PDFPage page, RectF rect) {
        super(page, e_annotFreeText, rect);
    }

    /** The callout line: from the point shown, over the knee, to the box. */
    public void setCalloutLinePoints(PointF start, PointF knee, PointF end) throws OFDException {
        checkAlive();
        calloutLinePoints = new PointF[]{new PointF(start.x, start.y), new PointF(knee.x, knee.y), new PointF(end.x, end.y)};
        changed();
    }

    public int getCalloutLinePointCount() throws OFDException {
        return calloutLinePoints.length;
    }

    public PointF getCalloutLinePoint(int index) throws OFDException {
        if (index < 0 || index >= calloutLinePoints.length) throw new OFDException(OFDException.e_errParam);
        return new PointF(calloutLinePoints[index].x, calloutLinePoints[index].y);
    }

    public void setCalloutLineEndingStyle(String style) throws OFDException {
        calloutLineEndingStyle = style == null ? "" : style;
    }

    public String getCalloutLineEndingStyle() throws OFDException {
        return calloutLineEndingStyle;
    }

    /**
     * The text as laid out in the box (soft line breaks as '\r') beside the text itself; the
     * stand-in draws no appearance, so it keeps the text.
     */
    public void Composite_setContent(String composed, String content) throws OFDException {
        setContent(content);
    }
}
