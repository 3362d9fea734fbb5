/*
 * Ignores all touches, so children receive them and swipes never change the page. The one-argument
 * setCurrentItem jumps without animation.
 */
package com.bellelin.imm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the main tabs: pages change only through the tab bar, not by swiping.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines the rest of each gesture.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument overload is not overridden, so callers can still ask for a smooth
        // scroll.
        super.setCurrentItem(item, false);
    }
}
