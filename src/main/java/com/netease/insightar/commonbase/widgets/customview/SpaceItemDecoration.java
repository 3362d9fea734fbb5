/*
 * Gives each RecyclerView item the same inset on its left, right and bottom, and none on top.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // With no top inset, adjacent rows in a vertical list are split by a single spacing, not
        // two.
        outRect.top = 0;
    }
}
