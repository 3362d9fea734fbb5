/*
 * On deactivation, this installs a new UndoRedoCallbackListener, built around this object, as the
 * presenter's business-model listener. It then tells each fragment view that the model was
 * deactivated, with continuous creation off.
 */
package ui.fragment.listener;

import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class DeactivateRunnableListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;

    public DeactivateRunnableListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeactivate() {
        // The listener swap happens before the views are notified, so it is already in place when
        // they react.
        UIFragmentPresenter.getBusiModel(presenter).setBusiListener(new UndoRedoCallbackListener(this));

        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(false);
        }
    }

    @Override
    public void onDetach() {

    }
}
