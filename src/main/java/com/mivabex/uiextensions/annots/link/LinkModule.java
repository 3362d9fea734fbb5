/*
 * Wires link-annotation support into an OFD view control as a pluggable module. The constructor
 * only stores the context and view. loadModule must run before any handler access, since it
 * creates the handler and registers the document and recovery listeners; unloadModule removes
 * those same listener instances.
 */
package com.mivabex.uiextensions.annots.link;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;

import app.ui.fragment.AnnotMenu2.link.RecoveryEventListener;
import app.ui.fragment.AnnotMenu2.link.DocEventListener;
import app.ui.fragment.AnnotMenu2.link.LinkAnnotHandler;

public class LinkModule implements Module {
    public LinkAnnotHandler annotHandler;
    public Context context;
    public OFDViewCtrl viewCtrl;
    public ViewGroup parentView;

    public LinkModule(Context context, ViewGroup parentView, OFDViewCtrl view) {
        this.context = context;
        this.viewCtrl = view;
        this.parentView = parentView;
    }

    /**
     * Returns null until loadModule has created the handler.
     */
    public static LinkAnnotHandler annotHandlerOf(LinkModule module) {
        return module.annotHandler;
    }

    public LinkAnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    @Override
    public String getName() {
        return "Link Module";
    }

    @Override
    public boolean loadModule() {
        annotHandler = new LinkAnnotHandler(context, viewCtrl);

        viewCtrl.registerDocEventListener(docEventListener);
        viewCtrl.registerRecoveryEventListener(recoveryEventListener);

        return true;
    }

    @Override
    public boolean unloadModule() {
        viewCtrl.unregisterDocEventListener(docEventListener);
        viewCtrl.unregisterRecoveryEventListener(recoveryEventListener);

        return true;
    }

    /**
     * Throws NullPointerException if called before loadModule.
     */
    public void setIsHighlight(boolean setPdfPreviewHighlightAnnot) {
        annotHandler.setIsHighlight(setPdfPreviewHighlightAnnot);
    }

    /**
     * These initializers run before the constructor body, so each listener receives this module
     * while its context and view fields are still null.
     */
    public OFDViewCtrl.IDocEventListener docEventListener = new DocEventListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new RecoveryEventListener(this);

}
