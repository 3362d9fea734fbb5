/*
 * Wraps another RecyclerView adapter, adding an optional header at position 0 and the loading
 * footer at the last position. Positions pass through getRealPosition, which subtracts one when a
 * header exists, so the wrapped adapter sees its own indices. Header and footer use reserved view
 * types and take the full width in grid and staggered layouts. Every bound item gets this adapter
 * as its click and long-click listener, which forwards to AdapterView-style listeners set by
 * LoadMoreRecyclerView.
 */
package com.bellelin.imm.open.recycleview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private View mHeaderView;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * Reserved view types; the wrapped adapter's own view types must differ from both values.
     */
    private static final int HEADER = -2;
    private static final int FOOTER = -1;

    private LoadingMoreFooter mLoadingMoreFooter;
    private LoadMoreRecyclerView mRecyclerView;


    public FooterAdapter(LoadMoreRecyclerView recyclerView, LoadingMoreFooter footer, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;
        this.mLoadingMoreFooter = footer;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            // Content rows keep the previous lookup while header and footer take every span, e.g.
            // 3 spans out of 3; the old lookup receives wrapper positions, not real ones.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isHeader(position) || isFooter(position)) ? gridManager.getSpanCount() : oldLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered layouts have no span lookup, so header and footer are widened per view here
        // instead.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (holder.getItemViewType() == HEADER || holder.getItemViewType() == FOOTER)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * LoadMoreRecyclerView calls this right after constructing the wrapper, before it is attached
     * to the list.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * With a footer view present, only the last wrapper position is the footer, e.g. header, 5
     * items and footer give count 7 and footer position 6.
     */
    public boolean isFooter(int position) {
        boolean isFooter = true;
        if (mLoadingMoreFooter != null) {
            if (position != getItemCount() - 1) {
                isFooter = false;
            }
        } else {
            isFooter = false;
        }
        return isFooter;
    }

    public boolean isHeader(int position) {
        boolean isHeader = true;
        if (mHeaderView != null) {
            if (position != 0) {
                isHeader = false;
            }
        } else {
            isHeader = false;
        }
        return isHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == HEADER) {
            return new SimpleViewHolder(mHeaderView) ;
        }

        if (viewType == FOOTER) {
            return new SimpleViewHolder(mLoadingMoreFooter);
        }

        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Payloads from the most recent three-argument bind, handed on to the wrapped adapter by the
     * two-argument bind.
     */
    private List<Object> mPayloads = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The superclass implementation calls the two-argument overload below, which forwards the
        // stored payloads.
        this.mPayloads = payloads;
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Listeners go on header and footer too; onClick filters out only the header.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        if (isHeader(position)) {
            return;
        }
        if (isFooter(position)) {
            return;
        }
        // Uses the position argument, not the holder's layout position.
        int realPosition = getRealPosition(position);
        // The bound check skips positions the wrapped adapter no longer has.
        if (mAdapter != null && realPosition < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, realPosition,mPayloads);
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return getRealPosition(position);
    }

    @Override
    public int getItemCount() {
        // Example: a header, a footer and 10 wrapped items give 12.
        int count = mHeaderView == null ? 0 : 1;
        if (mLoadingMoreFooter != null) {//如果不想展示foot view ,请主动设置为null
            count++;
        }
        if (mAdapter != null) {
            return count + mAdapter.getItemCount();
        } else {
            return count;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Footer is checked first, so with no header and an empty wrapped adapter position 0 is
        // the footer.
        if (isFooter(position)) {
            return FOOTER;
        } else if (isHeader(position)) {
            return HEADER;
        }
        return mAdapter.getItemViewType(getRealPosition(position));
    }


    /**
     * Returns -1 for header and footer; items get the wrapped adapter's id at the shifted
     * position.
     */
    @Override
    public long getItemId(int position) {
        int headerCount = (mHeaderView == null) ? 0 : 1;
        if (null != mAdapter && position >= headerCount) {
            int adjPosition = position - headerCount;
            int adapterCount = mAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return mAdapter.getItemId(adjPosition);
            }
        }
        return -1;
    }


    private int getRealPosition(int position) {
        if (mHeaderView != null) {
            return position - 1;
        } else {
            return position;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Passes a null parent and id 0; the position is real, so with a header, 5 items and a footer,
     * a footer click reports 5.
     */
    @Override
    public void onClick(View v) {
        if (null != onItemClickListener && v != mHeaderView) {
            onItemClickListener.onItemClick(null, v, getRealPosition(mRecyclerView.getChildAdapterPosition(v)), 0);
        }
    }

    AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Unlike onClick, this reports the raw wrapper position including the header offset, and it
     * returns true so the press is consumed even with no listener.
     */
    @Override
    public boolean onLongClick(View v) {
        if (null != onItemLongClickListener) {
            onItemLongClickListener.onItemLongClick(null, v, mRecyclerView.getChildAdapterPosition(v), 0);
        }
        return true;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
