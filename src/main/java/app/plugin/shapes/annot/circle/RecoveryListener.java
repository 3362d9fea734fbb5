/*
 * Just before the view recovers, closes the circle annotation handler's menu and property bar if
 * either exists and is showing. Nothing is done once recovery finishes. The module must be loaded,
 * because the handler is created in loadModule.
 */
package app.plugin.shapes.annot.circle;

import com.mivabex.sdk.OFDViewCtrl;

public class RecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final CircleModule reader;

    public RecoveryListener(CircleModule reader) {
        this.reader = reader;
    }

    @Override
    public void onWillRecover() {
        if (CircleModule.getAnnotHandlerOf(this.reader).getAnnotMenu() != null && CircleModule.getAnnotHandlerOf(this.reader).getAnnotMenu().isShowing()) {
            CircleModule.getAnnotHandlerOf(this.reader).getAnnotMenu().dismiss();
        }
        if (CircleModule.getAnnotHandlerOf(this.reader).getPropertyBar() != null && CircleModule.getAnnotHandlerOf(this.reader).getPropertyBar().isShowing()) {
            CircleModule.getAnnotHandlerOf(this.reader).getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {
    }
}
