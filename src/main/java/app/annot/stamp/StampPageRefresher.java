/*
 * Serves as the next step after a stamp change: when its event arrives it repaints the stamp on
 * screen and then notifies an outer listener. The incoming event and result are ignored; only the
 * stored page index, stamp and callback matter.
 */
package app.annot.stamp;

import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Stamp;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.AnnotEvent.AnnotEventListener;

// When the stamp's page is visible, redraws the stamp's area and reports the result to the callback.
public class StampPageRefresher implements AnnotEventListener {

    public final PresenterDeactivateListener psiModule;
    public final int pageIndex;
    public final Stamp stamp;
    public final AnnotEventListener callback;

    public StampPageRefresher(PresenterDeactivateListener psiModule, int pageIndex,
                               Stamp stamp, AnnotEventListener callback) {
        this.psiModule = psiModule;
        this.pageIndex = pageIndex;
        this.stamp = stamp;
        this.callback = callback;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // If the page is off screen nothing is refreshed and the outer callback is never called.
        if (PresenterDeactivateListener.getViewCtrl(psiModule).isPageVisible(pageIndex)) {
            try {
                RectF rectF = stamp.getRect();
                // The PDF rectangle is converted in place to page-view coordinates, rounded
                // outward so partial pixels are covered, then grown by 10 on every side; for
                // example, left 100 and right 200 become 90 and 210.
                PresenterDeactivateListener.getViewCtrl(psiModule).convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
                Rect rect = new Rect();
                rectF.roundOut(rect);
                rect.inset(-10, -10);
                PresenterDeactivateListener.getViewCtrl(psiModule).refresh(pageIndex, rect);
                if (callback != null) {
                    AnnotEvent annotEvent = new AnnotEvent();
                    annotEvent.annot = stamp;
                    callback.onAnnotEvent(annotEvent, true);
                }
            } catch (OFDException e) {
                e.printStackTrace();
                // If the conversion or the refresh fails, the callback gets an event with a null
                // annot and false.
                if (callback != null) {
                    AnnotEvent annotEvent = new AnnotEvent();
                    annotEvent.annot = null;
                    callback.onAnnotEvent(annotEvent, false);
                }
            }
        }
    }
}
