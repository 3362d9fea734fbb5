/*
 * For an undo event that carries an annotation, it builds an ADD action for that annotation and
 * executes it. It then records the action on the tool handler's dimension handler and registers
 * that handler with the UI extensions manager as an undo module.
 */
package app.ofd.editor.annotation.tools.strikeout;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class FlagUndoRedoManager implements AnnotEvent.AnnotEventListener {

    public FlagUndoRedoManager(RemoveAnnotCallback handler) {
        toolHandler = handler;
    }

    @Override
    public void onAction(AnnotEvent annot, boolean undo) {
        // Events with undo false, no event or annotation, or no dimension handler are ignored,
        // because each later step needs all of them.
        if (!undo || annot == null || annot.annot == null || RemoveAnnotCallback.getDimensionHandler(toolHandler) == null)
            return;
        final AnnotAction action = new AnnotAction(RemoveAnnotCallback.getController(toolHandler), RemoveAnnotCallback.getCallback(toolHandler), annot.annot, AnnotAction.ActionCallback.ADD);
        action.execute();
        RemoveAnnotCallback.getDimensionHandler(toolHandler).addUndoAnnotate(action);
        ((UIExtensionsManager) RemoveAnnotCallback.getCallback(toolHandler).getUIExtensionsManager()).addUndoModule(RemoveAnnotCallback.getDimensionHandler(toolHandler), true);
    }

    public final RemoveAnnotCallback toolHandler;
}
