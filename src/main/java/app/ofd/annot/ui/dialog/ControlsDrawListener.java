/*
 * On every page draw, hands the canvas to the onDrawForControls method of whatever
 * RemoveAnnotCallback.getAnnotModule returns for the module. The pageIndex argument is not read.
 */
package app.ofd.annot.ui.dialog;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;

/**
 * Draws the caret module's controls over the pages.
 */
public class ControlsDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final RemoveAnnotCallback module;

    public ControlsDrawListener(RemoveAnnotCallback module) {
        this.module = module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        RemoveAnnotCallback.getAnnotModule(module).onDrawForControls(canvas);
    }
}
