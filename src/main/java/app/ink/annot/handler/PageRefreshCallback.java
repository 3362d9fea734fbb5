/*
 * Repaints an annotation's area once an event arrives, provided its page is visible. The rectangle
 * is read from the annotation at callback time, so it reflects any change made before the event.
 * It is then converted in place to page view coordinates and rounded to a Rect for the refresh.
 * The success flag is ignored, and an OFDException only cancels the repaint.
 */
package app.ink.annot.handler;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;

public class PageRefreshCallback implements AnnotEvent.AnnotEventListener {
    public final InkEditHandler owner;
    public final int pageIndex;
    public final Annot annot;
    
    public PageRefreshCallback(InkEditHandler owner, int pageIndex, Annot annot) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.annot = annot;
    }
    
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        // All three accessors return the same view control of the owner.
        if (InkEditHandler.getOfdCtrl(owner).isPageVisible(pageIndex)) {
            RectF rectF = null;
            try {
                rectF = annot.getRect();
                InkEditHandler.getOfdViewCtrl(owner).convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
                InkEditHandler.getViewCtrl(owner).refresh(pageIndex, AppDmUtil.rectFToRect(rectF));
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }
}
