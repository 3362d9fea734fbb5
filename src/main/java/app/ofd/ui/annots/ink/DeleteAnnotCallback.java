/*
 * After an annotation event, repaints the page area covered by one annotation and then sets a flag
 * on the shared callback object. The annotation's rectangle is converted from PDF coordinates into
 * page-view coordinates, and the view control refreshes only that region of the page.
 */
package app.ofd.ui.annots.ink;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;

import app.ofd.freetext.util.AnnotEvent;

public class DeleteAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final AddAnnotCallback.Callback callback;
    public final AddAnnotCallback drawListener;
    public final int pageIndex;
    public final Annot viewCtrl;


    public DeleteAnnotCallback(AddAnnotCallback drawListener, Annot annot, int pageIndex, AddAnnotCallback.Callback callback) {
        this.drawListener = drawListener;
        this.viewCtrl = annot;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        try {
            RectF rectF = viewCtrl.getRect();
            // The same RectF is passed as both source and destination, so the rectangle is
            // converted in place.
            AddAnnotCallback.getPageView(drawListener).convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
            AddAnnotCallback.getViewCtrl(drawListener).refresh(pageIndex, AppDmUtil.rectFToRect(rectF), false);
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so the flag is set even when reading the rect or
        // converting it throws.
        callback.viewCtrl = true;
    }
}
