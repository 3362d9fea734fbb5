package app.ofd.ui.annots.markup.highlight;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupToolHandler;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;

/**
 * The highlight tool: a drag over text marks it with a highlight; an area highlight marks a dragged rectangle.
 */
public class RemoveAnnotCallback extends TextMarkupToolHandler {
    public RemoveAnnotCallback(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, HighlightModule module) {
        super(context, parent, viewCtrl, module, Annot.e_annotHighlight, "Highlight Module", "Highlight Tool");
    }
}
