package annot.freetext.callout;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;

import ofd.app.ui.annots.freetext.FreeTextUtil;

/**
 * Geometry of a callout on a page view: its text box, the line from the point it shows over the
 * knee to the box, and which part a touch takes.
 */
public class CalloutGeometry {
    /** Parts a touch can take: 0 to 7 the box's control points (clockwise from top left). */
    public static final int PART_START = 8;
    public static final int PART_KNEE = 9;
    public static final int PART_ANNOT = 11;

    /** A length in document units as a page-view length. */
    public static float toPageLength(OFDViewCtrl ctrl, int pageIndex, float length) {
        RectF r = new RectF(0, 0, length, length);
        ctrl.convertPdfRectToPageViewRect(r, r, pageIndex);
        return Math.abs(r.width());
    }

    /** The rectangle around three points. */
    public static RectF boundsOf(float x1, float y1, float x2, float y2, float x3, float y3) {
        return new RectF(Math.min(x1, Math.min(x2, x3)), Math.min(y1, Math.min(y2, y3)),
                Math.max(x1, Math.max(x2, x3)), Math.max(y1, Math.max(y2, y3)));
    }

    /** The arrow head at (toX, toY) of a line coming from (fromX, fromY). */
    public static Path buildCalloutPath(OFDViewCtrl ctrl, int pageIndex, float fromX, float fromY, float toX, float toY) {
        return FreeTextUtil.arrowPath(ctrl, pageIndex, fromX, fromY, toX, toY);
    }

    /**
     * Which part of the callout a page-view point takes: the line's start (8), its knee (9), one of
     * the box's control points (0 to 7), elsewhere on the annotation (11), or nothing (-1).
     */
    public static int hitTest(OFDViewCtrl ctrl, int pageIndex, Annot annot, float x, float y) {
        try {
            float reach = toPageLength(ctrl, pageIndex, 10);
            FreeText freeText = (FreeText) annot;
            if (freeText.getCalloutLinePointCount() == 3) {
                PointF start = freeText.getCalloutLinePoint(0);
                ctrl.convertPdfPtToPageViewPt(start, start, pageIndex);
                if (Math.hypot(start.x - x, start.y - y) <= reach) {
                    return PART_START;
                }
                PointF knee = freeText.getCalloutLinePoint(1);
                ctrl.convertPdfPtToPageViewPt(knee, knee, pageIndex);
                if (Math.hypot(knee.x - x, knee.y - y) <= reach) {
                    return PART_KNEE;
                }
            }
            RectF box = freeText.getInnerRect();
            ctrl.convertPdfRectToPageViewRect(box, box, pageIndex);
            box.sort();
            float[] xs = {box.left, box.centerX(), box.right, box.right, box.right, box.centerX(), box.left, box.left};
            float[] ys = {box.top, box.top, box.top, box.centerY(), box.bottom, box.bottom, box.bottom, box.centerY()};
            for (int i = 0; i < 8; i++) {
                if (Math.hypot(xs[i] - x, ys[i] - y) <= reach) {
                    return i;
                }
            }
            RectF whole = annot.getRect();
            ctrl.convertPdfRectToPageViewRect(whole, whole, pageIndex);
            whole.sort();
            if (whole.contains(x, y) && !box.contains(x, y)) {
                return PART_ANNOT;
            }
        } catch (OFDException e) {
            return -1;
        }
        return -1;
    }

    /**
     * Maps the box to where a drag of its part by (dx, dy) puts it: a control point resizes the
     * box from the opposite side, any other part moves it.
     */
    public static Matrix computeDragMatrix(int part, RectF box, float dx, float dy) {
        Matrix matrix = new Matrix();
        RectF to = new RectF(box);
        switch (part) {
            case 0: to.left += dx; to.top += dy; break;
            case 1: to.top += dy; break;
            case 2: to.right += dx; to.top += dy; break;
            case 3: to.right += dx; break;
            case 4: to.right += dx; to.bottom += dy; break;
            case 5: to.bottom += dy; break;
            case 6: to.left += dx; to.bottom += dy; break;
            case 7: to.left += dx; break;
            default:
                matrix.setTranslate(dx, dy);
                return matrix;
        }
        to.sort();
        if (box.width() > 0 && box.height() > 0) {
            matrix.setRectToRect(box, to, Matrix.ScaleToFit.FILL);
        }
        return matrix;
    }

    /** How far a dragged box must come back to stay a margin inside the current page. */
    public static PointF edgeAdjust(int part, OFDViewCtrl ctrl, RectF box, float margin) {
        int pageIndex = ctrl.getCurrentPage();
        float width = ctrl.getPageViewWidth(pageIndex);
        float height = ctrl.getPageViewHeight(pageIndex);
        PointF adjust = new PointF();
        if (box.left < margin) {
            adjust.x = margin - box.left;
        }
        if (box.right > width - margin) {
            adjust.x = width - margin - box.right;
        }
        if (box.top < margin) {
            adjust.y = margin - box.top;
        }
        if (box.bottom > height - margin) {
            adjust.y = height - margin - box.bottom;
        }
        return adjust;
    }

    /**
     * Puts the line's end on the side of the box that faces its start, and the knee 30 units out
     * from it.
     */
    public static void updatePoints(OFDViewCtrl ctrl, int pageIndex, RectF box, PointF start, PointF knee, PointF end) {
        float arm = toPageLength(ctrl, pageIndex, 30);
        if (start.x < box.left) {
            end.set(box.left, box.centerY());
            knee.set(end.x - arm, end.y);
        } else if (start.x > box.right) {
            end.set(box.right, box.centerY());
            knee.set(end.x + arm, end.y);
        } else if (start.y < box.top) {
            end.set(box.centerX(), box.top);
            knee.set(end.x, end.y - arm);
        } else {
            end.set(box.centerX(), box.bottom);
            knee.set(end.x, end.y + arm);
        }
    }
}
