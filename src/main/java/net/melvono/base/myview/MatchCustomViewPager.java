/*
 * Measures every attached page with unbounded height and then fixes its own height to the tallest
 * one.
 */
package net.melvono.base.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A CustomViewPager that, inside a scroll view, takes the height of its tallest page.
 */
public class MatchCustomViewPager extends CustomViewPager {

    public MatchCustomViewPager(Context context) {
        super(context);
    }

    public MatchCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The page keeps the pager's width spec, and UNSPECIFIED height lets it report its
            // full content height; only pages currently attached as children count.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or all of height 0, the incoming height spec is used unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
