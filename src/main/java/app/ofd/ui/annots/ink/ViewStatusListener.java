/*
 * Copies view scale changes into the ink tool handler: the first argument becomes the zoom and the
 * second the scale factor. Both scale overloads do the same and ignore the center point. Page
 * moves are ignored.
 */
package app.ofd.ui.annots.ink;

import app.ink.annot.handler.InkToolHandler;

import com.mivabex.sdk.OFDViewCtrl;

public class ViewStatusListener implements OFDViewCtrl.IViewStatusListener {
    public final InkToolHandler handler;

    public ViewStatusListener(InkToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageScale(float oldScaleX, float oldScaleY) {
        // The values arrive named as old scales and are stored unchanged.
        InkToolHandler.setZoom(handler,oldScaleX);
        InkToolHandler.setScaleFactor(handler,oldScaleY);
    }

    @Override
    public void onPageScale(float oldScaleX, float oldScaleY, float centerX, float centerY) {
        InkToolHandler.setZoom(handler,oldScaleX);
        InkToolHandler.setScaleFactor(handler,oldScaleY);
    }

    @Override
    public void onPageMove(int offsetX, int offsetY, int mMovedLeft, int mMovedTop, int pageIndex) {

    }
}
