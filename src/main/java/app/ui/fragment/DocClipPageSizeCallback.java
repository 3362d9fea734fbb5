/*
 * Once page sizes are loaded, reapplies the clip mode stored for this file path: either automatic
 * clipping, or manual clipping with the saved rectangle. It then unregisters itself and clears the
 * fragment's reference to it, so the clip is applied once per registration.
 */
package app.ui.fragment;

import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

public class DocClipPageSizeCallback extends OFDViewCtrl.LoadPageSizeCallback {
    public final DocEventListener owner;

    public DocClipPageSizeCallback(DocEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadPageSizeComplete() {
        // 1001: automatic clipping, 1002: manual clipping with a stored rectangle
        if (LocalSettingsUtils.getDocClipStatus(owner.fragment.getActivity(),((UIFragmentBase) owner.fragment).params.getFilePath()) == 1001) {
            owner.fragment.getUIFragmentPresenter().clipAuto(owner.fragment.getActivity(),((UIFragmentBase) owner.fragment).params);
        } else if (LocalSettingsUtils.getDocClipStatus(owner.fragment.getActivity(),((UIFragmentBase) owner.fragment).params.getFilePath()) == 1002) {
            RectF rectF = LocalSettingsUtils.getDocClipRectF(owner.fragment.getActivity(), ((UIFragmentBase) owner.fragment).params.getFilePath());
            owner.fragment.presenter.clipManual(owner.fragment.getActivity(),rectF,((UIFragmentBase) owner.fragment).params);
        }
        // The fragment's stored callback is fetched for unregistering before the next line sets
        // that field to null, so these two steps must stay in this order.
        owner.fragment.ofdViewCtrl.unRegisterLoadPageSizeCallback(UIFragment.Jll1llllll1lJlllllli1(owner.fragment));
        UIFragment.i1llllllllllllliJllllllJ(owner.fragment, (OFDViewCtrl.LoadPageSizeCallback) null);
    }
}
