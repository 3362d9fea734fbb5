/*
 * A linear layout manager that reports it cannot scroll horizontally and replaces smooth scrolling
 * with a custom scroller. The scroller's speed per pixel is 0 in both branches, which makes every
 * computed scroll time 0; calculateTimeForScrolling raises that to 1 ms, so a smooth scroll ends
 * almost at once. It lines the target view's start up with the parent's start.
 */
package com.module.zhanting.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LLLayoutManager extends LinearLayoutManager {
    /**
     * Read only by calculateSpeedPerPixel below. The manager's own orientation comes from the
     * superclass constructor.
     */
    public final static int orientation = LinearLayoutManager.HORIZONTAL;

    protected LLLayoutManager() {
        super(null);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return (orientation == LinearLayoutManager.HORIZONTAL
                        ? (0.0f)
                        : 0) / displayMetrics.density;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // The superclass scales dx by the speed per pixel, which is 0 here, so the result
                // would be 0 without this floor of 1.
                return Math.max(1, super.calculateTimeForScrolling(dx));
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses the outer manager's vector, which points toward the target position, so the
                // scroller knows which way to move before the target view is laid out.
                return LLLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Aligns the target view's start with the start of the parent
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                           int snapPreference) {
                // snapPreference and viewEnd are ignored. For example, viewStart 120 and boxStart
                // 0 give -120, which moves the view back by 120 pixels so its start meets the
                // parent's start.
                return boxStart - viewStart;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
