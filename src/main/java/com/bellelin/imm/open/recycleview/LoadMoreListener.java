package com.bellelin.imm.open.recycleview;

public interface LoadMoreListener {
    /**
     * Fired when scrolling stops on the last row. It does not fire again until loading is marked
     * complete.
     */
    void onLoadMore();
}
