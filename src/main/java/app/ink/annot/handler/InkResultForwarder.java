/*
 * Turns a page-level result into an annotation event: the success flag goes to the optional
 * listener with a null event, while the page and the other values are dropped.
 */
package app.ink.annot.handler;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class InkResultForwarder implements ResultCallback<PDFPage, Void, Void> {
    public final AnnotEvent.AnnotEventListener callback;
    public final InkAnnotHandler handler;
    
    public InkResultForwarder(InkAnnotHandler handler, AnnotEvent.AnnotEventListener callback) {
        this.handler = handler;
        this.callback = callback;
    }
    
    @Override
    public void onResult(boolean success, PDFPage page, Void annot, Void extra) {
        if (callback != null) {
            callback.onAnnotEvent(null, success);
        }
    }
}
