/*
 * Annotation-event listener that repaints the owning eraser handler's dirty rect on its current
 * page, converted to an integer Rect. It does so only while that page is visible, and it ignores
 * the event's result flag.
 */
package app.ofd.ui.annot.stamp;

import app.annot.stamp.*;
import app.ofd.ext.annot.stamp.InkPsiHost;
import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.sdk.AppDmUtil;

public class DeselectCallback implements AnnotEvent.AnnotEventListener {
    public final EraserPsiToolHandler owner;

    public DeselectCallback(EraserPsiToolHandler owner){
        this.owner=owner;
    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        if (EraserPsiToolHandler.viewCtrlOf(owner).isPageVisible(owner.currentPage)) {
            EraserPsiToolHandler.ofdViewCtrlOf(owner).refresh(owner.currentPage, AppDmUtil.rectFToRect(owner.dirtyRect));
        }
    }
}
