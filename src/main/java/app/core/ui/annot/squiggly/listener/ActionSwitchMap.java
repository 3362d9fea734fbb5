/*
 * Turns a successful annotation result into an undoable ADD action. It builds the action over the
 * manager's view and adapter with the event's rect, executes it, records it on the holder, and
 * registers the holder with the UI extensions manager as an undo module.
 */
package app.core.ui.annot.squiggly.listener;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;
import annot.info.AnnotAction;

public class ActionSwitchMap implements AnnotEvent.AnnotEventListener {

    public final FlagUndoRedoManager manager;

    public ActionSwitchMap(FlagUndoRedoManager manager){
        this.manager=manager;
    }

    @Override
    public void onAnnotResult(AnnotEvent event, boolean flag) {
        // Without a holder there is nowhere to record the undo step, so nothing runs at all.
        if (FlagUndoRedoManager.holder(manager) != null) {
            // A null event, missing rect or false flag each skip the action.
            if (event != null && event.rect != null && flag) {
                LogUtil.d("jucf","underline result==================");
                AnnotAction action = new AnnotAction(FlagUndoRedoManager.view(manager), FlagUndoRedoManager.adapter(manager), event.rect, AnnotAction.ActionCallback.ADD);
                // The action is applied before being recorded, so the undo entry refers to a
                // change already made.
                action.execute();
                FlagUndoRedoManager.holder(manager).addUndoAnnotate(action);
                ((UIExtensionsManager) FlagUndoRedoManager.adapter(manager).getUIExtensionsManager()).addUndoModule(FlagUndoRedoManager.holder(manager), true);
            }
        }

    }
}
