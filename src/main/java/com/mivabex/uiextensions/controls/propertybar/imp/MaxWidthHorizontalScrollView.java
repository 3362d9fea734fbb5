/*
 * Caps the measured width of the scroll view at maxWidth when the cap is positive; narrower
 * layouts are left as offered.
 */
package com.mivabex.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that never grows wider than its maximum width; wider content scrolls.
 */
public class MaxWidthHorizontalScrollView extends HorizontalScrollView {

    /**
     * Zero or less means no cap.
     */
    public int maxWidth = -1;

    public MaxWidthHorizontalScrollView(Context context) {
        super(context);
    }

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        // The new cap takes effect at the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            // Unspecified widths and widths above the cap become AT_MOST the cap. Example: with an
            // offer of 800 and a cap of 600, the result is at most 600. An exact width at or under
            // the cap is kept.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
