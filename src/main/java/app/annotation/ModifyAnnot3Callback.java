/*
 * Receives the outcome of an annotation change on a page and logs the flag together with the page,
 * the annotation and the extra value. It then passes the same flag to the listener's
 * onTaskFinished, with a null event.
 */
package app.annotation;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;
import app.annots.reply.listeners.DrawMath;

public class ModifyAnnot3Callback implements DrawMath.ResultCallback<PDFPage, Annot, Void> {
    public final DeselectCallback manager;
    public final AnnotEvent.AnnotEventListener callback;

    public ModifyAnnot3Callback(DeselectCallback manager, AnnotEvent.AnnotEventListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PDFPage p1, Annot p2, Void p3) {
        LogUtil.i(ModifyAnnot3Callback.class.getSimpleName(), "modifyAnnot3 success: " + success + "    page: " + p1 + "    p2: " + p2 + "    p3: " + p3);
        // With a null listener the outcome is only logged.
        if (callback != null) {
            callback.onTaskFinished(null, success);
        }
    }
}
