/*
 * Contract for one row type: its layout, how to bind an item and whether an item belongs to it.
 */
package app.ui.adapter;

import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    void convert(RecyclerViewHolder viewHolder, T item, int position);

    boolean isForViewType(T item, int position);
}
