/*
 * Creates the square annot handler and the square tool, each with its own property bar, and gives
 * the handler a menu as well. It then registers the recovery and draw listeners with the view, and
 * the annot handler and a tool-change listener with the UI extensions manager. unloadModule undoes
 * each of these four registrations. Colour, continuous-create and property-bar calls go to the
 * tool.
 */
package com.mivabex.uiextensions.annots.square;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule;
import app.annot.square.SquareToolHandler;
import app.annot.square.SquareDrawListener;
import app.annot.square.SquareRecoveryListener;
import app.ofd.ui.annot.square.SquareAnnotHandler;
import app.reader.ui.annot.AnnotHandler;

/**
 * Square (rectangle) annotation module: the tool draws new squares by touch, the annot handler
 * selects, moves, resizes and restyles existing ones; the view's draw and recovery events reach the
 * handler's controls.
 */
public class SquareModule extends AbstractAnnotModule {
    public final Context context;
    public final ViewGroup parent;
    public final OFDViewCtrl ofdView;
    public SquareToolHandler toolHandler;
    public SquareAnnotHandler annotHandler;
    /**
     * Both listeners are built at construction with this module and are final, so the instances
     * registered in loadModule are the ones unregistered.
     */
    public final OFDViewCtrl.IDrawEventListener drawListener = new SquareDrawListener(this);
    public final OFDViewCtrl.IRecoveryEventListener recoveryListener = new SquareRecoveryListener(this);
    /** The tool's button and property bar follow the current tool. */
    public final UIExtensionsManager.i1llllllllllllliJllllllJ_2 toolChangeListener =
            (lastTool, currentTool) -> toolHandler.onToolChanged(lastTool, currentTool);

    public SquareModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        this.context = context;
        this.parent = parent;
        this.ofdView = ofdView;
    }

    @Override
    public String getName() {
        return "Square Module";
    }

    @Override
    public boolean loadModule() {
        // The handler is built and set up before the tool. Both exist before anything is
        // registered, so no event reaches a null field.
        annotHandler = new SquareAnnotHandler(context, ofdView, parent);
        annotHandler.setBaseModule(this);
        annotHandler.setAnnotMenu(new annot.menu.AnnotMenuImpl(context, parent, ofdView));
        annotHandler.setPropertyBar(new PropertyBarImpl(context, ofdView, parent));
        toolHandler = new SquareToolHandler(context, ofdView, parent, this);
        toolHandler.setPropertyBar(new PropertyBarImpl(context, ofdView, parent));
        // initView runs once the tool has its property bar.
        toolHandler.initView();
        ofdView.registerRecoveryEventListener(recoveryListener);
        ofdView.registerDrawEventListener(drawListener);
        // The manager is fetched once here, while unloadModule fetches it again for each call.
        UIExtensionsManager manager = (UIExtensionsManager) ofdView.getUIExtensionsManager();
        manager.registerAnnotHandler(annotHandler);
        // From here on, toolChangeListener calls toolHandler.onToolChanged on each tool change
        // until unloadModule removes it.
        manager.registerToolHandlerChangedListener(toolChangeListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        ofdView.unregisterRecoveryEventListener(recoveryListener);
        ofdView.unregisterDrawEventListener(drawListener);
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).unregisterAnnotHandler(annotHandler);
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).unregisterToolHandlerChangedListener(toolChangeListener);
        return true;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    public int getCurrentColor() {
        return toolHandler.getColor();
    }

    public boolean getIsContinuousCreate() {
        return toolHandler.getIsContinuousCreate();
    }

    @Override
    public void setContinueCreate(boolean isContinuous) {
        toolHandler.setIsContinuousCreate(isContinuous);
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        // Only the tool gets the listener; the annot handler is not given one here.
        toolHandler.setColorChangeListener(colorChangeListener);
    }

    @Override
    public void showPropertyBar(View toolBarView) {
        toolHandler.setToolBarView(toolBarView);
        toolHandler.showPropertyBar(1L);
    }

    /** The annot handler, for the module's draw and recovery listeners. */
    public static SquareAnnotHandler i1llllllllllllliJllllllJ(SquareModule module) {
        // Reads the field directly, so it is null until loadModule has run.
        return module.annotHandler;
    }
}
