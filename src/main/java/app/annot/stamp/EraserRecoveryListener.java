/*
 * Hooks the eraser module into the view controller's recovery cycle: just before recovery it
 * closes any open popups owned by the module's annot handler, and once recovery ends it does
 * nothing.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;

// Before the view recovers, dismisses the annot menu and property bar if they are showing.
public class EraserRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {

    public final EraserPsiModule eraserModule;

    public EraserRecoveryListener(EraserPsiModule eraserModule) {
        this.eraserModule = eraserModule;
    }

    @Override
    public void onWillRecover() {
        LogUtil.d("InkPsiModule", "jucf onWillRecover() is called!");
        // Each popup is looked up afresh and checked for null first, so a handler without a menu
        // or property bar is skipped.
        if (eraserModule.mAnnotHandler.getAnnotMenu() != null && eraserModule.mAnnotHandler.getAnnotMenu().isShowing()) {
            eraserModule.mAnnotHandler.getAnnotMenu().dismiss();
        }
        if (eraserModule.mAnnotHandler.getPropertyBar() != null && eraserModule.mAnnotHandler.getPropertyBar().isShowing()) {
            eraserModule.mAnnotHandler.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {
    }
}
