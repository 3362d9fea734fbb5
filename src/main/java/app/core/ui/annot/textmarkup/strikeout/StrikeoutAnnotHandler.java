/*
 * Binds the shared text markup editing code to strikeout annotations: the constructor passes the
 * strikeout annotation type, and every other behaviour comes from the superclass.
 */
package app.core.ui.annot.textmarkup.strikeout;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;

/**
 * Edits strikeout annotations.
 */
public class StrikeoutAnnotHandler extends TextMarkupAnnotHandler {
    public StrikeoutAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent) {
        super(context, viewCtrl, parent, Annot.e_annotStrikeOut);
    }
}
