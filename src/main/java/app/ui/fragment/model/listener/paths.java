/*
 * Receives the document's full annotation list from the business layer and hands it, together with
 * its boolean flag, to each fragment view of the presenter.
 */
package app.ui.fragment.model.listener;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.panel.AnnotNode;

import java.util.ArrayList;

public class paths extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public paths(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAllAnnotListObtained(boolean b, ArrayList<AnnotNode> annotNodes) {
        // The base-class handling runs first, before any view sees the list.
        super.onAllAnnotListObtained(b, annotNodes);
        for (int i = 0; i < UIFragmentPresenter.getUiFragmentInters(presenter).size(); i++) {
            UIFragmentPresenter.getUiFragmentInters(presenter).get(i).onDocAllAnnotList(b, annotNodes);
        }
    }
}
