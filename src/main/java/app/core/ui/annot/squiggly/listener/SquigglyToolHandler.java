package app.core.ui.annot.squiggly.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupToolHandler;
import com.mivabex.uiextensions.annots.textmarkup.squiggly.SquigglyModule;

/**
 * The squiggly line tool: a drag over text marks it with a squiggly line.
 */
public class SquigglyToolHandler extends TextMarkupToolHandler {
    public SquigglyToolHandler(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, SquigglyModule module) {
        super(context, parent, viewCtrl, module, Annot.e_annotSquiggly, "Squiggly Module", "Squiggly Tool");
    }
}
