/*
 * Wires up the squiggly text-markup annotation feature on an OFDViewCtrl. loadModule builds a
 * SquigglyAnnotHandler and a SquigglyToolHandler, gives each its own PropertyBarImpl, links the
 * annot handler back to this module and to the tool handler, registers the draw and recovery
 * listeners, and seeds the tool's paint from stored preferences. Most public setters and getters
 * delegate to toolHandler, and some also to annotHandler, so they depend on loadModule having run
 * first. unloadModule unregisters the same listeners and releases the tool handler.
 */
package com.mivabex.uiextensions.annots.textmarkup.squiggly;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import annot.info.AbstractAnnotModule;
import app.core.ui.annot.squiggly.listener.SquigglyToolChangeListener;
import app.core.ui.annot.squiggly.listener.SquigglyAnnotHandler;
import app.core.ui.annot.squiggly.listener.SquigglyDrawListener;
import app.core.ui.annot.squiggly.listener.SquigglyRecoveryListener;
import app.core.ui.annot.squiggly.listener.SquigglyToolHandler;
import annot.menu.AnnotMenuImpl;
import app.ofd.freetext.util.PrefsHelper;

/**
 * 波浪线
 */
public class SquigglyModule extends AbstractAnnotModule {
    public Context context;
    public ViewGroup container;
    public OFDViewCtrl viewCtrl;
    /**
     * This is null until loadModule creates it, and every delegating method below dereferences it.
     */
    public SquigglyToolHandler toolHandler;
    public SquigglyAnnotHandler annotHandler;
    /**
     * These hold the values resolved in loadModule. Later setColor and setOpacity calls go to
     * toolHandler and do not update these fields.
     */
    public int color;
    public int opacity;
    /**
     * These listeners are built during field initialization, before the constructor body runs.
     * Each one therefore receives this module while context, container and viewCtrl are still
     * null.
     */
    public UIExtensionsManager.i1llllllllllllliJllllllJ_2 uiManagerListener = new SquigglyToolChangeListener(this);
    public OFDViewCtrl.IDrawEventListener drawListener = new SquigglyDrawListener(this);
    /**
     * This is assigned only by the SquigglyModuleListener overload of setColorChangeListener.
     */
    public SquigglyModuleListener moduleListener = null;
    public OFDViewCtrl.IRecoveryEventListener recoveryListener = new SquigglyRecoveryListener(this);

    /**
     * The constructor only stores its arguments; no handlers exist until loadModule is called.
     */
    public SquigglyModule(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl) {
        super();
        this.context = context;
        this.container = parent;
        this.viewCtrl = pdfViewCtrl;
    }


    @Override
    public boolean loadModule() {

        annotHandler = new SquigglyAnnotHandler(context, viewCtrl, container);
        toolHandler = new SquigglyToolHandler(context, container, viewCtrl, this);
        toolHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container));

        // This links the annot handler to this module and to the tool handler built above, so
        // toolHandler must be created before these calls.
        annotHandler.setBaseModule(this);
        annotHandler.setToolHandler(this.toolHandler);
        annotHandler.setAnnotMenu(new AnnotMenuImpl(context, container, viewCtrl));
        annotHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container));
        // unloadModule passes these same listener instances to the unregister calls, so the fields
        // must not be reassigned while the module is loaded.
        viewCtrl.registerRecoveryEventListener(recoveryListener);
        viewCtrl.registerDrawEventListener(drawListener);

        // Each lookup yields 0 or false when nothing is stored. For color and opacity, 0 means
        // "not stored", so a saved value of exactly 0 also falls back to the defaults below.
        int cachedColor = PrefsHelper.getInt(	context,
                                                "REVIEW_SQUIGGLE_COLOR_SETTING",
                                                0);
        int cachedOpacity = PrefsHelper.getInt(context,
                                               "REVIEW_SQUIGGLE_OPACITY_SETTING",
                                               0);
        boolean cachedCreateMode = PrefsHelper.getBoolean(	context,
                                                           "REVIEW_SQUIGGLE_CONTINUE_SETTING",
                                                           false);

        // This goes through toolHandler, so it has to follow the tool handler's creation.
        setContinueCreate(cachedCreateMode);
        // For example, with no stored color the first entry of PropertyBar.PB_COLORS_SQUIGGLY is
        // used, and with no stored opacity the value becomes 100.
        if (cachedColor != 0) {
            this.color = cachedColor;
        } else {
            this.color = PropertyBar.PB_COLORS_SQUIGGLY[0];
        }

        if (cachedOpacity != 0) {
            this.opacity = cachedOpacity;
        } else {
            this.opacity = 100;
        }
        // This pushes both resolved values to the tool handler in a single call.
        toolHandler.setPaint(color, opacity);
        return true;
    }


    @Override
    public boolean unloadModule() {
        // This unregisters exactly the listeners loadModule registered, then releases and resets
        // the tool handler; annotHandler is not touched here.
        viewCtrl.unregisterRecoveryEventListener(recoveryListener);
        viewCtrl.unregisterDrawEventListener(drawListener);
        toolHandler.release();
        toolHandler.reset();
        return true;
    }


    @Override
    public String getName() {
        return "Squiggly Module";
    }

    public ToolHandler getToolHandler() {
        return toolHandler;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    /**
     * This delegates only to toolHandler; the color field keeps its loadModule value.
     */
    public void setColor(int color) {
        toolHandler.setColor(color);
    }

    /**
     * listen the color change event
     *
     * @param listener the color change event listener
     */
    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        // The same listener goes to both handlers, so it is notified from either one.
        toolHandler.setColorChangeListener(listener);
        annotHandler.setColorChangeListener(listener);
    }

    public int getCurrentColor() {
        return toolHandler.getColor();
    }

    @Override
    public void setContinueCreate(boolean isContinueCreate) {
        toolHandler.setIsContinuousCreate(isContinueCreate);
    }

    public boolean getIsContinuousCreate() {
        return toolHandler.getIsContinuousCreate();
    }

    @Override
    public void showPropertyBar(View view) {
        LogUtil.d("jucf", "showPropertyBar() is called!");
        toolHandler.setToolBarView(view);
        // The view is stored in the tool handler first, and then the property bar is shown, with
        // 1L passed through unchanged.
        toolHandler.showPropertyBar(1L);
    }

    public void setOpacity(int opacity) {
        toolHandler.setOpacity(opacity);
    }

    /**
     * listen to the opacity change event
     *
     * @param listener the opacity change event listener
     */
    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        toolHandler.setOpacityChangeListener(listener);
        annotHandler.setOpacityChangeListener(listener);
    }

    /**
     * add the event listener for color change
     *
     * @param listener the event listener for color change
     */
    public void setColorChangeListener(SquigglyModuleListener listener) {
        // This overload is chosen by parameter type and only stores the listener in
        // moduleListener.
        moduleListener = listener;
    }

    /**
     * the internal callback function for different events
     */
    public interface SquigglyModuleListener {
    }

    // accessors used by the module's listeners
    public static SquigglyAnnotHandler i1illllll1Jlllllllll1lllllll(SquigglyModule module) {
        // These static accessors read the handler fields directly and return null if loadModule
        // has not run yet.
        return module.annotHandler;
    }

    public static SquigglyToolHandler i1llllllllllllliJllllllJ(SquigglyModule module) {
        return module.toolHandler;
    }
}
