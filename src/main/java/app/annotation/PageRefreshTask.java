/*
 * Visibility listener that redraws an annotation's area on its page and then reports completion.
 * When the page is on screen, it gets the annotation's rectangle for the current rotation, widens
 * it to whole pixels and refreshes that region. The result callback, if set, then receives true
 * whether or not a refresh happened.
 */
package app.annotation;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ui.fragment.BasePopupWindow;
import app.annots.DrawMath;

public class PageRefreshTask implements BasePopupWindow.AnnotEvent.AnnotEventListener {
    public final int pageIndex;
    public final DeselectCallback controller;
    public final Annot annot;
    public final PDFPage page;
    public final DrawMath.ResultCallback callback;

    public PageRefreshTask(DeselectCallback controller, int pageIndex, Annot annot, DrawMath.ResultCallback callback, PDFPage page) {
        this.controller = controller;
        this.pageIndex = pageIndex;
        this.annot = annot;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onVisibilityChanged(BasePopupWindow.AnnotEvent event, boolean visible) {
        if (DeselectCallback.getViewCtrl(controller).isPageVisible(this.pageIndex)) {

            RectF annotRect = DeselectCallback.getAnnotRect(controller, DeselectCallback.getRotation(controller), this.annot);
            Rect rect = new Rect();
            // roundOut floors left and top and takes the ceiling of right and bottom, so (1.2,
            // 3.7, 5.1, 8.0) becomes (1, 3, 6, 8) and no edge pixel is left out.
            annotRect.roundOut(rect);
            DeselectCallback.getDocumentController(controller)
                    .refresh(this.pageIndex, rect);
        }

        if (this.callback != null) {
            this.callback.onResult(true, page, annot, null);
        }

    }
}
