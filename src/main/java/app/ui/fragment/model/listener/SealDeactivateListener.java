/*
 * Acts as an activation listener for the seal module. On deactivation it tells each presenter view
 * whether the module is set for continuous creation, and activation does nothing.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.seal.SealNoOESModule;

import annot.info.AbstractAnnotModule;

public class SealDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public final SealNoOESModule module;

    public SealDeactivateListener(UIFragmentPresenter presenter, SealNoOESModule sealModule) {
        this.presenter = presenter;
        this.module = sealModule;
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            // The flag is read again for each view, so every view gets the module's value at the
            // time of its call.
            UIFragmentPresenter.getViews(presenter).get(i).onModelDeactivate(module.getIsContinuousCreate());
        }
    }
}
