/*
 * Passes the end of adding a line annotation on to an optional listener.
 */
package app.ofd.ui.annots.line;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class AddAnnotResultCallback implements ResultCallback<PDFPage, Annot, Void> {
    public final LineDefaultAnnotHandler annotHandler;

    public final AnnotEvent.AnnotEventListener listener;

    public AddAnnotResultCallback(LineDefaultAnnotHandler annotHandler, AnnotEvent.AnnotEventListener listener) {
        this.annotHandler = annotHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Annot annot, Void bundle) {
        // The listener gets a null annotation and true; the success flag, page and stored handler
        // are not passed on, and with no listener nothing happens.
        if(listener != null)
            listener.onAnnotEvent(null, true);
    }
}
