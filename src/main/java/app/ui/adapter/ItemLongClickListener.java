/*
 * Forwards a row long press to the adapter's item click listener and returns its answer as the
 * long-click result.
 */
package app.ui.adapter;

import android.view.View;

import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final MultiItemTypeAdapter adapter;
    public final RecyclerViewHolder holder;

    public ItemLongClickListener(MultiItemTypeAdapter adapter, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener the press is not consumed, as the final return false shows.
        if (adapter.mOnItemClickListener != null) {
            int position = holder.getAdapterPosition();
            // Android treats a true result as consuming the long press, so the listener's answer
            // decides whether a normal click may follow.
            return adapter.mOnItemClickListener.i1illllll1Jlllllllll1lllllll(v, holder, position);
        }
        return false;
    }
}
