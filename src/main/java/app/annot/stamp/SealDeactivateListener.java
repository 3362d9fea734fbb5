package app.annot.stamp;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class SealDeactivateListener implements AnnotEvent.AnnotEventListener {
    public SealDeactivateListener(InkPsiToolHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(AnnotEvent event, boolean result) {
        // With no event or no annotation, nothing is added or recorded for undo, but the handler
        // state is still reset at the end either way.
        if (null != event && null != event.annot) {
            AnnotAction action = new AnnotAction(InkPsiToolHandler.getContext(handler), InkPsiToolHandler.getViewController(handler), event.annot, AnnotAction.ActionCallback.ADD);
            action.execute();
            InkPsiToolHandler.getModule(handler).addUndoAnnotate(action);
            ((UIExtensionsManager) InkPsiToolHandler.getOfdView(handler).getUIExtensionsManager()).addUndoModule(InkPsiToolHandler.getModule(handler), true);
        }
        InkPsiToolHandler.resetStateFor(handler);
    }

    public final InkPsiToolHandler handler;
}
