/*
 * Click listener that passes a tree row's icon view and the position captured at construction to
 * the owning adapter's `itemClickListener`.
 */
package app.ui.fragment.adapter;

import android.view.View;

public class SealItemClickListener implements View.OnClickListener {
    public final TreeListAdapter owner;
    public final TreeListAdapter.TreeViewHolder item;
    public final int position;

    public SealItemClickListener(TreeListAdapter adapter, TreeListAdapter.TreeViewHolder holder, int position) {

        this.owner = adapter;
        this.item = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // `itemClickListener` is called without a null check, so it must be set before any click.
        owner.itemClickListener.onItemClick(item.icon, position);
    }
}
