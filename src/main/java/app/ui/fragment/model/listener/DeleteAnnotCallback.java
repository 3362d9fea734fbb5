/*
 * Listens for an annotation module's activation events. On deactivation it notifies each fragment
 * view registered with the presenter and passes whether the highlight module is in
 * continuous-create mode. Closing does nothing.
 */
package app.ui.fragment.model.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

/**
 * Tells every fragment view when the highlight module is deactivated.
 */
public class DeleteAnnotCallback implements AbstractAnnotModule.ActivateListener
{
    public final HighlightModule module;
    public final UIFragmentPresenter presenter;

    public DeleteAnnotCallback(UIFragmentPresenter presenter, HighlightModule module) {
        this.presenter = presenter;
        this.module = module;
    }
    @Override
    public void onDeactivate() {
        // The view list is fetched again for each index, and with no registered views nothing
        // happens.
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onModelDeactivate(module.getIsContinuousCreate());
        }
    }

    @Override
    public void onClose() {

    }
}
