/*
 * Hands the list of 3D note items reported by the business model to every fragment view of the
 * presenter once the onThreeDNotesDone callback fires.
 */
package ui.fragment.listener;

import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import java.util.ArrayList;

public class ThreeDNotesListener extends UIFragmentBusiListener {

    public final UIFragmentPresenter presenter;

    public ThreeDNotesListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThreeDNotesDone(ArrayList<ThreeDNoteItem> list) {
        // The same list instance goes to every view, so a view that changes it alters what later
        // views in the loop receive.
        for (int i = 0; i < UIFragmentPresenter.getFragmentViews(presenter).size(); i++) {
            UIFragmentPresenter.getFragmentViews(presenter).get(i).on3DNotesDone(list);
        }
    }
}
