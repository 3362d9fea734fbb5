/*
 * RecyclerView that calls a LoadMoreListener when scrolling stops with the last adapter position
 * visible, showing a LoadingMoreFooter while the request runs. setAdapter wraps the caller's
 * adapter in a FooterAdapter built from the current header and footer, and relays that adapter's
 * change notifications shifted past the header. mIsLoadingData blocks new requests until
 * refreshComplete or loadMoreComplete clears it, and setCanloadMore(false) turns the feature off.
 * Header, footer views and click listeners reach the list only through the wrapper, so their order
 * relative to setAdapter matters.
 */
package com.bellelin.imm.open.recycleview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecyclerView extends RecyclerView {

    private View mHeaderView;
    private RecyclerView.Adapter mAdapter;

    private LoadingMoreFooter mLoadingMoreFooter;
    /**
     * When false, onScrollStateChanged never requests more data.
     */
    private boolean mCanloadMore = true;
    /**
     * True from the moment onLoadMore fires until one of the completion methods runs.
     */
    private boolean mIsLoadingData = false;

    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;
    private FooterAdapter mFooterAdapter;
    private LoadMoreListener mLoadMoreListener;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

        if (isInEditMode()) {
            return;
        }
    }

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
        if (isInEditMode()) {
            return;
        }
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Every instance starts with a hidden footer, so isHasFooter is true unless addFootView later
     * receives null.
     */
    private void init(Context context) {

        LoadingMoreFooter footView = new LoadingMoreFooter(context);
        addFootView(footView);
        footView.setGone();
    }


    /**
     * 单击事件监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Has effect only after setAdapter, since the wrapper is created there; each later
        // setAdapter builds a new wrapper without this listener.
        if (null != mFooterAdapter) {
            mFooterAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * 长按事件监听
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        // Same ordering rule as the click listener.
        if (mFooterAdapter != null) {
            mFooterAdapter.setOnItemLongClickListener(listener);
        }
    }

    /**
     * 设置滑动暂停参数
     */
    public void setOnPauseListenerParams(boolean pauseOnScroll, boolean pauseOnFling) {
        mPauseOnFling = pauseOnFling;
        mPauseOnScroll = pauseOnScroll;
    }

    /**
     * 添加底部加载提示尾
     */
    public void addFootView(LoadingMoreFooter footView) {
        // Read by the next setAdapter; an existing wrapper keeps the footer it was built with.
        mLoadingMoreFooter = footView;
    }

    /**
     * 设置底部加载中显示的View
     */
    public void setFootLoadingView(View footLoadingView) {
        if (mLoadingMoreFooter != null) {
            mLoadingMoreFooter.addFootLoadingView(footLoadingView);
        }
    }

    /**
     * 添加头
     */
    public void setHeaderView(View headerView) {
        // Read by the next setAdapter and by the data observer when shifting positions.
        mHeaderView = headerView;
    }


    /**
     * 设置底部加载完毕显示的View
     */
    public void setFootEndView(View footEndView) {
        if (mLoadingMoreFooter != null) {
            mLoadingMoreFooter.addFootEndView(footEndView);
        }
    }

    /**
     * 刷新完毕
     */
    public void refreshComplete() {
        if (mLoadingMoreFooter != null) {
            mLoadingMoreFooter.setGone();
        }
        // Clearing the flag lets the next idle scroll at the bottom fire onLoadMore again.
        mIsLoadingData = false;
    }

    /**
     * 加载完毕
     */
    public void loadMoreComplete() {
        if (mLoadingMoreFooter != null) {
            mLoadingMoreFooter.setGone();
        }
        mIsLoadingData = false;
    }

    /**
     * 没有更多的数据
     */
    public void loadMoreEnd() {
        // Changes only the footer's display; mIsLoadingData and mCanloadMore keep their values.
        if (mLoadingMoreFooter != null) {
            mLoadingMoreFooter.setEnd();
        }
    }

    public boolean isHasFooter() {
        return mLoadingMoreFooter != null;
    }

    public void setCanloadMore(boolean canloadMore) {
        mCanloadMore = canloadMore;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter detaches the current one and leaves no wrapper.
        if (mAdapter != null) {
            // Detaching the observer keeps the old adapter's notifications from reaching the new
            // wrapper.
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter == null) {
            mFooterAdapter = null;
            super.setAdapter(null);
            return;
        }
        mFooterAdapter = new FooterAdapter(LoadMoreRecyclerView.this, mLoadingMoreFooter, adapter);
        mFooterAdapter.setHeaderView(mHeaderView);
        super.setAdapter(mFooterAdapter);
        // Registered after attaching the wrapper so later changes in the caller's adapter are
        // forwarded to it.
        mAdapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * Each callback shifts positions by one when a header exists, because the header occupies
     * wrapper position 0; an insert at 3 becomes an insert at 4.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mFooterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mHeaderView != null) {
                mFooterAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            } else {
                mFooterAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mHeaderView != null) {
                mFooterAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
            } else {
                mFooterAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (mHeaderView != null) {
                mFooterAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            } else {
                mFooterAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mHeaderView != null) {
                mFooterAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            } else {
                mFooterAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mHeaderView != null) {
                // Both ends move by one when a header sits at 0.
                mFooterAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
            } else {
                mFooterAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load requests are checked only when scrolling has fully stopped.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (mLoadMoreListener != null && !mIsLoadingData && mCanloadMore) {
                LayoutManager layoutManager = getLayoutManager();
                int lastVisibleItemPosition;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Each span reports its own last visible position, and last picks the largest.
                    int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = last(into);
                } else {
                    // Any other manager is cast to LinearLayoutManager, so a layout manager must
                    // be set and be of one of these three kinds.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // The item count is the wrapper's and includes the footer: with 10 items and a
                // footer it is 11, so the check needs a last visible position of at least 10.
                if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {

                    if (mLoadingMoreFooter != null) {
                        mLoadingMoreFooter.setVisible();
                    }

                    Log.e("LoadMoreRecyclerView", "onScrollStateChanged end");
                    // Set before the callback so another idle event cannot request a second load
                    // while this one runs.
                    mIsLoadingData = true;
                    mLoadMoreListener.onLoadMore();
                }
            }
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
    }

    /**
     * Returns the largest value; the array must have at least one element, which a span count of
     * one or more gives.
     */
    private int last(int[] lastPositions) {
        int last = lastPositions[0];
        for (int value : lastPositions) {
            if (value > last) {
                last = value;
            }
        }
        return last;
    }
}
