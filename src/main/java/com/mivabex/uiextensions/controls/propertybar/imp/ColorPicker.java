/*
 * Maps a position to an HSV colour in colorAt and uses that one mapping for both painting and
 * picking. onDraw fills the view with small cells coloured by colorAt, and a touch stores colorAt
 * of the finger's position in selectedColor and passes it to the listener.
 */
package com.mivabex.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Free colour picker of the property bar: a hue band (left to right) over a white-to-black band
 * (top: pale, middle: full colour, bottom: dark). Touching it picks the colour under the finger
 * and hands it to the update listener.
 */
public class ColorPicker extends View {

    public interface OnUpdateViewListener {
        void onUpdate(int color);
    }

    public final ViewGroup parent;
    public final Paint paint = new Paint();
    public OnUpdateViewListener updateViewListener;
    public int selectedColor = Color.RED;

    public ColorPicker(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed size of 240 × 90 dp.
        setLayoutParams(new ViewGroup.LayoutParams((int) (240 * density), (int) (90 * density)));
    }

    public void setOnUpdateViewListener(OnUpdateViewListener listener) {
        updateViewListener = listener;
    }

    /** Colour at (x, y) of a picker of the given size. */
    public static int colorAt(float x, float y, int width, int height) {
        // Hue grows with x, clamped to the view; a zero width is treated as 1. Example: x 60 of
        // width 240 gives hue 90.
        float hue = 360.0F * Math.max(0.0F, Math.min(x, width)) / Math.max(1, width);
        float level = Math.max(0.0F, Math.min(y, height)) / Math.max(1, height);
        // The top half raises saturation from 0 to 1 at full value; the bottom half lowers value
        // from 1 to 0 at full saturation. Example: level 0.75 gives saturation 1 and value 0.5.
        float saturation = level < 0.5F ? level * 2.0F : 1.0F;
        float value = level < 0.5F ? 1.0F : 2.0F - level * 2.0F;
        // A hue of 360 at the right edge wraps to 0.
        return Color.HSVToColor(new float[]{hue == 360.0F ? 0.0F : hue, saturation, value});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Cells are about a thirtieth of the shorter side and at least 1 px; a 90 px high view
        // gives 3 px cells.
        int step = Math.max(1, Math.min(width, height) / 30);
        for (int x = 0; x < width; x += step) {
            for (int y = 0; y < height; y += step) {
                paint.setColor(colorAt(x, y, width, height));
                canvas.drawRect(x, y, x + step, y + step, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    // While the finger is down or moving, the parent may not take the gesture; on
                    // up it may again.
                    parent.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                }
                // Touches beyond the view's edges are clamped by colorAt and pick the edge colour.
                selectedColor = colorAt(event.getX(), event.getY(), getWidth(), getHeight());
                if (updateViewListener != null) {
                    updateViewListener.onUpdate(selectedColor);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
