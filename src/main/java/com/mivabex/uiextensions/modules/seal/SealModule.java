/*
 * Android module that, once loaded, owns a property bar and a seal tool handler and registers a
 * recovery listener on the OFD view control. Its seal actions (start signing, clear preview,
 * click-to-add, continuous creation, callback) are passed straight to that tool handler.
 * loadModule must run before any of these, because mToolHandlerSEAL stays null until then. The
 * last position (x, y, page index) is kept per instance, while the current path and exported JSON
 * text are static and shared by all instances.
 */
package com.mivabex.uiextensions.modules.seal;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.ui.fragment.annot.info.AbstractModule;
import app.seal.tool.RecoveryListener;
import app.seal.tool.SealToolHandler;

public class SealModule
        extends AbstractModule
        implements PropertyBar.PropertyChangeListener {
    public static String TAG = "SealModule";
    /**
     * Static, so a value set through any instance, including a SealNoOESModule, is visible from
     * every other instance.
     */
    public static String mCurrentPath;
    public static String mJsonString;
    public float mXPos;
    public float mYPos;
    public int mIndexPage;
    public ViewGroup mParent;
    public OFDViewCtrl mOfdViewCtrl;
    public Context mContext;
    public PropertyBar mPropertyBar;
    public SealToolHandler mToolHandlerSEAL;
    /**
     * recovery event listener.
     */
    public OFDViewCtrl.IRecoveryEventListener mRecoveryEventListener = new RecoveryListener(this);
    
    

    public SealModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        this.mContext = context;
        this.mParent = parent;
        this.mOfdViewCtrl = ofdViewCtrl;
    }

    public boolean loadModule() {
        // The property bar is created first so it can be handed to the tool handler right after
        // that handler is constructed.
        this.mPropertyBar = new PropertyBarImpl(this.mContext, this.mOfdViewCtrl, this.mParent);
        this.mPropertyBar.setPropertyChangeListener(this);
        this.mToolHandlerSEAL = new SealToolHandler(this, this.mContext, this.mOfdViewCtrl, this.mParent);
        this.mToolHandlerSEAL.setPropertyBar(this.mPropertyBar);
        this.mOfdViewCtrl.registerRecoveryEventListener(this.mRecoveryEventListener);
        return true;
    }

    /**
     * Only the recovery listener is removed; the property bar and tool handler references are
     * kept.
     */
    public boolean unloadModule() {
        this.mOfdViewCtrl.unregisterRecoveryEventListener(this.mRecoveryEventListener);
        
        return false;
    }

    public String getName() {
        return "Seal Module";
    }


    /**
     * Property bar changes reach these three overloads but are ignored.
     */
    public void onValueChanged(long l, int newValue) {
    }


    public void onValueChanged(long property, float textSize) {

    }


    public void onValueChanged(long property, String stringValue) {

    }

    public ToolHandler getToolHandler() {
        return this.mToolHandlerSEAL;
    }

    /**
     * Throws NullPointerException if loadModule has not run yet, since the handler field is only
     * assigned there.
     */
    public void doSeal() {
        mToolHandlerSEAL.signStart();
    }

    public void deletePreviewSeal() {
        mToolHandlerSEAL.clearDate();
    }

    /**
     * Overwrites the shared static text, so the last call from any instance wins.
     */
    public void exportJson(String text) {
        mJsonString = text;
    }

    public boolean getIsContinuousCreate() {
        return mToolHandlerSEAL.isContinuousCreate();
    }

    /**
     * Stores the values only; nothing is checked or forwarded to the tool handler.
     */
    public void setCurrentIndex(float xpos, float ypos, int indexpage) {
        setIndexPage(indexpage);
        setXPos(xpos);
        setYPos(ypos);
    }

    public void setXPos(float xpos) {
        this.mXPos = xpos;
    }

    public void setYPos(float ypos) {
        this.mYPos = ypos;
    }

    public void setIndexPage(int indexpage) {
        this.mIndexPage = indexpage;
    }


    public float getXPos() {
        return mXPos;
    }

    public float getYPos() {
        return mYPos;
    }

    public int getIndexPage() {
        return mIndexPage;
    }

    public void setCurrentPath(String p) {
        mCurrentPath = p;
    }

    public void setIsClickAddSeal(boolean isClickAddSeal ){
        mToolHandlerSEAL.setClickAddSeal(isClickAddSeal);
    }

    public void setContinueCreate(boolean isCreateContinue){
        // Logs the flag before passing it to the tool handler.
        LogUtil.d(TAG,"isCreateContinue=="+isCreateContinue);
        mToolHandlerSEAL.setContinueCreate(isCreateContinue);
    }

    public void setSealCallback(SealCallback sealCallback){
        mToolHandlerSEAL.setSealCallback(sealCallback);
    }
}
