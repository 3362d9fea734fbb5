/*
 * Shows a bitmap scaled to fit and centred in the view, and keeps finger strokes over it as a list
 * of BAMarkPath entries drawn in order on top. The fit rectangle from target() is shared by
 * drawing and by getResultBitmap, which crops the rendered view to it. A new bitmap clears the
 * strokes.
 */
package com.bellelin.imm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws strokes with the finger on a picture; strokes can be undone and the result taken as a
 * new picture.
 */
public class BABorderView extends View {

    private Bitmap image;
    private final List<BAMarkPath> paths = new ArrayList<>();
    private BAMarkPath current;
    /**
     * Index into the pen colours, read when a stroke starts, so a change affects only later
     * strokes.
     */
    private int penType;

    public BABorderView(Context context) {
        super(context);
    }

    public void setImageView(Bitmap bitmap) {
        image = bitmap;
        paths.clear();
        invalidate();
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    /** shows the given picture in place of the picture and its strokes */
    public void setCutoutImage(Bitmap bitmap) {
        setImageView(bitmap);
    }

    private Rect target() {
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        // Aspect fit: a 2000x1000 image in a 1080x1920 view gives scale 0.54, a 1080x540
        // rectangle, left 0 and top 690.
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /** the picture with the strokes, at the size shown */
    public Bitmap getResultBitmap() {
        Rect r = target();
        // Each side is at least 1 pixel because a bitmap of zero width or height can't be created.
        // The translate moves the fit rectangle's corner to the origin, so only the picture area
        // is kept.
        Bitmap out = Bitmap.createBitmap(Math.max(1, r.width()), Math.max(1, r.height()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.translate(-r.left, -r.top);
        draw(c);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            canvas.drawBitmap(image, null, target(), null);
        }
        for (BAMarkPath p : paths) {
            canvas.drawPath(p.path, p.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stroke width is 8 dp converted to pixels. The stroke is added on down so it
                // shows at once, and its points are in view coordinates.
                current = new BAMarkPath(penType, 8 * getResources().getDisplayMetrics().density);
                current.path.moveTo(event.getX(), event.getY());
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                }
                break;
            // Up, cancel and any other action end the stroke, so later moves add nothing until a
            // new down.
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
