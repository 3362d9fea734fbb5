/*
 * Recovery-event listener for a SquareModule. Before the view recovers, it closes the annotation
 * menu and the property bar of the object SquareModule.i1llllllllllllliJllllllJ returns, and it
 * does nothing once recovery ends.
 */
package app.annot.square;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.square.SquareModule;

/**
 * SquareRecoveryListener：恢复事件，关闭 SquareModule 浮动面板。
 */
public class SquareRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final SquareModule module;

    public SquareRecoveryListener(SquareModule module) {
        this.module = module;
    }

    @Override
    public void onRecovered() {
    }

    @Override
    public void onWillRecover() {
        // Each popup is dismissed only if it exists and is showing, and the null check comes first
        // so isShowing is never called on null.
        if (SquareModule.i1llllllllllllliJllllllJ(this.module).getAnnotMenu() != null && SquareModule.i1llllllllllllliJllllllJ(this.module).getAnnotMenu().isShowing()) {
            SquareModule.i1llllllllllllliJllllllJ(this.module).getAnnotMenu().dismiss();
        }
        if (SquareModule.i1llllllllllllliJllllllJ(this.module).getPropertyBar() != null && SquareModule.i1llllllllllllliJllllllJ(this.module).getPropertyBar().isShowing()) {
            SquareModule.i1llllllllllllliJllllllJ(this.module).getPropertyBar().dismiss();
        }
    }
}
