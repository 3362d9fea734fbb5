/*
 * Sizes each child to a 640:480 frame and centres it in this view.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.view.View;

public class BALocalUserView extends BAUserView {
    public BALocalUserView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the specs, not the measured result, so e.g. an AT_MOST spec of 300 is
        // treated as 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a zero width or height the children keep whatever super.onMeasure gave them.
        if (height == 0 || width == 0)
            return;
        int LOCALWIDTH = 640;
        int LOCALHEIGHT = 480;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Integer division, so this is true whenever width >= height: for 300x200, 300/200 =
            // 1, giving a child of 300 x (300*640/480 = 400).
            if (width / height > 0) {
                int widthJ = width * LOCALWIDTH / LOCALHEIGHT;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(widthJ == 0 ? 1 : widthJ, MeasureSpec.EXACTLY));
            } else {
                // Reached when height > width: for 200x300, heightJ = 300*480/640 = 225, giving a
                // child of 225x300; the size is kept at least 1.
                int heightJ = height * LOCALHEIGHT / LOCALWIDTH;
                child.measure(
                        MeasureSpec.makeMeasureSpec(heightJ == 0 ? 1 : heightJ, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = right - left;
            int height = bottom - top;
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // Centres the child on both axes using local coordinates, e.g. a 300x400 child in a
            // 300x200 view spans top -100 to bottom 300.
            child.layout((width - childWidth) / 2,
                    (height - childHeight) / 2,
                    (width + childWidth) / 2,
                    (height + childHeight) / 2);
        }
    }
}
