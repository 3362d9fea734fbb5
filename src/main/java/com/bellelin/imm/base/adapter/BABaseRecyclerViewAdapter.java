/*
 * Generic RecyclerView adapter base. Subclasses give a row layout id and implement bindViewHolder,
 * and the adapter keeps the data list, inflates rows into BABaseViewHolder and wires the click and
 * long-click listeners. When the list is null or empty, it reports one row of type
 * VIEW_TYPE_EMPTY, inflated from getEmptyLayoutId and left unbound, as an empty-state placeholder.
 * The data methods change the list and then call notifyDataSetChanged, so the whole list
 * refreshes. Subclasses can override the empty layout, whether clicks are enabled and what the
 * click actions do.
 */
package com.bellelin.imm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.imm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter base class
 */
public abstract class BABaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BABaseViewHolder> {
    /**
     * Row types from getItemViewType; VIEW_TYPE_EMPTY marks the single placeholder row shown when
     * there is no data.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_EMPTY = -1;

    /**
     * Holds the list object passed in, so changes the caller makes to it show here, and add or
     * clear calls change the caller's list.
     */
    private List<T> mData;
    /**
     * Set only for a non-zero id; otherwise it keeps the default 0.
     */
    private int mLayoutResId;
    private Context context;

    /**
     * listener
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Constructor
     *
     * @param layoutResId layout res-id
     * @param data        data list
     */
    public BABaseRecyclerViewAdapter(int layoutResId, List<T> data, Context mContext) {
        // A null list becomes an empty ArrayList, so mData starts non-null.
        mData = data == null ? new ArrayList<T>() : data;
        this.context = mContext;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BABaseRecyclerViewAdapter(int layoutResId, Context mContext) {
        mData = new ArrayList<T>();
        this.context = mContext;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }


    @Override
    public BABaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it (attachToRoot false), so RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(mLayoutResId, parent, false);
        // For the empty type the holder is built from getEmptyLayoutId instead of the row layout.
        if (viewType == VIEW_TYPE_EMPTY) {
            return getEmptyViewHolder(parent);
        }
        return new BABaseViewHolder(view);
    }

    /**
     * 绑定holder
     */
    public abstract void bindViewHolder(BABaseViewHolder helper, T item, int position);

    @Override
    public void onBindViewHolder(final BABaseViewHolder holder, int position) {
        /**
         * 加载空布局的holder
         */
        if (isEmptyViewType(position)) {
            // The placeholder row has no item to bind, so it stays as inflated.
            return;
        }

        // Guards mData.get below when the list is null or empty.
        if (mData == null || mData.isEmpty()) {
            return;
        }

        bindViewHolder(holder, mData.get(position), position);
        // Listeners are set again on every bind, replacing those left on a recycled holder;
        // getLayoutPosition is read when the tap happens, so the position is current even if rows
        // have moved.
        if (isItemClickEnable()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickAction(v, holder.getLayoutPosition());
                }
            });
        }

        if (isItemLongClickEnable()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickAction(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether there is data, not on position: with 3 items every
        // position is VIEW_TYPE_ITEM, and with 0 items the single position is VIEW_TYPE_EMPTY.
        return mData == null || mData.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Returns 1 instead of 0 for empty data so the placeholder row is drawn; a 3-item list
        // gives 3.
        return mData == null || mData.isEmpty() ? 1 : mData.size();
    }

    /**
     * @return get context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return get data list
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * set data list and refresh
     */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(T data) {
        // The lock is the class object, shared by every adapter instance; notifyDataSetChanged
        // runs after the lock is released.
        synchronized (BABaseRecyclerViewAdapter.class) {
            if (null == mData) {
                mData = new ArrayList<T>();
            }
            mData.add(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        synchronized (BABaseRecyclerViewAdapter.class) {
            if (null == items || items.isEmpty()) {
                return;
            }
            if (null == mData) {
                // With no existing list, the passed list itself becomes the data list.
                mData = items;
            } else {
                mData.addAll(items);
            }
        }
        notifyDataSetChanged();
    }



    public void addData(int position, List<T> items) {
        synchronized (BABaseRecyclerViewAdapter.class) {
            if (null == items || items.isEmpty()) {
                return;
            }

            if (null == mData) {
                mData = items;
            } else {
                // Inserts at position and shifts later items; position must lie in 0..size, as
                // List.addAll requires.
                mData.addAll(position, items);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * getItem
     */
    public T getItem(int position) {
        // A position past the end gives null instead of throwing; for example, getItem(5) on a
        // 3-item list returns null.
        if (position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    /**
     * 清空数据列表
     */
    public void clearData() {
        // Empties the same list object, so a list the caller passed in is cleared too.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * getItemId
     *
     * @param position position
     * @return item id
     */
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    /**
     * 是否是空布局的holder
     */
    public boolean isEmptyViewType(int position) {
        return getItemViewType(position) == VIEW_TYPE_EMPTY;
    }

    private View getEmptyView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getEmptyLayoutId(), parent, false);
    }

    private BABaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = getEmptyView(parent);
        return new BABaseViewHolder(view);
    }

    public int getEmptyLayoutId() {
        return R.layout.im_layout_empty;
    }


    /**
     * 设置item的点击效果能力，默认有点击效果
     *
     * @return 是否具有点击能力
     */
    public boolean isItemClickEnable() {
        // Returns true by default; a subclass returning false makes onBindViewHolder skip the
        // click listener.
        return true;
    }

    /**
     * 设置点击事件的响应动作
     *
     * @param view     item
     * @param position position
     */
    public void itemClickAction(View view, int position) {
        // Does nothing when no listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * 会触发长按点击事件
     */
    public boolean isItemLongClickEnable() {
        return true;
    }

    /**
     * 设置带返回值点击事件的响应动作
     */
    public boolean itemLongClickAction(View view, int position) {
        if (mOnItemLongClickListener != null) {
            return mOnItemLongClickListener.onItemLongClick(view, position);
        }
        // Returns false without a listener, so the long press is not consumed.
        return false;
    }


    /**
     * set on item click listener
     *
     * @param l listener
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * set on item long click listener
     *
     * @param l listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        this.mOnItemLongClickListener = l;
    }
}
