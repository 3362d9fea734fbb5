/*
 * Reports a long press on a recycler row to the adapter's item click listener, with the row's root
 * view and layout position.
 */
package app.ui.fragment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.fragment.adapter.BaseAdapter;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickListener(BaseAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        int stableId = holder.getLayoutPosition();
        adapter.itemClickListener.onItemLongClick(holder.itemView, stableId);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
