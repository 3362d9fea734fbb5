/*
 * Base annotation module for placing stamps. The constructor only stores the context, parent view
 * group and view control and builds the draw and recovery listeners. loadModule creates the
 * handlers and registers those listeners, and unloadModule removes them. The public fields are
 * shared with SignImageModule, which reuses them but registers its own listener pair. Getters and
 * setters that forward to mToolHandlerSTP throw NullPointerException if called before loadModule.
 */
package com.mivabex.uiextensions.annots.stamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import annot.info.AbstractAnnotModule;
import app.stamp.ui.StampAnnotHandler;
import app.stamp.ui.DeselectCallback;
import app.stamp.ui.StampRecoveryListener;
import app.stamp.ui.StampToolHandler;
import annot.menu.AnnotMenuImpl;

/**
 * Wires a property bar, a StampToolHandler and a StampAnnotHandler to the view control. Most
 * setters forward to the tool handler.
 */
public class StampModule extends AbstractAnnotModule implements PropertyBar.PropertyChangeListener {
    /**
     * Non-final static, used as the log tag when setCtlPtRadius rejects a value.
     */
    public static String TAG = "StampModule";
    public OFDViewCtrl.IDrawEventListener drawListener;
    /**
     * Stored by setCallback and handed out by getCallback; neither module calls onFail or onSucc
     * itself.
     */
    public Callback callback;

    public ViewGroup mParent;
    public OFDViewCtrl mOfdViewCtrl;
    public Context mContext;
    public PropertyBar mPropertyBar;
    public OFDViewCtrl.IRecoveryEventListener recoveryListener;
    public StampAnnotHandler mAnnotHandlerSTP;
    public StampToolHandler mToolHandlerSTP;
    /**
     * Both listeners receive this module, so each is bound to this instance and its fields.
     */
    public StampModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        mContext = context;
        mParent = parent;
        mOfdViewCtrl = ofdViewCtrl;

        drawListener = new DeselectCallback(this);
        recoveryListener = new StampRecoveryListener(this);
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return mAnnotHandlerSTP;
    }

    public void exportStampImage(String stampImagePath) {
        mToolHandlerSTP.setSelectedImagePath(stampImagePath);
    }

    public Callback getCallback() {
        return callback;
    }

    @Override
    public String getName() {
        return "Stamp Module";
    }

    public int getCurrentColor() {
        return mToolHandlerSTP.getColor();
    }

    /**
     * Returns null until loadModule has assigned the tool handler.
     */
    public ToolHandler getToolHandler() {
        return mToolHandlerSTP;
    }

    public boolean getIsContinuousCreate() {
        return mToolHandlerSTP.getIsContinuousCreate();
    }

    /**
     * Order matters: the property bar is built first so it can be given to the tool handler, and
     * the tool handler exists before the annot handler receives it. The listeners are registered
     * last, once both handlers are set.
     */
    @Override
    public boolean loadModule() {
        // init property bar
        mPropertyBar = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mPropertyBar.setPropertyChangeListener(this);

        // init tool handler
        mToolHandlerSTP = new StampToolHandler(mContext, this, mOfdViewCtrl, mParent);
        mToolHandlerSTP.setPropertyBar(mPropertyBar);

        // init annot handler

        mAnnotHandlerSTP = new StampAnnotHandler(mContext, mOfdViewCtrl, mParent);
        mAnnotHandlerSTP.setBaseModule(this);
        mAnnotHandlerSTP.setAnnotMenu(new AnnotMenuImpl(mContext, mParent, mOfdViewCtrl));
        mAnnotHandlerSTP.setToolHandler(mToolHandlerSTP);

        mOfdViewCtrl.registerRecoveryEventListener(recoveryListener);
        mOfdViewCtrl.registerDrawEventListener(drawListener);


        return true;
    }

    /**
     * The property bar reports edits here, but the three overloads are empty, so nothing from the
     * bar changes module state.
     */
    @Override
    public void onValueChanged(long property, int value) {
    }

    @Override
    public void onValueChanged(long property, float value) {

    }

    @Override
    public void onValueChanged(long property, String value) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setColor(int color) {
        mToolHandlerSTP.setColor(color);
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        mToolHandlerSTP.setColorChangeListener(colorChangeListener);
    }

    @Override
    public void setContinueCreate(boolean isContinueCreate) {
        mToolHandlerSTP.setIsContinuousCreate(isContinueCreate);
    }

    /**
     * Inclusive bounds checked through a negated conjunction, which also rejects NaN because every
     * comparison with NaN is false. For example, 0.5 or 12 is logged and ignored, while 1 or 10
     * passes. It also returns quietly before loadModule, when the annot handler is still null,
     * instead of throwing.
     */
    public void setCtlPtRadius(float radius) {
        // radius must lie within [1, 10] dp
        if(mAnnotHandlerSTP == null || !(radius >= 1f && radius <= 10f)){
            LogUtil.e(TAG,"圆圈的半径超出范围[1,10] dp，radius="+radius);
            return;
        }
        mAnnotHandlerSTP.setCtlPtRadius(radius);
    }

    /**
     * The height goes unchanged to setOffsetX, and setWidth passes width to setOffsetY.
     */
    public void setHeight(int height) {
        mToolHandlerSTP.setOffsetX(height);
    }

    public void setIconType(String stampImagePath) {
        mToolHandlerSTP.setIconType(stampImagePath);
    }

    public void setOpacity(int oppacity) {
        mToolHandlerSTP.setOpacity(oppacity);
    }

    public void setWidth(int width) {
        mToolHandlerSTP.setOffsetY(width);
    }

    /**
     * Identical to showPropertyBar apart from that method's debug log.
     */
    public void showDisplayItems(View centerView) {
        mToolHandlerSTP.initCustomViews(mPropertyBar, centerView);
    }

    @Override
    public void showPropertyBar(View centerView) {
        LogUtil.d("jucf","showPropertyBar() is called!");
        mToolHandlerSTP.initCustomViews(mPropertyBar, centerView);
    }

    /**
     * Only unregisters the listeners; the handlers and property bar stay referenced. Returns
     * false, while loadModule returns true.
     */
    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterRecoveryEventListener(recoveryListener);
        mOfdViewCtrl.unregisterDrawEventListener(drawListener);


        return false;
    }

    /**
     * Outcome hooks supplied by the caller, with one method for failure and one for success.
     */
    public static interface Callback {
        public void onFail();

        public void onSucc();
    }
}
