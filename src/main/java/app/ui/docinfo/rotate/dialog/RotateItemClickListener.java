/*
 * Forwards a click on a rotate-list row to the adapter's item click listener with the row's
 * position and the view given at construction.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.modules.docinfo.PageRotateAdapter;

public class RotateItemClickListener implements View.OnClickListener {
    public final PageRotateAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final View view;

    public RotateItemClickListener(PageRotateAdapter adapter, RecyclerView.ViewHolder holder, View view) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The layout position is read when the click happens, so it reflects where the row sits
        // now rather than when the listener was made.
        int position = holder.getLayoutPosition();
        adapter.itemClickListener.onItemClick(view, position);
    }
}
