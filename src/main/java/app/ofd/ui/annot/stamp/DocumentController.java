/*
 * View-status listener that keeps the listener's page scale in step with zoom changes. Both
 * onPageScale overloads pass their second argument to setPageScale and discard the others, and
 * page moves are ignored.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import com.mivabex.sdk.OFDViewCtrl;

public class DocumentController  implements OFDViewCtrl.IViewStatusListener {
    public final PresenterDeactivateListener listener;

    public DocumentController(PresenterDeactivateListener listener){
        this.listener=listener;
    }
    @Override
    public void onPageMove(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void onPageScale(float v, float v1) {
        PresenterDeactivateListener.setPageScale(listener,v1);
    }

    @Override
    public void onPageScale(float v, float v1, float v2, float v3) {
        PresenterDeactivateListener.setPageScale(listener,v1);
    }
}
