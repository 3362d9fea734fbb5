/*
 * Menu callback for a square annotation's popup menu, which acts on an integer action code. Code 2
 * records an undo entry and deletes the annotation, code 3 and code 4 open two different
 * UIAnnotReply routines, and code 6 shows the property bar and closes the menu. Any other code
 * does nothing. All context comes from the handler through SquareAnnotHandler's static accessors.
 */
package app.annot.square;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import annot.info.AnnotAction;
import app.ofd.ui.annot.square.SquareAnnotHandler;
import app.propertybar.AnnotMenu;
import app.ofd.freetext.util.AnnotEvent;

/**
 * AnnotActionListener：删除、回复、属性等选项回调。
 */
public class AnnotActionListener implements AnnotMenu.MenuActionListener {
    public final Annot annot;
    public final SquareAnnotHandler handler;

    public AnnotActionListener(SquareAnnotHandler handler,
                               Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int action) {
        if (action == 2) {
            // Reference check: if another annotation or none is current, code 2 returns without
            // recording undo or deleting.
            if (this.annot == DocumentManager.getInstance().getCurrentAnnot()) {
                // Undo is recorded with the DELETE callback type before the delete call, and the
                // delete passes no listener.
                SquareAnnotHandler.addUndoFor(
                        this.handler,
                        this.annot,
                        AnnotAction.ActionCallback.DELETE);
                SquareAnnotHandler.deleteAnnotFor(
                        this.handler,
                        this.annot,
                        (AnnotEvent.AnnotEventListener) null);
                return;
            }
            return;
        }
        if (action == 3) {
            // The current annotation on the handler's view control is cleared before the reply UI
            // opens. Codes 3 and 4 differ only in which UIAnnotReply method receives context, view
            // control, parent and annotation.
            DocumentManager.getInstance().setCurrentAnnot(SquareAnnotHandler.ofdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(SquareAnnotHandler.contextOf(this.handler),
                    SquareAnnotHandler.ofdViewCtrlOf(this.handler),
                    SquareAnnotHandler.parentOf(this.handler),
                    this.annot);
            return;
        }
        if (action == 4) {
            DocumentManager.getInstance().setCurrentAnnot(SquareAnnotHandler.ofdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1llllllllllllliJllllllJ(SquareAnnotHandler.contextOf(this.handler),
                    SquareAnnotHandler.ofdViewCtrlOf(this.handler),
                    SquareAnnotHandler.parentOf(this.handler),
                    this.annot);
            return;
        }
        if (action == 6) {
            // The property bar is shown over the handler's controls display rect with false as the
            // second argument, and the annotation menu is dismissed right after.
            SquareAnnotHandler.propertyBarOf(
                    this.handler).show(SquareAnnotHandler.controlsDisplayRectOf(this.handler), false);
            SquareAnnotHandler.annotMenuOf(this.handler).dismiss();
        }
    }
}
