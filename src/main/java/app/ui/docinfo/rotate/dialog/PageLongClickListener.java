/*
 * Forwards a long press on a page row to the adapter's item click listener, passing the row's view
 * and its layout position at the moment of the press.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.modules.docinfo.PageRotateAdapter;

public class PageLongClickListener implements View.OnLongClickListener {
    public final PageRotateAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public PageLongClickListener(PageRotateAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = holder.getLayoutPosition();
        adapter.itemClickListener.onItemLongClick(holder.itemView, pos);
        // True marks the press as handled, so no ordinary click follows it.
        return true;
    }
}
