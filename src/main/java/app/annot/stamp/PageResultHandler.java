/*
 * Adapts a page-level result callback to an annot event listener, so a caller waiting for an annot
 * event learns whether the page operation succeeded.
 */
package app.annot.stamp;

import com.mivabex.sdk.pdf.PDFPage;
import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent.AnnotEventListener;

// Result callback that passes the result on to the outer listener.
public class PageResultHandler implements ResultCallback<PDFPage, Void, Void> {

    public final PresenterDeactivateListener psiModule;
    public final AnnotEventListener callback;

    public PageResultHandler(PresenterDeactivateListener psiModule, AnnotEventListener callback) {
        this.psiModule = psiModule;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result, PDFPage pdfPage, Void dummy1, Void reResult) {
        // Only the success flag is passed on, with a null event; the page and the other arguments
        // are dropped.
        if (callback != null) {
            callback.onAnnotEvent(null, result);
        }
    }
}
