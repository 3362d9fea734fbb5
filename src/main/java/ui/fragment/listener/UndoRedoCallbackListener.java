/*
 * Business listener whose undo and redo callbacks pass the enabled state to each fragment view.
 * The views are found through the host's presenter when each callback runs, not captured when the
 * listener is built, so views added after construction still receive updates.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

/*
* Forwards the undo / redo availability to every fragment view
* */
public class UndoRedoCallbackListener extends UIFragmentBusiListener {
    /**
     * Holds no views itself; the presenter is read from the host each time a callback runs.
     */
    public final DeactivateRunnableListener host;

    @Override
    public void onUndoEnable(boolean canUndo) {
        for (
                int i = 0;i < UIFragmentPresenter.getFragmentViews(host.presenter).size();
                i++
        ) {
            UIFragmentPresenter.getFragmentViews(host.presenter)
                    .get(i)
                    .undoEnable(canUndo);
        }
    }

    @Override
    public void onRedoEnable(boolean canRedo) {
        for (
                int i = 0;i < UIFragmentPresenter.getFragmentViews(host.presenter).size();
                i++
        ) {
            UIFragmentPresenter.getFragmentViews(host.presenter)
                    .get(i)
                    .redoEnable(canRedo);
        }
    }

    public UndoRedoCallbackListener(DeactivateRunnableListener host) {
        this.host = host;

    }
}
