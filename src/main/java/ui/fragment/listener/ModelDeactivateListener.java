/*
 * Broadcasts a module deactivation to every fragment view of the presenter. The continuous-create
 * flag comes from a RemoveAnnotCallback rather than from an annotation module. Detaching is a
 * no-op.
 */
package ui.fragment.listener;

import app.ofd.annot.ui.dialog.RemoveAnnotCallback;
import annot.info.AbstractAnnotModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class ModelDeactivateListener implements AbstractAnnotModule.ActivateListener {

    public final UIFragmentPresenter presenter;

    public final RemoveAnnotCallback callback;

    public ModelDeactivateListener(UIFragmentPresenter presenter, RemoveAnnotCallback callback) {
        this.presenter = presenter;
        this.callback = callback;

    }

    @Override
    public void onDeactivate() {
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            // The callback must be non-null whenever views exist, since it is queried once per
            // view; with an empty view list it is never touched.
            UIFragmentPresenter.getFragmentViews(presenter).get(i).onModelDeactivate(callback.getIsContinuousCreate());
        }
    }

    @Override
    public void onDetach() {

    }
}
