/*
 * Ends typewriter text editing once an annotation event shows that the handler's annotation is no
 * longer the current one. It resets the handler's annotation and clears the view's bottom offset.
 * For a qualifying page it re-checks both offsets. It then commits the last composed text to the
 * annotation and page given at construction.
 */
package app.typewriter;

import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;

/**
 * 打字机 编辑终止
 */
public class EditEndListener implements AnnotEvent.AnnotEventListener {
    public final int pageIndex;
    public final TypewriterAnnotHandler handler;
    public final Annot annot;
    public EditEndListener(TypewriterAnnotHandler handler, int pageIndex, Annot annot) {
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.annot = annot;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean customFlag) {
        LogUtil.d("jdoe", " DocumentManager.getInstance().getCurrentAnnot()2==" + DocumentManager.getInstance().getCurrentAnnot());
        // While the handler's annotation is still the current one, nothing happens, so events for
        // the annotation being edited leave editing open.
        if (TypewriterAnnotHandler.getAnnot(handler) != DocumentManager.getInstance().getCurrentAnnot()) {
            TypewriterAnnotHandler.resetAnnot(handler);
            handler.mOfdViewCtrl.setBottomOffset(0);
            // Only the current, visible page that is either the last page or shown in layout mode
            // 1 is re-checked.
            if (handler.mOfdViewCtrl.isPageVisible(pageIndex) && (pageIndex == handler.mOfdViewCtrl.getPageCount() - 1 || handler.mOfdViewCtrl.getPageLayoutMode() == 1) && pageIndex == handler.mOfdViewCtrl.getCurrentPage()) {
                PointF point = new PointF(handler.mOfdViewCtrl.getPageViewWidth(pageIndex), handler.mOfdViewCtrl.getPageViewHeight(pageIndex));

                // The same point is both source and target, so it is converted in place from
                // page-view to display coordinates.
                handler.mOfdViewCtrl.convertPageViewPtToDisplayViewPt(point, point, pageIndex);

                // For example, a page bottom at y 1800 with text 60 high gives 1740; on a screen
                // 1920 high, 1920 - 1740 = 180 is positive, so both offsets become 0.
                float bottom = point.y - handler.mTextUtil.getTextHeight();
                // If the page bottom, less the text height, lies above the screen's height, no
                // offset is needed.
                if (DisplayUtils.getRealHeight(handler.mContext) - bottom > 0) {
                    handler.mOfdViewCtrl.setBottomOffset(0);
                    handler.mTextUtil.setBottomOffset(0);
                }
            }
            try {
                handler.editEnd(annot, handler.getTempLastComposedText(), pageIndex);
            } catch (OFDException e) {
                LogUtil.exception(TypewriterAnnotHandler.getTag(), e);
            }

        }
    }
}
