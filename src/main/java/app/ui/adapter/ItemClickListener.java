/*
 * Forwards a row click to the adapter's item click listener along with the holder and the row's
 * current position.
 */
package app.ui.adapter;

import android.view.View;

import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

public class ItemClickListener implements View.OnClickListener {
    public final MultiItemTypeAdapter adapter;
    public final RecyclerViewHolder holder;

    public ItemClickListener(MultiItemTypeAdapter adapter, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the click is ignored.
        if (adapter.mOnItemClickListener != null) {
            // The position is read at click time, so it follows rows that moved after binding.
            int position = holder.getAdapterPosition();
            adapter.mOnItemClickListener.i1llllllllllllliJllllllJ(v, holder, position);
        }
    }
}
