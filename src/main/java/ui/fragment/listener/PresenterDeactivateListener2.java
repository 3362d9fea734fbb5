/*
 * On deactivation, installs a new undo/redo business listener on the presenter's fragment model,
 * then tells each fragment view that the model was deactivated. onActivate is empty.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class PresenterDeactivateListener2 implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;


    @Override
    public void onDeactivate() {
        // Register the undo/redo listener, then notify every view of the deactivation
        UIFragmentPresenter.getFragmentModel(presenter).setBusiListener(new OuterUndoRedoListener(this));
        for (
                int i = 0;i < UIFragmentPresenter.getFragmentViews(presenter).size();
                i++
        ) {
            // The flag passed here is always false, whereas the other deactivate listeners read a
            // continuous-create setting.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(false);
        }

    }

    @Override
    public void onActivate() {
    }

    public PresenterDeactivateListener2(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

}
