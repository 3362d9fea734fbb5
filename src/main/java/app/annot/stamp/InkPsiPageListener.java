package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;

// Page event listener for the ink module; it does nothing on any page event.
public class InkPsiPageListener implements OFDViewCtrl.IPageEventListener {

    public final InkPsiModule inkModule;

    public InkPsiPageListener(InkPsiModule inkModule) {
        this.inkModule = inkModule;
    }

    /**
     * Every page event is ignored. Jumps, page changes and visibility changes leave the ink module
     * untouched.
     */
    @Override
    public void onPageJumped() {
    }

    @Override
    public void onPageChanged(int oldPageIndex, int currentPageIndex) {
    }

    @Override
    public void onPageVisible(int pageIndex) {
    }

    @Override
    public void onPageInvisible(int pageIndex) {
    }
}
