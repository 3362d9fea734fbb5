/*
 * Handles a choice from a circle annotation's popup menu by branching on the action code it
 * receives. Code 2 deletes the annotation: it first records a DELETE action through the handler,
 * then removes the annotation with no listener. Codes 3 and 4 set the document's current
 * annotation to the handler's annotation. They then pass the handler's view, annotation and page
 * index, plus this annotation, to two reply helpers. Code 6 shows the annotation menu over the
 * parent view again and dismisses the menu window. Any other code does nothing.
 */
package app.plugin.shapes.annot.circle;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import annot.info.AnnotAction;
import app.plugin.shapes.controls.annot.menu.AnnotationModuleProvider;
import app.ofd.freetext.util.AnnotEvent;

public class AnnotMenuCallback implements AnnotationModuleProvider.ActionCallback {
    public final CircleAnnotHandler annotHandler;
    public final Annot annot;

    public AnnotMenuCallback(CircleAnnotHandler annotHandler, Annot annot) {
        this.annotHandler = annotHandler;
        this.annot = annot;
    }

    @Override
    public void onAction(int which) {
        if (which == 2) {
            // The delete runs only while the menu's annotation is still the document's current
            // one; otherwise code 2 has no effect.
            if (this.annot == DocumentManager.getInstance().getCurrentAnnot()) {
                CircleAnnotHandler.performAction(this.annotHandler, this.annot, AnnotAction.ActionCallback.DELETE);
                CircleAnnotHandler.deleteAnnot(this.annotHandler, this.annot, (AnnotEvent.AnnotEventListener) null);
            }
        } else if (which == 3) {
            DocumentManager.getInstance().setCurrentAnnot(CircleAnnotHandler.getAnnot(this.annotHandler), null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(CircleAnnotHandler.getViewCtrl(this.annotHandler), CircleAnnotHandler.getAnnot(this.annotHandler), CircleAnnotHandler.getPageIndex(this.annotHandler), this.annot);
        } else if (which == 4) {
            DocumentManager.getInstance().setCurrentAnnot(CircleAnnotHandler.getAnnot(this.annotHandler), null);
            UIAnnotReply.i1llllllllllllliJllllllJ(CircleAnnotHandler.getViewCtrl(this.annotHandler), CircleAnnotHandler.getAnnot(this.annotHandler), CircleAnnotHandler.getPageIndex(this.annotHandler), this.annot);
        } else if (which == 6) {
            CircleAnnotHandler.getAnnotMenu(this.annotHandler).show(CircleAnnotHandler.getParentView(this.annotHandler), false);
            CircleAnnotHandler.getMenuWindow(this.annotHandler).dismiss();
        }
    }
}
