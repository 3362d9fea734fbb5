/*
 * Tab-style text view that can draw an underline under its text in the current text color.
 * initData prepares a 2 dp anti-aliased paint. setShowUnderLine toggles the flag and redraws.
 * onDraw draws the line after the normal text, centered horizontally at the bottom padding edge.
 */
package net.quamebex.base.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import net.quamebex.android.mztapp.utils.ScreenUtils;

/**
 * 描述：选项卡自定义textView
 */
public class SelectTextView extends TextView {

    private boolean isShowUnderLine = false;
    /**
     * Shared by every draw; onDraw refreshes its color, so the color always matches the current
     * text color.
     */
    private Paint paint;

    public SelectTextView(Context context) {
        super(context);
        initData(context);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        paint = new Paint();
        paint.setColor(getCurrentTextColor());//设置画笔颜色
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(ScreenUtils.dp2px(context, 2));  //指定画笔的宽度（线的粗细）
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the line is painted on top of it.
        super.onDraw(canvas);
        if (isShowUnderLine) {
            paint.setColor(getCurrentTextColor());
            canvas.drawLine(getLineStartX(), getLineStartY(), getLineStopX(), getLineStopY(), paint);
        }
    }

    private float getLineStartX() {
        // The line width is estimated as character count times text size, not measured. With width
        // 200, 3 characters and size 40, start is 100 - 60 = 40 and stop is 160. getWidth()/2 is
        // integer division.
        return getWidth() / 2 - (getText().toString().length() * getTextSize()) / 2;
    }

    private float getLineStartY() {
        // Start and stop Y are equal, so the line is horizontal, sitting on the inner edge of the
        // bottom padding.
        return getHeight() - getPaddingBottom();
    }

    private float getLineStopX() {
        return getWidth() / 2 + (getText().toString().length() * getTextSize()) / 2;
    }

    private float getLineStopY() {
        return getHeight() - getPaddingBottom();
    }

    public void setShowUnderLine(boolean showUnderLine) {
        isShowUnderLine = showUnderLine;
        // invalidate schedules onDraw, so the change shows without any other trigger.
        invalidate();
    }
}
