/*
 * Deletes a tip on click by removing the entry at the stored position from the list that
 * TopTipsAdapter.getTips returns. It then refreshes the whole adapter so that every row is
 * rebound.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;

public class TipDeleteListener implements View.OnClickListener {
    public final TopTipsAdapter adapter;
    public final int position;

    public TipDeleteListener(TopTipsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        TopTipsAdapter.getTips(adapter).remove(position);
        adapter.notifyDataSetChanged();
    }
}
