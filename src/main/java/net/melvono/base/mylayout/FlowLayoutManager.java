/*
 * Places every adapter item once per layout pass, row by row inside the padding, wrapping when the
 * next item would pass the right edge; RecyclerView sizes itself from the result through
 * auto-measure.
 */
package net.melvono.base.mylayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays rows out like text: items side by side, a new line when the next one does not fit. With
 * reverseLayout each line fills from the right edge.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final boolean reverseLayout;

    public FlowLayoutManager(Context context, boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaches the current children to the scrap pool so each pass rebuilds all positions from
        // scratch.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the line already holds an item: with right 100, x 70 and w 40 it
            // wraps, but an item wider than the line at x == left stays on a line of its own.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Mirrors x within the line: with left 0 and right 100, a first item of width 30
            // starts at 70 and a second of width 40 starts at 30.
            int start = reverseLayout ? right - (x - left) - w : x;
            layoutDecoratedWithMargins(view, start, y, start + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
