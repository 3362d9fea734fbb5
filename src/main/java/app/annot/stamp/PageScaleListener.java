package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;

// onPageScale listener; passes zoom and page-scale changes to the ink tool handler
public class PageScaleListener implements OFDViewCtrl.IViewStatusListener {

    public final InkPsiToolHandler viewport;

    public PageScaleListener(InkPsiToolHandler viewport) {
        this.viewport = viewport;
    }

    @Override
    public void onPageScale(float scale, float pageScale) {
        // Both overloads store the same two values. The focus point of a scale gesture and page
        // moves have no effect.
        InkPsiToolHandler.setZoomFactor(viewport, scale);
        InkPsiToolHandler.setPageScale(viewport, pageScale);
    }

    @Override
    public void onPageScale(float scale, float pageScale, float focusX, float focusY) {
        InkPsiToolHandler.setZoomFactor(viewport, scale);
        InkPsiToolHandler.setPageScale(viewport, pageScale);
    }

    @Override
    public void onPageMove(int index, int left, int top, int right, int bottom) {
    }
}
