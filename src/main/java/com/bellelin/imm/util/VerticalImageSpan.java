/*
 * Draws the span's drawable centred vertically between the line's top and bottom, not on the
 * baseline. The verticalAlignment given to the constructor is passed on to ImageSpan, but draw
 * does not read it.
 */
package com.bellelin.imm.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A smiley image in text, centred on the line.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Half of the spare height goes above the drawable. For example, top 0, bottom 60 and a
        // drawable 40 high give transY = 0 + (60 - 0 - 40) / 2 = 10.
        int transY = top + (bottom - top - d.getBounds().height()) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        // Restoring undoes the translation, so later drawing on the same canvas is not shifted.
        canvas.restore();
    }
}
