/*
 * Passes office-document items and their OFD view control, as delivered by the business model,
 * straight to each view of the presenter.
 */
package ui.fragment.listener;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

import java.util.ArrayList;

public class OfficeDocListener extends UIFragmentBusiListener {
    public final UIFragmentPresenter presenter;
    public OfficeDocListener(UIFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOfficeDocObtained(ArrayList<OfficeDocItem> doc, OFDViewCtrl ofdViewCtrl) {
        for (int i = 0;i< UIFragmentPresenter.getViewList(presenter).size();i++){
            UIFragmentInter inter = UIFragmentPresenter.getViewList(presenter).get(i);
            // Both arguments go to every view as the same references, so all views share one list
            // and one control object.
            inter.onOfficeDocObtained(doc,ofdViewCtrl);
        }
    }
}
