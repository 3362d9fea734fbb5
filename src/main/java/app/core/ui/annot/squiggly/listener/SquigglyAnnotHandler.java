/*
 * Binds the shared text markup editing code to squiggly annotations: the constructor passes the
 * squiggly annotation type, and every other behaviour comes from the superclass.
 */
package app.core.ui.annot.squiggly.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;

/**
 * Edits squiggly line annotations.
 */
public class SquigglyAnnotHandler extends TextMarkupAnnotHandler {
    public SquigglyAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent) {
        super(context, viewCtrl, parent, Annot.e_annotSquiggly);
    }
}
