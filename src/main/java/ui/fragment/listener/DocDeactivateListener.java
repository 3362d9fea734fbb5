/*
 * On deactivation, refreshes undo/redo state through the presenter's business model and then tells
 * each view that the mode ended, never in continuous-create mode.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import app.ui.fragment.model.listener.UndoRedoForwardListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class DocDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public DocDeactivateListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onDeactivate() {
        // The undo/redo refresh is requested before views hear of the deactivation, with a
        // listener built around this instance.
        UIFragmentPresenter.getBusiModel(presenter).refreshUndoRedoState(new UndoRedoForwardListener(this));
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // False is passed here whatever any module's setting is.
            inter.onModelDeactivate(false);
        }
    }

    @Override
    public void onActivate() {

    }
}
