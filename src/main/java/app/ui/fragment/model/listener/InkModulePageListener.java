/*
 * Forwards undo and redo availability to the fragment views. It reaches the presenter through the
 * PresenterDeactivateListener owner instead of holding the presenter directly.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

public class InkModulePageListener extends UIFragmentBusiListener {
    /**
     * The presenter is read from this owner on each call and is never cached here.
     */
    public final PresenterDeactivateListener owner;

    public InkModulePageListener(PresenterDeactivateListener owner) {
        this.owner = owner;
    }

    @Override
    public void setUndoEnable(boolean b) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(owner.presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(owner.presenter).get(i).undoEnable(b);
        }
    }
    @Override
    public void setRedoEnable(boolean b) {
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(owner.presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(owner.presenter).get(i).redoEnable(b);
        }
    }
}
