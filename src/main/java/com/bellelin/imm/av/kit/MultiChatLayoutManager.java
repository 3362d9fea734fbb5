package com.bellelin.imm.av.kit;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the participants of a group call as a grid: one tile fills the view, two to four
 * share a 2x2 grid, five to nine a 3x3 grid.
 */
public class MultiChatLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int size = getWidth() / columns;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, getWidth() - size, getWidth() - size);
            int left = (i % columns) * size;
            int top = (i / columns) * size;
            layoutDecorated(child, left, top, left + size, top + size);
        }
    }
}
