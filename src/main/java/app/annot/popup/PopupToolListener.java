package app.annot.popup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;

/**
 * Reacts to a change of active tool handler. A null target leaves the popup and the selection
 * untouched. Otherwise an open popup is closed and any pending selection area is repainted.
 */
public class PopupToolListener implements UIExtensionsManager.i1llllllllllllliJllllllJ_2 {
    public final PresenterDeactivateListener controller;

    public PopupToolListener(PresenterDeactivateListener controller) {
        this.controller = controller;
    }

    @Override
    public void i1llllllllllllliJllllllJ(ToolHandler from, ToolHandler to) {
        if (to != null && controller.popupShowing) {
            controller.popup.dismiss();
            controller.popupShowing = false;
        }
        if (to != null && controller.pendingSelection && controller.pendingSelection) {
            // Copy the bounds before reset(), which clears the model's rectangle.
            RectF bounds = new RectF(controller.selectionModel.getBoundingRect());
            controller.selectionModel.reset();
            PresenterDeactivateListener.getPdfView(controller).convertPdfRectToPageViewRect(
                    controller.selectionModel.getBoundingRect(),
                    bounds,
                    controller.currentPage);
            PresenterDeactivateListener.getPdfView(controller).convertPageViewRectToDisplayViewRect(
                    bounds, bounds, controller.currentPage);
            bounds = controller.expandBounds(bounds, controller.tempRect);
            Rect aligned = new Rect();
            bounds.roundOut(aligned);
            // Include the popup view's extent in the area to redraw
            aligned.top -= controller.popupView.getHeight();
            aligned.bottom += controller.popupView.getHeight();
            aligned.left -= controller.popupView.getWidth() / 2;
            aligned.right += controller.popupView.getWidth() / 2;
            PresenterDeactivateListener.getPdfView(controller).invalidate(aligned);
            // Clearing the flag after invalidating means a later tool change does not repaint the
            // same area again.
            controller.pendingSelection = false;
            controller.popup.dismiss();
        }
    }
}
