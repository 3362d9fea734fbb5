/*
 * Wires the ink drawing tool into the view control. loadModule builds one AddLineCallback that is
 * shared by an InkToolHandler and an InkAnnotHandler, links the two handlers to each other and to
 * this module, gives each its own property bar, and registers page, recovery and draw listeners
 * with viewCtrl. unloadModule unregisters those listeners and unloads the tool handler. Listener
 * setters reach both handlers, so the toolbar and the property bar report the same changes. Undo
 * and redo combine the tool handler's own history with the flag stacks inherited from
 * FlagUndoRedoManager.
 */
package com.mivabex.uiextensions.annots.ink;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import app.ofd.core.annot.info.FlagUndoRedoManager;
import app.ofd.ui.annots.ink.PresenterDeactivateListener;
import app.ofd.ui.annots.ink.InkModulePageListener;
import app.ink.annot.handler.InkToolHandler;
import app.ink.annot.handler.InkDrawListener;
import app.ink.annot.handler.AddLineCallback;
import app.ofd.freetext.util.DisplayUtils;
import annot.menu.AnnotMenuImpl;

import java.util.ArrayList;

public class InkModule extends FlagUndoRedoManager {
    public static String TAG = "InkModule";
    public Context context;
    public ViewGroup container;
    public OFDViewCtrl viewCtrl;

    public InkToolHandler mToolHandler;
    public InkAnnotHandler mAnnotHandler;
    public AddLineCallback mUtil;

    /**
     * Only stores the references. No handler exists until loadModule runs, so before then the
     * null-guarded setters below do nothing.
     */
    public InkModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        this.context = context;
        this.container = parent;
        this.viewCtrl = ofdViewCtrl;
    }

    @Override
    public boolean loadModule() {
        LogUtil.d(TAG, "loadModule() is called!");
        // The same AddLineCallback instance goes to both handlers, so they share it.
        mUtil = new AddLineCallback();
        mToolHandler = new InkToolHandler(context, container, viewCtrl, this, mUtil);
        mToolHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container, mToolHandler));
        // The annotation handler is built after the tool handler because it takes the tool handler
        // as an argument. The next lines then set the back-links in both directions.
        mAnnotHandler = new InkAnnotHandler(context, container, viewCtrl, mToolHandler, mUtil);
        mAnnotHandler.setBaseModule(this);
        mToolHandler.inkAnnotHandler = mAnnotHandler;
        mAnnotHandler.setAnnotMenu(new AnnotMenuImpl(context, container, viewCtrl));
        // This is a second PropertyBarImpl, separate from the tool handler's own, though it is
        // also bound to mToolHandler.
        mAnnotHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container, mToolHandler));
        // The listener fields already hold their objects here, because field initializers run
        // during construction.
        viewCtrl.registerPageEventListener(mPageEventListener);
        viewCtrl.registerRecoveryEventListener(recoveryEventListener);
        viewCtrl.registerDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        LogUtil.d(TAG, "unloadModule() is called!");
        viewCtrl.unregisterPageEventListener(mPageEventListener);
        viewCtrl.unregisterRecoveryEventListener(recoveryEventListener);
        viewCtrl.unregisterDrawEventListener(drawEventListener);
        mToolHandler.unload();
        return true;
    }
    /**
     * draw monitor
     */
    public OFDViewCtrl.IDrawEventListener drawEventListener = new InkDrawListener(this);

    /**
     * Field initializers run before the constructor body. These listeners therefore receive this
     * while context, container and viewCtrl are still null.
     */
    public OFDViewCtrl.IPageEventListener mPageEventListener = new InkModulePageListener(this);

    public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new PresenterDeactivateListener(this);


    public ToolHandler getToolHandler() {
        return mToolHandler;
    }


    @Override
    public String getName() {
        return "Ink Module";
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void showPropertyBar(View displayPropertyCallback) {
        LogUtil.d("jucf", "showPropertyBar() is called!");
        mToolHandler.setToolBarView(displayPropertyCallback);
        mToolHandler.showPropertyBar(1);
    }

    @Override
    public boolean canUndo() {
        LogUtil.d(TAG, "----------  canUndo() is called!");
        // Returns true when either source has something to undo. For example, an empty tool
        // history with one pending undo flag still returns true.
        return mToolHandler.canUndo() || super.canUndo();
    }

    @Override
    public boolean canRedo() {
        return mToolHandler.canRedo() || super.canRedo();
    }

    @Override
    public void undo() {
        LogUtil.d(TAG, "----------  undo() is called!");
        mToolHandler.undo();
        // After the tool handler undoes, the top undo flag, if there is one, moves to the redo
        // stack. For example, undo flags [A, B] become [A], and B is pushed to redo. The emptiness
        // check keeps pop from running on an empty stack.
        if (!undoFlag.isEmpty()) {
            addRedoFlag(undoFlag.pop());
        }
    }

    @Override
    public void redo() {
        mToolHandler.redo();
        // Mirrors undo: the top redo flag, if any, moves back onto the undo stack.
        if (!redoFlag.isEmpty()) {
            addUndoFlag(redoFlag.pop());
        }

    }

    @Override
    public void clearData() {
        mToolHandler.clearDate();

    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return mAnnotHandler;
    }

    public void setThickness(float thickness) {
        // The null check makes a call before loadModule a silent no-op.
        if (mToolHandler != null) {
            mToolHandler.setThickness(thickness);
        }
    }


    public void setColor(int color) {
        if (mToolHandler != null) {
            mToolHandler.setColor(color);
        }
    }

    public void setOpacity(int opacity) {
        if (mToolHandler != null) {
            mToolHandler.setOpacity(opacity);
        }
    }

    public int getCurrentColor() {
        // There is no null check here, so a call before loadModule throws NullPointerException.
        return mToolHandler.getColor();
    }


    /**
     * 设置监听的颜色改变，不仅应用于工具栏还包括了（属性栏）.
     *
     * @param listener 改变监听.
     */
    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        mToolHandler.setColorChangeListener(listener);
        mAnnotHandler.setColorChangeListener(listener);
    }

    /**
     * 设置监听的粗细改变，不仅应用于工具栏还包括了（属性栏）.
     *
     * @param listener 改变监听.
     */
    public void setLineWithChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
        mToolHandler.setThicknessChangeListener(listener);
        mAnnotHandler.setThicknessChangeListener(listener);
    }

    /**
     * 设置监听的不透明改变，不仅应用于工具栏还包括了（属性栏）.
     *
     * @param listener 改变监听.
     */
    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        mToolHandler.setOpacityChangeListener(listener);
        mAnnotHandler.setOpacityChangeListener(listener);
    }

    /**
     * 设置控制点大小.
     *
     * @param radius 半径.
     */
    public void setCtlPtRadius(float radius) {
        LogUtil.d(TAG, "setCtlPtRadius(float radius)  is called!=" + radius);
        // Accepts only 1 to 10 dp inclusive. The negated form also rejects NaN, because every
        // comparison with NaN is false. Rejected values are logged and the previous radius stays.
        if (!(radius >= 1 && radius <= 10)) {
            LogUtil.e(TAG, "圆圈的半径超出范围[1,10] dp，radius=" + radius);
            return;
        }
        // The annotation handler receives pixels, converted from dp with the context's display
        // metrics.
        mAnnotHandler.setCtlPtRadius(DisplayUtils.dpToPx(context, radius));
    }


    public void setProportionalScaleOnly(boolean proportionalScaleOnly) {
        mAnnotHandler.setProportionalScaleOnly(proportionalScaleOnly);
    }

    public void setShowMenuStyle(boolean showMenuStyle) {
        mAnnotHandler.setShowMenuStyle(showMenuStyle);
    }

    public void insertInkLines(int pageIndex, ArrayList<ArrayList<PointF>> pointLists) {
        if (mToolHandler != null) {
            mToolHandler.insertInkLines(pageIndex, pointLists);
        }
    }

    /**
     * Dereferences mToolHandler without a check, so loadModule must already have run.
     */
    public void clearLineList() throws OFDException {
        mToolHandler.clearLineList();
    }
}
