/*
 * Draw listener that forwards each page draw to the strikeout module's handler so it paints its
 * controls on the canvas; the page index is ignored.
 */
package app.ofd.editor.annotation.tools.strikeout;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;

public class AddAnnotCallback implements OFDViewCtrl.IDrawEventListener {

    public AddAnnotCallback(StrikeoutModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        StrikeoutModule.i1illllll1Jlllllllll1lllllll(module).onDrawForControls(canvas);
    }

    public final StrikeoutModule module;

}
