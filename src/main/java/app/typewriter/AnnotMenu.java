package app.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;

/**
 * Runs when the annotation event ends. It repaints the text box, either empties or tears down the
 * editor, and always resets the typing state.
 */
public class AnnotMenu implements AnnotEvent.AnnotEventListener{
   public final TypewriterToolHandler toolHandler;
   public final FreeText freeText;

   public AnnotMenu(TypewriterToolHandler toolHandler, FreeText freeText) {
        this.toolHandler=toolHandler;
       this.freeText = freeText;
   }


    @Override
    public void onEvent(AnnotEvent event, boolean modified) {
        // For an off-screen page, only clearDate runs. The repaint, teardown and reset below are
        // all skipped.
        if (!toolHandler.mOfdViewCtrl.isPageVisible(toolHandler.pageIndex)) {
            toolHandler.clearDate();
            return;
        }

        try {
            // Work on a copy, because the conversion to page-view coordinates writes into its
            // argument.
            RectF viewRect = new RectF(freeText.getRect());
            toolHandler.mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, toolHandler.pageIndex);
            toolHandler.mOfdViewCtrl.refresh(toolHandler.pageIndex, AppDmUtil.rectFToRect(viewRect));
        } catch (OFDException e) {
            e.printStackTrace();
        }


        // Dismissing with empty text only clears the field. The editor stays attached and the
        // keyboard stays up.
        if (((toolHandler.dismissPending) && (TypewriterToolHandler.isTextEmpty(toolHandler)))) {
            toolHandler.editText.setText("");

        } else {
            AppUtil.dismissInputSoft(toolHandler.editText);
             toolHandler.mParent.removeView(toolHandler.editText);
             toolHandler.editText = null;
            toolHandler.editorVisible = false;
            toolHandler.textHelper.getHandler().removeCallbacks((Runnable) toolHandler.textHelper.getHandler());
           toolHandler.mOfdViewCtrl.setBottomOffset(0);
            // Re-scroll only for the current page, and only when it is the last page or the layout
            // mode is 1.
            if ( toolHandler.mOfdViewCtrl.isPageVisible( toolHandler.pageIndex) && (( toolHandler.pageIndex ==  toolHandler.mOfdViewCtrl.getPageCount() - 1) || (toolHandler.mOfdViewCtrl.getPageLayoutMode() == 1))
                    && ((toolHandler.pageIndex == toolHandler.mOfdViewCtrl.getCurrentPage()))) {
                PointF place = new PointF( toolHandler.mOfdViewCtrl.getPageViewWidth(toolHandler.pageIndex),  toolHandler.mOfdViewCtrl.getPageViewHeight( toolHandler.pageIndex));
                toolHandler.mOfdViewCtrl.convertPageViewPtToDisplayViewPt(place, place, toolHandler.pageIndex);

                // page bottom fits on screen: drop the offset and go back to the text start point
                float dis = DisplayUtils.getShortSide(toolHandler.mContext) - (place.y - toolHandler.textHelper.getHeight());
                // For example, short side 1080, page bottom 1000 and text height 100 give 1080 -
                // 900 = 180, so the view scrolls back.
                if (dis > 0) {
                    toolHandler.mOfdViewCtrl.setBottomOffset(0);
                    toolHandler.textHelper.onSelectionChanged(0);
                    PointF pvPt = new PointF( toolHandler.pdfStartPoint.x,  toolHandler.pdfStartPoint.y);
                    toolHandler.mOfdViewCtrl.convertPdfPtToPageViewPt(pvPt, pvPt, toolHandler.pageIndex);
                    toolHandler.mOfdViewCtrl.gotoPage( toolHandler.pageIndex, toolHandler.textHelper.clampPointToPage(toolHandler.mOfdViewCtrl, toolHandler.pageIndex, pvPt.x, pvPt.y).x, toolHandler.textHelper.clampPointToPage(toolHandler.mOfdViewCtrl, toolHandler.pageIndex, pvPt.x, pvPt.y).y);
                }
            }
        }

        // Reached on both branches, so the next edit starts with no text and no points.
        toolHandler.textContent = "";

        toolHandler.startPoint.set(0, 0);
        toolHandler.cursorPoint.set(0, 0);
        toolHandler.activePage = -1;


        // The dismiss listener is told only after the state above is reset.
        if (toolHandler.dismissPending) {
            TypewriterToolHandler.getDismissListener(toolHandler).onKeyboardClosed();
        }
    }
}
