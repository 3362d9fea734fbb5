/*
 * Passes page-scale changes from the viewer's status callbacks on to the AnnotMenu it was built
 * with, through AnnotMenu's static update methods.
 */
package app.ofd.freetext.annotation;

import com.mivabex.sdk.OFDViewCtrl;

public class AddLineCallback implements OFDViewCtrl.IViewStatusListener {
    public final AnnotMenu viewCtrl;

    public AddLineCallback(AnnotMenu viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onPageScale(float scaleX, float scaleY, float focusX, float focusY) {
        // The focus point is ignored, so this overload sets the same scales as the two-argument
        // one.
        AnnotMenu.updateScaleX(viewCtrl, scaleX);
        AnnotMenu.updateScaleY(viewCtrl, scaleY);
    }

    @Override
    public void onPageMove(int pageIndex, int left, int top, int right, int bottom) {
    }

    @Override
    public void onPageScale(float scaleX, float scaleY) {
        AnnotMenu.updateScaleX(viewCtrl, scaleX);
        AnnotMenu.updateScaleY(viewCtrl, scaleY);
    }
}
