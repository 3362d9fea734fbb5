/*
 * Wires up a stamp annotation tool for an OFD view control. loadModule creates a property bar that
 * reports back to this module, a tool handler that is given this module, and a stamp annotation
 * handler with a menu. It then registers the draw and recovery listeners, which were built with
 * this module. The export methods store an image string, a page index and a rectangle, and the
 * matching getters return them unchanged. unloadModule only unregisters the two listeners.
 */
package com.mivabex.uiextensions.annots.westone;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.menu.AnnotMenuImpl;
import app.reader.ui.annot.AnnotHandler;
import app.ofd.core.annot.stamp.ClipConfirmDialog;
import app.ofd.core.annot.stamp.StampDrawEventListener;
import app.ofd.core.annot.stamp.RemoveAnnotCallback;

public class WestoneModule implements Module, PropertyBar.PropertyChangeListener {
    public Context context;
    public ViewGroup container;
    public OFDViewCtrl viewCtrl;
    public RemoveAnnotCallback toolHandler;
    public app.stamp.ui.StampAnnotHandler annotHandler;
    /**
     * Null, 0 and null until the matching export method is called; this class never sets them
     * itself.
     */
    public String image;
    public int currentPageIndex;
    public RectF rect;
    public PropertyBar propertyBar;
    public WestoneModule(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl) {
        this.context = context;
        this.container = parent;
        this.viewCtrl = pdfViewCtrl;
    }

    /**
     * Static accessor that returns the field as is, so it is null before loadModule.
     */
    public static RemoveAnnotCallback toolHandlerOf(WestoneModule module){
        return module.toolHandler;
    }

    public static app.stamp.ui.StampAnnotHandler annotHandlerOf(WestoneModule module){
        return module.annotHandler;
    }

    public void exportWestoneImage(String image){
        this.image = image;
    }

    public void exportCurrentPageIndex(int index){
        this.currentPageIndex = index;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public String getWestoneImage() {
        return image;
    }

    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    public void exportRect(RectF rectF){
        this.rect = rectF;
    }

    public RectF getWestoneRect() {
        return rect;
    }

    @Override
    public boolean loadModule() {
        propertyBar = new PropertyBarImpl(context, viewCtrl, container);
        // Property changes come back to the onValueChanged overloads below, which have empty
        // bodies.
        propertyBar.setPropertyChangeListener(this);
        // The tool handler receives the same property bar that this module listens to.
        toolHandler = new RemoveAnnotCallback(context, viewCtrl, container,this);
        toolHandler.setPropertyBar(propertyBar);
        annotHandler = new app.stamp.ui.StampAnnotHandler(context, viewCtrl, container);
        AnnotMenuImpl annotMenu = new AnnotMenuImpl(context, container, viewCtrl);
        annotHandler.setAnnotMenu(annotMenu);
        annotHandler.setToolHandler(toolHandler);
        // The listener fields are declared further down, but field initializers run at
        // construction, so they are already set by the time this line runs.
        viewCtrl.registerRecoveryEventListener(recoveryEventListener);
        viewCtrl.registerDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        viewCtrl.unregisterRecoveryEventListener(recoveryEventListener);
        viewCtrl.unregisterDrawEventListener(drawEventListener);
        // Returns false, and the handlers and property bar created in loadModule are left as they
        // are.
        return false;
    }

    @Override
    public String getName() {
        return "Westone Module";
    }

    /**
     * These initializers run before the constructor body, so the listeners receive this module
     * while its context, container and viewCtrl are still null.
     */
    public OFDViewCtrl.IDrawEventListener drawEventListener = new StampDrawEventListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new ClipConfirmDialog(this);

    @Override
    public void onValueChanged(long property, int value) {

    }

    @Override
    public void onValueChanged(long property, float value) {
    }

    @Override
    public void onValueChanged(long property, String value) {

    }
}
