package app.ofd.ui.annot.stamp;

import app.ofd.freetext.util.AnnotEvent;
import com.mivabex.sdk.AppDmUtil;

public class DeselectCallback implements AnnotEvent.AnnotEventListener {
    public final InkAnnotResultCallback owner;

    public DeselectCallback(InkAnnotResultCallback owner){
        this.owner=owner;
    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // Redraws only the owner's rect, and only when its page is visible. The event result is
        // not checked.
        if (InkAnnotResultCallback.getViewCtrl(owner).isPageVisible(owner.pageIndex)) {
            InkAnnotResultCallback.getOfdViewCtrl(owner).refresh(owner.pageIndex, AppDmUtil.rectFToRect(owner.rect));
        }
    }
}
