/*
 * Gives a DocInfoView controller the settings for an open document, with the file path handed over
 * in the constructor and the rights, validity and permission values set later. The constructor
 * only stores its arguments, so loadModule() must run before any setter.
 */
package com.mivabex.uiextensions.modules.docinfo;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;

import app.ui.docinfo.rotate.dialog.DocInfoView;

/**
 * Wraps an DocInfoView controller. The controller exists only after loadModule(), so every setter
 * below needs that call first.
 */
public class DocInfoModule implements Module {

    public Context context;
    public ViewGroup parentView = null;
    public DocInfoView controller = null;
    public String filePath = null;
    public OFDViewCtrl viewCtrl;

    /**
     * Only stores the arguments; the file path reaches the controller later, in loadModule().
     */
    public DocInfoModule(Context context, ViewGroup parentView, OFDViewCtrl viewCtrl, String filePath) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.filePath = filePath;
        this.parentView = parentView;
    }

    public DocInfoView getView() {
        return controller;
    }

    @Override
    public String getName() {
        return "DocumentInfo Module";
    }

    @Override
    public boolean loadModule() {
        // A new controller is built on every call, replacing any earlier one along with the
        // settings already applied to it.
        controller = new DocInfoView(context,viewCtrl);
        if (controller == null) {
            return false;
        }
        controller.setFilePath(filePath);
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Reports success but keeps the controller, so the setters still reach it after an unload.
        return true;
    }

    public void setSafeRight(String safeRight) {
        controller.setRightsJson(safeRight);
    }

    /**
     * The timeout value becomes the controller's validity period.
     */
    public void setTimeout(long timeout) {
        controller.setValidityPeriod(timeout);
    }

    /**
     * The current time becomes the start of the controller's validity window.
     */
    public void setCurrentTime(long currentTime) {
        controller.setValidityStart(currentTime);
    }

    public void setPrintEnable(boolean enable) {
        controller.setPrintAllowed(enable);
    }

    public void setAnnotEnable(boolean enable) {
        controller.setAnnotAllowed(enable);
    }

    public void setExportEnable(boolean enable) {
        controller.setExportAllowed(enable);
    }
}
