/*
 * Reflects undo and redo availability from the business model onto each view of the presenter it
 * holds. Each callback handles one state only, so an undo change leaves every view's redo state
 * untouched, and vice versa.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class UndoRedoListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;
    public UndoRedoListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onUndoStateChanged(boolean enabled) {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // The same enabled value goes to all views, in list order.
            inter.undoEnable(enabled);
        }
    }

    @Override
    public void onRedoStateChanged(boolean enabled) {
        for (int i = 0;i<UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            inter.redoEnable(enabled);
        }
    }
}
