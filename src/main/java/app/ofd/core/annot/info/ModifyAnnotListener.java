/*
 * Listener run after an annotation is modified. It always clears the cached background image of
 * the action's page. When the modify succeeded and the event carries an annotation, it also
 * refreshes the page view over the union of the new and old rectangles. Both rectangles are
 * converted from PDF to page-view coordinates and widened by a margin.
 */
package app.ofd.core.annot.info;

import annot.info.AnnotAction;
import app.ui.fragment.annot.info.AbstractModule;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.ofd.freetext.util.AnnotEvent;

public class ModifyAnnotListener implements AnnotEvent.AnnotEventListener {
    public final AnnotAction annot;
    public final OFDViewCtrl viewCtrl;
    public final AbstractModule module;

    public ModifyAnnotListener(AbstractModule module, OFDViewCtrl viewCtrl, AnnotAction annot) {
        this.module = module;
        this.viewCtrl = viewCtrl;
        this.annot = annot;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        LogUtil.d(AbstractModule.getTag(), "modifyAnnotate event==" + event + " success=" + success);
        // The cache is cleared before any checks, so a failed modify still drops it.
        AppStorageManager.deleteBackImgCache(viewCtrl.getContext(),
                viewCtrl.getDoc().getFilePath(), annot.getPageIndex());
        if (event != null && event.annot != null && success) {
            try {
                RectF rectF = event.annot.getRect();
                int pageindex = event.annot.getPage().getIndex();
                // annot holds the annotation as it was before this modify: its old area is
                // refreshed with the new one.
                RectF rect = annot.getRect();
                // Source and destination are the same object, so each rectangle is converted in
                // place.
                viewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageindex);
                viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageindex);
                rectF.union(rect);
                // A negative inset grows every edge outward by the AppAnnotUtil value plus 10; for
                // a value of 5, each edge moves out 15 and the width grows by 30.
                rectF.inset(-(AppAnnotUtil.i1illllll1Jlllllllll1lllllll() + 10), -(AppAnnotUtil.i1illllll1Jlllllllll1lllllll() + 10));
                viewCtrl.refresh(pageindex, AppDmUtil.rectFToRect(rectF));
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }
}
