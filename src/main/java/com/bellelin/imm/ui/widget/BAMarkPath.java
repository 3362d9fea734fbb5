package com.bellelin.imm.ui.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke drawn on a picture, with the pen's colour.
 */
public class BAMarkPath {

    /** the pen colours, chosen by index */
    public static final int[] m_penColors = {Color.RED, Color.rgb(0xFF, 0x98, 0x00), Color.YELLOW, Color.GREEN,
            Color.BLUE, Color.BLACK, Color.WHITE};

    final Path path = new Path();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BAMarkPath(int penType, float width) {
        paint.setColor(m_penColors[Math.max(0, Math.min(penType, m_penColors.length - 1))]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }
}
