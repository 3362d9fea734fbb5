/*
 * Forwards the circle module's deactivation to every element of the presenter's collection, along
 * with the module's getIsContinuousCreate flag. Model destruction is ignored.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import annot.info.ActivateListener;
import app.plugin.shapes.annot.circle.CircleModule;

public class InkMenuClickListener implements ActivateListener {
    public final UIFragmentPresenter presenter;
    public final CircleModule model;

    public InkMenuClickListener(UIFragmentPresenter presenter, CircleModule model) {
        this.presenter = presenter;
        this.model = model;
    }

    /**
     * Left empty, so destroying the model reaches no element.
     */
    @Override
    public void onModelDestroy() {

    }

    @Override
    public void onDeactivate() {
        // Each pass fetches the collection and reads the flag again. An empty collection means no
        // element is told of the deactivation.
        for (int i = 0; i < UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size(); i++) {
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onModelDeactivate(model.getIsContinuousCreate());
        }
    }
}
