/*
 * Before the view control recovers, closes the ink annotation handler's popup menu and property
 * bar if either is shown. Nothing is done after recovery.
 */
package app.ofd.ui.annots.ink;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.ink.InkModule;

public class PresenterDeactivateListener implements OFDViewCtrl.IRecoveryEventListener {
    public final InkModule module;

    public PresenterDeactivateListener(InkModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        LogUtil.d(InkModule.getTag(), "jucf onWillRecover() is called!");
        // Each getter is null-checked and isShowing is tested first, so dismiss is called only on
        // a window that is visible.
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
