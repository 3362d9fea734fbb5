/*
 * Holds the pixel geometry used to draw and edit line and arrow annotations in page-view
 * coordinates. An intent of "LineArrow" selects the arrow variant for the tool handler, the names,
 * the arrow types, the annotation type and the path; any other intent, null included, selects the
 * plain line. Arrow wings are written into the shared arrowPointA and arrowPointB fields, which
 * createArrowPath and getBounds both overwrite, so their values hold only until the next call.
 * Handles sit arrowLength past each end of the line. hitTestHandle, drawHandles and includeHandles
 * all derive their positions from computeHandlePoints.
 */
package app.ofd.freetext.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

import app.ofd.freetext.util.DisplayUtils;

public class InkModulePageListener {
    public LineModule module;
    public static float HANDLE_RADIUS = 6.0f;
    /**
     * After the constructor this is in pixels. It pulls the arrow point back from the end and
     * pushes the handles past each end.
     */
    public float arrowLength = 5.0f;
    public float strokeWidth = 2.0f;
    public int handleSize = 0;
    public int handleHalfSize = 0;
    /**
     * drawHandles shares this paint and leaves it in STROKE style with the last outline colour and
     * alpha.
     */
    public Paint paint = new Paint();
    public PointF arrowPointA = new PointF();
    public PointF arrowPointB = new PointF();

    public InkModulePageListener(Context context, LineModule module) {
        this.module = module;
        // Both lengths start as dp values and are multiplied by the pixels for one dp. At 2 pixels
        // per dp, arrowLength becomes 10 and strokeWidth 4.
        float dpToPx = DisplayUtils.dpToPx(context, 1.0f);
        this.arrowLength *= dpToPx;
        this.strokeWidth *= dpToPx;
        // This gives handleSize 12 and handleHalfSize 6.
        setHandleSize(12);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    public LineToolHandler getToolHandler(String intent) {
        if (intent != null && intent.equals("LineArrow")) {
            return this.module.mArrowToolHandler;
        }
        return this.module.mLineToolHandler;
    }

    public String getToolName(String intent) {
        if (intent != null && intent.equals("LineArrow")) {
            return "Arrow Tool";
        }
        return "Line Tool";
    }

    public String getToolTypeName(String intent) {
        if (intent != null && intent.equals("LineArrow")) {
            return "Arrow";
        }
        return "Line";
    }

    public ArrayList<String> getArrowTypes(String intent) {
        if (intent != null && intent.equals("LineArrow")) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("None");
            arrayList.add("OpenArrow");
            return arrayList;
        }
        // Callers must handle null for every intent other than "LineArrow".
        return null;
    }

    public String getAnnotType(String intent) {
        if (intent != null && intent.equals("LineArrow")) {
            return "ARROW";
        }
        return "LINE";
    }

    /**
     * A null intent takes the plain-line branch before equals is reached.
     */
    public Path createPath(String intent, PointF startPoint, PointF endPoint, float lineWidth) {
        if (intent == null) {
            return createLinePath(startPoint, endPoint);
        }
        if (intent.equals("LineArrow")) {
            return createArrowPath(startPoint, endPoint, lineWidth);
        }
        return createLinePath(startPoint, endPoint);
    }

    public Path createLinePath(PointF startPoint, PointF endPoint) {
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        return path;
    }

    public Path createArrowPath(PointF startPoint, PointF endPoint, float lineWidth) {
        // Fills the shared wing fields first. The shaft is drawn, then a separate subpath runs
        // from wing A through the end point to wing B, forming an open V.
        computeArrowWings(startPoint, endPoint, lineWidth, this.arrowPointA, this.arrowPointB);
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        path.moveTo(this.arrowPointA.x, this.arrowPointA.y);
        path.lineTo(endPoint.x, endPoint.y);
        path.lineTo(this.arrowPointB.x, this.arrowPointB.y);
        return path;
    }

    public PointF computeArrowPoint(PointF startPoint, PointF endPoint) {
        PointF pointF = new PointF();
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        // The result lies arrowLength back from the end toward the start. For example, start
        // (0,0), end (10,0) and arrowLength 5 give scale 0.5 and the point (5,0). Start and end
        // must differ, because their distance is the divisor.
        float sqrt = (float) Math.sqrt(dx * dx + dy * dy);
        float f = endPoint.x;
        float scale = this.arrowLength / sqrt;
        pointF.x = f - (f - startPoint.x) * scale;
        float y = endPoint.y;
        pointF.y = y - scale * (y - startPoint.y);
        return pointF;
    }

    public RectF getBounds(PointF startPoint, PointF endPoint, float lineWidth) {
        RectF rectF = new RectF();
        computeArrowWings(startPoint, endPoint, lineWidth, this.arrowPointA, this.arrowPointB);
        rectF.left = Math.min(Math.min(startPoint.x, endPoint.x), Math.min(this.arrowPointA.x, this.arrowPointB.x));
        rectF.top = Math.min(Math.min(startPoint.y, endPoint.y), Math.min(this.arrowPointA.y, this.arrowPointB.y));
        rectF.right = Math.max(Math.max(startPoint.x, endPoint.x), Math.max(this.arrowPointA.x, this.arrowPointB.x));
        rectF.bottom = Math.max(Math.max(startPoint.y, endPoint.y), Math.max(this.arrowPointA.y, this.arrowPointB.y));
        // A negative inset grows the box by lineWidth on every side. For example, endpoints (0,0)
        // and (10,0) with wings at y -2 and 2 and lineWidth 4 give left -4, top -6, right 14 and
        // bottom 6.
        rectF.inset(-lineWidth, -lineWidth);
        return rectF;
    }

    // Wing points: the reversed line direction scaled by lineWidth and rotated by +/-30 degrees around the end point.
    public void computeArrowWings(PointF startPoint, PointF endPoint, float lineWidth, PointF pointA, PointF pointB) {
        PointF pointF = new PointF(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        double sqrt = Math.sqrt((pointF.x * pointF.x) + (pointF.y * pointF.y));
        // A length below 1e-4 is treated as zero and the direction falls back to (1,0). This
        // avoids dividing by zero and places both wings on the negative-x side of the end point.
        if (sqrt < 1.0E-4f) {
            pointF.x = 1.0f;
            pointF.y = 0.0f;
        } else {
            pointF.x = (float) (pointF.x / sqrt);
            pointF.y = (float) (pointF.y / sqrt);
        }
        pointF.x = -lineWidth * pointF.x;
        pointF.y = (-lineWidth) * pointF.y;
        // For example, start (0,0), end (10,0) and lineWidth 4 give the reversed vector (-4,0).
        // Rotated by +30 degrees it is about (-3.46,-2), so pointA is (6.54,-2) and pointB is
        // (6.54,2).
        PointF rotate = rotate(pointF, 0.5235987755982988d);
        pointA.x = endPoint.x + rotate.x;
        pointA.y = endPoint.y + rotate.y;
        PointF rotate2 = rotate(pointF, -0.5235987755982988d);
        pointB.x = endPoint.x + rotate2.x;
        pointB.y = endPoint.y + rotate2.y;
    }

    /**
     * Standard 2D rotation by d radians. It returns a new point and leaves the input unchanged.
     */
    public PointF rotate(PointF pointF, double d) {
        PointF pointF2 = new PointF();
        double cos = Math.cos(d);
        double sin = Math.sin(d);
        pointF2.x = (float) ((pointF.x * cos) - (pointF.y * sin));
        pointF2.y = (float) ((pointF.x * sin) + (pointF.y * cos));
        return pointF2;
    }

    // Handle points lie arrowLength beyond each end of the line.
    public float[] computeHandlePoints(PointF startPoint, PointF endPoint) {
        PointF pointF = new PointF();
        PointF pointF2 = new PointF();
        float dx = endPoint.x - startPoint.x;
        float dy = endPoint.y - startPoint.y;
        // For example, start (0,0), end (10,0) and arrowLength 5 give scale 0.5, a start handle at
        // (-5,0) and an end handle at (15,0). As in computeArrowPoint, the two points must differ.
        float sqrt = (float) Math.sqrt(dx * dx + dy * dy);
        float f = startPoint.x;
        float scale = this.arrowLength / sqrt;
        pointF.x = f + (f - endPoint.x) * scale;
        float y = startPoint.y;
        pointF.y = y + (y - endPoint.y) * scale;
        float x1 = endPoint.x;
        pointF2.x = x1 + (x1 - startPoint.x) * scale;
        float y1 = endPoint.y;
        pointF2.y = y1 + scale * (y1 - startPoint.y);
        return new float[]{pointF.x, pointF.y, pointF2.x, pointF2.y};
    }

    /**
     * Returns 0 for the start handle, 1 for the end handle and -1 for a miss. Each handle gets a
     * square of side 2 * handleHalfSize centred on it, 12 for size 12. The start handle is tested
     * first, so it wins where the squares overlap. RectF.contains excludes the right and bottom
     * edges.
     */
    public int hitTestHandle(PointF point, PointF point2, PointF point3) {
        float[] handlePoints = computeHandlePoints(point, point2);
        RectF rectF = new RectF();
        for (int i = 0; i < handlePoints.length / 2; i++) {
            rectF.set(handlePoints[i * 2], handlePoints[(i * 2) + 1], handlePoints[i * 2], handlePoints[(i * 2) + 1]);
            rectF.inset(-this.handleHalfSize, -this.handleHalfSize);
            if (rectF.contains(point3.x, point3.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * i is the outline colour and i2 its alpha. Each handle is a white filled circle of radius
     * handleSize with an outline circle drawn over it. setAlpha follows each setColor because
     * setColor also replaces the alpha.
     */
    public void drawHandles(Canvas canvas, PointF point, PointF point2, int i, int i2) {
        float[] handlePoints = computeHandlePoints(point, point2);
        for (int i3 = 0; i3 < handlePoints.length; i3 += 2) {
            this.paint.setColor(-1);
            this.paint.setAlpha(255);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(handlePoints[i3], handlePoints[i3 + 1], this.handleSize, this.paint);
            this.paint.setColor(i);
            this.paint.setAlpha(i2);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(handlePoints[i3], handlePoints[i3 + 1], this.handleSize, this.paint);
        }
    }

    public final float getHandleExtent() {
        // With strokeWidth 4 and handleSize 12 this is 16.
        return this.strokeWidth + this.handleSize;
    }

    public void includeHandles(RectF pageRect) {
        // The rect's top-left and bottom-right corners serve as line endpoints. RectF.union with
        // four values changes nothing unless the first handle lies strictly left of and above the
        // second. A zero-width or zero-height rect therefore only gets the final growth.
        float[] computeHandlePoints = computeHandlePoints(new PointF(pageRect.left, pageRect.top), new PointF(pageRect.right, pageRect.bottom));
        pageRect.union(computeHandlePoints[0], computeHandlePoints[1], computeHandlePoints[2], computeHandlePoints[3]);
        pageRect.inset(-getHandleExtent(), -getHandleExtent());
    }

    public void clampToPage(OFDViewCtrl pdfViewCtrl, int pageIndex, PointF point, float strokeWidth) {
        // The margin is the handle extent plus the AppAnnotUtil value plus half the stroke. With
        // page width 600 and margin 20, x is held to [20, 580]. The min calls run after the max
        // calls, so on a page narrower than twice the margin the upper bound wins.
        float handleExtent = getHandleExtent() + AppAnnotUtil.i1illllll1Jlllllllll1lllllll() + (strokeWidth / 2.0f);
        point.x = Math.max(handleExtent, point.x);
        point.y = Math.max(handleExtent, point.y);
        point.x = Math.min(pdfViewCtrl.getPageViewWidth(pageIndex) - handleExtent, point.x);
        point.y = Math.min(pdfViewCtrl.getPageViewHeight(pageIndex) - handleExtent, point.y);
    }

    public void setHandleSize(int size) {
        this.handleSize = size;
        // The shift halves the size and rounds down, so size 13 gives 6.
        this.handleHalfSize = size >> 1;
    }

    public long getHandleTolerance() {
        return 7L;
    }
}
