/*
 * Draw listener that, on every draw, has the typewriter module's annotation handler paint its
 * controls onto the canvas; the page index is ignored.
 */
package app.typewriter;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;

public class FlagUndoRedoManager implements OFDViewCtrl.IDrawEventListener {
    public final TypewriterModule module;

    public FlagUndoRedoManager(TypewriterModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        // 只调用自己模块的控件绘制
        module.mAnnotHandler.onDrawForControls(canvas);

    }


}
