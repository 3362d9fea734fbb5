/*
 * Relays two business-model events, the end of a form-module switch and errors, to each view the
 * presenter holds. Both methods walk the view list the same way, fetching it from the presenter on
 * every step.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class FormListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public FormListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSwitchFormModuleDone() {
        for (int i = 0;i<UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // Only a completion signal is sent; no data comes with it.
            inter.switchFormModuleDone();
        }
    }

    @Override
    public void onError(String error) {
        for (int i = 0;i<UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // Each view receives the same message string, unchanged.
            inter.onError(error);
        }
    }
}
