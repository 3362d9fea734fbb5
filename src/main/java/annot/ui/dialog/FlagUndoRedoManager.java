package annot.ui.dialog;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;

/**
 * Forwards each page draw to the control drawing; pageIndex is ignored, so this runs for every
 * drawn page.
 */
public class FlagUndoRedoManager implements OFDViewCtrl.IDrawEventListener {
    public final RemoveAnnotCallback viewCtrl;

    public FlagUndoRedoManager(RemoveAnnotCallback viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        RemoveAnnotCallback.callback(this.viewCtrl).onDrawForControls(canvas);
    }
}
