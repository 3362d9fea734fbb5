/*
 * Paints a disc of the set colour, red until one is set, and then lets the image view draw its
 * picture over it.
 */
package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The round colour swatch of the property bar: its picture inside a disc of the tool's colour. */
public class CircleView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is applied only at draw time, so setColor just stores it and invalidates.
        paint.setColor(color);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        // Calling super last puts the picture above the disc, which fills the shorter side: radius
        // 24 in a 48×60 view.
        super.onDraw(canvas);
    }
}
