/*
 * Callback for the sign fragment. When the sign model switch completes, it attaches the module to
 * the layout and gives the module a TtsClickListener that holds this callback and the layout.
 * Errors are only logged.
 */
package app.reader.ofd;

import app.signature.SignatureModule;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.SignFragment;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.widgets.SignLayout;

public class SignFragmentCallback extends UIFragmentInter {
    public final SignFragment fragment;

    public SignFragmentCallback(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void switchSignModelDone(SignatureModule signModule, SignLayout layout) {
        LogUtil.d("SignFragment", "switchSignModelDone is called");
        // The layout receives the module first, and only then is the module's callback replaced.
        layout.setSignModule(signModule);
        signModule.setCallback(new TtsClickListener(this, layout));
    }

    @Override
    public void onError(String error) {
        LogUtil.e("SignFragment", "reason================" + error);
    }
}
