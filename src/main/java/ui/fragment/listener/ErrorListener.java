/*
 * Forwards error messages from the business model to every view of the presenter, unchanged and in
 * list order; other business callbacks keep the inherited behaviour.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class ErrorListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;
    public ErrorListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String error) {
        // With no views attached, the error is dropped.
        for (int i = 0;i<UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            inter.onError(error);
        }
    }
}
