/*
 * Tells each presenter view that an annotation module was deactivated, passing along whether the
 * presenter's tool handler is in continuous-create mode.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class ContinuousDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public ContinuousDeactivateListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // The flag is read from the tool handler anew for each view rather than once.
            inter.onModelDeactivate(UIFragmentPresenter.getToolHandler(presenter).isContinuousCreate());
        }
    }

    /**
     * Activation needs no view update, so it is left empty.
     */
    @Override
    public void onActivate() {

    }
}
