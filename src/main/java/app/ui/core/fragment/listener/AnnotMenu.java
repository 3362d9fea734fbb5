/*
 * Relays two boolean flags from the business listener to every element of the presenter's
 * collection. One flag becomes an undoEnable call and the other a redoEnable call, each passed
 * through unchanged.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class AnnotMenu extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public AnnotMenu(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void i1illllll1Jlllllllll1lllllll(boolean z) {
        int i = 0;
        // The loop ends when i reaches the size, which comes from a fresh fetch of the collection
        // on each pass. With an empty collection it returns at once.
        while (true) {
            if (i >= UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size()) {
                return;
            }
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i).undoEnable(z);
            i++;
        }
    }

    @Override
    public void i1llllllllllllliJllllllJ(boolean z) {
        int i = 0;
        while (true) {
            if (i >= UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size()) {
                return;
            }
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i).redoEnable(z);
            i++;
        }
    }
}
