/*
 * Draw listener that passes each page draw to the ink module's annotation handler so the handler's
 * controls appear on the page canvas.
 */
package app.annot.stamp;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;

public class InkAddAnnotTask implements OFDViewCtrl.IDrawEventListener {
    public InkAddAnnotTask(InkPsiModule annotHandler) {
        module = annotHandler;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // The page index is ignored, so every page draw reaches the handler.
        module.mAnnotHandler.onDrawForControls(canvas);
    }

    public final InkPsiModule module;
}
