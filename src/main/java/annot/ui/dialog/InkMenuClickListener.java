/*
 * Annotation listener that records each reported annotation as an ADD action, runs it, and
 * registers it with the host's annot module for undo. It reaches the host through the
 * AddLineCallback it wraps.
 */
package annot.ui.dialog;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class InkMenuClickListener implements AnnotEvent.AnnotEventListener {

    public final AddLineCallback viewCtrl;

    public InkMenuClickListener(AddLineCallback viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onUndoCallback(AnnotEvent event, boolean more) {
        // Nothing is recorded when more is false, the event or its annotation is null, or the host
        // has no annot module, which every later step needs.
        if (!more || event == null || event.annot == null || DocEventHandler.getAnnotModule(viewCtrl.host) == null) {
            return;
        }
        // Record the added annotation so that it can be undone
        AnnotAction action = new AnnotAction(DocEventHandler.getContext(this.viewCtrl.host), DocEventHandler.getPdfViewCtrl(this.viewCtrl.host), event.annot, AnnotAction.ActionCallback.ADD);
        // The action is run before it is stored for undo, and the module is then registered with
        // the manager, with true passed.
        action.execute();
        DocEventHandler.getAnnotModule(this.viewCtrl.host).addUndoAnnotate(action);
        ((UIExtensionsManager) DocEventHandler.getPdfViewCtrl(this.viewCtrl.host).getUIExtensionsManager()).addUndoModule(DocEventHandler.getAnnotModule(this.viewCtrl.host), true);
    }
}
