package app.typewriter;

import android.graphics.PointF;

import com.mivabex.uiextensions.utils.AppUtil;

/**
 * On dismiss, places the typing start point on the tapped page and brings up the keyboard.
 */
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
        owner.startPoint.set(point.x, point.y);
        // Clamping happens in view coordinates first, so the PDF point is derived from the clamped
        // point.
        TypewriterToolHandler.clampTextPoint(owner,owner.mOfdViewCtrl, pageIndex, owner.startPoint);
        owner.pdfStartPoint.set(owner.startPoint.x, owner.startPoint.y);
        owner.mOfdViewCtrl.convertPageViewPtToPdfPt(owner.pdfStartPoint, owner.pdfStartPoint, pageIndex);
        // activePage keeps the first page typed on, with -1 meaning none. pageIndex always follows
        // the latest tap.
        if (owner.activePage == -1) {
            owner.activePage = pageIndex;
        }
        owner.pageIndex = pageIndex;
        if (owner.editText != null) {
            AppUtil.showSoftInput(owner.editText);
        }
    }

}
