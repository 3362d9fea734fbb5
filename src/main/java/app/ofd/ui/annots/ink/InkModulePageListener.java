/*
 * A page event listener bound to an ink module. Its callbacks for page jumps, visibility and page
 * changes are all empty, so registering it has no effect on the module.
 */
package app.ofd.ui.annots.ink;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.ink.InkModule;

public class InkModulePageListener implements OFDViewCtrl.IPageEventListener {
    public final InkModule module;

    public InkModulePageListener(InkModule module) {
        this.module = module;
    }

    @Override
    public void onPageJumped() {
    }

    @Override
    public void onPageVisible(int index) {
    }

    @Override
    public void onPageInvisible(int index) {
    }

    @Override
    public void onPageChanged(int oldPageIndex, int currPageIndex) {
    }
}
