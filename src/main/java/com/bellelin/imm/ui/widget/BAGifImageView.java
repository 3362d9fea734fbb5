/*
 * A GifImageView whose drawing catches exceptions from the base onDraw and logs them, so a failed
 * frame is skipped instead of crashing the draw pass.
 */
package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.bellelin.basdk.utilites.BALogger;

import pl.droidsonroids.gif.GifImageView;

public class BAGifImageView extends GifImageView
{
    public BAGifImageView(Context context)
    {
        super(context);
    }

    public BAGifImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        try
        {
            // Any exception is logged with the same fixed message.
            super.onDraw(canvas);
        }
        catch (Exception e)
        {
            BALogger.e("onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
