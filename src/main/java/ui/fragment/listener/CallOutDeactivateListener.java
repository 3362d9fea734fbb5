/*
 * When the callout annotation module is deactivated, this tells every fragment view the presenter
 * currently holds that the model was deactivated. It passes along the module's isContinuousCreate
 * value. Detaching does nothing.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class CallOutDeactivateListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;

    public final CallOutModule module;

    public CallOutDeactivateListener(UIFragmentPresenter presenter, CallOutModule module) {
        this.presenter = presenter;
        this.module = module;
    }

    @Override
    public void onDeactivate() {
        // The view list is fetched from the presenter again on every pass, so the size check and
        // the element lookup both use its current list.
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(module.isContinuousCreate());
        }
    }

    @Override
    public void onDetach() {

    }
}
