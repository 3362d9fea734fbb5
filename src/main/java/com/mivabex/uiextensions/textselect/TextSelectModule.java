/*
 * Creates a text-select tool handler on load and enables it. It hooks the handler and four
 * listeners (document, draw, draw-top, recovery) into the view control, and adds the handler's
 * tool-change callback to the extensions manager. Unload dismisses any open selection menu, then
 * removes that same set and the handler's annotation listener. Unload expects load to have run
 * first, because it reads toolHandler directly when removing the tool-change callback.
 */
package com.mivabex.uiextensions.textselect;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.annot.popup.DocEventListener;
import app.annot.popup.DrawListener;
import app.annot.popup.DrawTopListener;
import app.annot.popup.RecoveryListener;
import app.annot.popup.TextSelectToolHandler;

/**
 * Text selection on the pages and the menu shown over a selection. Other tools dismiss the menu
 * when they take over the page.
 */
public class TextSelectModule implements Module {
    public Context context;
    public ViewGroup parent;
    public OFDViewCtrl viewCtrl;
    public TextSelectToolHandler toolHandler;

    /**
     * These listeners are built with the module itself before any load. They reach the tool
     * handler later through the static accessor. The same instances are registered on load and
     * unregistered on unload, so they must not be replaced in between.
     */
    public OFDViewCtrl.IDocEventListener docEventListener = new DocEventListener(this);
    public OFDViewCtrl.IDrawEventListener drawListener = new DrawListener(this);
    public OFDViewCtrl.DrawTopEventListener drawTopListener = new DrawTopListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryListener = new RecoveryListener(this);

    public TextSelectModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        this.context = context;
        this.parent = parent;
        this.viewCtrl = viewCtrl;
    }

    public static TextSelectToolHandler i1llllllllllllliJllllllJ(TextSelectModule module) {
        return module.toolHandler;
    }

    public TextSelectToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public String getName() {
        return "TextSelect Module";
    }

    @Override
    public boolean loadModule() {
        // Each load makes a fresh handler, so anything that was set on an earlier handler is not
        // carried over.
        toolHandler = new TextSelectToolHandler(context, parent, viewCtrl);
        // A long press on page text selects it whenever no other tool is in use.
        toolHandler.setEnabled(true);
        viewCtrl.registerDocEventListener(docEventListener);
        viewCtrl.registerDrawEventListener(drawListener);
        viewCtrl.registerDrawTopEventListener(drawTopListener);
        viewCtrl.registerRecoveryEventListener(recoveryListener);
        ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).registerToolHandlerChangedListener(toolHandler.annotCallback);
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Runs while the handler still exists, so a menu shown over a selection is closed before
        // its listeners stop receiving events.
        triggerDismissMenu();
        viewCtrl.unregisterDocEventListener(docEventListener);
        viewCtrl.unregisterDrawEventListener(drawListener);
        viewCtrl.unregisterDrawTopEventListener(drawTopListener);
        viewCtrl.unregisterRecoveryEventListener(recoveryListener);
        ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).unregisterToolHandlerChangedListener(toolHandler.annotCallback);
        toolHandler.unregisterAnnotListener();
        return true;
    }

    /** Dismisses the selection menu if it is shown. */
    public void triggerDismissMenu() {
        // The null check lets this be called before any load, when no handler exists yet.
        if (toolHandler != null && toolHandler.getAnnotMenu().isShowing()) {
            toolHandler.getAnnotMenu().dismiss();
        }
    }
}
