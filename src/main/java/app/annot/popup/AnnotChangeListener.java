/*
 * Listens to annotation events and, when a non-null annotation becomes current, ends the
 * text-select handler's long-press popup and any live selection. Only onAnnotChanged acts; added,
 * deleted and modified events are ignored. Ending a selection saves the model's bounding
 * rectangle, resets the model, maps the rectangle from PDF to display coordinates, merges it with
 * the handler's temporary rectangle, pads it for the handles and repaints that area.
 */
package app.annot.popup;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;

public class AnnotChangeListener implements DocumentManager.AnnotEventListener {
    public final TextSelectToolHandler controller;

    public AnnotChangeListener(TextSelectToolHandler controller) {
        this.controller = controller;
    }

    @Override
    public void onAnnotAdded(PDFPage page, Annot annot) {
    }

    @Override
    public void onAnnotDeleted(PDFPage page, Annot annot) {
    }

    @Override
    public void onAnnotModified(PDFPage page, Annot annot) {
    }

    @Override
    public void onAnnotChanged(Annot leftAnnot, Annot rightAnnot, boolean changed) {
        // Close the popup whenever a non-null annotation becomes the current one.
        if (rightAnnot != null && this.controller.longPressing) {
            this.controller.longPressing = false;
            this.controller.annotMenu.dismiss();
        }
        if (rightAnnot != null && this.controller.selecting && this.controller.selecting) {
            // The bounds are copied before reset() so the area the old selection covered can still
            // be repainted once the model is cleared.
            RectF bounds = new RectF(this.controller.selectionModel.getBoundingRect());
            this.controller.selectionModel.reset();
            // For an off-screen page this returns after the reset without repainting, and
            // selecting stays set.
            if (!TextSelectToolHandler.getViewCtrl(this.controller).isPageVisible(this.controller.currentPage)) {
                return;
            }
            TextSelectToolHandler.getViewCtrl(this.controller).convertPdfRectToPageViewRect(bounds, bounds, this.controller.currentPage);
            TextSelectToolHandler.getViewCtrl(this.controller).convertPageViewRectToDisplayViewRect(bounds, bounds, this.controller.currentPage);
            bounds = this.controller.mergeSelectionRects(bounds, this.controller.tempRect);
            Rect aligned = new Rect();
            // roundOut rounds outward to whole pixels, so edge pixels that are only partly covered
            // are still included in the repaint.
            bounds.roundOut(aligned);
            this.controller.inflateHandleRect(aligned);
            TextSelectToolHandler.getViewCtrl(this.controller).invalidate(aligned);
            // The flag is cleared only after the repaint, so a selection is marked ended here only
            // on a visible page.
            this.controller.selecting = false;
            this.controller.annotMenu.dismiss();
        }
    }
}
