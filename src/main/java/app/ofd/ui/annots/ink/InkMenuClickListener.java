/*
 * Handles taps on the ink annotation popup menu. It reads the handler's state through its static
 * accessors and then triggers reply, reply-all, remove or the property bar.
 */
package app.ofd.ui.annots.ink;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.annots.ink.InkAnnotHandler;

import app.propertybar.AnnotMenu;

public class InkMenuClickListener implements AnnotMenu.MenuActionListener {
    public final InkAnnotHandler handler;

    public InkMenuClickListener(InkAnnotHandler handler) {
        this.handler = handler;
    }

    // Dispatches the menu action id: 3 and 4 reply, 2 removes, 6 opens the property bar.
    @Override
    public void onMenuItemClick(int actionId) {
        // With no ink annotation on the handler, every action is ignored, including unknown ids.
        if (InkAnnotHandler.getInkAnnot(handler) == null) {
            return;
        }
        if (actionId == 3) {
            // The document's current annotation is set first. The reply call then receives the
            // page, document, annotation reference and callback from the handler.
            DocumentManager.getInstance().setCurrentAnnot(InkAnnotHandler.getCurrentInkAnnot(handler), null);
            UIAnnotReply.reply(InkAnnotHandler.getPage(handler),
                    InkAnnotHandler.getDocument(handler),
                    InkAnnotHandler.getAnnotRef(handler),
                    InkAnnotHandler.getCallback(handler));
        } else if (actionId == 4) {
            DocumentManager.getInstance().setCurrentAnnot(InkAnnotHandler.getNewInkAnnot(handler), null);
            UIAnnotReply.replyAll(InkAnnotHandler.getReplyPage(handler),
                    InkAnnotHandler.getReplyDocument(handler),
                    InkAnnotHandler.getReplyAnnotRef(handler),
                    InkAnnotHandler.getReplyCallback(handler));
        } else if (actionId == 2) {
            // The annotation is removed only if the selected annotation is the same object as the
            // document's current one; otherwise the tap does nothing.
            if (InkAnnotHandler.getSelectedAnnot(handler) == DocumentManager.getInstance().getCurrentAnnot()) {
                handler.remove(InkAnnotHandler.getRemovedAnnot(handler), null);
            }
        } else if (actionId == 6) {
            // The popup menu is dismissed before the property bar is shown with the argument 1L.
            // Any other id falls through and does nothing.
            handler.dismissPopupMenu();
            handler.showPropertyBar(1L);
        }
    }
}
