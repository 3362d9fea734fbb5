/*
 * Works out each item's offsets from its column, which is its position modulo the span count, or
 * always column 0 when the layout manager is not a grid.
 */
package com.mivabex.uiextensions.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a list or grid: spacing pixels between the cells, and around the
 * outer cells too when includeEdge is set.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean includeEdge;

    public GridSpacesItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // A view being removed reports position -1 and is treated as column 0.
        int column = position < 0 ? 0 : position % spanCount;
        if (includeEdge) {
            // Each column's left and right shares add up to the same amount, so all columns are
            // equally wide: spacing 12 and span 3 give 12/4, 8/8 and 4/12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides get nothing: spacing 12 and span 3 give 0/8, 4/4 and
            // 8/0, so each inner gap is still 12.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the first row sits flush with the top of
            // the list.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
