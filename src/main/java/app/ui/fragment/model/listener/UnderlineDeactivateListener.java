/*
 * Acts as an activation listener tied to an underline module. Deactivation notifies every
 * presenter view with the module's continuous-create flag, and activation is a no-op.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

import annot.info.AbstractAnnotModule;

public class UnderlineDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    /**
     * The module is only read for its continuous-create flag at deactivation time.
     */
    public final UnderlineModule module;

    public UnderlineDeactivateListener(UIFragmentPresenter presenter, UnderlineModule module) {
        this.presenter = presenter;
        this.module = module;
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onModelDeactivate(module.getIsContinuousCreate());
        }
    }
}
