package app.ofd.ui.annots.ink;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class InkAddAnnotTask implements AnnotEvent.AnnotEventListener {
    public final DocEventHandler handler;

    public InkAddAnnotTask(DocEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        // Null events, such as those sent by InkAnnotResultCallback, and events without an
        // annotation are ignored.
        if (event != null && event.annot != null ) {
            AnnotAction action = new AnnotAction(DocEventHandler.getPageView(handler), DocEventHandler.getContentView(handler),event.annot, AnnotAction.ActionType.ADD);
            // The add runs first, then it is recorded for undo and the undo module is registered
            // with the extensions manager.
            action.execute();
            DocEventHandler.getUndoModule(handler).addUndoAnnotate(action);
            ((UIExtensionsManager)DocEventHandler.getPdfViewCtrl(handler).getUIExtensionsManager()).addUndoModule(DocEventHandler.getUndoModule(handler), true);
        }
    }
}
