// Stand-in for the document engine's path object (outside renderer library): a list of points with
// move/line types.
package com.mivabex.sdk.common;

import android.graphics.PointF;

import java.util.ArrayList;

public class PDFPath {
    public static final int e_pointTypeMoveTo = 1;
    public static final int e_pointTypeLineTo = 2;

    private final ArrayList<PointF> points = new ArrayList<>();
    private final ArrayList<Integer> types = new ArrayList<>();

    public static PDFPath create() throws OFDException {
        return new PDFPath();
    }

    public boolean moveTo(PointF p) throws OFDException {
        points.add(new PointF(p.x, p.y));
        types.add(e_pointTypeMoveTo);
        return true;
    }

    public boolean lineTo(PointF p) throws OFDException {
        points.add(new PointF(p.x, p.y));
        types.add(e_pointTypeLineTo);
        return true;
    }

    public int getPointCount() throws OFDException {
        return points.size();
    }

    public PointF getPoint(int index) throws OFDException {
        if (index < 0 || index >= points.size()) throw new OFDException(OFDException.e_errParam);
        return new PointF(points.get(index).x, points.get(index).y);
    }

    public int getPointType(int index) throws OFDException {
        if (index < 0 || index >= types.size()) throw new OFDException(OFDException.e_errParam);
        return types.get(index);
    }
}
