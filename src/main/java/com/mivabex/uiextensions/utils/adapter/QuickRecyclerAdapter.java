/*
 * Inflates every row from one layout id and sets its tap listeners once, when the row is created;
 * each bind hands the row's item and position to the subclass's convert.
 */
package com.mivabex.uiextensions.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A recycler list whose rows all come from one layout; a subclass fills a row from its item.
 */
public abstract class QuickRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int mLayoutId;

    public QuickRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.mLayoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the list's layout params but leaves
        // attaching it to the list.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The listeners are set per holder, not per bind, so a recycled row keeps one listener
        // that reads its current position.
        bindClicks(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }
}
