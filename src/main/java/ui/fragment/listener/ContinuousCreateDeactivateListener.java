/*
 * Activation listener that, on deactivation, tells each fragment view of the presenter that the
 * model was deactivated, passing the continuous-create setting read from the callback config.
 * onActivate does nothing.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import app.ofd.annot.ui.dialog.RemoveAnnotCallback;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class ContinuousCreateDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final RemoveAnnotCallback config;

    public ContinuousCreateDeactivateListener(UIFragmentPresenter presenter, RemoveAnnotCallback config) {
        this.presenter = presenter;
        this.config=config;
    }
    @Override
    public void onDeactivate() {
        // The view list is fetched again for the size check and for each element, so the
        // presenter's current list is used.
        for (
                int i = 0;
                i < UIFragmentPresenter.getFragmentViews(presenter).size();
                i++
        ) {
            // The setting is read again for each view.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(config.getIsContinuousCreate());
        }
    }

    @Override
    public void onActivate() {
    }
}
