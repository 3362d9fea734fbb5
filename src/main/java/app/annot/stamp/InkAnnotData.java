/*
 * Recovery listener for the ink module: before the view recovers, it closes the annotation menu
 * and the property bar if either is showing, and after recovery it does nothing.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;

public class InkAnnotData implements OFDViewCtrl.IRecoveryEventListener {
    public InkAnnotData(InkPsiModule annotHandler) {
        module = annotHandler;
    }

    @Override
    public void onWillRecover() {
        LogUtil.d("InkPsiModule", "jucf onWillRecover() is called!");
        // The null check comes first, so a handler without a menu is skipped instead of failing on
        // isShowing.
        if (module.mAnnotHandler.getAnnotMenu() != null
                && module.mAnnotHandler.getAnnotMenu().isShowing()) {
            module.mAnnotHandler.getAnnotMenu().dismiss();
        }
        // The property bar is handled independently, so it closes even when no menu exists.
        if (module.mAnnotHandler.getPropertyBar() != null
                && module.mAnnotHandler.getPropertyBar().isShowing()) {
            module.mAnnotHandler.getPropertyBar().dismiss();
        }
    }

    @Override
    public void onRecovered() {

    }

    public final InkPsiModule module;
}
