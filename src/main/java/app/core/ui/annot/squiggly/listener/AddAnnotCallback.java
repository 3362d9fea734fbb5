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
        // Before recovery, any annotation menu and property bar that are showing are closed. The
        // null checks cover popups that were never created.
        if (UnderlineModule.i1llllllllllllliJllllllJ(module).getAnnotMenu() != null && UnderlineModule.i1llllllllllllliJllllllJ(module).getAnnotMenu().isShowing()) {
            UnderlineModule.i1llllllllllllliJllllllJ(module).getAnnotMenu().dismiss();
        }

        if (UnderlineModule.i1llllllllllllliJllllllJ(module).getPropertyBar() != null && UnderlineModule.i1llllllllllllliJllllllJ(module).getPropertyBar().isShowing()) {
            UnderlineModule.i1llllllllllllliJllllllJ(module).getPropertyBar().dismiss();
        }
    }

    /**
     * Nothing is restored once recovery finishes.
     */
    @Override
    public void onRecovered() {

    }
}
