/*
 * Variant of the stamp module that uses its own draw and recovery listeners: a DeselectCallback
 * and a SignImageRecoveryListener, both built in the constructor. loadModule repeats the parent's
 * wiring of the property bar, tool handler and annot handler, then registers drawListener2 and
 * recoveryListener2 with the view control. unloadModule removes that same pair. The forwarding
 * methods dereference mToolHandlerSTP, which stays null until loadModule runs, so loadModule must
 * come first.
 */
package com.mivabex.uiextensions.annots.stamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.stamp.ui.StampAnnotHandler;
import app.stamp.ui.DeselectCallback;
import app.stamp.ui.SignImageRecoveryListener;
import app.stamp.ui.StampToolHandler;
import annot.menu.AnnotMenuImpl;

public class SignImageModule extends StampModule implements PropertyBar.PropertyChangeListener {
    /**
     * Registered in loadModule and removed in unloadModule by the same reference, so replacing it
     * between the two calls would make unregister target a different object than the one
     * registered.
     */
    public OFDViewCtrl.IDrawEventListener drawListener2;

    public OFDViewCtrl.IRecoveryEventListener recoveryListener2;


    public SignImageModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        // The parent constructor stores context, parent and view control, and also builds
        // drawListener and recoveryListener, which this class's loadModule never registers.
        super(context, parent, ofdViewCtrl);

        drawListener2 = new DeselectCallback(this);
        recoveryListener2 = new SignImageRecoveryListener(this);

    }

    @Override
    public void exportStampImage(String stampImagePath) {
        mToolHandlerSTP.setSelectedImagePath(stampImagePath);
    }

    @Override
    public StampModule.Callback getCallback() {
        return callback;
    }

    @Override
    public String getName() {
        return "Sign Image Module";
    }

    @Override
    public int getCurrentColor() {
        return mToolHandlerSTP.getColor();
    }

    @Override
    public boolean getIsContinuousCreate() {
        return mToolHandlerSTP.getIsContinuousCreate();
    }

    /**
     * Overrides instead of calling super.loadModule, so only this class's listener pair is
     * registered. The tool handler is created before the annot handler because the annot handler
     * is handed it through setToolHandler. Returns true unconditionally.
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

        mOfdViewCtrl.registerRecoveryEventListener(recoveryListener2);
        mOfdViewCtrl.registerDrawEventListener(drawListener2);


        return true;
    }

    /**
     * The property bar reports edits to this module through these three overloads, but all are
     * empty, so nothing from the bar is applied here.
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

    @Override
    public void setCallback(StampModule.Callback callback) {
        this.callback = callback;
    }

    @Override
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
     * The height is passed unchanged to the tool handler's setOffsetX, and setWidth below passes
     * width to setOffsetY.
     */
    @Override
    public void setHeight(int height) {
        mToolHandlerSTP.setOffsetX(height);
    }

    @Override
    public void setIconType(String stampImagePath) {
        mToolHandlerSTP.setIconType(stampImagePath);
    }

    @Override
    public void setOpacity(int oppacity) {
        mToolHandlerSTP.setOpacity(oppacity);
    }

    @Override
    public void setWidth(int width) {
        mToolHandlerSTP.setOffsetY(width);
    }

    /**
     * Makes the same call as showPropertyBar, only without the debug log.
     */
    @Override
    public void showDisplayItems(View centerView) {
        mToolHandlerSTP.initCustomViews(mPropertyBar, centerView);
    }

    @Override
    public void showPropertyBar(View centerView) {
        LogUtil.d("jucf","showPropertyBar() is called!");
        mToolHandlerSTP.initCustomViews(mPropertyBar, centerView);
    }

    /**
     * Returns false even after unregistering, while loadModule returns true.
     */
    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterRecoveryEventListener(recoveryListener2);
        mOfdViewCtrl.unregisterDrawEventListener(drawListener2);


        return false;
    }

}
