/*
 * Completion listener for adding a highlight on a given page. When the add finishes, it inserts
 * and redraws the highlight if that page is visible, and then resets the RemoveAnnotCallback's
 * creation state by clearing its callback and emptying its undo-redo manager, clip dialog and
 * helper. Unless the handler is editing or creating, the current tool handler is removed and the
 * add callback disabled.
 */
package app.ofd.reader.annots.highlight.ui;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Highlight;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.ofd.freetext.util.AnnotEvent;

public class ClipConfirmDialog implements AnnotEvent.AnnotEventListener {
	public final RemoveAnnotCallback removeCallback;
	public final int page;
	public final Highlight highlight;

	public ClipConfirmDialog(RemoveAnnotCallback removeCallback, int page, Highlight highlight) {
		this.removeCallback = removeCallback;
		this.page = page;
		this.highlight = highlight;
	}

	/**
	 * Redraws the new highlight if its page is visible, then resets the creation state.
	 */
	@Override
	public void onAnnotEvent(AnnotEvent event, boolean success) {
		// The success flag is ignored, since only page visibility decides the redraw, and an
		// OFDException here is printed so the reset below still runs.
		if (RemoveAnnotCallback.getDimensionHandler(removeCallback).isPageVisible(page)) {
			try {
				RemoveAnnotCallback.insertHighlight(removeCallback, highlight);
				RemoveAnnotCallback.drawHighlight(removeCallback, RemoveAnnotCallback.getDimensionHandler(removeCallback), page, highlight.getRect());
			} catch (OFDException e) {
				e.printStackTrace();
			}
		}

		/*---------------------------set default state---------------------------*/
		RemoveAnnotCallback.getCallback(removeCallback).clear();
		RemoveAnnotCallback.getUndoRedoManager(removeCallback).setEmpty();
		RemoveAnnotCallback.getClipDialog(removeCallback).setEmpty();
		RemoveAnnotCallback.getHelper(removeCallback).setEmpty();

		// Both flags are read before editing is set to false, so a run in edit mode keeps the
		// current tool handler.
		if (!RemoveAnnotCallback.isEditing(removeCallback) && !RemoveAnnotCallback.isCreating(removeCallback)) {
			((UIExtensionsManager) RemoveAnnotCallback.getDimensionHandler(removeCallback).getUIExtensionsManager()).setCurrentToolHandler(null);
			RemoveAnnotCallback.getAddCallback(removeCallback).setEnabled(false);
		}
		RemoveAnnotCallback.setEditing(removeCallback, false);
	}
}
