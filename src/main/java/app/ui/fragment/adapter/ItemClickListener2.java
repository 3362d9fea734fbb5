/*
 * Forwards a click on a recycler row to the adapter's item click listener, passing the row's root
 * view and its current layout position.
 */
package app.ui.fragment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.fragment.adapter.BaseAdapter;

public class ItemClickListener2 implements View.OnClickListener {
    public final BaseAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemClickListener2(BaseAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time rather than bind time, so it follows moved rows;
        // despite the variable name, it is a layout position. The adapter's itemClickListener must
        // be set, or this throws NullPointerException.
        int stableId = holder.getLayoutPosition();
        adapter.itemClickListener.onItemClick(holder.itemView, stableId);
    }
}
