/*
 * When an operation reports its result, repaints the annotation's area on its page and then passes
 * the outcome to an optional listener. The handler, page index and listener are fixed at
 * construction. The repaint does not depend on the success flag, and the listener gets a new
 * AnnotEvent that carries the annotation along with that flag.
 */
package app.ink.annot.handler;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class FlagUndoRedoManager implements ResultCallback<PDFPage, Annot, Void> {
    public final InkAnnotHandler inkHandler;
    public final int pageIndex;
    public final AnnotEvent.AnnotEventListener listener;
    
    public FlagUndoRedoManager(InkAnnotHandler handler, int pageIndex, AnnotEvent.AnnotEventListener listener) {
        this.inkHandler = handler;
        this.pageIndex = pageIndex;
        this.listener = listener;
    }
    
    @Override
    public void onResult(boolean success, PDFPage page, Annot annot, Void extra) {
        if (InkAnnotHandler.i1illllll1Jlllllllll1lllllll(inkHandler).isPageVisible(pageIndex)) {
            RectF viewRect = InkAnnotHandler.i1llllllllllllliJllllllJ(inkHandler, 
                InkAnnotHandler.Jll1llllll1lJlllllli1(inkHandler), annot);
            // A null rectangle, or one with zero or negative size, skips the repaint but not the
            // listener call.
            if (viewRect != null && viewRect.height() > 0 && viewRect.width() > 0) {
                Rect refreshRect = new Rect();
                // roundOut grows the float rectangle to whole pixels, e.g. (1.2, 3.7, 5.1, 8.9)
                // becomes (1, 3, 6, 9).
                viewRect.roundOut(refreshRect);
                InkAnnotHandler.JJlllllliiJillllllJi1i(inkHandler).refresh(pageIndex, refreshRect);
            }
        }
        
        if (listener != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            listener.onAnnotEvent(event, success);
        }
    }
}
