/*
 * Adds a batch of attachment items to the function-list fragment's adapter when run, but only
 * while the attachment tab is the checked one. A null or empty batch instead shows the fragment's
 * empty view.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import java.util.ArrayList;
import java.util.Iterator;

public class AttachmentListUpdater implements Runnable {
    public final LineToolHandler owner;
    public final ArrayList items;

    public AttachmentListUpdater(LineToolHandler owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Items that arrive after the user has switched tabs are dropped, so they never land in
        // another tab's adapter.
        if (FunListFragment.getCheckedId(owner.fragment) == R.id.fileAttachmentRB) {
            if (items != null && items.size() > 0) {
                FunListFragment.getEmptyView(owner.fragment).setVisibility(View.GONE);
                Iterator it = items.iterator();
                while (true) {
                    boolean hasNext = it.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    // Each element is cast to RD_AttachmentItem, so the list must hold only that
                    // type.
                    RD_AttachmentItem item = (RD_AttachmentItem) it.next();
                    FunListFragment.getAdapter(owner.fragment).addItem(item);
                }
                // The adapter is notified once, after the whole batch, with its total item count
                // rather than the batch size; 3 existing rows plus 2 new items pass 5.
                FunListFragment.notifyAdapter(owner.fragment, FunListFragment.getAdapter(owner.fragment).getItemCount());
            } else {
                FunListFragment.getEmptyView(owner.fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
