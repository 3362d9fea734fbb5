/*
 * Completes the creation of an annotation once its event finishes. On success it wraps the new
 * annotation in an add action, runs it, and records it for undo on the tool manager. It then
 * clears the current tool handler unless continuous creation is on. On failure it clears the tool
 * handler unless continuous mode is on. The undo step is skipped when there is no tool manager.
 */
package app.ui.annot.menu.attach;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;
import annot.info.AnnotAction;

public class RemoveAnnotCallback implements AnnotEvent.AnnotEventListener {
    public final FileAttachmentToolHandler addLineCallback;
    public RemoveAnnotCallback(FileAttachmentToolHandler callback){
        addLineCallback = callback;

    }
    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success){
        if (success){
            // A successful event with no annotation is logged and skipped, and the tool handler is
            // left as it was.
            if (event == null || event.annot == null) {
                LogUtil.e(FileAttachmentToolHandler.getTag(), "----------- event == null || event.annot == null");
                return;
            }

            Annot annot = event.annot;

            // With no tool manager no undo entry is made, but the tool handler check below still
            // runs.
            if (FileAttachmentToolHandler.getToolManager(addLineCallback) != null) {
                AnnotAction action = new AnnotAction(FileAttachmentToolHandler.getAppContext(addLineCallback), FileAttachmentToolHandler.getViewCtrl(addLineCallback), annot, AnnotAction.ActionCallback.ADD);
                // The action is executed before it is pushed onto the undo stack, so the stack
                // holds an add that has already been applied.
                action.execute();
                FileAttachmentToolHandler.getToolManager(addLineCallback).addUndoAnnotate(action);
                ((UIExtensionsManager) FileAttachmentToolHandler.getDocCtrl(addLineCallback).getUIExtensionsManager()).addUndoModule(FileAttachmentToolHandler.getToolManager(addLineCallback), true);
            }
            // Success checks the continuous-create flag; the failure branch checks a different
            // flag, isContinuous.
            if (!FileAttachmentToolHandler.isContinuousCreate(addLineCallback)) {
                ((UIExtensionsManager) FileAttachmentToolHandler.getPdfViewCtrl(addLineCallback).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }else {
            if (!FileAttachmentToolHandler.isContinuous(addLineCallback)) {
                ((UIExtensionsManager) FileAttachmentToolHandler.getDocViewCtrl(addLineCallback).getUIExtensionsManager()).setCurrentToolHandler(null);
            }
        }
    }
}
