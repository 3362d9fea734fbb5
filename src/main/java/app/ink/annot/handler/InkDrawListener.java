/*
 * Hooks page drawing so the ink module's annotation handler paints its controls on each page
 * canvas; the page index passed in is not used.
 */
package app.ink.annot.handler;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.ink.InkModule;

public class InkDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final InkModule module;
    
    public InkDrawListener(InkModule module) {
        this.module = module;
    }
    
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        module.mAnnotHandler.onDrawForControls(canvas);
    }
}
