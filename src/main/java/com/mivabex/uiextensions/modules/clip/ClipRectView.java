/*
 * Draws a crop overlay over a centered image and lets the user resize or move a crop rectangle by
 * touch. The rectangle is kept in image coordinates in clipRect, and toImageSpace and toViewSpace
 * convert between image and view coordinates using one centering offset. onDraw paints only
 * viewRect, the view-space copy. A touch down picks a corner or the body with hitTest, moves
 * update clipRect or the temporary dragRect, and release commits a body drag and notifies the
 * listener if the rectangle differs from the starting one. Until setImageRect supplies the image
 * rect and size, imageWidth and imageHeight are zero.
 */
package com.mivabex.uiextensions.modules.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ofd.freetext.util.DisplayUtils;

public class ClipRectView extends View {
    public PointF  movePoint = new PointF();
    public PointF  downPoint = new PointF();

    /**
     * Starting rectangle in image coordinates from setImageRect; resetClipRect restores clipRect
     * to it, and release compares against it.
     */
    public RectF originalRect = new RectF();
    public RectF clipRect = new RectF();
    /**
     * Body-drag preview: during a mode-5 move clipRect stays where it was at touch down, and this
     * holds the shifted copy until release.
     */
    public RectF dragRect = new RectF();
    /**
     * clipRect shifted into view coordinates; the only rectangle onDraw uses.
     */
    public RectF viewRect = new RectF();

    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;

    // -1: nothing hit, 1-4: corner handles, 5: whole rect
    public int dragMode = -1;

    public int maskColor;
    public int borderColor;
    public int handleRadius;
    public int strokeWidth;
    /**
     * Twice handleRadius; hitTest grows each corner point by this on every side, so a 5dp radius
     * gives a 20dp square touch target.
     */
    public int handleSize;

    public float imageWidth;
    public float imageHeight;

    public Paint  strokePaint;
    public Paint  clearPaint;
    public Path   clipPath = new Path();

    public OnClipChangeListener clipChangeListener;

    public interface OnClipChangeListener {
        void onClipChanged();
    }

    public void setClipChangeListener(OnClipChangeListener listener) {
        this.clipChangeListener = listener;
    }

    public RectF getClipRectF() {
        // Returns a copy of clipRect converted into view coordinates.
        RectF result = new RectF();
        toViewSpace(clipRect, result);
        return result;
    }

    public ClipRectView(Context context) {
        this(context, null);
    }

    public ClipRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = DisplayUtils.getRealWidth(context);
        screenHeight = DisplayUtils.getRealHeight(context);
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);

        maskColor = 0x501C1C1C;
        borderColor = Color.parseColor("#3794FE");

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setDither(true);

        handleRadius = DisplayUtils.dpToPx(context, 5.0F);
        strokeWidth = DisplayUtils.dpToPx(context, 2.0F);
        strokePaint.setStrokeWidth(strokeWidth);
        handleSize = 2 * handleRadius;

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A software layer gives the view its own bitmap, so the CLEAR paint erases a hole in this
        // view's mask instead of blanking what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Returns top-left, top-right, bottom-right and bottom-left, which hitTest numbers 1 to 4.
     * rect.sort() reorders the caller's rectangle in place, so when hitTest passes clipRect on
     * touch down, an inverted rectangle left by a corner drag is put back in order.
     */
    public final PointF[] getCornerPoints(RectF rect) {
        rect.sort();
        RectF b = new RectF();
        b.set(rect);
        PointF[] corners = new PointF[4];
        corners[0] = new PointF(b.left, b.top);
        corners[1] = new PointF(b.right, b.top);
        corners[2] = new PointF(b.right, b.bottom);
        corners[3] = new PointF(b.left, b.bottom);
        return corners;
    }

    public final int hitTest(RectF rect, float x, float y) {
        int result = -1;
        PointF[] corners = getCornerPoints(rect);
        RectF r = new RectF();
        // Later corners overwrite earlier ones, so where hit boxes overlap on a tiny rectangle the
        // highest-numbered corner wins.
        for (int i = 0; i < corners.length; i++) {
            r.set(corners[i].x, corners[i].y, corners[i].x, corners[i].y);
            r.inset(-handleSize, -handleSize);
            if (r.contains(x, y)) {
                result = i + 1;
            }
        }
        // Corner hits take precedence; only a touch inside the rectangle but away from every
        // handle selects mode 5.
        if (result == -1 && rect.contains(x, y)) {
            result = 5;
        }
        return result;
    }

    /**
     * Stores the starting rectangle and the image size used for clamping and centering, then
     * resets the selection to the start.
     */
    public void setImageRect(RectF imageRect, Point size) {
        originalRect.set(imageRect);
        imageWidth = size.x;
        imageHeight = size.y;
        resetClipRect();
    }

    /**
     * Restores clipRect, refreshes the view copy and redraws; the change listener is not called
     * here.
     */
    public void resetClipRect() {
        clipRect.set(originalRect);
        toViewSpace(clipRect, viewRect);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (viewRect == null) return;
        canvas.save();

        buildClipPath(viewRect);

        // The mask covers the whole view first, then the CLEAR paint wipes the rectangle so the
        // image shows through, then the border is stroked on top.
        canvas.drawColor(maskColor);

        strokePaint.setColor(borderColor);

        canvas.drawPath(clipPath, clearPaint);
        canvas.drawPath(clipPath, strokePaint);

        drawHandles(canvas, viewRect);

        canvas.restore();
    }

    public final void buildClipPath(RectF rect) {

        float w = rect.right - rect.left;
        float h = rect.bottom - rect.top;
        clipPath.reset();
        clipPath.moveTo(rect.left, rect.top);
        clipPath.rLineTo(w, 0);
        clipPath.rLineTo(0, h);
        clipPath.rLineTo(-w, 0);
        clipPath.rLineTo(0, -h);
        clipPath.close();
    }

    /**
     * strokePaint is shared: each handle is filled white and then outlined in borderColor, and the
     * loop leaves the paint in STROKE style. The border drawing in the next onDraw relies on that,
     * since only the colour is reset there.
     */
    public final void drawHandles(Canvas canvas, RectF rect) {
        PointF[] corners = getCornerPoints(rect);
        strokePaint.setStrokeWidth(strokeWidth);
        for (PointF corner : corners) {
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(corner.x, corner.y, handleRadius, strokePaint);
            strokePaint.setColor(borderColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(corner.x, corner.y, handleRadius, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch coordinates are shifted into image space so they compare directly with clipRect.
        PointF convertPoint = new PointF(event.getX(), event.getY());
        toImageSpace(convertPoint);
        float cx = convertPoint.x;
        float cy = convertPoint.y;

        boolean handled = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(cx, cy);
                movePoint.set(cx, cy);
                dragMode = hitTest(clipRect, cx, cy);
                dragRect.set(clipRect);
                // Returning true only on a hit keeps the following MOVE and UP events coming to
                // this view; a miss lets the gesture go to views below.
                if (dragMode != -1){
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 5) {
                    movePoint.set(cx, cy);
                    // The offset is always applied to the rectangle saved at touch down, using the
                    // total movement since down, so movement does not accumulate.
                    dragRect.set(clipRect);
                    dragRect.offset(movePoint.x - downPoint.x, movePoint.y - downPoint.y);
                    // Clamping keeps the width. With strokeWidth 4 the margin is 4 / 2 = 2
                    // (integer division), so a left edge pushed to -10 becomes 2 and the right
                    // edge becomes width + 2, keeping the stroke inside the image.
                    if (dragRect.left <= strokeWidth / 2) {
                        dragRect.left = strokeWidth / 2;
                        dragRect.right = clipRect.width()+strokeWidth / 2;
                    }
                    if (dragRect.right >= imageWidth - strokeWidth / 2) {
                        dragRect.right = imageWidth - strokeWidth / 2;
                        dragRect.left = imageWidth-clipRect.width() - strokeWidth / 2;
                    }
                    if (dragRect.top <= strokeWidth / 2) {
                        dragRect.top = strokeWidth / 2;
                        dragRect.bottom = clipRect.height()+strokeWidth / 2;
                    }
                    if (dragRect.bottom >= imageHeight - strokeWidth / 2) {
                        dragRect.bottom = imageHeight - strokeWidth / 2;
                        dragRect.top = imageHeight-clipRect.height() - strokeWidth / 2;
                    }
                    toViewSpace(dragRect, viewRect);
                }else {

                    // For corner drags the finger position itself is clamped to the image minus
                    // half the stroke, so an edge cannot leave the image.
                    if(cx < strokeWidth/2){
                        cx = strokeWidth/2;
                    }
                    if(cx > imageWidth - strokeWidth/2){
                        cx = imageWidth - strokeWidth/2;
                    }
                    if(cy < strokeWidth/2){
                        cy = strokeWidth/2;
                    }
                    if(cy > imageHeight - strokeWidth/2){
                        cy = imageHeight - strokeWidth/2;
                    }

                    movePoint.set(cx, cy);
                    // Each mode moves the two edges meeting at its corner and keeps the opposite
                    // ones. Crossing past the opposite edge leaves clipRect inverted until the
                    // next touch down sorts it.
                    if (dragMode == 1) {
                        clipRect.set(movePoint.x, movePoint.y, clipRect.right, clipRect.bottom);
                    } else if (dragMode == 2) {
                        clipRect.set(clipRect.left, movePoint.y, movePoint.x, clipRect.bottom);
                    } else if (dragMode == 3) {
                        clipRect.set(clipRect.left, clipRect.top, movePoint.x, movePoint.y);
                    } else if (dragMode == 4) {
                        clipRect.set(movePoint.x, clipRect.top, clipRect.right, movePoint.y);
                    }
                    toViewSpace(clipRect, viewRect);
                    // Sorting the view copy keeps the drawn path and handles well-formed while
                    // clipRect itself may be inverted.
                    viewRect.sort();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPoint.set(0, 0);
                movePoint.set(0, 0);
                // A body drag changed only dragRect, so it is committed here; corner drags already
                // wrote clipRect.
                if (dragMode == 5) {
                    clipRect.set(dragRect);
                }
                // The listener hears of a change only when the committed rectangle differs from
                // originalRect.
                if (clipChangeListener != null && !clipRect.equals(originalRect)){
                    clipChangeListener.onClipChanged();
                }
                break;
        }
        return handled;
    }

    // view coordinates -> coordinates relative to the centered image
    public final void toImageSpace(PointF pointF) {
        pointF.offset(-(screenWidth - imageWidth) / 2f, -(screenHeight - statusBarHeight - imageHeight) / 2f);
    }
    /**
     * Inverse of toImageSpace: the image is centered horizontally on the screen and vertically in
     * the height below the status bar. For example, a 1080x2340 screen with a 60px status bar and
     * an 880x1200 image gives an offset of (100, 540).
     */
    public final void toViewSpace(RectF imageRect, RectF viewRect) {
        viewRect.set(imageRect);
        viewRect.offset((screenWidth - imageWidth) / 2f, (screenHeight - statusBarHeight - imageHeight) / 2f);
    }

}
