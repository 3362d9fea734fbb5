/*
 * Delivers a document's annotation node list to every presenter view, together with the isDocAnnot
 * flag, and leaves all other callbacks to the base class.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.panel.AnnotNode;

import java.util.ArrayList;

public class PresenterAnnotListListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public PresenterAnnotListListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDocAnnotList(boolean isDocAnnot, ArrayList<AnnotNode> list) {
        // The base class handling runs first, before any view sees the list.
        super.onDocAnnotList(isDocAnnot,list);
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onDocAnnotList(isDocAnnot,list);
        }
    }
}
