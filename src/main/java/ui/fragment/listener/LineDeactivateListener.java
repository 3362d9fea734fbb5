/*
 * Notifies each of the presenter's fragment views when the line annotation module is deactivated,
 * forwarding the module's getIsContinuousCreate value. onDetach has no effect.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.line.LineModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class LineDeactivateListener implements AbstractAnnotModule.ActivateListener {


    public final UIFragmentPresenter presenter;

    public final LineModule module;

    public LineDeactivateListener(UIFragmentPresenter presenter, LineModule module) {
        this.presenter = presenter;
        this.module = module;
    }

    @Override
    public void onDeactivate() {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            // The flag is read from the module on every iteration rather than cached before the
            // loop.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(module.getIsContinuousCreate());
        }
    }

    @Override
    public void onDetach() {

    }
}
