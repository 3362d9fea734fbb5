/*
 * Keeps an eraser tool handler's zoom and page scale in step with the view by writing both values
 * through static setters on every scale event.
 */
package app.annot.stamp;

import com.mivabex.sdk.OFDViewCtrl;

// onPageScale listener; passes zoom and page-scale changes to the ink annot callback
public class FlagUndoRedoManager implements OFDViewCtrl.IViewStatusListener {

    public final EraserPsiToolHandler viewport;

    public FlagUndoRedoManager(EraserPsiToolHandler viewport) {
        this.viewport = viewport;
    }

    @Override
    public void onPageScale(float scale, float pageScale) {
        EraserPsiToolHandler.setZoom(viewport, scale);
        EraserPsiToolHandler.setPageScale(viewport, pageScale);
    }

    /**
     * The focus point of a gesture scale is ignored, so both overloads store the same two values.
     */
    @Override
    public void onPageScale(float scale, float pageScale, float focusX, float focusY) {
        EraserPsiToolHandler.setZoom(viewport, scale);
        EraserPsiToolHandler.setPageScale(viewport, pageScale);
    }

    @Override
    public void onPageMove(int index, int left, int top, int right, int bottom) {
    }
}
