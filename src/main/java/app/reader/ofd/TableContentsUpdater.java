/*
 * Adds one file-list item to the function-list fragment's adapter when run, but only while the
 * table-of-contents tab is checked. It makes no notify call and no empty-view change.
 */
package app.reader.ofd;

import app.ui.fragment.model.item.FileListItem;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;

public class TableContentsUpdater implements Runnable {
    public final FileListItem item;
    public final LineToolHandler owner;

    public TableContentsUpdater(LineToolHandler owner, FileListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if (FunListFragment.getCheckedId(owner.fragment) == R.id.tableContentsRB) {
            FunListFragment.getAdapter(owner.fragment).addItem(item);
        }
    }
}
