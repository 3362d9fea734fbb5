/*
 * Turns the inherited typewriter module into an image typewriter tool by installing an image tool
 * handler, an annotation handler with menu, and one property bar for each. loadModule builds these
 * and registers three inherited listeners on the view control, and unloadModule removes the same
 * three. The font setters and setSignPicPath depend on objects created in loadModule, so they must
 * be called after it.
 */
package com.mivabex.uiextensions.annots.freetext.typeWriterImg;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.ofd.freetext.image.typewriter.handler.TypeWriterImageToolHandler;
import app.ofd.freetext.image.typewriter.handler.AnnotationModuleProvider;

public class TypeWriterImageModule extends TypewriterModule {
    /**
     * Bar for the image tool handler, null until loadModule.
     */
    public PropertyBarImpl toolPropertyBar3;
    /**
     * Separate bar for the annotation handler, also null until loadModule.
     */
    public PropertyBarImpl annotPropertyBar3;

    public TypeWriterImageModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        super(context, parent, ofdView);
    }

    @Override
    public boolean loadModule() {
        toolPropertyBar3 = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mToolHandler = new TypeWriterImageToolHandler(mContext,
                mOfdViewCtrl, this, mParent);
        mToolHandler.setPropertyBar(toolPropertyBar3);

        mAnnotHandler = new AnnotationModuleProvider(mContext, mOfdViewCtrl, this, mParent);
        mAnnotHandler.setBaseModule(this);
        mAnnotHandler.setAnnotMenu(new annot.menu.AnnotMenuImpl(mContext, mParent, mOfdViewCtrl));
        annotPropertyBar3 = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mAnnotHandler.setPropertyBar(annotPropertyBar3);

        mOfdViewCtrl.registerRecoveryEventListener(memoryEventListener);
        mOfdViewCtrl.registerDrawEventListener(mDrawEventListener);
        mOfdViewCtrl.registerPageEventListener(mPageEventListener);

        initUI();
        return true;
    }

    @Override
    public void setExtendFontPath(String path) {
        extendFontPath = path;
        // Logs the incoming path at debug level before both bars receive it.
        LogUtil.d(
                "TypeWriterImageModule",
                " === setExtendFontPath: " + path
        );
        toolPropertyBar3.setExtendFontPath(path);
        annotPropertyBar3.setExtendFontPath(path);
    }

    @Override
    public void setFinalFontFile(String path) {
        finalFontFile = path;

        toolPropertyBar3.setFinalFontFile(finalFontFile);
        annotPropertyBar3.setFinalFontFile(finalFontFile);
    }

    /**
     * Casts the inherited handler, so the call needs the handler installed by loadModule. A null
     * handler causes a NullPointerException, and any other handler type causes a
     * ClassCastException.
     */
    public void setSignPicPath(String path, float width, float height) {
        ((TypeWriterImageToolHandler)mToolHandler).setSignImage(path, width, height);
    }

    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterRecoveryEventListener(memoryEventListener);
        mOfdViewCtrl.unregisterDrawEventListener(mDrawEventListener);
        mOfdViewCtrl.unregisterPageEventListener(mPageEventListener);
        return true;
    }

    @Override
    public String getName() {
        return "Typewriter image Module";
    }
}
