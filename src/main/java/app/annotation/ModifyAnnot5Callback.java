/*
 * Handles the result of an annotation modification. It logs success, page, annotation and the
 * unused third value under this class's name, then reports the unchanged flag to the listener with
 * a null event.
 */
package app.annotation;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;
import app.annots.reply.listeners.DrawMath;

public class ModifyAnnot5Callback implements DrawMath.ResultCallback<PDFPage, Annot, Void> {
    public final DeselectCallback manager;
    public final AnnotEvent.AnnotEventListener callback;

    public ModifyAnnot5Callback(DeselectCallback manager, AnnotEvent.AnnotEventListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PDFPage p1, Annot p2, Void p3) {
        LogUtil.i(ModifyAnnot5Callback.class.getSimpleName(), "modifyAnnot5 success: " + success + "    page: " + p1 + "    p2: " + p2 + "    p3: " + p3);
        // No listener means the result goes only to the log.
        if (callback != null) {
            callback.onTaskFinished(null, success);
        }
    }
}
