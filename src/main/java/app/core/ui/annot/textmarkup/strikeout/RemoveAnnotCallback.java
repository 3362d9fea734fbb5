/*
 * Binds the shared text markup tool to strikeout annotations. It passes the strikeout type, plus
 * the module name "Strikeout Module" that ToolHandlerUtil looks up for that type.
 */
package app.core.ui.annot.textmarkup.strikeout;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupToolHandler;
import com.mivabex.uiextensions.annots.textmarkup.strikeout.StrikeoutModule;

/**
 * The strikeout tool: a drag over text marks it with a strikeout.
 */
public class RemoveAnnotCallback extends TextMarkupToolHandler {
    public RemoveAnnotCallback(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, StrikeoutModule module) {
        super(context, parent, viewCtrl, module, Annot.e_annotStrikeOut, "Strikeout Module", "Strikeout Tool");
    }
}
