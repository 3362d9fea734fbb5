/*
 * Finishes creating a circle once the background add task reports back. If the page is still
 * visible, it repaints the area around the circle and resets the tool handler's gesture state.
 * Unless continuous creation is on, it also clears the current tool and disables the tool's
 * button. If the page is not visible, nothing changes.
 */
package app.plugin.shapes.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Circle;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

public class CircleAddListener implements AnnotEvent.AnnotEventListener {
    public final Circle circle;
    public final CircleToolHandler toolHandler;

    public CircleAddListener(CircleToolHandler toolHandler, Circle circle) {
        this.toolHandler = toolHandler;
        this.circle = circle;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        if (CircleToolHandler.getOfdView(this.toolHandler).isPageVisible(CircleToolHandler.getPageIndex(this.toolHandler))) {
            RectF rectF = null;
            try {
                // If reading the rect fails, rectF stays null. That skips the repaint but not the
                // state reset below.
                rectF = this.circle.getRect();
            } catch (OFDException e) {
                e.printStackTrace();
            }
            if (rectF != null) {
                CircleToolHandler.getOfdView(this.toolHandler).convertPdfRectToPageViewRect(rectF, rectF, CircleToolHandler.getPageIndex(this.toolHandler));
                Rect rect = new Rect();
                rectF.roundOut(rect);
                // A negative inset enlarges the rect, so pixels just outside the bounds are
                // repainted too. For example, (100,100,200,200) becomes (90,90,210,210).
                rect.inset(-10, -10);
                CircleToolHandler.getOfdView(this.toolHandler).refresh(CircleToolHandler.getPageIndex(this.toolHandler), rect);
            }
            CircleToolHandler.setDrawingEnabled(this.toolHandler, false);
            CircleToolHandler.setPageIndex(this.toolHandler, -1);
            CircleToolHandler.getCurrentPoint(this.toolHandler).set(0.0f, 0.0f);
            if (!CircleToolHandler.isContinuousCreate(this.toolHandler)) {
                ((UIExtensionsManager) CircleToolHandler.getOfdView(this.toolHandler).getUIExtensionsManager()).setCurrentToolHandler(null);
                CircleToolHandler.getPropertyBar(this.toolHandler).setEnabled(false);
            }
        }
    }
}
