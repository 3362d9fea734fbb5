/*
 * Reacts to tool-handler switches: when the new handler is non-null, it closes the text-select
 * handler's long-press popup and ends any live selection. Ending a selection saves the model's
 * bounding rectangle, resets the model, maps the rectangle from PDF to display coordinates, merges
 * it with the temporary rectangle and repaints it, padded for the handle bitmap. No
 * page-visibility check is made before mapping.
 */
package app.annot.popup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;

public class PopupToolListener implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {
    public final TextSelectToolHandler controller;

    public PopupToolListener(TextSelectToolHandler controller) {
        this.controller = controller;
    }

    @Override
    public void i1llllllllllllliJllllllJ(ToolHandler from, ToolHandler to) {
        // A switch to no tool (to == null) leaves both the popup and the selection untouched.
        if (to != null && controller.longPressing) {
            controller.annotMenu.dismiss();
            controller.longPressing = false;
        }
        if (to != null && controller.selecting && controller.selecting) {
            RectF bounds = new RectF(controller.selectionModel.getBoundingRect());
            controller.selectionModel.reset();
            TextSelectToolHandler.getViewCtrl(controller).convertPdfRectToPageViewRect(
                    bounds,
                    bounds,
                    controller.currentPage);
            TextSelectToolHandler.getViewCtrl(controller).convertPageViewRectToDisplayViewRect(
                    bounds, bounds, controller.currentPage);
            bounds = controller.mergeSelectionRects(bounds, controller.tempRect);
            Rect aligned = new Rect();
            bounds.roundOut(aligned);
            // Include the popup view's extent in the area to redraw
            aligned.top -= controller.handleBitmap.getHeight();
            // For a 40x30 handle bitmap, the rounded rect (100,200)-(300,250) becomes
            // (80,170)-(320,280). The full height is added above and below, and half the width on
            // each side, with integer division for odd widths.
            aligned.bottom += controller.handleBitmap.getHeight();
            aligned.left -= controller.handleBitmap.getWidth() / 2;
            aligned.right += controller.handleBitmap.getWidth() / 2;
            TextSelectToolHandler.getViewCtrl(controller).invalidate(aligned);
            // The flag is cleared only after the old area is invalidated.
            controller.selecting = false;
            controller.annotMenu.dismiss();
        }
    }
}
