/*
 * Dispatches annotation menu clicks for the wrapped line handler, and does nothing while the
 * handler reports no menu annotation. Ids 3 and 4 each make a handler-supplied annotation current
 * and then pass handler values to a UIAnnotReply call. Id 2 sends a DELETE action notification and
 * removes the annotation only if it is still current. Id 6 dismisses the popup menu and then
 * performs menu action 1. All other ids are ignored.
 */
package app.ofd.freetext.annots.line;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import annot.info.AnnotAction;
import app.ofd.ui.annots.line.LineDefaultAnnotHandler;
import app.propertybar.AnnotMenu;

public class InkAnnotResultCallback implements AnnotMenu.MenuActionListener {

    public final LineDefaultAnnotHandler viewCtrl;

    public InkAnnotResultCallback(LineDefaultAnnotHandler documentController) {

        this.viewCtrl = documentController;
    }

    @Override
    public void onMenuItemClick(int i) {
        // This early return covers every id, so no branch runs without a menu annotation.
        if (LineDefaultAnnotHandler.getMenuAnnot(viewCtrl) == null) {
            return;
        }
        if (i == 3) {
            DocumentManager.getInstance().setCurrentAnnot(LineDefaultAnnotHandler.getReplyAnnot(viewCtrl), null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(LineDefaultAnnotHandler.recyRotate(viewCtrl), LineDefaultAnnotHandler.checkboxAll(viewCtrl), LineDefaultAnnotHandler.layoutManager(viewCtrl), LineDefaultAnnotHandler.getReplyTarget(viewCtrl));
        } else if (i == 4) {
            DocumentManager.getInstance().setCurrentAnnot(LineDefaultAnnotHandler.ivRotate(viewCtrl), null);
            UIAnnotReply.i1llllllllllllliJllllllJ(LineDefaultAnnotHandler.columnCount(viewCtrl), LineDefaultAnnotHandler.glideHelper(viewCtrl), LineDefaultAnnotHandler.getCommentTarget(viewCtrl), LineDefaultAnnotHandler.isLandscape(viewCtrl));
        } else if (i == 2) {
            LineDefaultAnnotHandler.notifyAnnotAction(viewCtrl, LineDefaultAnnotHandler.docId(viewCtrl), AnnotAction.ActionCallback.DELETE);
            // This is a reference comparison. If the current annotation has changed since the menu
            // opened, only the notification is sent.
            if (LineDefaultAnnotHandler.rotatePage(viewCtrl) == DocumentManager.getInstance().getCurrentAnnot()) {
                viewCtrl.removeAnnot(LineDefaultAnnotHandler.thumbnailItems(viewCtrl), null);
            }
        } else if (i == 6) {
            viewCtrl.dismissPopupMenu();
            LineDefaultAnnotHandler.performMenuAction(viewCtrl, 1L);
        }
    }
}
