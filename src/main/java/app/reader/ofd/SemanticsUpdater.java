/*
 * Adds one office-document item to the function-list fragment's adapter when run, but only while
 * the semantics tab is the checked one. Otherwise the item is dropped, and the empty view is never
 * changed.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

public class SemanticsUpdater implements Runnable {
    public final LineToolHandler owner;
    public final OfficeDocItem item;

    public SemanticsUpdater(LineToolHandler owner, OfficeDocItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if (FunListFragment.getCheckedId(owner.fragment) == R.id.semanticsRB) {
            FunListFragment.getAdapter(owner.fragment).addItem(item);
        }
    }
}
