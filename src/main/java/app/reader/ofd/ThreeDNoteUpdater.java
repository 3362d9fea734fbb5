/*
 * Adds a batch of 3D note items to the function-list fragment's adapter while the 3D note tab is
 * checked, and shows the empty view for a null or empty batch.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;

import java.util.ArrayList;
import java.util.Iterator;

public class ThreeDNoteUpdater implements Runnable {
    public final LineToolHandler owner;
    public final ArrayList items;

    public ThreeDNoteUpdater(LineToolHandler owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // A batch that arrives after a tab switch is discarded rather than added to another tab's
        // list.
        if (FunListFragment.getCheckedId(owner.fragment) == R.id.threeDNoteRB) {
            if (items != null && items.size() > 0) {
                FunListFragment.getEmptyView(owner.fragment).setVisibility(View.GONE);
                Iterator it = items.iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    if (!hasNext) {
                        // The loop ends only through this return, and no adapter notify call
                        // follows the batch.
                        return;
                    }
                    // Each element must be a ThreeDNoteItem; any other element throws
                    // ClassCastException partway through, after the earlier items were already
                    // added.
                    ThreeDNoteItem item = (ThreeDNoteItem) it.next();
                    FunListFragment.getAdapter(owner.fragment).addItem(item);
                }
            } else {
                FunListFragment.getEmptyView(owner.fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
