/*
 * Draw-event listener that passes the canvas of each draw pass to the eraser module's annotation
 * handler, which paints its controls onto it.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;

public class ActionSwitchMap implements OFDViewCtrl.IDrawEventListener {
    public final EraserPsiModule module;

    public ActionSwitchMap(EraserPsiModule module){
        this.module=module;
    }
    @Override
    public void onDraw(int i, Canvas canvas) {
        module.mAnnotHandler.onDrawForControls(canvas);
    }

}
