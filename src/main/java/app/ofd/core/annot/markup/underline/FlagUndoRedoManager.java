/*
 * Sets up the shared text-markup tool for underlines. The constructor passes the underline
 * annotation type and the module and tool names to TextMarkupToolHandler. Nothing else is declared
 * here, so every behaviour is inherited.
 */
package app.ofd.core.annot.markup.underline;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupToolHandler;
import com.mivabex.uiextensions.annots.textmarkup.underline.UnderlineModule;

/**
 * The underline tool: a drag over text marks it with an underline.
 */
public class FlagUndoRedoManager extends TextMarkupToolHandler {
    public FlagUndoRedoManager(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, UnderlineModule module) {
        super(context, parent, viewCtrl, module, Annot.e_annotUnderline, "Underline Module", "Underline Tool");
    }
}
