/*
 * The setters store a value and invalidate, and onDraw turns the thickness and colour into a
 * filled, centred circle.
 */
package com.mivabex.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Line-width preview of the property bar: a dot in the current colour whose diameter is the
 * chosen thickness in dp (capped by the view's size).
 */
public class ThicknessImage extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float borderThickness = 1.0F;
    public int color = Color.BLACK;

    public ThicknessImage(Context context) {
        super(context);
    }

    public ThicknessImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderThickness(float thickness) {
        borderThickness = thickness;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: thickness 12 at density 2 gives a 24 px diameter; in a 20 × 20 view, the radius
        // is capped at 10.
        float diameter = borderThickness * getResources().getDisplayMetrics().density;
        float radius = Math.min(diameter, Math.min(getWidth(), getHeight())) / 2.0F;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);
    }
}
