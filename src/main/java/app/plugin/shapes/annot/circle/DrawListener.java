/*
 * On each view draw event, asks the circle annotation handler to draw its controls onto the
 * canvas, without using the page index.
 */
package app.plugin.shapes.annot.circle;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;

public class DrawListener implements OFDViewCtrl.IDrawEventListener {
    public final CircleModule reader;

    public DrawListener(CircleModule reader) {
        this.reader = reader;
    }

    @Override
    public void onDraw(int i, Canvas canvas) {
        CircleModule.getAnnotHandlerOf(this.reader).onDrawForControls(canvas);
    }
}
