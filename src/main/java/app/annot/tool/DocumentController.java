/*
 * Draws selection frames over one page. Each rectangle in the list gets eight circular handles at
 * its corners and edge midpoints, joined by border segments drawn with the path effect from
 * AppAnnotUtil. Callers fill the list returned by getSelectionRects, pick the page with setPage,
 * and then call draw for each page. The path and rect fields are scratch objects that every draw
 * call overwrites.
 */
package app.annot.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

public class DocumentController {
    public int pageIndex;
    /**
     * This is the live list returned by getSelectionRects, and every rect in it is drawn on the
     * single page in pageIndex.
     */
    public ArrayList<RectF> rects;
    public Path path;
    public Paint handlePaint;
    public Paint borderPaint;
    /**
     * Sets the stroke width of the handle outlines and of the border, and also widens the handle
     * inset in getHandlePoints.
     */
    public float strokeWidth;
    public float handleRadius;
    /**
     * Scratch rect filled by getHandlePoints; its previous contents are lost on every call.
     */
    public RectF rect;

    public DocumentController() {
        this.path = new Path();
        this.strokeWidth = 2.0f;
        this.handleRadius = 10.0f;
        this.rect = new RectF();
        // -1 matches no real page index, so nothing is drawn until setPage is called.
        this.pageIndex = -1;
        this.rects = new ArrayList<RectF>();
        this.handlePaint = new Paint();
        (this.borderPaint = new Paint()).setPathEffect(AppAnnotUtil.i1llllllllllllliJllllllJ());
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // drawBorder sets the width to strokeWidth before each draw, so this value is replaced.
        this.borderPaint.setStrokeWidth(3.0f);
        this.borderPaint.setAntiAlias(true);
    }

    /**
     * Each of the eight points is drawn twice at radius handleRadius, first filled and then
     * stroked at strokeWidth.
     */
    public final void drawHandles(final Canvas canvas, final RectF rectF) {
        final PointF[] handlePoints;
        handlePoints = this.getHandlePoints(rectF);
        this.handlePaint.setStrokeWidth(this.strokeWidth);
        for (int length = handlePoints.length, i = 0; i < length; ++i) {
            final PointF pointF = handlePoints[i];
            // White filled circle with a black outline
            this.handlePaint.setColor(Color.WHITE);
            this.handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointF.x, pointF.y, this.handleRadius, this.handlePaint);
            int colorBlack = Color.parseColor("#000000");
            this.handlePaint.setColor(colorBlack);
            this.handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointF.x, pointF.y, this.handleRadius, this.handlePaint);
        }
    }

    /**
     * Draws only for the page set by setPage; each rect gets its handles first, then its
     * border.
     */
    public void draw(final int pageIndex, final Canvas canvas) {
        canvas.save();

        // Other pages, and an empty list, draw nothing.
        if (this.pageIndex == pageIndex && this.rects.size() > 0) {
            for (int i = 0; i < rects.size(); i++) {
                final RectF rectF = rects.get(i);
                this.drawHandles(canvas, rectF);
                this.drawBorder(canvas, rectF);
            }
        }
        canvas.restore();
    }

    public final void drawBorder(final Canvas canvas, final RectF rect) {
        final PointF[] handlePoints;
        handlePoints = this.getHandlePoints(rect);
        this.borderPaint.setStrokeWidth(this.strokeWidth);

        int colorBlack = Color.parseColor("#000000");
        this.borderPaint.setColor(colorBlack);

        // Connect the handles, leaving a gap around each handle circle
        this.path.reset();
        // Handles 0 to 2 run left to right along the top edge, so each segment starts handleRadius
        // right of one handle and ends handleRadius left of the next.
        this.addSegment(this.path, handlePoints[0].x + this.handleRadius, handlePoints[0].y, handlePoints[1].x - this.handleRadius, handlePoints[1].y);
        this.addSegment(this.path, handlePoints[1].x + this.handleRadius, handlePoints[1].y, handlePoints[2].x - this.handleRadius, handlePoints[2].y);
        // Handles 2 to 4 run down the right edge, so the gaps are taken on the y axis.
        this.addSegment(this.path, handlePoints[2].x, handlePoints[2].y + this.handleRadius, handlePoints[3].x, handlePoints[3].y - this.handleRadius);
        this.addSegment(this.path, handlePoints[3].x, handlePoints[3].y + this.handleRadius, handlePoints[4].x, handlePoints[4].y - this.handleRadius);
        // Handles 4 to 6 run right to left along the bottom edge, so the offsets change sign.
        this.addSegment(this.path, handlePoints[4].x - this.handleRadius, handlePoints[4].y, handlePoints[5].x + this.handleRadius, handlePoints[5].y);
        this.addSegment(this.path, handlePoints[5].x - this.handleRadius, handlePoints[5].y, handlePoints[6].x + this.handleRadius, handlePoints[6].y);
        // Handles 6, 7 and back to 0 run upward along the left edge, closing the frame.
        this.addSegment(this.path, handlePoints[6].x, handlePoints[6].y - this.handleRadius, handlePoints[7].x, handlePoints[7].y + this.handleRadius);
        this.addSegment(this.path, handlePoints[7].x, handlePoints[7].y - this.handleRadius, handlePoints[0].x, handlePoints[0].y + this.handleRadius);
        canvas.drawPath(this.path, this.borderPaint);
    }


    /**
     * Sorts the caller's rect in place, copies it, then grows it on every side by handleRadius +
     * strokeWidth/2 so the handles sit outside the selection. With defaults (10, 2), rect
     * (10,20,110,70) grows by 11 to (-1,9,121,81), giving points clockwise from top-left: (-1,9),
     * (60,9), (121,9), (121,45), (121,81), (60,81), (-1,81), (-1,45).
     */
    public PointF[] getHandlePoints(final RectF rectF) {
        rectF.sort();
        this.rect.set(rectF);
        this.rect.inset(-handleRadius - strokeWidth / 2, -handleRadius - strokeWidth / 2);
        return new PointF[]{
                new PointF(this.rect.left, this.rect.top),
                new PointF((this.rect.left + this.rect.right) / 2.0f, this.rect.top),
                new PointF(this.rect.right, this.rect.top),
                new PointF(this.rect.right, (this.rect.top + this.rect.bottom) / 2.0f),
                new PointF(this.rect.right, this.rect.bottom),
                new PointF((this.rect.left + this.rect.right) / 2.0f, this.rect.bottom),
                new PointF(this.rect.left, this.rect.bottom),
                new PointF(this.rect.left, (this.rect.top + this.rect.bottom) / 2.0f)
        };
    }

    /**
     * moveTo starts a new subpath for each segment, so the segments are never joined across the
     * handle gaps.
     */
    public final void addSegment(final Path path, final float n, final float n2, final float n3, final float n4) {
        path.moveTo(n, n2);
        path.lineTo(n3, n4);
    }


    /**
     * Only draw calls with this same index render the rects.
     */
    public void setPage(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ArrayList<RectF> getSelectionRects() {
        return rects;
    }
}
