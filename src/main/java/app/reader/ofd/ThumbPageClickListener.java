/*
 * Handles a page tap in the thumbnail list by removing the thumbnail view from the list view,
 * clearing the fragment's reference to it and refreshing the reader view.
 */
package app.reader.ofd;

import com.mivabex.sdk.ThumbListView;
import com.mivabex.uiextensions.fragment.FunListFragment;

public class ThumbPageClickListener implements ThumbListView.IPageClickListener {
    public final FunListFragment fragment;

    public ThumbPageClickListener(FunListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int pageIndex) {
        FunListFragment.getListView(fragment).removeView(FunListFragment.getThumbView(fragment));
        FunListFragment.setThumbView(fragment, null);
        fragment.getUIFragment().refreshView();
    }
}
