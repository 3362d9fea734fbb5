/*
 * Passes a click on a tip row to the adapter's onItemClickListener, with the clicked view and the
 * position fixed at construction. If no listener is set, the click is ignored.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;

public class TipClickListener implements View.OnClickListener {
    public final TopTipsAdapter adapter;
    public final int position;

    public TipClickListener(TopTipsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(v, position);
        }
    }
}
