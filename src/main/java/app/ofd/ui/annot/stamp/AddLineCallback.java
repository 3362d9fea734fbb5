/*
 * Annotation-event listener that runs after an annotation event finishes. It repaints the
 * annotation's on-screen area if its page is visible, then reports success through an optional
 * result callback.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import android.graphics.Rect;
import android.graphics.RectF;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

public class AddLineCallback implements AnnotEvent.AnnotEventListener {
    public final PresenterDeactivateListener listener;
    public final int pageIndex;
    public final Annot annot;
    public final PDFPage page;
    public final ResultCallback<PDFPage, Annot, Void> callback;

    public AddLineCallback(PresenterDeactivateListener listener, int pageIndex, Annot annot, ResultCallback<PDFPage, Annot, Void> callback,
                           PDFPage page) {
        this.listener=listener;
        this.pageIndex=pageIndex;
        this.annot=annot;
        this.callback=callback;
        this.page=page;
    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // No repaint happens while the page is out of view, but the callback below still runs.
        if (PresenterDeactivateListener.itemView(listener).isPageVisible(pageIndex)) {
            RectF currentViewRect = PresenterDeactivateListener.getAnnotViewRect(listener, PresenterDeactivateListener.itemView(listener), annot);
            // A null or zero-area view rect leaves nothing to repaint.
            if (currentViewRect != null && currentViewRect.height() > 0 && currentViewRect.width() > 0) {
                Rect rect = new Rect();
                // roundOut floors left and top and ceils right and bottom, so a span from 10.4 to
                // 20.2 becomes 10 to 21 and edge pixels are included.
                currentViewRect.roundOut(rect);
                PresenterDeactivateListener.itemView(listener).refresh(pageIndex, rect);
            }
        }
        if (callback!=null){
            // Reports true whatever the event's result flag was.
            callback.onResult(true,page,annot,null);
        }
    }
}
