/*
 * Acts as an activation listener whose deactivate hook refreshes undo and redo state through the
 * presenter's model. It then tells every view that the module was deactivated, passing false for
 * continuous creation. Activation is ignored.
 */
package app.ui.fragment.model.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class PresenterDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;

    public PresenterDeactivateListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onDeactivate() {
        // The refresh is requested before the views are told; a new InkModulePageListener that
        // wraps this listener receives the refreshed state.
        UIFragmentPresenter.getModel(presenter).refreshUndoRedoState(new InkModulePageListener(this));
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onModelDeactivate(false);
        }
    }
}
