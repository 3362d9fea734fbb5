/*
 * Routes business-layer errors and text reflow results to the presenter's fragment views.
 * Exceptions and messages go to the matching onError overload of each view, and reflow results are
 * delivered only for the first page.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class InkAnnotData extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public InkAnnotData(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onExceptionOccurred(Exception e) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onError(e);
        }
    }

    @Override
    public void onError(String msg) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onError(msg);
        }
    }

    @Override
    public void textReflowDone(long pageIndex, String result) {
        // Results for any pageIndex other than 0 are dropped, and the index itself is not passed
        // on; for example, a result for page 3 never reaches the views.
        if (pageIndex == 0){
            for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
                UIFragmentPresenter.getUiFragmentInters(presenter).get(i).textReflowDone(result);
            }
        }
    }
}
