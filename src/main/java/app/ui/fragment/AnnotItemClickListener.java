/*
 * Handles a tap on a row of the annotation list. Rapid repeat taps are ignored. The annotation's
 * node is then found by row position and its license is checked. Only after that is the node
 * handed to AppAnnotUtil, and the fragment method runs when that call returns true. SDK errors
 * from any of these steps are only logged.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.ToastUtil;

public class AnnotItemClickListener implements AdapterView.OnItemClickListener{
    public final UIFragment fragment;

    public AnnotItemClickListener(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap that arrives too soon after the previous one is dropped before any lookup is done.
        if(AppUtil.isFastDoubleClick()){
            return;
        }

        // Position i indexes the fragment's node list directly, so the adapter rows must stay in
        // the same order as that list.
        AnnotNode annotNode = (AnnotNode) UIFragment.i1llllllllllllliJllllllJ(fragment).get(i);
        try {
            //判断注释的权限
            if(!LicenseManager.isAuthorized(DocumentManager.getAnnotLicenseKey(AppAnnotUtil.getAnnot(fragment.ofdViewCtrl.getDoc()
                    .getPage(annotNode.getPageIndex()), annotNode.getUID())))){
                // Without a license the user only sees a toast, and the node is not passed on.
                ToastUtil.showToastById(fragment.getActivity(), R.string.no_license);
                return;
            }
            if (AppAnnotUtil.i1llllllllllllliJllllllJ(annotNode,fragment.ofdViewCtrl)) {
                fragment.illllll1JlJiJ();
            }
        }catch (OFDException e) {
            // Any OFDException from the page or annotation lookup ends here and is only logged,
            // with no message to the user.
            LogUtil.e(UIFragment.Jilllllllllllllillllll(), e.getMessage());
        }
    }
}
