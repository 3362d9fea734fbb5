/*
 * Relays the results of a document-append operation from the business model to every fragment view
 * of the presenter. The finished page index, error messages and raised exceptions each go
 * unchanged to the matching view callback.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class DocAppendListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;

    public DocAppendListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDocAppendFinish2(int appendPageIndex) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onDocAppendFinish(appendPageIndex);
        }
    }

    @Override
    public void onError(String msg) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onError(msg);
        }
    }

    @Override
    public void onExceptionRaised(Exception e) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onError(e);
        }
    }
}
