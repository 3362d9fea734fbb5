/*
 * Declares only a constructor, which sets the handled annotation type to underline. Everything
 * else is inherited from TextMarkupAnnotHandler.
 */
package app.ofd.core.annot.markup.underline;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;

/**
 * Edits underline annotations.
 */
public class UnderlineAnnotHandler extends TextMarkupAnnotHandler {
    public UnderlineAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent) {
        super(context, viewCtrl, parent, Annot.e_annotUnderline);
    }
}
