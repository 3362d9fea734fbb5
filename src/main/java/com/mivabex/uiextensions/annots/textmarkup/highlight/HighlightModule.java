/*
 * Sets up highlight markup for an OFD view control by building a tool handler and an annotation
 * handler that share the module's context, container and view control, each with its own property
 * bar. loadModule creates and wires both handlers, seeds the tool handler's paint from the color
 * and opacity fields, and registers recovery and draw listeners; unloadModule removes those same
 * listeners. restoreSettings reads stored color, opacity and continuous-create values for either
 * area or text highlighting and pushes them to the tool handler. Nearly every setter dereferences
 * toolHandler or annotHandler, so loadModule must run before them.
 */
package com.mivabex.uiextensions.annots.textmarkup.highlight;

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
import app.ofd.reader.annots.highlight.ui.DeleteAnnotCallback;
import app.ofd.reader.annots.highlight.ui.AddAnnotCallback;
import app.ofd.ui.annots.markup.highlight.HighlightAnnotHandler;
import app.ofd.reader.annots.highlight.ui.ActionSwitchMap;
import app.ofd.ui.annots.markup.highlight.RemoveAnnotCallback;
import annot.info.AbstractAnnotModule;
import annot.menu.AnnotMenuImpl;
import app.ofd.freetext.util.PrefsHelper;

public class HighlightModule extends AbstractAnnotModule {
    public Context context;
    public ViewGroup container;
    public OFDViewCtrl viewCtrl;

    public RemoveAnnotCallback toolHandler;
    public HighlightAnnotHandler annotHandler;

    public boolean areaHighlight = false;

    /**
     * These listener objects are built during field initialisation, before the constructor body
     * assigns context, container and viewCtrl, so they get a module whose fields are still null at
     * that moment.
     */
    public UIExtensionsManager.i1llllllllllllliJllllllJ_2 managerListener = new DeleteAnnotCallback(this);
    public OFDViewCtrl.IDrawEventListener drawListener = new AddAnnotCallback(this);
    public HighlightModule.HighlightListener highlightListener = null;
    public OFDViewCtrl.IRecoveryEventListener recoveryListener = new ActionSwitchMap(this);

    /**
     * Both stay 0 until restoreSettings runs, and loadModule passes whatever they hold straight to
     * the tool handler's paint, color and opacity.
     */
    public int color;
    public int opacity;

    public HighlightModule(Context context, ViewGroup parent, OFDViewCtrl pdfViewCtrl) {
        this.context = context;
        this.container = parent;
        this.viewCtrl = pdfViewCtrl;
    }

    public static HighlightAnnotHandler annotHandlerOf(HighlightModule module) {
        return module.annotHandler;
    }

    public static RemoveAnnotCallback toolHandlerOf(HighlightModule module) {
        return module.toolHandler;
    }

    @Override
    public String getName() {
        return "Highlight Module";
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    public int getCurrentColor() {
        return this.toolHandler.getColor();
    }

    public boolean getIsContinuousCreate() {
        return this.toolHandler.getIsContinuousCreate();
    }

    public interface HighlightListener {
    }

    public ToolHandler getToolHandler() {
        return this.toolHandler;
    }

    public boolean isIsArea() {
        return this.areaHighlight;
    }

    @Override
    public boolean loadModule() {
        // The tool handler is built first because the annotation handler receives it a few lines
        // later through setToolHandler.
        this.toolHandler = new RemoveAnnotCallback(this.context, this.container, this.viewCtrl, this);
        this.toolHandler.setPropertyBar(new PropertyBarImpl(this.context, this.viewCtrl, this.container));
        this.annotHandler = new HighlightAnnotHandler(this.context, this.viewCtrl, this.container);
        this.annotHandler.setBaseModule(this);
        this.annotHandler.setToolHandler(this.toolHandler);
        this.annotHandler.setAnnotMenu(new AnnotMenuImpl(this.context, this.container, this.viewCtrl));
        this.annotHandler.setPropertyBar(new PropertyBarImpl(this.context, this.viewCtrl, this.container));
        // Paint, color and opacity are each given the same field values so the tool handler's
        // settings agree with one another from the start.
        this.toolHandler.setPaint(this.color, this.opacity);
        this.toolHandler.setColor(this.color);
        this.toolHandler.setOpacity(this.opacity);
        // These exact listener instances must be kept, since unloadModule unregisters them by
        // reference.
        this.viewCtrl.registerRecoveryEventListener(this.recoveryListener);
        this.viewCtrl.registerDrawEventListener(this.drawListener);
        return true;
    }

    /**
     * The flag is stored on both the module and the tool handler before restoreSettings, because
     * restoreSettings uses it to choose which stored keys to read.
     */
    public void setAreaHighLighth(boolean isArea) {
        this.areaHighlight = isArea;
        this.toolHandler.setIsArea(isArea);
        restoreSettings();
    }

    /**
     * Only the tool handler changes; the color field keeps its old value, so a later
     * restoreSettings overwrites this choice with the stored value.
     */
    public void setColor(int color) {
        this.toolHandler.setColor(color);
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        this.toolHandler.setColorChangeListener(colorChangeListener);
        this.annotHandler.setColorChangeListener(colorChangeListener);
    }

    /**
     * Unlike the override above, this overload only stores the listener in highlightListener and
     * passes it to neither handler.
     */
    public void setColorChangeListener(HighlightListener colorChangeListener) {
        this.highlightListener = colorChangeListener;
    }

    @Override
    public void setContinueCreate(boolean continueCreate) {
        this.toolHandler.setIsContinuousCreate(continueCreate);
    }

    public void setOpacity(int opacity) {
        this.toolHandler.setOpacity(opacity);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener opacityChangeListener) {
        this.toolHandler.setOpacityChangeListener(opacityChangeListener);
        this.annotHandler.setOpacityChangeListener(opacityChangeListener);
    }

    @Override
    public void showPropertyBar(View view) {
        LogUtil.d("jucf", "showPropertyBar() is called!");
        this.toolHandler.setToolBarView(view);
        this.toolHandler.showPropertyBar(1L);
    }

    @Override
    public boolean unloadModule() {
        // Only the listeners are removed; both handlers stay referenced by the module.
        this.viewCtrl.unregisterRecoveryEventListener(this.recoveryListener);
        this.viewCtrl.unregisterDrawEventListener(this.drawListener);
        return true;
    }

    // Loads the saved color, opacity and continuous mode for the current highlight type.
    public final void restoreSettings() {
        int color;
        int opacity;
        boolean isContinuous;
        // The area flag picks between two separate key sets, so area and text highlighting keep
        // their own color, opacity and continuous mode.
        if (this.areaHighlight) {
            color = PrefsHelper.getInt(this.context, "REVIEW_AREA_HIGHLIGHT_COLOR_SETTING", 0);
            opacity = PrefsHelper.getInt(this.context, "REVIEW_AREA_HIGHLIGHT_OPACITY_SETTING", 0);
            isContinuous = PrefsHelper.getBoolean(this.context, "REVIEW_AREA_HIGHLIGHT_CONTINUE_SETTING", false);
        } else {
            color = PrefsHelper.getInt(this.context, "REVIEW_HIGHLIGHT_COLOR_SETTING", 0);
            opacity = PrefsHelper.getInt(this.context, "REVIEW_HIGHLIGHT_OPACITY_SETTING", 0);
            isContinuous = PrefsHelper.getBoolean(this.context, "REVIEW_HIGHLIGHT_CONTINUE_SETTING", false);
        }
        setContinueCreate(isContinuous);
        // A stored 0 counts as unset. With nothing saved, color becomes PB_COLORS_HIGHLIGHT[0] and
        // opacity 100, so the paint is never set to color 0 or opacity 0. An explicitly saved 0 is
        // replaced the same way.
        if (color == 0) {
            color = PropertyBar.PB_COLORS_HIGHLIGHT[0];
        }
        this.color = color;
        if (opacity == 0) {
            opacity = 100;
        }
        this.opacity = opacity;
        this.toolHandler.setPaint(color, opacity);
        this.toolHandler.setColor(this.color);
        this.toolHandler.setOpacity(this.opacity);
    }
}
