/*
 * On deactivation, this sets a new UndoRedoListener3, wrapping this object, as the business-model
 * listener. It then notifies every fragment view of the presenter that the model was deactivated;
 * detaching is a no-op.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class DeactivateTaskListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;

    public DeactivateTaskListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeactivate() {
        UIFragmentPresenter.getBusiModel(presenter).setBusiListener(new UndoRedoListener3(this));

        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            // The flag is fixed at false here, and no module or callback is consulted, unlike the
            // module-backed deactivate listeners.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(false);
        }
    }

    @Override
    public void onDetach() {

    }
}
