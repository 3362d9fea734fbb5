package app.reader.ofd;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;

import app.ui.fragment.model.item.FileListItem;

/** An outline entry of a page arrived: it joins the list while the contents tab is shown. */
public class PageOutlineUpdater implements Runnable {
    public final LineToolHandler owner;
    public final FileListItem item;

    public PageOutlineUpdater(LineToolHandler owner, FileListItem item) {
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
