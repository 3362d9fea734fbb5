/*
 * Add-completion listener that turns a successful annotation add into an undo entry.
 */
package app.ofd.reader.annots.highlight.ui;

import com.mivabex.uiextensions.UIExtensionsManager;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;

public class FlagUndoRedoManager implements AnnotEvent.AnnotEventListener {
	public final RemoveAnnotCallback viewCtrl;

	public FlagUndoRedoManager(RemoveAnnotCallback viewCtrl) {
		this.viewCtrl = viewCtrl;
	}

	/**
	 * Records a successfully added annotation for undo.
	 */
	@Override
	public void onAnnotEvent(AnnotEvent event, boolean success) {
		// Failed events, a null event or annotation, and a missing undo manager are all skipped;
		// otherwise an ADD action is built and executed, pushed onto the undo manager, and that
		// manager is registered with the UI extensions manager.
		if (success && event != null && event.annot != null && RemoveAnnotCallback.getUndoManager(viewCtrl) != null) {
			AnnotAction action = new AnnotAction(RemoveAnnotCallback.getModule(viewCtrl), RemoveAnnotCallback.getDimensionHandler(viewCtrl), event.annot, AnnotAction.ActionCallback.ADD);
			action.execute();
			RemoveAnnotCallback.getUndoManager(viewCtrl).addUndoAnnotate(action);
			((UIExtensionsManager) RemoveAnnotCallback.getDimensionHandler(viewCtrl).getUIExtensionsManager()).addUndoModule(RemoveAnnotCallback.getUndoManager(viewCtrl), true);
		}
	}
}
