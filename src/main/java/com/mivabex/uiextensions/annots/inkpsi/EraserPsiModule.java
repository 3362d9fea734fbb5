/*
 * Sets up the eraser tool. loadModule creates an EraserPsiToolHandler, then a StampPsiModule as
 * its annotation handler, links the two both ways, gives each a property bar, and registers draw,
 * page and recovery listeners on viewCtrl. unloadModule unregisters those listeners. Undo and redo
 * pair the tool handler's history with the inherited flag stacks, and listener setters reach both
 * handlers. The eraser's thickness and its STEP or POINT mode are forwarded to the tool handler.
 */
package com.mivabex.uiextensions.annots.inkpsi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.ofd.core.annot.info.FlagUndoRedoManager;
import app.annot.stamp.DeleteAnnotCallback;
import app.annot.stamp.EraserPsiToolHandler;
import app.annot.stamp.EraserRecoveryListener;
import app.annot.stamp.StampPsiModule;
import annot.menu.AnnotMenuImpl;
import app.ofd.ui.annot.stamp.ActionSwitchMap;

public class EraserPsiModule extends FlagUndoRedoManager {

	public Context context;
	public ViewGroup container;
	public OFDViewCtrl viewCtrl;

	public EraserPsiToolHandler mToolHandler;
	public StampPsiModule mAnnotHandler;

	/**
	 * Only stores the references. The handlers are created later, in loadModule.
	 */
	public EraserPsiModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
		this.context = context;
		this.container = parent;
		this.viewCtrl = ofdViewCtrl;
	}

	@Override
	public boolean loadModule() {
		// The tool handler takes this module as an argument, and the annotation handler below
		// takes the tool handler, so this order of construction must hold.
		mToolHandler = new EraserPsiToolHandler(context, container, viewCtrl, this);
		mToolHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container, mToolHandler));
		mAnnotHandler = new StampPsiModule(context, container, viewCtrl, mToolHandler);
		mAnnotHandler.setBaseModule(this);
		mToolHandler.annotHandler = mAnnotHandler;
		mAnnotHandler.setAnnotMenu(new AnnotMenuImpl(context, container, viewCtrl));
		// This is a separate PropertyBarImpl for the annotation handler, still bound to
		// mToolHandler.
		mAnnotHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container, mToolHandler));
		viewCtrl.registerPageEventListener(mPageEventListener);
		viewCtrl.registerRecoveryEventListener(recoveryEventListener);
		viewCtrl.registerDrawEventListener(drawEventListener);
		return true;
	}

	@Override
	public boolean unloadModule() {
		LogUtil.d("InkPsiModule", "unloadModule() is called!");
		viewCtrl.unregisterPageEventListener(mPageEventListener);
		viewCtrl.unregisterRecoveryEventListener(recoveryEventListener);
		viewCtrl.unregisterDrawEventListener(drawEventListener);
		return true;
	}

	/**
	 * 监听绘制.
	 */
	public OFDViewCtrl.IDrawEventListener drawEventListener = new ActionSwitchMap(this);

	/**
	 * Like the draw listener above, these are built during field initialization with this, before
	 * the constructor assigns context, container and viewCtrl.
	 */
	public OFDViewCtrl.IPageEventListener mPageEventListener = new DeleteAnnotCallback(this);

	public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new EraserRecoveryListener(this);

	@Override
	public String getName() {
		return "Eraser PSI Module";
	}

	@Override
	public void showPropertyBar(View displayPropertyCallback) {
		mToolHandler.setToolBarView(displayPropertyCallback);
		mToolHandler.showPropertyBar(1);
	}

	@Override
	public boolean canUndo() {
		// Returns true when either the tool handler or the inherited undo flags have something to
		// undo.
		return mToolHandler.canUndo() || super.canUndo();
	}

	@Override
	public boolean canRedo() {
		return mToolHandler.canRedo() || super.canRedo();
	}

	@Override
	public void undo() {
		LogUtil.d("InkPsiModule", "undo() is called!");
		mToolHandler.undo();
		// The top undo flag, if any, moves to the redo stack. For example, undo flags [X, Y] leave
		// [X], and Y is pushed onto redo.
		if (!undoFlag.isEmpty()) {
			addRedoFlag(undoFlag.pop());
		}
	}

	@Override
	public void redo() {
		mToolHandler.redo();
		// Moves the top redo flag, if any, back onto the undo stack.
		if (!redoFlag.isEmpty()) {
			addUndoFlag(redoFlag.pop());
		}

	}

	@Override
	public void clearData() {
		mToolHandler.clearDate();

	}

	/**
	 * Narrows the return type to StampPsiModule, so callers need no cast. It returns null before
	 * loadModule.
	 */
	@Override
	public StampPsiModule getAnnotHandler() {
		return mAnnotHandler;
	}

	/**
	 * 设置颜色改变监听，不仅应用工具栏上，而且应用属性栏上.
	 * @param listener 改变监听.
     */
	@Override
	public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
		mToolHandler.setColorChangeListener(listener);
		mAnnotHandler.setColorChangeListener(listener);
	}


	/**
	 * 设置粗细大小改变监听，不仅应用在工具栏上，也作用在属性栏.
	 *
	 * @param listener 改变监听.
	 */
	public void setLineWithChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
		mToolHandler.setThicknessChangeListener(listener);
		mAnnotHandler.setThicknessChangeListener(listener);
	}

	/**
	 * 设置不透明度，不仅工具栏上应用，而且属性栏上也应用.
	 * @param listener 改变监听.
     */
	public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
		mToolHandler.setOpacityChangeListener(listener);
		mAnnotHandler.setOpacityChangeListener(listener);
	}

	/**
	 * The Eraser Mode.
	 */
	public enum EraserMode {

		STEP,
		POINT
	}

	/**
	 * 设置橡皮擦粗细.
	 * @param t 橡皮擦粗细.
     */
	public void setThickness(float t) {
		// The null check makes a call before loadModule a silent no-op.
		if (mToolHandler != null) {
			mToolHandler.setThickness(t);
		}
	}

	/**
	 * 获取橡皮擦的模型.
	 * @return 模型.
     */
	public EraserMode getEraserMode() {
		// There is no null check here, so a call before loadModule throws NullPointerException.
		return mToolHandler.getEraserMode();
	}

	/**
	 * 设置橡皮擦模型
	 * @param mode 模型.
     */
	public void setEraserMode(EraserMode mode) {
		if (mToolHandler != null) {
			mToolHandler.setEraserMode(mode);
		}
	}

	public EraserPsiToolHandler getToolHandler() {
		return mToolHandler;
	}

	public void setToolHandler(EraserPsiToolHandler toolHandler) {
		// Only reassigns the field. The annotation handler's reference and the tool handler's
		// annotHandler link stay as loadModule set them.
		mToolHandler = toolHandler;
	}

	public void setAnnotHandler(StampPsiModule annotHandler) {
		// Only reassigns the field. The tool handler's annotHandler still points at the handler
		// that loadModule created.
		mAnnotHandler = annotHandler;
	}
}
