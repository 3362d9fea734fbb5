/*
 * Draw event listener that forwards each page draw to the module's helper, passing only the
 * canvas, not the page index.
 */
package app.ui.annot.menu.attach;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;

public class NoteDrawListener implements OFDViewCtrl.IDrawEventListener {
    public final FileAttachmentModule editListener;

    public NoteDrawListener(FileAttachmentModule editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        FileAttachmentModule.getHelper(editListener).onDrawForControls(canvas);
    }
}
