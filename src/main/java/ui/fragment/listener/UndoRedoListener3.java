package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

/*
 *  Forwards the undo / redo availability to every fragment view
 * */
public class UndoRedoListener3 extends UIFragmentBusiListener {

    /**
     * Supplies the presenter whose views receive the state. The host must not be null, or each
     * callback throws.
     */
    public final DeactivateTaskListener host;

    @Override
    public void onUndoEnable(boolean canUndo) {
        for (int i = 0;
                i < UIFragmentPresenter.getFragmentViews(host.presenter).size();
                i++
        ) {
            UIFragmentPresenter.getFragmentViews(host.presenter)
                    .get(i)
                    .undoEnable(canUndo);
        }
    }

    @Override
    public void onRedoEnable(boolean canRedo) {
        for (int i = 0;
                i < UIFragmentPresenter.getFragmentViews(host.presenter).size();
                i++
        ) {
            UIFragmentPresenter.getFragmentViews(host.presenter)
                    .get(i)
                    .redoEnable(canRedo);
        }
    }

    public UndoRedoListener3(DeactivateTaskListener host) {
        this.host = host;

    }
}
