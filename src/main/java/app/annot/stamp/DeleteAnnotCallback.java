/*
 * Page event listener that holds an EraserPsiModule and leaves visibility, page change and jump
 * notifications without effect, because each of its four callbacks is empty.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;

public class DeleteAnnotCallback implements OFDViewCtrl.IPageEventListener {
    public DeleteAnnotCallback(EraserPsiModule module) {
        this.module = module;
    }

    @Override
    public void onPageVisible(int index) {

    }

    @Override
    public void onPageInvisible(int index) {
    }

    @Override
    public void onPageChanged(int oldIndex, int curIndex) {
    }

    @Override
    public void onPageJumped() {

    }

    public final EraserPsiModule module;
}
