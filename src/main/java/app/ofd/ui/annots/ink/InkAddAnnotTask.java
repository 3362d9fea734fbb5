/*
 * Turns an annotation event into an undoable add action. The action is built from the tool
 * handler's context and view control and executed, then stored on the ink module's undo list.
 */
package app.ofd.ui.annots.ink;

import app.ink.annot.handler.InkToolHandler;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class InkAddAnnotTask implements AnnotEvent.AnnotEventListener {
    public final InkToolHandler handler;

    public InkAddAnnotTask(InkToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // A null event, or an event with no annotation, is ignored, so nothing is added to the
        // undo history.
        if (event != null && event.annot != null ) {
            AnnotAction action = new AnnotAction(InkToolHandler.contextOf(handler), InkToolHandler.viewCtrlOf(handler),event.annot, AnnotAction.ActionCallback.ADD);
            action.execute();
            // The action is recorded only after it has run. The ink module is then registered as
            // an undo module with the UI extensions manager.
            InkToolHandler.inkModuleOf(handler).addUndoAnnotate(action);
            ((UIExtensionsManager)InkToolHandler.docViewCtrlOf(handler).getUIExtensionsManager()).addUndoModule(InkToolHandler.inkModuleOf(handler), true);
        }
    }
}
