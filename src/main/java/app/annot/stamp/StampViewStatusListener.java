/*
 * Keeps a stamp module's zoom equal to the view's page scale, writing it through the module's
 * static setter on each scale event.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;

// onPageScale listener; stores the page scale as the stamp module's zoom
public class StampViewStatusListener implements OFDViewCtrl.IViewStatusListener {

    public final StampPsiModule stampModule;

    public StampViewStatusListener(StampPsiModule stampModule) {
        this.stampModule = stampModule;
    }

    @Override
    public void onPageScale(float scale, float pageScale) {
        StampPsiModule.setZoom(stampModule, pageScale);
    }

    /**
     * Both overloads ignore the raw scale and the gesture focus point.
     */
    @Override
    public void onPageScale(float scale, float pageScale, float focusX, float focusY) {
        StampPsiModule.setZoom(stampModule, pageScale);
    }

    @Override
    public void onPageMove(int index, int left, int top, int right, int bottom) {
    }
}
