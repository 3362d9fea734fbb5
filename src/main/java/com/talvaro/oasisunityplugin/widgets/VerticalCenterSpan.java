/*
 * Replaces a text range with a copy drawn at a fixed pixel size, centered vertically in its line
 * and followed by a gap of gapPx pixels.
 */
package com.talvaro.oasisunityplugin.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalCenterSpan extends ReplacementSpan {

    private float fontSizePx;

    private int gapPx;

    public VerticalCenterSpan(float textSize, int gap) {
        this.fontSizePx = textSize;
        this.gapPx = gap;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizePx);
        return paint;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence newText = text.subSequence(start, end);
        TextPaint textpaint = getCustomTextPaint(paint);

        Paint.FontMetricsInt fm = textpaint.getFontMetricsInt();
        // Shifts the baseline so the glyphs' middle, baseline plus (ascent + descent)/2, meets the
        // line's middle, using integer math. With top 0, bottom 40, y 30, ascent −20 and descent
        // 5: (60 − 15)/2 = 22, and 22 − 20 = 2, so the baseline is 28 and the glyph middle is
        // 20.5.
        canvas.drawText(newText.toString(), x, y - ((y + fm.descent + y + fm.ascent)/ 2 - (bottom + top)/2), textpaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence newText = text.subSequence(start, end);
        TextPaint textpaint = getCustomTextPaint(paint);
        // The width is the text at the custom size plus the gap. fm is left untouched, so the line
        // height comes from the surrounding text.
        return (int)textpaint.measureText(newText.toString()) + gapPx;
    }


}
