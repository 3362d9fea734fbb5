/*
 * Gives a View and an AnnotPanel from the business listener to every element of the presenter's
 * collection through onAnnotPanelObtained, visiting the elements in index order.
 */
package app.ui.core.fragment.listener;

import android.view.View;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

public class doubleTapListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public doubleTapListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void i1llllllllllllliJllllllJ(View view, AnnotPanel annotPanel) {
        // Every element gets the same view and annotPanel references. The collection is fetched
        // anew for each check, so an empty one makes the method return without calling anything.
        int i = 0;
        while (true) {
            if (i >= UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).size()) {
                return;
            }
            UIFragmentPresenter.i1llllllllllllliJllllllJ(presenter).get(i)
                    .onAnnotPanelObtained(view, annotPanel);
            i++;
        }
    }
}
