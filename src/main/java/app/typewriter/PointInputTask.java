/*
 * Deferred step that runs when something is dismissed and starts typewriter input at a tapped
 * point. It stores the point as the start point clamped to the page, keeps a PDF-coordinate copy,
 * records the page and then shows the soft keyboard if an edit field exists.
 */
package app.typewriter;

import android.graphics.PointF;

import com.mivabex.uiextensions.utils.AppUtil;

public class PointInputTask implements TypewriterToolHandler.DismissListener {
    public final TypewriterToolHandler owner;
    public final PointF point;
    public final int pageIndex;

    public PointInputTask(TypewriterToolHandler owner, PointF point, int pageIndex) {
        this.owner = owner;
        this.point = point;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onDismiss() {
        owner.mStartPoint.set(point.x, point.y);
        TypewriterToolHandler.clampPoint(owner,owner.mOfdViewCtrl, pageIndex, owner.mStartPoint);
        // Copied first because the conversion writes in place; mStartPoint keeps page-view
        // coordinates and mPdfStartPoint gets PDF coordinates.
        owner.mPdfStartPoint.set(owner.mStartPoint.x, owner.mStartPoint.y);
        owner.mOfdViewCtrl.convertPageViewPtToPdfPt(owner.mPdfStartPoint, owner.mPdfStartPoint, pageIndex);
        // -1 marks no active page yet, so only the first tap sets it, while mPageIndex follows
        // every tap.
        if (owner.mActivePage == -1) {
            owner.mActivePage = pageIndex;
        }
        owner.mPageIndex = pageIndex;
        if (owner.mEditText != null) {
            AppUtil.showSoftInput(owner.mEditText);
        }
    }

}
