/*
 * Draw-event listener that, on each page draw, passes the canvas to onDrawForControls of the
 * object SquareModule.i1llllllllllllliJllllllJ returns for the module. pageIndex is ignored, so
 * the same call runs for every page drawn.
 */
package app.annot.square;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.square.SquareModule;

/**
 * SquareDrawListener：绘制事件，委托 SquareModule 的处理器绘制控件。
 */
public class SquareDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final SquareModule module;

    public SquareDrawListener(SquareModule module) {
        this.module = module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        SquareModule.i1llllllllllllliJllllllJ(this.module).onDrawForControls(canvas);
    }
}
