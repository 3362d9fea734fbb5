/*
 * Adapts a result callback that takes a page and an annotation to an annotation event listener.
 * Only the success flag is passed on; the page, annotation and undo value are dropped.
 */
package app.ofd.ui.annots.ink;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.annots.reply.listeners.ResultCallback;
import app.ofd.freetext.util.AnnotEvent;

public class InkAnnotResultCallback implements ResultCallback<PDFPage, Annot, Void> {
    public final InkAnnotHandler handler;
    public final AnnotEvent.AnnotEventListener listener;

    public InkAnnotResultCallback(InkAnnotHandler handler, AnnotEvent.AnnotEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Annot annot, Void undo) {
        if (listener != null) {
            // The listener always receives a null event, so it must not rely on one. A null
            // listener makes the result a no-op.
            listener.onAnnotEvent(null, success);
        }
    }
}
