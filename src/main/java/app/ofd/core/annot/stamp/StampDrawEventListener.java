package app.ofd.core.annot.stamp;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.westone.WestoneModule;

/** Draws the westone module's selected stamp frame on every page draw (as the stamp module's DeselectCallback). */
public class StampDrawEventListener implements OFDViewCtrl.IDrawEventListener {
    public final WestoneModule module;

    public StampDrawEventListener(WestoneModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        module.annotHandler.onDrawForControls(canvas);
    }
}
