package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the photo viewer; a zoom gesture that the pager can't follow does not crash it.
 */
public class BAPhotoViewPager extends ViewPager {

    public BAPhotoViewPager(Context context) {
        super(context);
    }

    public BAPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
