package app.ofd.freetext.annots.line;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import annot.info.AnnotAction;
import app.ofd.ui.annots.line.DocumentController;
import app.propertybar.AnnotMenu;

/**
 * Menu item ids 2, 3, 4 and 6 map to controller actions; any other id does nothing.
 */
public class InkAnnotResultCallback implements AnnotMenu.MenuActionListener {

    public final DocumentController viewCtrl;

    public InkAnnotResultCallback(DocumentController documentController) {

        this.viewCtrl = documentController;
    }

    @Override
    public void onMenuItemClick(int i) {
        // Every id is ignored while the controller holds no menu annotation.
        if (DocumentController.getMenuAnnot(viewCtrl) == null) {
            return;
        }
        if (i == 3) {
            // The current annotation is set before the UIAnnotReply call receives the controller
            // values.
            DocumentManager.getInstance().setCurrentAnnot(DocumentController.getReplyAnnot(viewCtrl), null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(DocumentController.recyRotate(viewCtrl), DocumentController.checkboxAll(viewCtrl), DocumentController.layoutManager(viewCtrl), DocumentController.getReplyTarget(viewCtrl));
        } else if (i == 4) {
            DocumentManager.getInstance().setCurrentAnnot(DocumentController.ivRotate(viewCtrl), null);
            UIAnnotReply.i1llllllllllllliJllllllJ(DocumentController.columnCount(viewCtrl), DocumentController.glideHelper(viewCtrl), DocumentController.getCommentTarget(viewCtrl), DocumentController.isLandscape(viewCtrl));
        } else if (i == 2) {
            DocumentController.notifyAnnotAction(viewCtrl, DocumentController.docId(viewCtrl), AnnotAction.ActionCallback.DELETE);
            // Removal happens only if rotatePage still matches the current annotation after the
            // DELETE notification.
            if (DocumentController.rotatePage(viewCtrl) == DocumentManager.getInstance().getCurrentAnnot()) {
                viewCtrl.removeAnnot(DocumentController.thumbnailItems(viewCtrl), null);
            }
        } else if (i == 6) {
            // The popup menu is dismissed before performMenuAction runs.
            viewCtrl.dismissPopupMenu();
            DocumentController.performMenuAction(viewCtrl, 1L);
        }
    }
}
