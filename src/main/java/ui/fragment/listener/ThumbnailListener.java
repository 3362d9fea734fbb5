/*
 * Delivers loaded page thumbnails, together with their page index, from the business model to each
 * fragment view of the presenter.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import java.util.List;

public class ThumbnailListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;

    public ThumbnailListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThumbnailsLoaded(List<PageThumbnailItem> list, int pageIndex) {
        // All views share the single list reference and page index. Nothing is copied or filtered
        // before the hand-off.
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onPageThumbnailImgLoaded(list, pageIndex);
        }
    }
}
