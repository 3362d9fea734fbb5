package app.annot.square;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Square;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

/**
 * SquareMenuListener：注释事件回调，刷新矩形区域并重置绘制状态。
 */
public class SquareMenuListener implements AnnotEvent.AnnotEventListener {
    public final Square square;
    public final ClipConfirmDialog owner;

    public SquareMenuListener(ClipConfirmDialog owner,
                              Square annot) {
        this.owner = owner;
        this.square = annot;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean show) {
        // Works only while the owner's page is visible; otherwise the event is ignored.
        if (ClipConfirmDialog.getHighlight(this.owner).isPageVisible(ClipConfirmDialog.getCallback(this.owner))) {
            RectF rectF = null;
            try {
                rectF = this.square.getRect();
            } catch (OFDException e) {
                e.printStackTrace();
            }
            ClipConfirmDialog.getHighlight(this.owner).convertPdfRectToPageViewRect(rectF, rectF, ClipConfirmDialog.getCallback(this.owner));
            Rect rect = new Rect();
            rectF.roundOut(rect);
            // roundOut rounds outward to whole pixels, then the area grows by 10 on each side. For
            // example, 100x50 becomes 120x70.
            rect.inset(-10, -10);
            ClipConfirmDialog.getHighlight(this.owner).refresh(ClipConfirmDialog.getCallback(this.owner), rect);
            // Resets the drawing state: no touch index (-1) and the touch point back at the
            // origin.
            ClipConfirmDialog.setDrawing(this.owner, false);
            ClipConfirmDialog.setTouchIndex(this.owner, -1);
            ClipConfirmDialog.getTouchPoint(this.owner).set(0.0f, 0.0f);
            if (!ClipConfirmDialog.isContinuousCreate(this.owner)) {
                ((UIExtensionsManager) ClipConfirmDialog.getHighlight(this.owner).getUIExtensionsManager()).setCurrentToolHandler(null);
                ClipConfirmDialog.getToolItem(this.owner).setEnabled(false);
            }
        }
    }
}
