/*
 * Wires up underline annotation support for an OFD view control. loadModule creates the annotation
 * handler and the tool handler, links them to each other and to this module, gives them a menu and
 * property bars, and registers two view listeners. It then restores color, opacity and
 * continuous-create settings from preferences. The later setters, getters and listener
 * registrations forward to the tool handler, and some also forward to the annotation handler, so
 * they rely on loadModule having run first. unloadModule unregisters the same listener instances
 * and releases the tool handler.
 */
package com.mivabex.uiextensions.annots.textmarkup.underline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule;
import app.reader.ui.annot.AnnotHandler;
import annot.menu.AnnotMenuImpl;
import app.core.ui.annot.squiggly.listener.AddAnnotCallback;
import app.core.ui.annot.squiggly.listener.DeleteAnnotCallback;
import app.ofd.core.annot.markup.underline.FlagUndoRedoManager;
import app.ofd.core.annot.markup.underline.UnderlineAnnotHandler;
import app.ofd.freetext.util.PrefsHelper;

public class UnderlineModule extends AbstractAnnotModule {
    public   Context context;
    public   ViewGroup container;
    /**
     * Null until loadModule runs, and every delegating method below dereferences it.
     */
    public   FlagUndoRedoManager toolHandler;
    public   UnderlineAnnotHandler annotHandler;
    /**
     * Holds the color and opacity applied at load time; setColor and setOpacity update only the
     * tool handler, so these fields can fall behind getCurrentColor.
     */
    public   int color;
    public   int opacity;
    public   OFDViewCtrl viewCtrl;
    /**
     * Field initializers run before the constructor body, so this listener gets a module whose
     * context, container and viewCtrl are still null at that moment.
     */
    public   OFDViewCtrl.IDrawEventListener drawEventListener = new DeleteAnnotCallback( this);
    public   UnderlineModule.ColorChangeListener colorChangeListener = null;
    public   OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new AddAnnotCallback(this);

    public UnderlineModule(Context context, ViewGroup container, OFDViewCtrl viewCtrl) {
        this.context = context;
        this.container = container;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public  String getName() {
        return "Underline Module";
    }

    // Static accessor for the module's annotation handler.
    public static UnderlineAnnotHandler handlerOf(UnderlineModule module) {
        return module.annotHandler;
    }


    @Override
    public  boolean loadModule() {
        // Both handlers are created before any wiring, because the calls that follow link each one
        // to the other.
        annotHandler = new UnderlineAnnotHandler(this.context, this.viewCtrl, this.container);
        toolHandler = new FlagUndoRedoManager(this.context, this.container, this.viewCtrl, this);
        // The tool handler and the annotation handler each get their own PropertyBarImpl; the
        // second one is built separately further down.
        PropertyBarImpl propertyBarImp = new PropertyBarImpl(this.context, this.viewCtrl, this.container);
        toolHandler.setPropertyBar(propertyBarImp);
        annotHandler.setBaseModule(this);
        annotHandler.setToolHandler(toolHandler);
        AnnotMenuImpl annotMenu = new AnnotMenuImpl(this.context, this.container, this.viewCtrl);
        annotHandler.setAnnotMenu(annotMenu);

        propertyBarImp = new PropertyBarImpl(this.context, this.viewCtrl, this.container);
        annotHandler.setPropertyBar(propertyBarImp);
        // These are the same listener instances that unloadModule unregisters, so they must not be
        // replaced between load and unload.
        viewCtrl.registerRecoveryEventListener(recoveryEventListener);
        viewCtrl.registerDrawEventListener(drawEventListener);
        // A stored value of 0 is treated as unset, so this local color shadows the field until the
        // default is applied. For example, with no saved preference, 0 becomes
        // PB_COLORS_UNDERLINE[0], and an opacity of 0 becomes 100.
        int color = PrefsHelper.getInt(this.context, "REVIEW_UNDERLINE_COLOR_SETTING", 0);
        opacity = PrefsHelper.getInt(this.context, "REVIEW_UNDERLINE_OPACITY_SETTING", 0);
        boolean isContinuousCreate = PrefsHelper.getBoolean(this.context, "REVIEW_UNDERLINE_CONTINUE_SETTING", false);
        // This must come after the tool handler is created, because setContinueCreate writes
        // straight into it.
        setContinueCreate(isContinuousCreate);
        if (color == 0) {
            color = PropertyBar.PB_COLORS_UNDERLINE[0];
        }
        this.color = color;
        if (opacity == 0) opacity = 100;
        toolHandler.setColor(color);
        toolHandler.setOpacity(opacity);
        // The paint is set from the fields only after the default color and opacity have been
        // filled in.
        toolHandler.setPaint(this.color, this.opacity);
        return true;
    }

    public   int getCurrentColor() {
        // Reads the tool handler's current value, not the color field.
        return toolHandler.getColor();
    }

    public   void setColor(int color) {
        toolHandler.setColor(color);
    }

    public   void setOpacity(int opacity) {
        toolHandler.setOpacity(opacity);
    }

    @Override
    public   void setContinueCreate(boolean isContinuousCreate) {//设置是否连续创建
        toolHandler.setIsContinuousCreate(isContinuousCreate);
    }

    public   boolean getIsContinuousCreate() {
        return toolHandler.getIsContinuousCreate();
    }

    /**
     * This overload takes the nested interface and only stores it; the overload below takes the
     * AbstractToolHandler type and forwards it instead.
     */
    public   void setColorChangeListener(ColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    @Override
    public   void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        // Registers the listener on both handlers, so color changes are reported whether they come
        // from the tool or from an existing annotation.
        toolHandler.setColorChangeListener(colorChangeListener);
        annotHandler.setColorChangeListener(colorChangeListener);
    }


    public   void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener opacityChangeListener) {
        toolHandler.setOpacityChangeListener(opacityChangeListener);
        annotHandler.setOpacityChangeListener(opacityChangeListener);
    }


    @Override
    public   void showPropertyBar(View parentView) {
        LogUtil.d("jucf", "showPropertyBar() is called!");
        // The parent view is handed to the tool handler before the bar is shown.
        toolHandler.setToolBarView(parentView);
        toolHandler.showPropertyBar(1L);
    }

    @Override
    public  AnnotHandler getAnnotHandler() {
        return this.annotHandler;
    }

    public  ToolHandler getToolHandler() {
        return this.toolHandler;
    }


    @Override
    public  boolean unloadModule() {
        // Unregisters the exact instances that loadModule registered, then releases the tool
        // handler and resets it.
        viewCtrl.unregisterRecoveryEventListener(recoveryEventListener);
        viewCtrl.unregisterDrawEventListener(drawEventListener);
        toolHandler.release();
        toolHandler.reset();
        return true;
    }

    /**
     * An empty marker type; which setColorChangeListener overload runs depends on whether a caller
     * passes this type or AbstractToolHandler.ColorChangeListener.
     */
    public interface ColorChangeListener {

    }
}
