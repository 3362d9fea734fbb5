/*
 * Text view that, when it has a left compound drawable, shifts its whole drawing right so the
 * drawable and text together sit centered in the view's width.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CenteredDrawableTextView extends AppCompatTextView {
    public CenteredDrawableTextView(Context context) {
        super(context);
    }

    public CenteredDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取文字的长度
        Drawable drawableLeft = getCompoundDrawables()[0];
        // Without a left drawable the view draws unshifted. Otherwise the shift is half the spare
        // width: for a 300 px view, 120 px of text, a 24 px icon and 6 px padding, the shift is
        // (300 - 150) / 2 = 75 px. The text is measured as a single line.
        if (drawableLeft != null) {
            String text = getText().toString();
            TextPaint paint = getPaint();
            float textWidth = paint.measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            // 文字和图标的总宽度
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // 平移画布
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
