/*
 * Bridges an annotation module's undo and redo notifications to the presenter's fragment views,
 * using the same view callbacks that the business-layer listeners call.
 */
package app.ui.fragment.model.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

/**
 * Forwards the undo and redo state to every fragment view of the presenter.
 */
public class UndoRedoListenerImpl implements AbstractAnnotModule.UndoRedoListener
{
    public final UIFragmentPresenter presenter;

    public UndoRedoListenerImpl(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setRedoEnable(boolean b) {
        // Every view receives the same flag; nothing is stored, so the latest call wins.
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).redoEnable(b);
        }
    }

    @Override
    public void setUndoEnable(boolean b) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).undoEnable(b);
        }
    }
}
