package app.ofd.core.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.westone.WestoneModule;

/**
 * Closes the westone module's open menu and property bar before the document is recovered (as the
 * stamp module's StampRecoveryListener).
 */
public class ClipConfirmDialog implements OFDViewCtrl.IRecoveryEventListener {
    public final WestoneModule module;

    public ClipConfirmDialog(WestoneModule module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {
        if (module.annotHandler.getAnnotMenu() != null && module.annotHandler.getAnnotMenu().isShowing()) {
            module.annotHandler.getAnnotMenu().dismiss();
        }
        if (module.toolHandler.getPropertyBar() != null && module.toolHandler.getPropertyBar().isShowing()) {
            module.toolHandler.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {
    }
}
