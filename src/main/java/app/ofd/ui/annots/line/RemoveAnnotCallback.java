/*
 * Passes the outcome of removing a line annotation on to an optional listener.
 */
package app.ofd.ui.annots.line;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class RemoveAnnotCallback implements ResultCallback<PDFPage, Annot, Void> {
    public final LineDefaultAnnotHandler annotHandler;

    public final AnnotEvent.AnnotEventListener listener;

    public RemoveAnnotCallback(LineDefaultAnnotHandler annotHandler, AnnotEvent.AnnotEventListener listener) {
        this.annotHandler = annotHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Annot annot, Void bundle) {
        // The listener gets a null annotation and the success flag; the page and the removed
        // annotation are not passed on, and with no listener nothing happens.
        if(listener != null)
            listener.onAnnotEvent(null, success);
    }
}
