/*
 * Pushes undo and redo availability to each view of a presenter reached through another listener
 * object rather than held directly. The two callbacks are independent: each toggles one enable
 * state per view.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class OuterUndoRedoListener extends UIFragmentBusiListener {

    /**
     * Only its presenter field is used, read again on each loop step.
     */
    public final PresenterDeactivateListener2 lastPoint;
    public OuterUndoRedoListener(PresenterDeactivateListener2 lastPoint) {
        this.lastPoint = lastPoint;
    }

    @Override
    public void onUndoStateChanged(boolean enabled) {
        for (int i = 0;i< UIFragmentPresenter.getViewList(lastPoint.presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(lastPoint.presenter).get(i);
            inter.undoEnable(enabled);
        }
    }

    @Override
    public void onRedoStateChanged(boolean enabled) {
        // Redo changes leave every view's undo state as it was.
        for (int i = 0;i<UIFragmentPresenter.getViewList(lastPoint.presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(lastPoint.presenter).get(i);
            inter.redoEnable(enabled);
        }
    }
}
