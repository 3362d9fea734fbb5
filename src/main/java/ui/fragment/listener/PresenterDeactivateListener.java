/*
 * On module deactivation, asks the presenter's business model to refresh undo/redo state and then
 * tells each view the mode ended without continuous creation.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class PresenterDeactivateListener implements AbstractAnnotModule.ActivateListener {
    public final UIFragmentPresenter presenter;
    public PresenterDeactivateListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onDeactivate() {
        // The refresh is started before the views are told, using a listener built around this
        // instance.
        UIFragmentPresenter.getBusiModel(presenter).refreshUndoRedoState(new UndoRedoListener2(this));
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            inter.onModelDeactivate(false);
        }
    }

    @Override
    public void onActivate() {

    }
}
