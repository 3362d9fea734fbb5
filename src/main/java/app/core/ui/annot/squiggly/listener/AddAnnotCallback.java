/*
 * Before the view control recovers, closes the underline handler's annotation menu and property
 * bar, each only if it exists and is showing.
 */
package app.core.ui.annot.squiggly.listener;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;

public class AddAnnotCallback implements OFDViewCtrl.IRecoveryEventListener {

    public final UnderlineModule module;

    public AddAnnotCallback(UnderlineModule module){
        this.module=module;
    }

    @Override
    public void onWillRecover() {
        // The null check comes first so isShowing is never called on a menu that was never
        // created.
        if (UnderlineModule.handlerOf(module).getAnnotMenu() != null && UnderlineModule.handlerOf(module).getAnnotMenu().isShowing()) {
            UnderlineModule.handlerOf(module).getAnnotMenu().dismiss();
        }

        if (UnderlineModule.handlerOf(module).getPropertyBar() != null && UnderlineModule.handlerOf(module).getPropertyBar().isShowing()) {
            UnderlineModule.handlerOf(module).getPropertyBar().dismiss();
        }
    }

    /**
     * Nothing needs restoring after recovery.
     */
    @Override
    public void onRecovered() {

    }
}
