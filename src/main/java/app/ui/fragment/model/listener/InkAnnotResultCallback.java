/*
 * Logs business-layer error messages under the presenter's tag, then hands them to each fragment
 * view of the presenter.
 */
package app.ui.fragment.model.listener;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class InkAnnotResultCallback extends UIFragmentBusiListener{
    public final UIFragmentPresenter presenter;

    public InkAnnotResultCallback(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onError(String e) {
        LogUtil.e(UIFragmentPresenter.getTag(),  e);
        // The view count is logged as well, so a log line reading size()==0 shows the error
        // reached no view.
        LogUtil.e(UIFragmentPresenter.getTag(), "uiFragmentInters.size()==" + UIFragmentPresenter.getUiFragmentInters(presenter).size());
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onError(e);
        }
    }
}
