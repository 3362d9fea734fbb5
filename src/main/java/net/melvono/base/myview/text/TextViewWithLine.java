/*
 * A text view that can draw a horizontal line under its text, centred in the view and sized from
 * character count times text size. The paint takes the text colour at construction and follows
 * later setTextColor(int) calls; setShowUnderLine sets the stroke width and requests a redraw.
 */
package net.melvono.base.myview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.melvono.base.utils.ScreenUtils;

/**
 * 带自定义下划线的文本
 */
public class TextViewWithLine extends AppCompatTextView {
    private Paint paint;
    private Context context;
    private boolean isShowUnderLine;

    public TextViewWithLine(Context context) {
        super(context);
        this.isShowUnderLine = false;
        initData(context);
    }

    public TextViewWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isShowUnderLine = false;
        initData(context);
    }

    public TextViewWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isShowUnderLine = false;
        initData(context);
    }

    private void initData(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setColor(getCurrentTextColor());
        this.paint.setAntiAlias(true);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn after super.onDraw so that it sits on top of the rendered text.
        if (this.isShowUnderLine) {
            canvas.drawLine(getLineStartX(), getLineStartY(), getLineStopX(), getLineStopY(), paint);
        }
    }

    private float getLineStartX() {
        // Half of count × text size lies on either side of the centre; e.g. width 400 and four
        // characters at text size 30 give 200 − 60 = 140 to 260. The integer halving of getWidth
        // drops any odd pixel.
        return getWidth() / 2 - this.getText().toString().length() * getTextSize() / 2;
    }

    private float getLineStartY() {
        // Both ends use the same y, the inner bottom edge above the bottom padding, so the line is
        // horizontal.
        return getHeight() - getPaddingBottom();
    }

    private float getLineStopX() {
        return getWidth() / 2 + this.getText().toString().length() * getTextSize() / 2;
    }

    private float getLineStopY() {
        return getHeight() - getPaddingBottom();
    }

    public void setShowUnderLine(boolean isShow) {
        this.isShowUnderLine = isShow;
        // The stroke width is 2dp here; the other overload takes the width in dp.
        this.paint.setStrokeWidth(ScreenUtils.dp2px(this.context, 2));
        invalidate();
    }

    public void setShowUnderLine(boolean isShow, int width) {
        this.isShowUnderLine = isShow;
        this.paint.setStrokeWidth(ScreenUtils.dp2px(this.context, width));
        invalidate();
    }
}
