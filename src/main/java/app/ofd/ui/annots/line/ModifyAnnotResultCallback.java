/*
 * Passes the outcome of modifying a line annotation on to an optional listener.
 */
package app.ofd.ui.annots.line;

import com.mivabex.sdk.pdf.PDFPage;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class ModifyAnnotResultCallback implements ResultCallback<PDFPage, Void, Void> {
    public final LineDefaultAnnotHandler annotHandler;
    public final AnnotEvent.AnnotEventListener listener;

    public ModifyAnnotResultCallback(LineDefaultAnnotHandler annotHandler, AnnotEvent.AnnotEventListener listener) {
        this.annotHandler = annotHandler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Void annot, Void bundle) {
        // The success flag is passed on unchanged with a null annotation; with no listener the
        // result is dropped, and the stored handler is not read.
        if(listener != null)
            listener.onAnnotEvent(null, success);
    }
}
