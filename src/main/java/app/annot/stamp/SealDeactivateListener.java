/*
 * When an event carries an annotation, runs an add action for it and registers that action for
 * undo with both the module and the UI extensions manager. In every case it then resets the host's
 * state.
 */
package app.annot.stamp;

import app.ofd.ext.annot.stamp.InkPsiHost;
import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class SealDeactivateListener implements AnnotEvent.AnnotEventListener {
    public SealDeactivateListener(InkPsiHost handler) {
        this.handler = handler;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean result) {
        if (null != event && null != event.annot) {
            AnnotAction action = new AnnotAction(InkPsiHost.getContext(handler), InkPsiHost.getViewController(handler), event.annot, AnnotAction.ActionCallback.ADD);
            action.execute();
            InkPsiHost.getModule(handler).addUndoAnnotate(action);
            ((UIExtensionsManager) InkPsiHost.getOfdView(handler).getUIExtensionsManager()).addUndoModule(InkPsiHost.getModule(handler), true);
        }
        // This runs even for a null event or annotation, so the host resets whether or not
        // anything was added.
        InkPsiHost.resetStateFor(handler);
    }

    public final InkPsiHost handler;
}
