/*
 * Draw-event listener that passes each page's canvas to the object returned by the module's static
 * accessor, which paints its on-screen controls over the page.
 */
package app.core.ui.annot.squiggly.listener;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;

public class SquigglyDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final SquigglyModule module;

    public SquigglyDrawListener(SquigglyModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        SquigglyModule.i1illllll1Jlllllllll1lllllll(this.module).onDrawForControls(canvas);
    }
}
