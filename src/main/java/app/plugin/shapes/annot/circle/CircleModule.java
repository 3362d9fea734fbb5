/*
 * Wires the circle annotation feature into the viewer and passes settings through to the drawing
 * tool. The constructor only stores the context, the views and three listener objects. The two
 * handlers are created in loadModule, so every getter or setter that reaches them needs loadModule
 * to have run first. loadModule builds the annotation handler with its menu and property bar and
 * the tool handler with its own property bar. It registers recovery and draw listeners on the
 * view, initializes the tool's view, and registers the tool-change listener and annotation handler
 * with the extensions manager. unloadModule undoes those four registrations, and static accessors
 * let the package's listeners reach the handlers.
 */
package app.plugin.shapes.annot.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import annot.info.AbstractAnnotModule;
import app.propertybar.AnnotMenu;

public class CircleModule extends AbstractAnnotModule {
    public Context context;
    public ViewGroup parentView;
    public OFDViewCtrl ofdView;
    public CircleToolHandler toolHandler;
    public CircleAnnotHandler annotHandler;
    public UIExtensionsManager.i1llllllllllllliJllllllJ_2 toolChangeListener;
    public OFDViewCtrl.IDrawEventListener drawListener;
    public OFDViewCtrl.IRecoveryEventListener recoveryListener;

    public CircleModule(Context context, ViewGroup parentView, OFDViewCtrl ofdView) {
        // The listeners exist before the handlers do. They are registered only in loadModule, by
        // which time the handlers they reach through the static accessors have been created.
        this.toolChangeListener = new ToolChangeListener(this);
        this.drawListener = new DrawListener(this);
        this.recoveryListener = new RecoveryListener(this);
        this.context = context;
        this.parentView = parentView;
        this.ofdView = ofdView;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return this.annotHandler;
    }

    @Override
    public String getName() {
        return "Circle Module";
    }

    public int getCurrentColor() {
        return this.toolHandler.getColor();
    }

    public boolean getIsContinuousCreate() {
        return this.toolHandler.getIsContinuousCreate();
    }

    public ToolHandler getToolHandler() {
        return this.toolHandler;
    }

    @Override
    public boolean loadModule() {
        this.annotHandler = new CircleAnnotHandler(this.context, this.ofdView, this.parentView);
        this.annotHandler.setBaseModule(this);
        // The tool handler receives this module so it can report activation to it and push undo
        // items to it.
        this.toolHandler = new CircleToolHandler(this.context, this.ofdView, this.parentView, this);
        // initView, called below, assigns its own new property bar to the tool's mPropertyBar.
        this.toolHandler.setPropertyBar(new PropertyBarImpl(this.context, this.ofdView, this.parentView));
        AnnotMenu annotMenu = new annot.menu.AnnotMenuImpl(this.context, this.parentView, this.ofdView);
        this.annotHandler.setAnnotMenu(annotMenu);
        this.annotHandler.setPropertyBar(new PropertyBarImpl(this.context, this.ofdView, this.parentView));
        this.ofdView.registerRecoveryEventListener(this.recoveryListener);
        this.ofdView.registerDrawEventListener(this.drawListener);
        // initView creates the tool button and reads the saved color, thickness, opacity and
        // continuous-create preferences. It must run before the button or those values are used.
        this.toolHandler.initView();
        ((UIExtensionsManager) this.ofdView.getUIExtensionsManager()).registerToolHandlerChangedListener(this.toolChangeListener);
        ((UIExtensionsManager) this.ofdView.getUIExtensionsManager()).registerAnnotHandler(this.annotHandler);
        return true;
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        this.toolHandler.setColorChangeListener(colorChangeListener);
        // The same listener goes to both handlers, so either one can report color changes to it.
        this.annotHandler.setColorChangeListener(colorChangeListener);
    }

    @Override
    public void setContinueCreate(boolean isContinuous) {
        this.toolHandler.setIsContinuousCreate(isContinuous);
    }

    @Override
    public void showPropertyBar(View toolBarView) {
        LogUtil.d("jucf", "showPropertyBar() is called!");
        this.toolHandler.setToolBarView(toolBarView);
        // Property code 1 is the code the tool's onValueChanged treats as color.
        this.toolHandler.showPropertyBar((long) 1);
    }

    @Override
    public boolean unloadModule() {
        // Undoes each registration made in loadModule. The handler objects themselves are kept.
        this.ofdView.unregisterRecoveryEventListener(this.recoveryListener);
        this.ofdView.unregisterDrawEventListener(this.drawListener);
        ((UIExtensionsManager) this.ofdView.getUIExtensionsManager()).unregisterToolHandlerChangedListener(this.toolChangeListener);
        ((UIExtensionsManager) this.ofdView.getUIExtensionsManager()).unregisterAnnotHandler(this.annotHandler);
        return true;
    }

    /**
     * Used by DrawListener and RecoveryListener. Returns null before loadModule has run.
     */
    public static CircleAnnotHandler getAnnotHandlerOf(CircleModule reader) {
        return reader.annotHandler;
    }

    /**
     * Used by ToolChangeListener to forward tool switches to the tool handler.
     */
    public static CircleToolHandler getToolHandlerOf(CircleModule reader) {
        return reader.toolHandler;
    }
}
