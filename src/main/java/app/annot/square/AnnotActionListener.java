package app.annot.square;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import app.annot.common.AnnotOperation;
import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

/**
 * AnnotActionListener：删除、回复、属性等选项回调。
 */
public class AnnotActionListener implements AnnotAction.ActionCallback {
    public final Annot annot;
    public final SquareToolHandler handler;

    public AnnotActionListener(SquareToolHandler handler,
                               Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onMenuAction(int action) {
        // Action 2 deletes only if this annot is still the current one; otherwise it is ignored.
        if (action == 2) {
            if (this.annot == DocumentManager.getInstance().getCurrentAnnot()) {
                // The DELETE change is dispatched before deleteAnnot runs, and no completion
                // listener is passed.
                SquareToolHandler.dispatchAnnotChange(
                        this.handler,
                        this.annot,
                        AnnotOperation.Type.DELETE);
                SquareToolHandler.deleteAnnot(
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
            DocumentManager.getInstance().setCurrentAnnot(SquareToolHandler.getOfdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(SquareToolHandler.getContextOf(this.handler),
                    SquareToolHandler.getOfdViewCtrlOf(this.handler),
                    SquareToolHandler.getParentOf(this.handler),
                    this.annot);
            return;
        }
        if (action == 4) {
            DocumentManager.getInstance().setCurrentAnnot(SquareToolHandler.getOfdViewCtrlOf(this.handler),
                    null);
            UIAnnotReply.i1llllllllllllliJllllllJ(SquareToolHandler.getContextOf(this.handler),
                    SquareToolHandler.getOfdViewCtrlOf(this.handler),
                    SquareToolHandler.getParentOf(this.handler),
                    this.annot);
            return;
        }
        // Action 6 shows the property bar at the controls rect, then dismisses the menu. Other
        // action codes do nothing.
        if (action == 6) {
            SquareToolHandler.getPropertyBarOf(
                    this.handler).show(SquareToolHandler.getControlsRectOf(this.handler), false);
            SquareToolHandler.getAnnotMenuOf(this.handler).dismiss();
        }
    }
}
