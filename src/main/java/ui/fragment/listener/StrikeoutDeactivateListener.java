/*
 * When the strikeout text-markup module deactivates, this passes the module's continuous-create
 * flag to every fragment view of the presenter through onModelDeactivate. Nothing happens on
 * detach.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class StrikeoutDeactivateListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;

    public final StrikeoutModule module;

    public StrikeoutDeactivateListener(UIFragmentPresenter presenter, StrikeoutModule module) {
        this.presenter = presenter;
        this.module = module;
    }

    @Override
    public void onDeactivate() {
        // If the presenter has no views, the loop body never runs and the module's flag is never
        // queried.
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(module.getIsContinuousCreate());
        }
    }

    @Override
    public void onDetach() {

    }
}
