/*
 * Notifies every view of the presenter that the stamp module was deactivated and whether that
 * module is set for continuous creation. Presenter and module are held in final fields set once at
 * construction.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class StampDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final StampModule stampModule;
    public StampDeactivateListener(UIFragmentPresenter presenter, StampModule stampModule) {
        this.presenter = presenter;
        this.stampModule = stampModule;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // With an empty view list, nothing is read from the module.
            inter.onModelDeactivate(stampModule.getIsContinuousCreate());
        }
    }

    @Override
    public void onActivate() {

    }
}
