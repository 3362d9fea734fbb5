/*
 * Relays reading bookmarks from the business layer to the fragment views: when the bookmark list
 * arrives, each view registered with the presenter receives that same list, in list order.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.bean.ReadBookmarkItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

import java.util.ArrayList;

public class DismissListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public DismissListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReadBookmarksLoaded(ArrayList<ReadBookmarkItem> bookmarkItems) {
        // If no views are registered, the loaded bookmarks go nowhere.
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onReadBookmarkObtained(bookmarkItems);
        }
    }
}
