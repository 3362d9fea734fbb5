package app.ofd.annot.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupToolHandler;

/**
 * The caret tool: text to insert at (or to replace) the text dragged over is marked with a caret.
 * One instance inserts, the other replaces.
 */
public class CaretToolHandler extends TextMarkupToolHandler {
    public boolean isInsertMode;
    public RemoveAnnotCallback caretModule;

    public CaretToolHandler(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, RemoveAnnotCallback module) {
        super(context, parent, viewCtrl, module, Annot.e_annotCaret, "Caret Module", "InsetText Tool");
        this.caretModule = module;
    }

    public void setModule(RemoveAnnotCallback module) {
        caretModule = module;
    }

    /** Whether this tool inserts text (true) or replaces it (false). */
    public void switchProperty(boolean isInsertText) {
        isInsertMode = isInsertText;
    }

    @Override
    public String getType() {
        return isInsertMode ? "InsetText Tool" : "ReplaceText Tool";
    }

    @Override
    protected String getIntent() {
        return isInsertMode ? "Insert Text" : "Replace";
    }

    public void changeColor(int color) {
        setColor(color);
        setPaint(color, getOpacity());
    }

    public void changeOpacity(int opacity) {
        setOpacity(opacity);
        setPaint(getColor(), opacity);
    }

    public void onDestroy() {
        reset();
        release();
    }
}
