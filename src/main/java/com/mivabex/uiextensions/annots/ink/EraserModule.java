/*
 * Provides an eraser for ink annotations by pairing an eraser-style ink tool handler with an ink
 * edit annotation handler, and passes radius and clear-line mode settings through to the tool
 * handler. loadModule restores a saved radius before building the tool's UI elements. Undo and
 * redo combine the tool handler's own history with the inherited undo and redo flag stacks.
 */
package com.mivabex.uiextensions.annots.ink;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import app.ofd.core.annot.info.FlagUndoRedoManager;
import app.ink.annot.handler.AbstractInkToolHandler;
import app.ink.annot.handler.AddLineCallback;
import app.ink.annot.handler.InkEditHandler;
import app.ofd.freetext.util.PrefsHelper;

public class EraserModule extends FlagUndoRedoManager {
	public static String TAG = "com.mivabex.uiextensions.annots.ink.EraserModule";
	public Context context;
	public com.mivabex.sdk.OFDViewCtrl ofdViewCtrl;

	public AbstractInkToolHandler mToolHandler;

	public InkEditHandler annotHandler;

	/**
	 * The tool handler receives this module, and the property bar is built around that handler, so
	 * the handler must exist first; the edit handler is then linked back to this module through
	 * setBaseModule.
	 */
	public EraserModule(Context context, ViewGroup parent, com.mivabex.sdk.OFDViewCtrl ofdView) {
		this.context = context;
		ofdViewCtrl = ofdView;

		mToolHandler = new AbstractInkToolHandler(context, parent, ofdView, this);
		mToolHandler.setPropertyBar(new PropertyBarImpl(context, ofdViewCtrl, parent, mToolHandler));
		annotHandler = new InkEditHandler(this.context, parent, ofdView, null, new AddLineCallback());
		annotHandler.setBaseModule(this);
	}

	/**
	 * The radius becomes the tool handler's thickness, so it uses the same units as the ink
	 * thickness.
	 */
	public void setRadius(float radius){
		mToolHandler.setThickness(radius);
	}

	public void setThicknessChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
		if (mToolHandler != null) {
			mToolHandler.setThicknessChangeListener(listener);
		}
	}

	@Override
	public String getName() {
		return "Eraser Module";
	}

	@Override
	public boolean loadModule() {
		// The stored value defaults to 5.0f when no preference is saved. A stored 0 is skipped and
		// leaves the current thickness in place, while a stored 3.0 calls setRadius(3.0).
		float r = PrefsHelper.getFloat(context, "REVIEW_ERASER_LINE_WITH_SETTING", 5.0f);
		if (r != 0) {
			setRadius(r);
		}
		mToolHandler.initUiElements();
		return true;
	}

	@Override
	public boolean unloadModule() {
		return true;
	}

	@Override
	public void clearData() {
		mToolHandler.clearDate();
	}

	@Override
	public boolean canUndo() {
		LogUtil.d(TAG, "----------  canUndo() is called!");
		LogUtil.d(TAG, "mToolHandler.canUndo()=" + mToolHandler.canUndo());
		LogUtil.d(TAG, "super.canUndo()=" + super.canUndo());
		// Undo is offered if either the tool handler or the inherited flag stack can undo.
		return (mToolHandler.canUndo() || super.canUndo());
	}

	@Override
	public boolean canRedo() {
		LogUtil.d(TAG, "canRedo() is called!");
		LogUtil.d(TAG, "mToolHandler.canRedo() = " + mToolHandler.canRedo());
		LogUtil.d(TAG, "super.canRedo() = " + super.canRedo());
		return (mToolHandler.canRedo() || super.canRedo());
	}

	@Override
	public void undo() {
		LogUtil.d(TAG, "----------  undo() is called!");
		mToolHandler.undo();

		// The tool handler undoes first, and then the top undo flag moves to the redo stack; the
		// size check avoids popping an empty stack.
		if ( undoFlag.size() > 0 ) {
			addRedoFlag(this.undoFlag.pop());
		}
		// Once the undo stack is empty, including when it was empty before this call, the current
		// tool handler is cleared. For example, with one flag the pop leaves a size of 0, so the
		// tool is reset.
		if ( undoFlag.size() == 0 ) {
			LogUtil.d(TAG, "checkUndoFlag =========================");
			((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
		}
	}

	@Override
	public void redo() {
		mToolHandler.redo();
		// This mirrors undo by moving the top redo flag back to the undo stack, but it never
		// resets the current tool handler.
		if ( redoFlag.size() > 0 ) {
			addUndoFlag(this.redoFlag.pop());
		}
	}

	public ToolHandler getToolHandler() {
		return mToolHandler;
	}

	@Override
	public AnnotHandler getAnnotHandler() {
		return annotHandler;
	}

	public void setClearLineModel(boolean isClearLine){
		mToolHandler.setClearLineModel(isClearLine);
	}

	public boolean isClearLineModel(){
		return mToolHandler.isClearLineModel();
	}

	public void setClearLineAllModel(boolean isClearLineAll){
		mToolHandler.setClearLineAllModel(isClearLineAll);
	}

	public boolean isClearLineAllModel(){
		return mToolHandler.isClearLineAllModel();
	}

	public void clearLineList() throws com.mivabex.sdk.common.OFDException {
		mToolHandler.clearLineList();
	}

	@Override
	public void showPropertyBar(View view) {
		LogUtil.d("devlog", "showPropertyBar() is called!");
		// The toolbar view is handed to the handler before the bar is shown.
		mToolHandler.setToolBarView(view);
		mToolHandler.showPropertyBar(1L);
	}
}
