/*
 * Variant of SealModule that builds a SealNoOesToolHandler in place of the inherited one and never
 * registers the recovery listener. So unloadModule has nothing to undo. setSeal supplies that
 * handler with seal info and a callback, while the inherited delegating methods still reach it
 * through mToolHandlerSEAL.
 */
package com.mivabex.uiextensions.modules.seal;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.seal.tool.SealNoOesToolHandler;

public class SealNoOESModule extends SealModule{
    public static String NO_OES_TAG = "SealNoOESModule";

    public SealNoOESModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        super(context, parent, ofdViewCtrl);
    }

    @Override
    public boolean loadModule() {
        LogUtil.d(NO_OES_TAG, "loadModule() is called!");
        this.mPropertyBar = new PropertyBarImpl(this.mContext, this.mOfdViewCtrl, this.mParent);
        this.mPropertyBar.setPropertyChangeListener(this);
        this.mToolHandlerSEAL = new SealNoOesToolHandler(this, this.mContext, this.mOfdViewCtrl, this.mParent);
        this.mToolHandlerSEAL.setPropertyBar(this.mPropertyBar);
        return true;
    }

    @Override
    public boolean unloadModule() {

        // No listener was registered by this class's loadModule, so nothing is unregistered here.
        return false;
    }

    @Override
    public String getName() {
        return "Seal Module No OES";
    }

    /**
     * The cast holds only after this class's loadModule ran; before that the field is null.
     */
    public void setSeal(SealInfo sealInfo, SealCallback sealCallback) {
        ((SealNoOesToolHandler) mToolHandlerSEAL).setSealInfo(sealInfo, sealCallback);
    }
}
