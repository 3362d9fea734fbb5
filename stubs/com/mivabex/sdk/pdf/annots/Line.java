// Stand-in for the document engine's line annotation (outside renderer library): a line from its
// start point to its end point (page space), with a style at each end ("None", "OpenArrow" ...).
package com.mivabex.sdk.pdf.annots;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

public class Line extends Markup {
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    private String lineStartingStyle = "None";
    private String lineEndingStyle = "None";

    protected Line(PDFPage page, RectF rect) {
        super(page, e_annotLine, rect);
    }

    public PointF getStartPoint() throws OFDException {
        return new PointF(startPoint.x, startPoint.y);
    }

    public void setStartPoint(PointF point) throws OFDException {
        startPoint.set(point.x, point.y);
        changed();
    }

    public PointF getEndPoint() throws OFDException {
        return new PointF(endPoint.x, endPoint.y);
    }

    public void setEndPoint(PointF point) throws OFDException {
        endPoint.set(point.x, point.y);
        changed();
    }

    public String getLineStartingStyle() throws OFDException {
        return lineStartingStyle;
    }

    public void setLineStartingStyle(String style) throws OFDException {
        lineStartingStyle = style == null ? "None" : style;
        changed();
    }

    public String getLineEndingStyle() throws OFDException {
        return lineEndingStyle;
    }

    public void setLineEndingStyle(String style) throws OFDException {
        lineEndingStyle = style == null ? "None" : style;
        changed();
    }
}
