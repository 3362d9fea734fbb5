/*
 * Before the view recovers, closes the typewriter annotation menu and property bar if either is
 * showing; nothing is done after recovery.
 */
package app.typewriter;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;

public class RecoveryListener implements OFDViewCtrl.IRecoveryEventListener {

    public final TypewriterModule module;

    public RecoveryListener(TypewriterModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        // Each getter result is checked for null, and only a popup that is showing gets dismissed.
        if (module.mAnnotHandler.getAnnotMenu() != null && module.mAnnotHandler.getAnnotMenu().isShowing()) {
            module.mAnnotHandler.getAnnotMenu().dismiss();
        }

        if (module.mAnnotHandler.getPropertyBar() != null && module.mAnnotHandler.getPropertyBar().isShowing()) {
            module.mAnnotHandler.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {
    }
}
