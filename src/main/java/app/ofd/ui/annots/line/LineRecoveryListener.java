/*
 * Takes the view control's recovery events for the line module and does nothing on either one; it
 * only keeps the module it was given.
 */
package app.ofd.ui.annots.line;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.line.LineModule;

public class LineRecoveryListener implements OFDViewCtrl.IRecoveryEventListener {
    public final LineModule lineModule;

    public LineRecoveryListener(LineModule lineModule) {
        this.lineModule = lineModule;
    }

    @Override
    public void onWillRecover() {
    }

    @Override
    public void onRecovered() {
    }
}
