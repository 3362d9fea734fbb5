/*
 * Handles an annotation result by re-adding an annotation through the manager only if its page is
 * still visible. It then resets the manager's flags and deactivates the manager. The event and
 * flag it receives are not read, and the page, rect and listener all come from the constructor.
 */
package app.core.ui.annot.squiggly.listener;

import android.graphics.RectF;

import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

public class AbstractModule implements AnnotEvent.AnnotEventListener {

    public final FlagUndoRedoManager manager;
    public final AnnotEvent.AnnotEventListener listener;
    public final int viewCtrl;
    public final RectF rect;

    public AbstractModule(FlagUndoRedoManager manager,int viewCtrl, RectF rect, AnnotEvent.AnnotEventListener listener){
        this.manager=manager;
        this.viewCtrl=viewCtrl;
        this.rect=rect;
        this.listener=listener;

    }
    @Override
    public void onAnnotResult(AnnotEvent annotEvent, boolean b) {
        // If the page is not visible the add is skipped, but the cleanup below still runs.
        if (FlagUndoRedoManager.adapter(manager).isPageVisible(viewCtrl)) {
            FlagUndoRedoManager.addAnnot(manager,viewCtrl,rect,listener);
        }
        FlagUndoRedoManager.resetFlags(manager);
        // The tool handler is cleared only when neither the property bar nor the annotation menu
        // is open, so an open panel keeps the tool.
        if (!FlagUndoRedoManager.isPropertyBarShowing(manager) && !FlagUndoRedoManager.isAnnotMenuShowing(manager)) {
            ((UIExtensionsManager)FlagUndoRedoManager.adapter(manager).getUIExtensionsManager()).setCurrentToolHandler(null);
        }

        // Deactivation comes last, after the flag reset, whichever branches ran.
        FlagUndoRedoManager.setActive(manager,false);
    }
}
