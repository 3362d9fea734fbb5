/*
 * Forwards undo and redo availability reported by the business layer to each fragment view of the
 * presenter. Each setter passes its flag unchanged and touches only its own kind of state.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class DocumentHost extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public DocumentHost(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setUndoEnable(boolean b) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).undoEnable(b);
        }
    }
    @Override
    public void setRedoEnable(boolean b) {
        // Redo is updated separately from undo, so refreshing both needs both setters.
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).redoEnable(b);
        }
    }
}
