/*
 * Reacts to an annotation event by repainting the stored annotation's area when its page is
 * visible, then reports to a ResultCallback with the stored page and annotation. The incoming
 * success flag is not passed on: the callback is always told true, with a null extra value.
 */
package app.ink.annot.handler;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class InkDeleteCallback implements AnnotEvent.AnnotEventListener {
    public final InkAnnotHandler handler;
    public final int pageIndex;
    public final Annot annot;
    public final ResultCallback callback;
    public final PDFPage page;
    
    public InkDeleteCallback(InkAnnotHandler handler, int pageIndex, Annot annot, 
                           ResultCallback callback, PDFPage page) {
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.annot = annot;
        this.callback = callback;
        this.page = page;
    }
    
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        if (InkAnnotHandler.J11illlllllllllllJiJi1l(handler).isPageVisible(pageIndex)) {
            RectF viewRect = InkAnnotHandler.i1illllll1Jlllllllll1lllllll(handler,
                InkAnnotHandler.Jliillllll1llllllliJ1i(handler), annot);
            // A null rectangle, or one with zero or negative width or height, skips the repaint
            // but not the callback below.
            if (viewRect != null && viewRect.height() > 0 && viewRect.width() > 0) {
                Rect refreshRect = new Rect();
                // Rounding outward keeps partly covered pixels in the refreshed area, e.g. a right
                // edge of 5.1 becomes 6.
                viewRect.roundOut(refreshRect);
                InkAnnotHandler.JllllllJi1llllll11J1l(handler).refresh(pageIndex, refreshRect);
            }
        }
        
        if (callback != null) {
            callback.onResult(true, page, annot, null);
        }
    }
}
