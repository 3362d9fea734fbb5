/*
 * Recovery-event listener that, just before the view control recovers, closes the annotation menu
 * and the property bar held by the module's helper. It does nothing once recovery has finished.
 */
package app.core.ui.annot.squiggly.listener;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;

public class SquigglyRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final SquigglyModule module;

    public SquigglyRecoveryListener(SquigglyModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        // This condition is true only when the menu exists and is showing, so a null menu is
        // skipped rather than dereferenced; the property bar check below follows the same pattern.
        if (!(SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getAnnotMenu() == null || !SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getAnnotMenu().isShowing())) {
            SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getAnnotMenu().dismiss();
        }
        if (!(SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getPropertyBar() == null || !SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getPropertyBar().isShowing())) {
            SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {
    }
}
