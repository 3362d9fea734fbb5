/*
 * Converts the tapped page-view point to PDF coordinates and hit tests a 20-unit square around it
 * through the host. When a note is found, it records an add action for undo, then closes the
 * dialog and the keyboard. The host supplies the view control, annotation handler, document id and
 * continuous-mode flag, so these must be ready before the click. Outside continuous mode, the
 * current tool is cleared whether or not a note is found.
 */
package app.ui.pdf.annot.note;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Note;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.utils.AppUtil;

import annot.info.AnnotAction;

/**
 * Click handler of the note dialog's confirm button.
 * Hit tests around the tapped point, adds the resulting note and records it for undo.
 */
public class AddNoteClickListener implements View.OnClickListener {

    /**
     * Host read only through NoteToolHost's static accessors for the view control, handler,
     * document id and input view.
     */
    public final NoteToolHost host;
    /**
     * Tap location in page-view coordinates; it stays unchanged because the conversion writes into
     * a separate point.
     */
    public final PointF point;
    public final int     pageIndex;
    public final Dialog  dialog;

    public AddNoteClickListener(NoteToolHost host, PointF point, int pageIndex, Dialog dialog) {
        this.host      = host;
        this.point     = point;
        this.pageIndex = pageIndex;
        this.dialog    = dialog;
    }

    @Override
    public void onClick(View view) {
        // Seeded with the view coordinates, which the conversion then overwrites with PDF
        // coordinates for pageIndex.
        PointF pdfPt = new PointF(point.x, point.y);
        NoteToolHost.getPdfViewCtrl(host).convertPageViewPtToPdfPt(point, pdfPt, pageIndex);
        // The top is above the bottom, matching PDF y growing upward; a tap converted to (100,
        // 200) gives left 90, top 210, right 110, bottom 190.
        RectF hitRect = new RectF(pdfPt.x - 10.0f, pdfPt.y + 10.0f,
                pdfPt.x + 10.0f, pdfPt.y - 10.0f);
        try {
            AnnotationModuleProvider hitAnnot = NoteToolHost.hitTest(host, hitRect);
            Note note = NoteToolHost.findNote(host, pageIndex, hitAnnot);
            // With no note, the dialog closes without touching undo history or the keyboard.
            if (note == null) {
                if (!NoteToolHost.isContinuousMode(host)) {
                    ((UIExtensionsManager) NoteToolHost.getPdfViewCtrl(host)
                            .getUIExtensionsManager()).setCurrentToolHandler(null);
                }
                dialog.dismiss();
                return;
            }
            // Undo is recorded only when the host has an annotation handler; without one the add
            // action is never executed or stored.
            if (NoteToolHost.getAnnotHandler(host) != null) {
                AnnotAction addResult =
                        new AnnotAction(NoteToolHost.getDocId(host),
                                NoteToolHost.getPdfViewCtrl(host), note, AnnotAction.ActionCallback.ADD);
                // The action runs before it is pushed, so the undo stack holds a step that is
                // already applied.
                addResult.execute();
                NoteToolHost.getAnnotHandler(host).addUndoAnnotate(addResult);
                ((UIExtensionsManager) NoteToolHost.getPdfViewCtrl(host)
                        .getUIExtensionsManager())
                        .addUndoModule(NoteToolHost.getAnnotHandler(host), true);
            }
            dialog.dismiss();
            AppUtil.dismissInputSoft(NoteToolHost.getInputView(host));
            if (!NoteToolHost.isContinuousMode(host)) {
                ((UIExtensionsManager) NoteToolHost
                        .getPdfViewCtrl(host).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        } catch (OFDException e) {
            // An exception raised before the dismiss calls leaves the dialog open, and the error
            // is only logged.
            LogUtil.exception(NoteToolHost.getLogTag(), e);
        }
    }
}
