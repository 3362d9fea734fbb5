/*
 * Turns the inherited typewriter module into a callout free-text tool by building its own toolbar
 * button, tool handler, annotation handler with menu, and two property bars. loadModule creates
 * the handlers and bars and registers three inherited listener fields on the view control.
 * unloadModule unregisters those same three listeners. loadModule must run before the font
 * setters, because those setters write straight into the property bars it creates. The static
 * accessors hand out the inherited button, tool handler and view control fields to callers outside
 * the class hierarchy.
 */
package com.mivabex.uiextensions.annots.freetext.callout;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.freetext.callout.typewriter.FreeTextCalloutTool;
import app.ofd.freetext.annot.callout.typewriter.AnnotationModuleProvider;
import app.typewriter.ToolClickListener;
import app.typewriter.ToolLongClickListener;
import app.typewriter.TypewriterToolHandler;
import shared.ui.ext.controls.toolbar.ToolItem;
import shared.ui.ext.controls.toolbar.ToolItemImpl;

public class CallOutModule extends TypewriterModule {

    /**
     * Bar handed to the tool handler in loadModule. Like any unset object field, it is null until
     * then.
     */
    public PropertyBarImpl toolPropertyBar2;
    /**
     * Bar handed to the annotation handler in loadModule. It is a separate instance from the tool
     * bar and is also null before loadModule.
     */
    public PropertyBarImpl annotPropertyBar2;

    public CallOutModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        super(context, parent, ofdView);
    }

    // Static accessors to the inherited tool button, tool handler and view control.
    public static ToolItem accessToolBtn0(CallOutModule module) {
        return module.mToolBtn;
    }

    public static TypewriterToolHandler accessToolHandler0(CallOutModule module) {
        return module.mToolHandler;
    }

    public static OFDViewCtrl accessOfdViewCtrl0(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static OFDViewCtrl accessOfdViewCtrl1(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static TypewriterToolHandler accessToolHandler1(CallOutModule module) {
        return module.mToolHandler;
    }

    public static TypewriterToolHandler accessToolHandler2(CallOutModule module) {
        return module.mToolHandler;
    }

    public static OFDViewCtrl accessOfdViewCtrl2(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static OFDViewCtrl accessOfdViewCtrl3(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static ToolItem accessToolBtn1(CallOutModule module) {
        return module.mToolBtn;
    }

    public static OFDViewCtrl accessOfdViewCtrl4(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static OFDViewCtrl accessOfdViewCtrl5(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    public static ToolItem accessToolBtn2(CallOutModule module) {
        return module.mToolBtn;
    }

    public static TypewriterToolHandler accessToolHandler3(CallOutModule module) {
        return module.mToolHandler;
    }

    public static OFDViewCtrl accessOfdViewCtrl6(CallOutModule module) {
        return module.mOfdViewCtrl;
    }

    /**
     * Builds the callout button. It is disabled only when a view control exists and the document
     * manager refuses new annotations on it. With a null view control the button stays enabled.
     */
    @Override
    public void initToolBtn() {
        mToolBtn = new ToolItemImpl(mContext);
        mToolBtn.setImageResource(R.drawable.annot_callout_selector);
        mToolBtn.setItemTag(ToolItemImpl.TAG_CALLOUT);
        if (mOfdViewCtrl != null &&
                !DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
            mToolBtn.setEnable(false);
        }
        // Both listeners are constructed with this module, so a click and a long click act on this
        // callout module rather than on the plain typewriter one.
        mToolBtn.setOnClickListener(new ToolClickListener(this));
        mToolBtn.setOnLongClickListener(new ToolLongClickListener(this));
    }

    @Override
    public boolean loadModule() {
        // The bar is created first so the new handler receives it right away. Each of the two
        // handlers gets its own bar instance.
        toolPropertyBar2 = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mToolHandler = new FreeTextCalloutTool(mContext, mOfdViewCtrl, this, mParent);
        mToolHandler.setPropertyBar(toolPropertyBar2);

        // The annotation handler receives this module as its base module and a fresh menu before
        // it is given its bar.
        mAnnotHandler = new AnnotationModuleProvider(mContext, mOfdViewCtrl, this, mParent);
        mAnnotHandler.setBaseModule(this);
        mAnnotHandler.setAnnotMenu(new annot.menu.AnnotMenuImpl(mContext, mParent, mOfdViewCtrl));
        annotPropertyBar2 = new PropertyBarImpl(mContext, mOfdViewCtrl,
                mParent);
        mAnnotHandler.setPropertyBar(annotPropertyBar2);

        // These are the parent's listener fields. unloadModule removes exactly these three
        // objects, so the two methods must keep the same set.
        mOfdViewCtrl.registerRecoveryEventListener(memoryEventListener);
        mOfdViewCtrl.registerDrawEventListener(mDrawEventListener);
        mOfdViewCtrl.registerPageEventListener(mPageEventListener);

        // Runs last, after both handlers and bars exist.
        initUI();
        return true;
    }

    @Override
    public void setExtendFontPath(String path) {
        extendFontPath = path;

        toolPropertyBar2.setExtendFontPath(extendFontPath);
        annotPropertyBar2.setExtendFontPath(extendFontPath);
    }

    @Override
    public void setFinalFontFile(String path) {
        finalFontFile = path;

        toolPropertyBar2.setFinalFontFile(finalFontFile);
        annotPropertyBar2.setFinalFontFile(finalFontFile);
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
        return "Call out Module";
    }
}
