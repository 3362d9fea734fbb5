/*
 * Handles the result of removing an annotation from a PDF page. It logs the success flag, the page
 * and both extra arguments, then passes the flag on to the event listener.
 */
package app.ofd.freetext.annotation;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import app.ofd.freetext.listeners.DrawMath.ResultCallback;
import app.ofd.freetext.util.AnnotEvent.AnnotEventListener;

public class ClipConfirmDialog implements ResultCallback<PDFPage, Void, Void> {
    public final DeselectCallback deselectCallback;
    public final AnnotEventListener listener;

    public ClipConfirmDialog(DeselectCallback deselectCallback, AnnotEventListener listener) {
        this.deselectCallback = deselectCallback;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Void localEvent, Void callback) {
        LogUtil.i(ClipConfirmDialog.class.getSimpleName(), "removeAnnot success: " + success + "    page: " + page + "    p2: " + localEvent + "    p3: " + callback);
        // With a null listener, only the log entry is written.
        if (listener != null) {
            // No annotation object is passed, only whether removal succeeded.
            listener.onAnnotEvent(null, success);
        }
    }
}
