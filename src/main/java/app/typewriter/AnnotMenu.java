/*
 * Handles an annotation event from the typewriter tool by refreshing the free-text annotation's
 * area, then either emptying the edit box for more typing or ending the edit session. If the
 * tool's page is not visible it only calls the tool's clearDate and returns. Ending the session
 * hides the soft keyboard, removes the edit view, clears the edit flag and bottom offset, and may
 * scroll back to the text start point. Both paths then reset the tool's content, start point,
 * cursor point and active page, and the dismiss listener runs when a commit was needed.
 */
package app.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.DisplayUtils;

public class AnnotMenu implements AnnotEvent.AnnotEventListener{
   public final TypewriterToolHandler toolHandler;
   public final FreeText freeText;

   public AnnotMenu(TypewriterToolHandler toolHandler, FreeText freeText) {
        this.toolHandler=toolHandler;
       this.freeText = freeText;
   }


    @Override
    public void onAnnotEvent(AnnotEvent event, boolean modified) {
        if (!toolHandler.mOfdViewCtrl.isPageVisible(toolHandler.mPageIndex)) {
            toolHandler.clearDate();
            return;
        }

        try {
            // The rectangle is copied so converting it to page-view coordinates leaves the
            // annotation untouched.
            RectF viewRect = new RectF(freeText.getRect());
            toolHandler.mOfdViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, toolHandler.mPageIndex);
            toolHandler.mOfdViewCtrl.refresh(toolHandler.mPageIndex, AppDmUtil.rectFToRect(viewRect));
        } catch (OFDException e) {
            e.printStackTrace();
        }


        // With a pending commit and touch still captured, the edit view stays on screen and only
        // its text is emptied for the next entry.
        if (((toolHandler.mIsNeedCommit) && (TypewriterToolHandler.isTouchCaptured(toolHandler)))) {
            toolHandler.mEditText.setText("");

        } else {
            AppUtil.dismissInputSoft(toolHandler.mEditText);
             toolHandler.mParent.removeView(toolHandler.mEditText);
             // mEditText is null after this branch, so any later use must check for null or
             // recreate it.
             toolHandler.mEditText = null;
            toolHandler.mEditFlag = false;
            toolHandler.mTextUtil.getHandler().removeCallbacks((Runnable) toolHandler.mTextUtil.getHandler());
           toolHandler.mOfdViewCtrl.setBottomOffset(0);
            // Scrolling back is considered only for the visible current page when it is the last
            // page or the layout mode is 1.
            if ( toolHandler.mOfdViewCtrl.isPageVisible( toolHandler.mPageIndex) && (( toolHandler.mPageIndex ==  toolHandler.mOfdViewCtrl.getPageCount() - 1) || (toolHandler.mOfdViewCtrl.getPageLayoutMode() == 1))
                    && ((toolHandler.mPageIndex == toolHandler.mOfdViewCtrl.getCurrentPage()))) {
                // The page view's bottom-right corner is converted to display coordinates so its y
                // can be compared with the screen height.
                PointF place = new PointF( toolHandler.mOfdViewCtrl.getPageViewWidth(toolHandler.mPageIndex),  toolHandler.mOfdViewCtrl.getPageViewHeight( toolHandler.mPageIndex));
                toolHandler.mOfdViewCtrl.convertPageViewPtToDisplayViewPt(place, place, toolHandler.mPageIndex);

                // page bottom fits on screen: drop the offset and go back to the text start point
                float dis = DisplayUtils.getRealHeight(toolHandler.mContext) - (place.y - toolHandler.mTextUtil.getLineHeight());
                // For example, screen height 1080, page bottom 1000 and text height 100 give 1080 -
                // 900 = 180, so the view scrolls back.
                if (dis > 0) {
                    toolHandler.mOfdViewCtrl.setBottomOffset(0);
                    toolHandler.mTextUtil.setBottomOffset(0);
                    PointF pvPt = new PointF( toolHandler.mPdfStartPoint.x,  toolHandler.mPdfStartPoint.y);
                    toolHandler.mOfdViewCtrl.convertPdfPtToPageViewPt(pvPt, pvPt, toolHandler.mPageIndex);
                    // The start point is stored in PDF coordinates and converted to page-view
                    // coordinates first; computeOffset, called twice with the same arguments,
                    // supplies both the x and the y for gotoPage.
                    toolHandler.mOfdViewCtrl.gotoPage( toolHandler.mPageIndex, toolHandler.mTextUtil.computeOffset(toolHandler.mOfdViewCtrl, toolHandler.mPageIndex, pvPt.x, pvPt.y).x, toolHandler.mTextUtil.computeOffset(toolHandler.mOfdViewCtrl, toolHandler.mPageIndex, pvPt.x, pvPt.y).y);
                }
            }
        }

        // These resets run on both paths, so the next entry starts with no content and no active
        // page.
        toolHandler.mContent = "";

        toolHandler.mStartPoint.set(0, 0);
        toolHandler.mCursorPoint.set(0, 0);
        toolHandler.mActivePage = -1;


        // The listener runs after the reset, so it sees the cleared state.
        if (toolHandler.mIsNeedCommit) {
            TypewriterToolHandler.getDismissListener(toolHandler).onDismiss();
        }
    }
}
