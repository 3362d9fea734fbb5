package app.ofd.annot.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.textmarkup.TextMarkupAnnotHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

/**
 * Edits carets: a selected caret shows its menu (delete, style); the property bar's changes go to
 * the caret module, which hands them to the tool in use or back here.
 */
public class AbstractModule extends TextMarkupAnnotHandler {
    public CaretToolHandler insertToolHandler;
    public CaretToolHandler replaceToolHandler;
    public PropertyBar.PropertyChangeListener callback;
    public boolean insertMode;

    public AbstractModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        super(context, viewCtrl, parent, Annot.e_annotCaret);
    }

    public void setInsertToolHandler(CaretToolHandler handler) {
        insertToolHandler = handler;
    }

    public void setReplaceToolHandler(CaretToolHandler handler) {
        replaceToolHandler = handler;
    }

    /** Who hears of the property bar's changes. */
    public void setCallback(PropertyBar.PropertyChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        super.setPropertyBar(propertyBar);
        if (callback != null) {
            propertyBar.setPropertyChangeListener(callback);
        }
    }

    public void setInsertMode(boolean insertMode) {
        this.insertMode = insertMode;
    }

    public void onColorValueChanged(int color) {
        onValueChanged(1L, color);
    }

    public void onOpacityValueChanged(int opacity) {
        onValueChanged(2L, opacity);
    }

    public void onDestroy() {
        if (annotMenu != null && annotMenu.isShowing()) {
            annotMenu.dismiss();
        }
        if (propertyBar != null && propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
    }
}
