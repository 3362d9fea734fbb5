/*
 * Forwards each page draw call's canvas to the underline handler's onDrawForControls, and the page
 * index is ignored.
 */
package app.core.ui.annot.squiggly.listener;

import android.graphics.Canvas;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;

public class DeleteAnnotCallback implements OFDViewCtrl.IDrawEventListener {

    public final UnderlineModule module;

    public DeleteAnnotCallback (UnderlineModule module){
        this.module=module;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // Called on every page draw, so the handler's drawing code runs for each page.
        UnderlineModule.handlerOf(module).onDrawForControls(canvas);
    }
}
