/*
 * Maps a menu id chosen on a selected note to an action: 3 edits, 4 opens a reply, 2 deletes, 6
 * opens the style property bar, and any other id only closes the menu. All work goes through
 * DocumentController's static helpers acting on the handler. Edit and reply clear the current
 * annotation in the shared DocumentManager, while delete reports the change with a null
 * replacement.
 */
package app.ui.pdf.annot.note;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Note;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import annot.info.AnnotAction;
import app.propertybar.AnnotMenu;

/**
 * Handles note-specific menu item actions when an existing note annotation is selected.
 */
public class AnnotMenuListener implements AnnotMenu.MenuActionListener {

    /**
     * Controller whose state the static helpers read and change; it also becomes the property
     * bar's change listener.
     */
    public final DocumentController handler;
    public final Annot       annot;

    public AnnotMenuListener(DocumentController handler, Annot annot) {
        this.handler = handler;
        this.annot   = annot;
    }

    @Override
    public void onMenuItemSelected(int menuId) {
        // The menu closes first for every id, including ids with no action.
        DocumentController.getMenuDialog(handler).dismiss();
        if (menuId == 3) { // EDIT
            DocumentController.editNote(handler, annot);
            // Edit opens the note before the selection is cleared, whereas reply clears it first.
            DocumentManager
                    .getInstance()
                    .setCurrentAnnot(
                            DocumentController.isLandscape(handler), null);
        } else if (menuId == 4) { // REPLY
            DocumentManager
                    .getInstance()
                    .setCurrentAnnot(
                            DocumentController.isLandscape(handler), null);
            UIAnnotReply.i1llllllllllllliJllllllJ(DocumentController.getContext(handler),
                    DocumentController.isLandscape(handler), DocumentController.rotatePage(handler), annot);
        } else if (menuId == 2) { // DELETE
            // Delete runs as an annotation action before listeners are notified with null as the
            // new annotation.
            DocumentController.performAction(handler, annot,
                    AnnotAction.ActionCallback.DELETE);
            DocumentController.notifyAnnotChanged(handler,
                    DocumentController.isLandscape(handler), annot, null);
        } else if (menuId == 6) { // PROPERTY: show the note style panel
            DocumentController.setNoteMode(handler, true);
            int[] colors = PropertyBar.PB_COLORS_TEXT;
            // The bar gets its own copy of the text color table, so nothing it does to the array
            // reaches PropertyBar's shared table.
            int[] colorsCopy = new int[colors.length];
            System.arraycopy(colors, 0, colorsCopy, 0, colors.length);
            colorsCopy[0] = PropertyBar.PB_COLORS_TEXT[0];
            DocumentController.thumbnailItems(handler).setColors(colorsCopy);
            try {
                // The border color is cast from the annot's value to an int color for key 1.
                DocumentController.thumbnailItems(handler).setProperty(1L, (int) annot.getBorderColor());
                // Opacity from 0 to 1 is scaled to 0–255 with rounding before opacity255To100: 0.5
                // gives 127.5 plus 0.5, so 128.
                DocumentController.thumbnailItems(handler).setProperty(2L,
                        AppDmUtil.opacity255To100((int) ((((Note) annot).getOpacity() * 255) + 0.5f)));
                String iconName = ((Note) annot).getIconName();
                DocumentController.thumbnailItems(handler).setProperty(64L, iconName);
            } catch (OFDException e) {
                // On a read failure, the stack trace is printed and the bar is still shown with
                // the properties set before the failure.
                e.printStackTrace();
            }
            DocumentController.thumbnailItems(handler).setPropertyChangeListener(handler);
            DocumentController.thumbnailItems(handler).setArrowVisible(false);
            // 67 is the sum of the three keys set above: 1, 2 and 64.
            DocumentController.thumbnailItems(handler).reset(67L);
            DocumentController.thumbnailItems(handler).show(DocumentController.getAnnotModule(handler), false);
        }
    }
}
