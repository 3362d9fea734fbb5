/*
 * Logs errors reported by the read-only fragment. A text reason is also passed on to the owner,
 * while a numeric code is only resolved to its string resource and logged.
 */
package app.ui.fragment;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragmentReadOnly;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

public class ReadOnlyErrorListener extends UIFragmentInter {

    public final UIFragmentReadOnly owner;

    public ReadOnlyErrorListener(UIFragmentReadOnly owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String reason) {
        LogUtil.e(UIFragmentReadOnly.Jliillllll1llllllliJ1i(),"reason================" + reason);
        owner.i1llllllllllllliJllllllJ(reason);
    }

    @Override
    public void onError(int code) {
        // The code is used as a string resource id, so it must name an existing resource or
        // getString throws.
        LogUtil.e(UIFragmentReadOnly.Jliillllll1llllllliJ1i(),"reason================" + owner.getActivity().getResources().getString(code));
    }
}
