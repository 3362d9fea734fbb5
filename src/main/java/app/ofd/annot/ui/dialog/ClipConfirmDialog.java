/*
 * Closes the caret module's annotation menu and property bar, if either is open, when the view
 * control signals that recovery is about to start. Nothing is done once recovery finishes.
 */
package app.ofd.annot.ui.dialog;

import com.mivabex.sdk.OFDViewCtrl;

public class ClipConfirmDialog implements OFDViewCtrl.IRecoveryEventListener {
    public final RemoveAnnotCallback module;

    public ClipConfirmDialog(RemoveAnnotCallback module) {
        this.module = module;
    }

    @Override
    public void onWillRecover() {

            // Each popup is checked for null and for being shown before it is dismissed.
            if (RemoveAnnotCallback.getAnnotModule(module).getAnnotMenu() != null
                    && RemoveAnnotCallback.getAnnotModule(module).getAnnotMenu().isShowing()) {
                RemoveAnnotCallback.getAnnotModule(module).getAnnotMenu().dismiss();
            }
            if (RemoveAnnotCallback.getAnnotModule(module).getPropertyBar() != null
                    && RemoveAnnotCallback.getAnnotModule(module).getPropertyBar().isShowing()) {
                RemoveAnnotCallback.getAnnotModule(module).getPropertyBar().dismiss();
            }


    }

    @Override
    public void onRecovered() {

    }
}
