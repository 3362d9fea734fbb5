/*
 * Click handler for the note edit dialog that saves the edited text into the note if it differs
 * from the current content, then closes the dialog.
 */
package app.ui.pdf.annot.note;

import android.app.Dialog;
import android.view.View;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Note;

import app.ui.pdf.annot.info.AnnotInfo;

public class ClipConfirmDialog implements View.OnClickListener {
    public final DocumentController host;
    public final Annot annot;
    public final Dialog dialog;

    public ClipConfirmDialog(DocumentController host, Annot annot, Dialog dialog) {
        this.host = host;
        this.annot = annot;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            final String modifyContent = DocumentController.getEditText(host).getText().toString();
            // only modify the note when its content has changed
            if (!modifyContent.equals(annot.getContent())) {
                // The annotation state is set to MODIFY before modifyNote runs, so the change is
                // recorded as a modification.
                DocumentController.setAnnotState(host, annot, AnnotInfo.AnnotAction.MODIFY);
                // Casts to Note, so the annotation must be a note; color, opacity, icon and rect
                // stay the same and only the content changes.
                host.modifyNote(annot, (int) annot.getBorderColor(), ((Note) annot).getOpacity(), ((Note) annot).getIconName(), annot.getRect(), DocumentController.getEditText(host).getText().toString(), new NoteModifyCallback(this));
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // Runs after an unchanged text or a caught OFDException too, so the dialog closes either
        // way.
        dialog.dismiss();
    }
}
