package app.annot.square;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import annot.info.AnnotAction;
import app.ofd.ui.annot.square.AnnotMenu2;
import app.propertybar.AnnotMenu;
import app.ofd.freetext.util.AnnotEvent;

/**
 * AnnotActionListener：删除、回复、属性等选项回调。
 */
public class AnnotActionListener implements AnnotMenu.MenuActionListener {
    public final Annot annot;
    public final AnnotMenu2 handler;

    public AnnotActionListener(AnnotMenu2 handler,
                               Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onMenuItemClick(int action) {
        // Action 2 deletes only if this annot is still the current one; otherwise it is ignored.
        if (action == 2) {
            if (this.annot == DocumentManager.getInstance().getCurrentAnnot()) {
                // The DELETE change is dispatched before deleteAnnot runs, and no completion
                // listener is passed.
                AnnotMenu2.addUndoFor(
                        this.handler,
                        this.annot,
                        AnnotAction.ActionCallback.DELETE);
                AnnotMenu2.deleteAnnotFor(
                        this.handler,
                        this.annot,
                        (AnnotEvent.AnnotEventListener) null);
                return;
            }
            return;
        }
        if (action == 3) {
            // Actions 3 and 4 both clear the current annot before handing this annot to
            // UIAnnotReply.
            DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.ofdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(AnnotMenu2.contextOf(this.handler),
                    AnnotMenu2.ofdViewCtrlOf(this.handler),
                    AnnotMenu2.parentOf(this.handler),
                    this.annot);
            return;
        }
        if (action == 4) {
            DocumentManager.getInstance().setCurrentAnnot(AnnotMenu2.ofdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1llllllllllllliJllllllJ(AnnotMenu2.contextOf(this.handler),
                    AnnotMenu2.ofdViewCtrlOf(this.handler),
                    AnnotMenu2.parentOf(this.handler),
                    this.annot);
            return;
        }
        // Action 6 shows the property bar at the controls rect, then dismisses the menu. Other
        // action codes do nothing.
        if (action == 6) {
            AnnotMenu2.propertyBarOf(
                    this.handler).show(AnnotMenu2.controlsDisplayRectOf(this.handler), false);
            AnnotMenu2.annotMenuOf(this.handler).dismiss();
        }
    }
}
