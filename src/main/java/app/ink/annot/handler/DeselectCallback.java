package app.ink.annot.handler;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

/**
 * Result callback of the InkAnnotHandler that forwards the outcome to an annot event listener.
 */
public class DeselectCallback implements ResultCallback<PDFPage, Annot, Void> {
    /**
     * The InkAnnotHandler this callback was created for.
     */
    public final InkAnnotHandler annotHandler;

    /**
     * Success/failure listener. Nullable.
     */
    public final AnnotEvent.AnnotEventListener listener;

    /**
     * listener may be null; onResult then does nothing.
     */
    public DeselectCallback(InkAnnotHandler annotHandler, AnnotEvent.AnnotEventListener listener) {
        this.annotHandler = annotHandler;
        this.listener = listener;
    }

    /**
     * Forwards the result flag to the listener, if any.
     */
    @Override
    public void onResult(boolean success, PDFPage pdfPage, Annot annot, Void result) {
        if (this.listener != null) {
            // Only the success flag is passed on. The event is null, and the page, annot and
            // result arguments are dropped.
            this.listener.onAnnotEvent(null, success);
        }
    }
}
