/*
 * Mirrors the view's zoom factor and page scale into an ink host, writing both through its static
 * setters whenever the view reports a scale change.
 */
package app.annot.stamp;

import app.ofd.ext.annot.stamp.InkPsiHost;
import com.mivabex.sdk.OFDViewCtrl;

// onPageScale listener; passes zoom and page-scale changes to the ink tool handler
public class PageScaleListener implements OFDViewCtrl.IViewStatusListener {

    public final InkPsiHost viewport;

    public PageScaleListener(InkPsiHost viewport) {
        this.viewport = viewport;
    }

    @Override
    public void onPageScale(float scale, float pageScale) {
        InkPsiHost.setZoomFactor(viewport, scale);
        InkPsiHost.setPageScale(viewport, pageScale);
    }

    /**
     * Gesture scaling reports a focus point, which is ignored, so both overloads leave the host in
     * the same state.
     */
    @Override
    public void onPageScale(float scale, float pageScale, float focusX, float focusY) {
        InkPsiHost.setZoomFactor(viewport, scale);
        InkPsiHost.setPageScale(viewport, pageScale);
    }

    @Override
    public void onPageMove(int index, int left, int top, int right, int bottom) {
    }
}
