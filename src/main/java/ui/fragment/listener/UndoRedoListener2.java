/*
 * Mirrors undo and redo availability from the business model into each fragment view by calling
 * undoEnable or redoEnable. It reaches the presenter through the PresenterDeactivateListener it
 * was constructed with.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class UndoRedoListener2 extends UIFragmentBusiListener {

    /**
     * The presenter is read through app on every iteration, so app and its presenter must be
     * non-null whenever a state change arrives.
     */
    public final PresenterDeactivateListener app;

    public UndoRedoListener2(PresenterDeactivateListener app) {
        this.app = app;
    }

    @Override
    public void onUndoStateChanged(boolean canUndo) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(app.presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(app.presenter).get(i).undoEnable(canUndo);
        }
    }

    @Override
    public void onRedoStateChanged(boolean canRedo) {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(app.presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(app.presenter).get(i).redoEnable(canRedo);
        }
    }
}
