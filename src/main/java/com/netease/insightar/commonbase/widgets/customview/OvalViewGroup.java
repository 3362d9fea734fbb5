/*
 * Makes a RelativeLayout that can clip its children to an oval once setClipToOval(true) is called;
 * clipping is off by default. The oval path is rebuilt on each size change, and dispatchDraw uses
 * it only while clipping is on.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OvalViewGroup extends RelativeLayout {
    private Path clipPath = new Path();
    RectF ovalRect = new RectF();
    private boolean clipEnabled = false;

    public OvalViewGroup(Context context) {
        super(context);
        init();
    }

    public OvalViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OvalViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OvalViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * The canvas state is saved before the clip and restored after the children draw, so the clip
     * does not affect anything drawn later on this canvas.
     */
    private void drawClipped(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setClipToOval(boolean clipToOval) {
        this.clipEnabled = clipToOval;
        // postInvalidate allows this setter to be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            drawClipped(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The oval runs from -w/2 to 1.5w across and from 0 to 3h down, so inside the view only
        // its upper arch shows. Example: w=100 and h=50 give centre (50,75) with radii 100 and 75.
        // The top edge is touched only at x=50, so the children's top corners are cut in a curve.
        ovalRect.set(-w * 0.5F, 0, w * 1.5F, h * 3.0F);
        clipPath.addOval(ovalRect, Path.Direction.CW);
    }
}
