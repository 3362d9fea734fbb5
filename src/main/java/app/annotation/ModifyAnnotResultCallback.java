/*
 * Forwards the end of an annotation modification to a listener. It ignores the result flag and,
 * unlike the logging variants, writes nothing to the log.
 */
package app.annotation;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;
import app.annots.reply.listeners.DrawMath;

/**
 * 批注修改结果回调：无论修改结果如何，都以成功状态通知 UI 层回调。
 */
public class ModifyAnnotResultCallback implements DrawMath.ResultCallback<PDFPage, Annot, Void> {
    public final DeselectCallback manager;
    public final AnnotEvent.AnnotEventListener callback;

    public ModifyAnnotResultCallback(DeselectCallback manager, AnnotEvent.AnnotEventListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, PDFPage pdfPage, Annot annot, Void aVoid) {
        // The listener gets a null event and true even when success is false, so it cannot tell a
        // failed change apart.
        if (callback != null) {
            callback.onTaskFinished(null, true);
        }
    }
}
