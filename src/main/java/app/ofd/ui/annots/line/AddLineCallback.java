/*
 * Completes the adding of a drawn line: the new annotation goes into an add action, the action is
 * run and recorded for undo, and the line tool's drawing state is reset.
 */
package app.ofd.ui.annots.line;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.annots.line.LineToolHandler;
import app.annots.reply.listeners.ResultCallback;

public class AddLineCallback implements ResultCallback<PDFPage, Annot, Void> {
    public final LineToolHandler toolHandler;

    public AddLineCallback(LineToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    @Override
    public void onResult(boolean success, PDFPage page, Annot annot, Void bundle) {
        // The action runs before it is recorded, so the undo manager only holds an add that has
        // already been applied.
        AnnotAction action = new AnnotAction(LineToolHandler.getDocument(toolHandler), LineToolHandler.getModule(toolHandler), annot, AnnotAction.ActionCallback.ADD);
        action.execute();
        LineToolHandler.getUndoManager(toolHandler).addUndoAnnotate(action);
        UIExtensionsManager extensionsManager = (UIExtensionsManager) LineToolHandler.getOfdViewCtrl(toolHandler).getUIExtensionsManager();
        extensionsManager.addUndoModule(LineToolHandler.getUndoManager(toolHandler), true);
        // The annotation leaves the tool's pending list and drawing stops; the mode is set to -1,
        // and the current tool handler is cleared unless the tool stays active.
        toolHandler.annotList.remove(annot);
        toolHandler.drawing = false;
        LineToolHandler.setMode(toolHandler, -1);
        if (!LineToolHandler.isToolActive(toolHandler))
            ((UIExtensionsManager) LineToolHandler.getViewCtrl(toolHandler).getUIExtensionsManager()).setCurrentToolHandler(null);
    }
}
