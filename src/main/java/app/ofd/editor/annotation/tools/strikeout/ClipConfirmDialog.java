/*
 * Completion listener for an annotation event on a tool handler. It re-renders the event's page
 * rectangle and then reactivates the handler. If neither state flag is set, it drops the handler
 * as the current tool and disables its annotation controller. Finally it clears the dirty flag.
 */
package app.ofd.editor.annotation.tools.strikeout;

import android.graphics.RectF;

import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

public class ClipConfirmDialog implements AnnotEvent.AnnotEventListener {

    public ClipConfirmDialog(RemoveAnnotCallback handler, int pageIndex, RectF rectF, AnnotEvent.AnnotEventListener callback) {
        toolHandler = handler;
        this.pageIndex = pageIndex;
        rect = rectF;
        listener = callback;
    }

    @Override
    public void onAction(AnnotEvent event, boolean undo) {
        // Only a visible page is re-rendered, and the stored listener is handed on to that render
        // call.
        if (RemoveAnnotCallback.getCallback(toolHandler).isPageVisible(pageIndex)) {
            RemoveAnnotCallback.renderPage(toolHandler, pageIndex, rect, listener);
        }

        toolHandler.activate();
        if (!RemoveAnnotCallback.isToolActive(toolHandler) && !RemoveAnnotCallback.isActive(toolHandler)) {
            ((UIExtensionsManager) RemoveAnnotCallback.getCallback(toolHandler).getUIExtensionsManager()).setCurrentToolHandler(null);
            RemoveAnnotCallback.getAnnotController(toolHandler).setEnabled(false);
        }
        RemoveAnnotCallback.setDirty(toolHandler, false);
    }

    public final int pageIndex;
    public final AnnotEvent.AnnotEventListener listener;
    public final RemoveAnnotCallback toolHandler;
    public final RectF rect;
}
