/*
 * Forwards an error message to every view held by the presenter, in list order. Only onError is
 * overridden, so all other callbacks keep the base class behaviour.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class ErrorForwardListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public ErrorForwardListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onError(msg);
        }
    }
}
