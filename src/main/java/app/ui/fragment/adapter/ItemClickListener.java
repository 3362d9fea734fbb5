/*
 * Forwards a click on a tree row to the owning adapter's itemClickListener, passing the row
 * holder's label and the position stored at construction.
 */
package app.ui.fragment.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final TreeListAdapter owner;
    public final TreeListAdapter.TreeViewHolder item;
    public final int position;

    public ItemClickListener(TreeListAdapter owner, TreeListAdapter.TreeViewHolder item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's itemClickListener must be set before any click, because it is called
        // without a null check.
        owner.itemClickListener.onItemClick(item.label, position);
    }
}
