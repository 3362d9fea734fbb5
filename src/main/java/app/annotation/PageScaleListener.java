package app.annotation;

import com.mivabex.sdk.OFDViewCtrl;

/**
 * Keeps the signature tool's zoom in step with the page view, so its strokes are drawn and
 * exported at the page's scale.
 */
public class PageScaleListener implements OFDViewCtrl.IViewStatusListener {
    public final InkSignToolHandler toolHandler;

    public PageScaleListener(InkSignToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    @Override
    public void onPageScale(float scale, float focusX) {
        InkSignToolHandler.setScale(toolHandler, scale);
    }

    @Override
    public void onPageScale(float scale, float focusX, float focusY, float oldScale) {
        InkSignToolHandler.setScale(toolHandler, scale);
    }

    @Override
    public void onPageMove(int index, int left, int top, int right, int bottom) {
    }
}
