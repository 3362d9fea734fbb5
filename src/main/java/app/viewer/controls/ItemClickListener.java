package app.viewer.controls;

import android.view.View;

/**
 * Handles a click on the item at the given index.
 */

public class ItemClickListener implements View.OnClickListener {

    /**
     * The index is fixed when the listener is built, one per row.
     */
    public final BookmarkAdapter.ItemCheckedState owner;
    public final int index;

    public ItemClickListener(BookmarkAdapter.ItemCheckedState owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        BookmarkAdapter.ItemCheckedState.getBookmarkList(owner).setChecked(index);
    }
}
