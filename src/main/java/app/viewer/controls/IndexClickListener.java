/*
 * Forwards a click on one search-result row to the adapter's item click listener, passing the row
 * index fixed at construction.
 */
package app.viewer.controls;

import android.view.View;

public class IndexClickListener implements View.OnClickListener {
    public final SearchResultAdapter panel;
    public final int index;

    public IndexClickListener(
            SearchResultAdapter panel,
            int index
    ) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped.
        if (SearchResultAdapter.getItemClickListener(panel) != null) {
            SearchResultAdapter.getItemClickListener(panel).onItemClick(this.index);
        }
    }
}
