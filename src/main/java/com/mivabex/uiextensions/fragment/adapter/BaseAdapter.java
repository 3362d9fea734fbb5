/*
 * Base RecyclerView adapter holding an untyped item list with insert, remove and clear helpers
 * that notify the view, and wiring click and long-click listeners onto each bound row when an
 * OnItemClickListener3 is set.
 */
package com.mivabex.uiextensions.fragment.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragment.adapter.ItemClickListener2;
import app.ui.fragment.adapter.ItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Object> items = new ArrayList<>();
    public Context context;
    public int layoutId;
    public int columnCount = 1;
    public OnItemClickListener3 itemClickListener;

    public BaseAdapter(int cachedPageCount, Context context) {
        this.context = context;
        // The first constructor argument is stored as the layout id.
        this.layoutId = cachedPageCount;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Listeners are attached only when itemClickListener was set before binding; rows bound
        // earlier get none until rebound.
        if (itemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new ItemClickListener2(this,holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this,holder));
        }
    }

    public static abstract class OnItemClickListener3 {
        public abstract void onItemClick(View view, int position);
        /**
         * Long click does nothing unless a subclass overrides this.
         */
        public void onItemLongClick(View view, int position) {

        }
    }

    public void setOnItemClickListener(OnItemClickListener3 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     *
     * 可自定义添加item
     *
     */

    public void addItem(Object item) {
        items.add(item);
        // The new item is last, so with three items before, position 3 is reported inserted.
        notifyItemInserted(items.size() -1);
    }


    public void removeItem(int x){
        // An index outside the list throws IndexOutOfBoundsException; otherwise the whole list is
        // refreshed.
        items.remove(x);
        notifyDataSetChanged();
    }
}
