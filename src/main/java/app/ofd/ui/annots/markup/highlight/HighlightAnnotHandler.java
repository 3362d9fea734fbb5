/*
 * Edits highlight annotations through the shared text markup handler, which does the work once it
 * is given the highlight type.
 */
package app.ofd.ui.annots.markup.highlight;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;

/**
 * Edits highlight annotations.
 */
public class HighlightAnnotHandler extends TextMarkupAnnotHandler {
    public HighlightAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent) {
        // Passing e_annotHighlight sets which annotation kind the base handler acts on.
        super(context, viewCtrl, parent, Annot.e_annotHighlight);
    }
}
