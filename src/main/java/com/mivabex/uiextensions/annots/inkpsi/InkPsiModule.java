/*
 * Wires an ink annotation feature into an OFD document view: loadModule builds an InkPsiHost tool
 * handler and a StampPsiModule annotation handler, links them both ways, and registers three
 * listeners with the view control; unloadModule removes those listeners again. Color, thickness,
 * opacity and property-bar calls are forwarded to the tool handler, and to the annotation handler
 * where both need them. Undo and redo combine the tool handler's own history with the flag stacks
 * inherited from FlagUndoRedoManager. Most methods dereference the handlers without checks, so
 * loadModule must run before them.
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
import app.annot.stamp.InkAddAnnotTask;
import app.annot.stamp.InkAnnotData;
import app.annot.stamp.InkPsiPageListener;
import app.annot.stamp.StampPsiModule;
import app.ofd.ext.annot.stamp.InkPsiHost;
import annot.menu.AnnotMenuImpl;

public class InkPsiModule extends FlagUndoRedoManager
{
    public Context context;
    public ViewGroup group;
    public OFDViewCtrl ctrl;
    /**
     * Null until loadModule runs; the setter can later replace it, and the listener setters and
     * undo/redo then talk to the new one.
     */
    public InkPsiHost mToolHandler;
    public StampPsiModule mAnnotHandler;

    public InkPsiModule(Context context, ViewGroup group, OFDViewCtrl ctrl) {
        this.context = context;
        this.group = group;
        this.ctrl = ctrl;
    }

    @Override
    public boolean loadModule() {
        mToolHandler = new InkPsiHost(context, group, ctrl, this);
        mToolHandler.setPropertyBar(new PropertyBarImpl(context, ctrl, group, mToolHandler));

        mAnnotHandler = new StampPsiModule(context, group, ctrl, mToolHandler);
        mAnnotHandler.setBaseModule(this);
        mToolHandler.annotHandler = mAnnotHandler;
        mAnnotHandler.setAnnotMenu(new AnnotMenuImpl(context, group, ctrl));
        mAnnotHandler.setPropertyBar(new PropertyBarImpl(context, ctrl, group, mToolHandler));

        // Registers the listener objects created by the field initializers, so unloadModule must
        // pass the same fields to unregister them.
        ctrl.registerPageEventListener(mPageEventListener);
        ctrl.registerRecoveryEventListener(recoveryEventListener);
        ctrl.registerDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        LogUtil.d("InkPsiModule", "unloadModule() is called!");
        ctrl.unregisterPageEventListener(mPageEventListener);
        ctrl.unregisterRecoveryEventListener(recoveryEventListener);
        ctrl.unregisterDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public String getName() {
        return "Ink PSI Module";
    }

    /**
     * Ignored until loadModule has created the tool handler; setColor behaves the same way.
     */
    public void setThickness(float width){
        if (mToolHandler != null){
            mToolHandler.setThickness(width);
        }
    }

    public InkPsiHost getToolHandler() {
        return mToolHandler;
    }

    public void setToolHandler(InkPsiHost toolHandler) {
        mToolHandler = toolHandler;
    }

    @Override
    public StampPsiModule getAnnotHandler() {
        return mAnnotHandler;
    }

    public void setAnnotHandler(StampPsiModule annotHandler) {
        mAnnotHandler = annotHandler;
    }

    public void setColor(int color){
        if (mToolHandler != null) {
            mToolHandler.setColor(color);
        }
    }

    @Override
    public void showPropertyBar(View contentView) {
        mToolHandler.setToolBarView(contentView);
        // Hands the given view to the tool handler as its toolbar view before asking it to show
        // the property bar.
        mToolHandler.showPropertyBar(1L);
    }

    public int getCurrentColor(){
        return mToolHandler.getColor();
    }

    /**
     * Registers one listener on both handlers, so thickness changes from drawing and from editing
     * an existing annotation reach the same callback.
     */
    public void setLineWithChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
        mToolHandler.setThicknessChangeListener(listener);
        mAnnotHandler.setThicknessChangeListener(listener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener){
        mToolHandler.setOpacityChangeListener(listener);
        mAnnotHandler.setOpacityChangeListener(listener);
    }

    @Override
    public void undo(){
        LogUtil.d("InkPsiModule", "undo() is called!");
        mToolHandler.undo();
        if (!undoFlag.isEmpty()) {
            addRedoFlag(undoFlag.pop());
        }
    }

    @Override
    public void redo(){
        mToolHandler.redo();
        if (!redoFlag.isEmpty()) {
            addUndoFlag(redoFlag.pop());
        }
    }

    @Override
    public boolean canUndo(){
        return mToolHandler.canUndo() || super.canUndo();
    }

    @Override
    public boolean canRedo(){
        return mToolHandler.canRedo() || super.canRedo();
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        mToolHandler.setColorChangeListener(listener);
        mAnnotHandler.setColorChangeListener(listener);
    }

    @Override
    public void clearData() {
        mToolHandler.clearDate();
    }

    /**
     * These initializers run at construction, before loadModule, and pass this module to each
     * listener.
     */
    public OFDViewCtrl.IPageEventListener mPageEventListener = new InkPsiPageListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new InkAnnotData(this);
    public OFDViewCtrl.IDrawEventListener drawEventListener = new InkAddAnnotTask(this);
}
