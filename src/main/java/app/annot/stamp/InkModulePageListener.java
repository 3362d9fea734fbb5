/*
 * Annotation event listener bound to one page and one annotation. When that page is visible, it
 * stores the annotation's rectangle in view coordinates on the presenter's holder and refreshes
 * the page in the presenter's view. It then passes the same event and result to an optional next
 * listener, so listeners can be chained.
 */
package app.annot.stamp;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;

public class InkModulePageListener implements AnnotEvent.AnnotEventListener {
    public InkModulePageListener(PresenterDeactivateListener presenter, int index, Annot annotation, AnnotEvent.AnnotEventListener listener) {
        this.presenter = presenter;
        pageIndex = index;
        annot = annotation;
        nextListener = listener;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // A hidden page skips the refresh, but the next listener is still called below.
        if (PresenterDeactivateListener.itemView(presenter).isPageVisible(pageIndex)) {
            try {
                // The refresh covers the whole page view from (0,0), not only the annotation, so a
                // 600x800 page redraws (0,0,600,800).
                RectF rectF = new RectF(0, 0, PresenterDeactivateListener.itemView(presenter).getPageViewWidth(pageIndex), PresenterDeactivateListener.itemView(presenter).getPageViewHeight(pageIndex));
                LogUtil.i("Stamp", "modifyAnnot result == " + result + "    rectF == " + rectF);
                // The holder is created lazily so the conversion has a target, and an existing
                // holder is overwritten in place.
                if (null == PresenterDeactivateListener.holder(presenter)) {
                    PresenterDeactivateListener.setHolder(presenter, new RectF());
                }
                PresenterDeactivateListener.itemView(presenter).convertPdfRectToPageViewRect(annot.getRect(), PresenterDeactivateListener.holder(presenter), pageIndex);
                PresenterDeactivateListener.itemView(presenter).refresh(pageIndex, AppDmUtil.rectFToRect(rectF));
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
        if (null != nextListener) {
            // The chain continues with the event and result received here.
            nextListener.onAnnotEvent(event, result);
        }
    }

    public final PresenterDeactivateListener presenter;
    public final int pageIndex;
    public final Annot annot;
    public final AnnotEvent.AnnotEventListener nextListener;
}
