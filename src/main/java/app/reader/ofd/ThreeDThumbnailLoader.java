/*
 * Runnable that adds page thumbnail items to the list fragment's adapter one at a time while the
 * threeDThumbnailRB tab is selected. Each item first receives the UI fragment's Glide helper.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;

import app.ui.fragment.model.item.FileItem2;
import app.ui.fragment.model.item.PageInfo;

import java.util.List;

public class ThreeDThumbnailLoader implements Runnable {
    public final LineToolHandler owner;
    public final List items;

    public ThreeDThumbnailLoader(LineToolHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        if (FunListFragment.JJillllllllllllllllllJ1JJi11(this.owner.fragment) == R.id_2.threeDThumbnailRB) {
            // The view is hidden even when items is empty. The items list must be non-null for the
            // loop below.
            FunListFragment.Jll1llllll1lJlllllli1(this.owner.fragment).setVisibility(View.GONE);
            for (Object element : this.items) {
                // Every element must be a PageInfo, held here as a FileItem2. Any other element
                // throws ClassCastException partway through, leaving earlier items already added.
                FileItem2 item = (PageInfo) element;
                item.setGlideHelper(this.owner.fragment.uiFragment.getGlideHelper());
                FunListFragment.illllllllllllliJilJJl(this.owner.fragment).i1llllllllllllliJllllllJ(item);
            }
        }
    }
}
