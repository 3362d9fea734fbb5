/*
 * Forwards business-layer error messages to every fragment view registered with the presenter, in
 * list order, without logging or changing the text.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class SavedRect extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public SavedRect(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String errorMsg) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onError(errorMsg);
        }
    }
}
