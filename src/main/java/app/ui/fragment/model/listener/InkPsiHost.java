/*
 * Passes an error text on to each view of the presenter, one after another. The presenter's view
 * list is looked up again on every loop step, and all other callbacks are left to the base class.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class InkPsiHost extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public InkPsiHost(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String error) {
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onError(error);
        }
    }
}
