package app.ui.pdf.annot.note;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;

/**
 * Edits notes: a selected note shows its menu (delete, style), and undo/redo put it back or take
 * it away.
 */
public class DocumentController extends TextMarkupAnnotHandler {
    public DocumentController(Context context, OFDViewCtrl viewCtrl, ViewGroup parent) {
        super(context, viewCtrl, parent, Annot.e_annotNote);
    }
}
