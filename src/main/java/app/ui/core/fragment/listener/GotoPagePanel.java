/*
 * Reports deactivation to every element of the presenter's collection, always with a fixed false,
 * because no module is held whose flag could be read. Destruction is a no-op.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import annot.info.ActivateListener;

public class GotoPagePanel implements ActivateListener {
    public final UIFragmentPresenter presenter;

    public GotoPagePanel(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onModelDestroy() {

    }

    @Override
    public void onDeactivate() {
        // The size is re-read from a fresh fetch each pass. When the collection is empty, nothing
        // is sent.
        for (int i = 0; i < UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size(); i++) {
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onModelDeactivate(false);
        }
    }
}
