/*
 * Event listener that, when its flag is true, records an ADD action for the event's annotation and
 * registers the undo manager with the UI extensions manager.
 */
package app.core.ui.annot.squiggly.listener;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class SquigglyUndoListener implements AnnotEvent.AnnotEventListener {
    public final RemoveAnnotCallback viewCtrl;

    public SquigglyUndoListener(RemoveAnnotCallback viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onEvent(AnnotEvent event, boolean cancel) {
        // Every condition must hold; the null checks on the event come before its field is read,
        // so short-circuiting never dereferences a null event.
        if (RemoveAnnotCallback.getUndoManager(this.viewCtrl) != null && event != null && event.annot != null && cancel) {
            AnnotAction annotAction = new AnnotAction(RemoveAnnotCallback.getActivity(this.viewCtrl), RemoveAnnotCallback.getViewCtrl(this.viewCtrl), event.annot, AnnotAction.ActionCallback.ADD);
            // The action runs before it is handed to the undo manager.
            annotAction.execute();
            RemoveAnnotCallback.getUndoManager(this.viewCtrl).addUndoAnnotate(annotAction);
            ((UIExtensionsManager) RemoveAnnotCallback.getViewCtrl(this.viewCtrl).getUIExtensionsManager()).addUndoModule(RemoveAnnotCallback.getUndoManager(this.viewCtrl), true);
        }
    }
}
