/*
 * Forwards a newly obtained document outline to every view registered with the presenter. Each
 * view receives the same outline list and view control, in list order.
 */
package app.ui.fragment.model.listener;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.OutlineItem;

import java.util.ArrayList;

public class ContinuePageClickListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;

    public ContinuePageClickListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOutlineObtained(ArrayList<OutlineItem> outlineList, OFDViewCtrl viewCtrl) {
        // The view list is fetched again on each pass, so its size is re-read on every iteration.
        for (int i = 0; i < UIFragmentPresenter.getViews(presenter).size(); i++) {
            UIFragmentPresenter.getViews(presenter).get(i).onOutLineObtained(outlineList,viewCtrl);
        }
    }
}
