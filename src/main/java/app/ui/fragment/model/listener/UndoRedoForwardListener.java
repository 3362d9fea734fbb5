/*
 * Relays undo and redo availability to each view of the presenter, reached through the given
 * controller. onRedoEnable calls redoEnable and onUndoEnable calls undoEnable on every view,
 * passing the same boolean unchanged and in list order.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class UndoRedoForwardListener extends UIFragmentBusiListener {
    /**
     * Only the controller's presenter field is used, and it is read on every loop step of both
     * callbacks.
     */
    public final ui.fragment.listener.DocDeactivateListener controller;

    public UndoRedoForwardListener(ui.fragment.listener.DocDeactivateListener undoRedoController) {
        this.controller = undoRedoController;
    }

    @Override
    public void onRedoEnable(boolean enable) {
        for (int i = 0; i < UIFragmentPresenter.getViews(controller.presenter).size(); i++) {
            UIFragmentPresenter.getViews(controller.presenter).get(i).redoEnable(enable);
        }
    }

    @Override
    public void onUndoEnable(boolean enable) {
        for (int i = 0; i < UIFragmentPresenter.getViews(controller.presenter).size(); i++) {
            UIFragmentPresenter.getViews(controller.presenter).get(i).undoEnable(enable);
        }
    }
}
