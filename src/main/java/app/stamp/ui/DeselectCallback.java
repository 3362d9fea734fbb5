/*
 * Hooks into the view control's draw pass so that, on every page draw, the stamp module's handler
 * paints its controls onto that canvas.
 */
package app.stamp.ui;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.stamp.StampModule;

public class DeselectCallback implements OFDViewCtrl.IDrawEventListener {
    public final StampModule stampModule;

    public DeselectCallback(StampModule stampModule) {
        this.stampModule = stampModule;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // The page index is not passed on; the handler draws on whichever canvas it is given.
        stampModule.mAnnotHandlerSTP.onDrawForControls(canvas);
    }
}
