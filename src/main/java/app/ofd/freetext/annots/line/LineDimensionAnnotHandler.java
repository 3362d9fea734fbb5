/*
 * Keeps the annotation menu and property bar following the current line annotation while it is
 * being dragged. The overridden setters and getters only store and return the menu and bar in
 * base-class fields. onDrawForControls reads those fields, so both must be set before a line
 * annotation is drawn as selected. Each draw computes the moved rectangle from the drag offset and
 * repositions the menu, and also the bar while it is showing.
 */
package app.ofd.freetext.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.ofd.freetext.annots.AnnotBaseView;
import app.annots.reply.listeners.DrawMath;
import app.propertybar.AnnotMenu;

public class LineDimensionAnnotHandler extends AnnotBaseView {

    public LineDimensionAnnotHandler(Context context, ViewGroup group, OFDViewCtrl ctrl) {
        super(context, group, ctrl);
    }

    @Override
    public void setAnnotMenu(AnnotMenu annotMenu) {
        mAnnotMenu = annotMenu;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
    }

    @Override
    public AnnotMenu getAnnotMenu() {
        return mAnnotMenu;
    }

    @Override
    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    @Override
    public void onDrawForControls(Canvas canvas) {
        Annot currentAnnot = DocumentManager.getInstance().getCurrentAnnot();
        if (currentAnnot == null) {
            return;
        }
        try {
            // 4 is the line annotation type
            if (currentAnnot.getType() == Annot.e_annotLine) {
                int index = currentAnnot.getPage().getIndex();
                if (mOfdViewCtrl.isPageVisible(index)) {
                    // With mOp 1 and mCtl -1 no rectangle is computed, so the menu and bar keep
                    // their positions.
                    if (mOp == 1 && mCtl == -1) {
                        return;
                    }
                    // The offset is the last touch point minus the down point. For example, down
                    // at (100,100) and last at (130,90) gives (30,-10). The rectangle comes back
                    // in page-view coordinates, so it is converted in place before the updates.
                    RectF rect = DrawMath.computeMovedRect(mOfdViewCtrl, index, currentAnnot, mOp, mCtl, mLastPt.x - mDownPt.x, mLastPt.y - mDownPt.y, proportionalScaleOnly);
                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, index);
                    mAnnotMenu.update(rect);
                    if (mPropertyBar.isShowing()) {
                        mPropertyBar.update(rect);
                    }
                }
            }
        } catch (OFDException e) {
            // An OFDException from any call in the block is printed, and this frame skips the
            // update.
            e.printStackTrace();
        }
    }
}
