package app.ui.annot.menu.attach;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;
import annot.info.AnnotAction;

/**
 * Handles the result of adding an annotation. On success it records an ADD action so the addition
 * can be undone.
 */
public class RemoveAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final AddLineCallback addLineCallback;
    public RemoveAnnotCallback(AddLineCallback callback){
        addLineCallback = callback;

    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success){
        if (success){
            // A successful event without an annotation only logs, and the current tool stays
            // active.
            if (event == null || event.annot == null) {
                LogUtil.e(AddLineCallback.getTag(), "----------- event == null || event.annot == null");
                return;
            }

            Annot annot = event.annot;

            // Without a tool manager, no undo entry is recorded, but the tool reset below still
            // applies.
            if (AddLineCallback.getToolManager(addLineCallback) != null) {
                AnnotAction action = new AnnotAction(AddLineCallback.getAppContext(addLineCallback), AddLineCallback.getViewCtrl(addLineCallback), annot, AnnotAction.ActionCallback.ADD);
                action.execute();
                AddLineCallback.getToolManager(addLineCallback).addUndoAnnotate(action);
                ((UIExtensionsManager) AddLineCallback.getDocCtrl(addLineCallback).getUIExtensionsManager()).addUndoModule(AddLineCallback.getToolManager(addLineCallback), true);
            }
            if (!AddLineCallback.isContinuousCreate(addLineCallback)) {
                ((UIExtensionsManager) AddLineCallback.getPdfViewCtrl(addLineCallback).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }else {
            // After a failure, the tool is kept only when isContinuous is true.
            if (!AddLineCallback.isContinuous(addLineCallback)) {
                ((UIExtensionsManager) AddLineCallback.getDocViewCtrl(addLineCallback).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }
    }
}
