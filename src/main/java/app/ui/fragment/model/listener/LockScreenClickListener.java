/*
 * Delivers loaded thumbnail pages from the business layer to the fragment views by calling each
 * view's 3D thumbnail callback with the page list and document mode as received.
 */
package app.ui.fragment.model.listener;

import app.ui.fragment.model.item.PageInfo;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

import java.util.List;

public class LockScreenClickListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public LockScreenClickListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onThumbnailImgLoaded(List<PageInfo> pages, int docMode) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            // docMode is passed through without being interpreted.
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).on3DThumbnailImgLoaded(
                    pages, docMode);
        }
    }
}
