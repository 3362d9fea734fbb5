package app.ofd.ui.annot.square;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;

import annot.info.AnnotAction;
import app.propertybar.AnnotMenu;

/**
 * The square's annotation menu: 2 deletes the selected square (undoable), 6 shows its style in the
 * property bar over its controls.
 */
public class SquareAnnotMenuListener implements AnnotMenu.MenuActionListener {
    public final AnnotMenu2 handler;
    public final Annot annot;

    public SquareAnnotMenuListener(AnnotMenu2 handler, Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (itemId == 2) {
            if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
                AnnotMenu2.addUndoFor(handler, annot, AnnotAction.ActionCallback.DELETE);
                AnnotMenu2.deleteAnnotFor(handler, annot, null);
            }
        } else if (itemId == 6) {
            AnnotMenu2.propertyBarOf(handler).show(AnnotMenu2.controlsDisplayRectOf(handler), false);
            AnnotMenu2.annotMenuOf(handler).dismiss();
        }
    }
}
