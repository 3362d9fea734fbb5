package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots under the group-call banner: one per running call, the shown one highlighted.
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int position;

    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /** the dots it draws (8 dp high, one dot per 8 dp of width); none for one page or none */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = number > 1 ? Math.round(8 * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(resolveSize(number * dot, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        float start = (getWidth() - number * r * 4) / 2f;
        for (int i = 0; i < number; i++) {
            paint.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + r * 2 + i * r * 4, getHeight() / 2f, r, paint);
        }
    }
}
