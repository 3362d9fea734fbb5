/*
 * Routes popup-menu actions on an annotation to the shared DeselectCallback controller, which
 * supplies the page, document, annotations and user details each action needs. Codes 3 and 4 first
 * make an annotation current in the DocumentManager singleton and then pass controller data to a
 * UIAnnotReply static method. Code 2 removes an annotation, and code 6 swaps the popup menu for
 * the property bar.
 */
package app.annotation;

import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;

import app.propertybar.menu.AnnotMenu;

public class AnnotMenuListener implements AnnotMenu.MenuActionListener {
    public final DeselectCallback controller;

    public AnnotMenuListener(DeselectCallback controller) {
        this.controller = controller;
    }

    @Override
    public void onMenuAction(int what) {

        // No action runs without a current page, and codes other than 2, 3, 4 and 6 are ignored.
        if (DeselectCallback.getCurrentPage(this.controller) == null) return;

        if (what == 3) {
            DocumentManager.getInstance().setCurrentAnnot(DeselectCallback.getAnnotToEdit(this.controller),null);
            UIAnnotReply.i1illllll1Jlllllllll1lllllll(DeselectCallback.getDocument(this.controller),
                    DeselectCallback.getAuthor(this.controller),
                    DeselectCallback.getSubject(this.controller),
                    DeselectCallback.getListener(this.controller));

        } else if (what == 4) {
            DocumentManager.getInstance().setCurrentAnnot(DeselectCallback.getEditingAnnot(this.controller),null);
            UIAnnotReply.i1llllllllllllliJllllllJ(DeselectCallback.getPdfDocument(this.controller),
                    DeselectCallback.getUserName(this.controller),
                    DeselectCallback.getSubjectText(this.controller),
                    DeselectCallback.getContentText(this.controller));

        } else if (what == 2) {
            // Removal happens only while the menu's annotation is still the one DocumentManager
            // holds as current.
            if (DeselectCallback.getMenuAnnot(this.controller) == DocumentManager.getInstance().getCurrentAnnot()) {
                this.controller.removeAnnot(DeselectCallback.getAnnotForRemoval(controller), null);
            }
        } else if (what == 6) {

            this.controller.dismissPopupMenu();
            this.controller.showPropertyBar(1L);
        }
    }
}
