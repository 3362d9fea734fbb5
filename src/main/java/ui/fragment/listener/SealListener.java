/*
 * Forwards seal-verification results and error messages from the business model to each of the
 * presenter's fragment views, looping over the presenter's current view list for each event.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class SealListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;

    public SealListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSealVerified2(int permissionPos, int status, String reason) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onSealVerified(permissionPos, status, reason);
        }
    }

    @Override
    public void onError(String msg) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onError(msg);
        }
    }
}
