/*
 * Click listener for a review annotation row. It forwards the click to the adapter's item-click
 * listener along with the row view and the holder's position, and does nothing when no listener is
 * set.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.ReviewAnnotAdapter;
import com.mivabex.uiextensions.fragment.adapter.ReviewHolder;

public class ReviewClickListener implements View.OnClickListener {
    public final ReviewAnnotAdapter adapter;
    public final ReviewHolder holder;

    public ReviewClickListener(ReviewAnnotAdapter adapter, ReviewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (ReviewAnnotAdapter.getOnItemClickListener(adapter) != null) {
            // The position is read when the click happens, not when the row is bound.
            // `RecyclerView` returns `NO_POSITION` (-1) for a holder that is no longer bound.
            ReviewAnnotAdapter.getOnItemClickListener(adapter).onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }
}
