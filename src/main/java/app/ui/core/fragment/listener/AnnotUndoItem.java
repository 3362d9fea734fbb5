/*
 * Passes an error message from the business listener to every element of the presenter's
 * collection, in index order, through each element's onError.
 */
package app.ui.core.fragment.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class AnnotUndoItem extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public AnnotUndoItem(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String str) {
        int i = 0;
        while (true) {
            // The size is re-read on each pass. An empty collection makes this return without
            // reporting the message anywhere.
            if (i >= UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size()) {
                return;
            }
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i).onError(str);
            i++;
        }
    }
}
