/*
 * Row holder that caches child view lookups. getView finds a child by id once, stores it in a
 * SparseArray keyed by id, and returns the stored view on later calls. The text, image and
 * visibility helpers all go through getView.
 */
package com.bellelin.imm.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BABaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    public View convertView;

    public BABaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        convertView = itemView;
    }


    public View getViews(int viewId) {
        return getView(viewId);
    }

    /**
     * 设置文本
     */
    public void setText(int viewId, CharSequence value) {
        TextView textView = getView(viewId);
        textView.setText(value);
    }


    /**
     * 设置图片
     */
    public void setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }


    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // The first lookup for an id searches the row and stores the result.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type decides T, for example TextView in setText.
        return (T) view;
    }
}
