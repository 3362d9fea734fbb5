/*
 * Tells every fragment view of the presenter that the typewriter free-text module was deactivated,
 * forwarding the module's isContinuousCreate value. onDetach does nothing.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class TypewriterDeactivateListener implements AbstractAnnotModule.ActivateListener {

    /**
     * Both fields are final, so the presenter whose views are notified and the module whose flag
     * is read are fixed for this listener's lifetime.
     */
    public final UIFragmentPresenter presenter;

    public final TypewriterModule module;

    public TypewriterDeactivateListener(UIFragmentPresenter presenter, TypewriterModule module) {
        this.presenter = presenter;
        this.module = module;

    }

    @Override
    public void onDeactivate() {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(module.isContinuousCreate());
        }
    }

    @Override
    public void onDetach() {

    }
}
