/*
 * Callback run on an annotation event for a newly added square. When the page is visible, it
 * redraws the square's screen area and resets the tool handler's drawing state. Unless continuous
 * creation is on, it also clears the current tool handler and disables the tool item. If the page
 * is not visible, nothing is refreshed or reset.
 */
package app.annot.square;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Square;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

/**
 * SquareAddListener：注释事件回调，刷新矩形区域并重置绘制状态。
 */
public class SquareAddListener implements AnnotEvent.AnnotEventListener {
    public final Square square;
    public final SquareToolHandler owner;

    public SquareAddListener(SquareToolHandler owner,
                              Square annot) {
        this.owner = owner;
        this.square = annot;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean show) {
        if (SquareToolHandler.getHighlight(this.owner).isPageVisible(SquareToolHandler.getCallback(this.owner))) {
            RectF rectF = null;
            try {
                rectF = this.square.getRect();
            } catch (OFDException e) {
                e.printStackTrace();
            }
            // Source and destination are the same RectF, so the PDF rect is overwritten in place
            // with page-view coordinates.
            SquareToolHandler.getHighlight(this.owner).convertPdfRectToPageViewRect(rectF, rectF, SquareToolHandler.getCallback(this.owner));
            Rect rect = new Rect();
            rectF.roundOut(rect);
            // A negative inset grows the rect by 10 on every side, e.g. (100,100,200,150) becomes
            // (90,90,210,160), so pixels just outside the square are redrawn too.
            rect.inset(-10, -10);
            SquareToolHandler.getHighlight(this.owner).refresh(SquareToolHandler.getCallback(this.owner), rect);
            // Resets the handler to idle: not drawing, touch index -1 and touch point at the
            // origin.
            SquareToolHandler.setDrawing(this.owner, false);
            SquareToolHandler.setTouchIndex(this.owner, -1);
            SquareToolHandler.getTouchPoint(this.owner).set(0.0f, 0.0f);
            if (!SquareToolHandler.isContinuousCreate(this.owner)) {
                ((UIExtensionsManager) SquareToolHandler.getHighlight(this.owner).getUIExtensionsManager()).setCurrentToolHandler(null);
                SquareToolHandler.getToolItem(this.owner).setEnabled(false);
            }
        }
    }
}
