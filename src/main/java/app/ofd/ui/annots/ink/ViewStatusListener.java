package app.ofd.ui.annots.ink;

import com.mivabex.sdk.OFDViewCtrl;

public class ViewStatusListener implements OFDViewCtrl.IViewStatusListener {
    public final DocEventHandler handler;

    public ViewStatusListener(DocEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageScale(float oldScaleX, float oldScaleY) {
        // Both overloads only store the reported scale factors. The centre point is ignored.
        DocEventHandler.setScaleX(handler,oldScaleX);
        DocEventHandler.setScaleY(handler,oldScaleY);
    }

    @Override
    public void onPageScale(float oldScaleX, float oldScaleY, float centerX, float centerY) {
        DocEventHandler.setScaleX(handler,oldScaleX);
        DocEventHandler.setScaleY(handler,oldScaleY);
    }

    /**
     * Page moves are not tracked.
     */
    @Override
    public void onPageMove(int offsetX, int offsetY, int mMovedLeft, int mMovedTop, int pageIndex) {

    }
}
