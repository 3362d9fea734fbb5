package com.netease.insightar.commonbase.widgets.customview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Puts a white frame and the app's icon around an AR photo; resultType picks the layout.
 */
public abstract class FrameBitmapProvider {
    protected final Paint paint;

    protected FrameBitmapProvider() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Bitmap createFramedBitmap(int resultType);
}
