/*
 * Wires a line tool and an arrow tool to one LineAnnotHandler and to the view's events; both tools
 * are LineToolHandler instances built with different intent strings. loadModule builds every
 * object first and only then registers the two doc listeners, the recovery and draw listeners and
 * the annot handler. unloadModule unregisters the same five. The intent field is the shared
 * selector: colour, continuous-create state and the property bar are all read from whatever tool
 * util.getToolHandler returns for it. Those accessors therefore need loadModule to have run,
 * because util is null until then.
 */
package com.mivabex.uiextensions.annots.line;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule;
import app.ofd.freetext.annots.line.InkMenuClickListener;
import app.ofd.freetext.annots.line.InkModulePageListener;
import app.ofd.freetext.annots.line.LineToolHandler;
import app.ofd.ui.annots.line.LineRecoveryListener;
import app.ofd.ui.annots.line.LineAnnotHandler;
import app.reader.ui.annot.AnnotHandler;

/**
 * Line and arrow annotations ("Line Module"): two tools, one drawing plain lines (intent
 * "LineLine"), one arrows (intent "LineArrow"), and one annot handler that edits both. The intent
 * set on the module picks which tool it hands out.
 */
public class LineModule extends AbstractAnnotModule {
    public final Context context;
    public final ViewGroup parent;
    public final OFDViewCtrl ofdView;
    public InkModulePageListener util;
    public LineToolHandler mLineToolHandler;
    public LineToolHandler mArrowToolHandler;
    public LineAnnotHandler annotHandler;
    /**
     * Starts as the line intent, so before any setIntent call the accessors work on the tool util
     * gives for "LineLine".
     */
    public String intent = "LineLine";
    /**
     * Built at construction with a reference to this module and final, so the instance registered
     * in loadModule is the one unregistered.
     */
    public final OFDViewCtrl.IRecoveryEventListener recoveryListener = new LineRecoveryListener(this);
    public OFDViewCtrl.IDocEventListener docListener;
    public OFDViewCtrl.IDocEventListener arrowDocListener;
    /**
     * Forwards every page draw to the annot handler's controls and ignores pageIndex. annotHandler
     * is set in loadModule before this listener is registered, so it is never null when the view
     * calls it.
     */
    public final OFDViewCtrl.IDrawEventListener drawListener = new OFDViewCtrl.IDrawEventListener() {
        @Override
        public void onDraw(int pageIndex, Canvas canvas) {
            annotHandler.drawForControls(canvas);
        }
    };

    public LineModule(Context context, ViewGroup parent, OFDViewCtrl ofdView) {
        this.context = context;
        this.parent = parent;
        this.ofdView = ofdView;
    }

    @Override
    public String getName() {
        return "Line Module";
    }

    @Override
    public boolean loadModule() {
        // util has to exist before any intent-based accessor is used, since each of them goes
        // through it.
        util = new InkModulePageListener(context, this);
        mLineToolHandler = new LineToolHandler(context, parent, ofdView, this, "LineLine");
        mArrowToolHandler = new LineToolHandler(context, parent, ofdView, this, "LineArrow");
        // Each tool gets its own property bar instance, so the line and arrow bars hold separate
        // state.
        mLineToolHandler.setPropertyBar(new PropertyBarImpl(context, ofdView, parent));
        mArrowToolHandler.setPropertyBar(new PropertyBarImpl(context, ofdView, parent));
        annotHandler = new LineAnnotHandler(context, parent, ofdView, this, util);
        // Menus and property bars are set under the keys "LineLine" and "LineDimension"; no entry
        // is set under "LineArrow" here.
        annotHandler.setAnnotMenu("LineLine", new annot.menu.AnnotMenuImpl(context, parent, ofdView));
        annotHandler.setPropertyBar("LineLine", new PropertyBarImpl(context, ofdView, parent));
        annotHandler.setAnnotMenu("LineDimension", new annot.menu.AnnotMenuImpl(context, parent, ofdView));
        annotHandler.setPropertyBar("LineDimension", new PropertyBarImpl(context, ofdView, parent));
        // One doc listener per tool. Both are kept in fields because unloadModule must pass the
        // same instances to unregister.
        docListener = new InkMenuClickListener(mLineToolHandler);
        arrowDocListener = new InkMenuClickListener(mArrowToolHandler);
        // Registration comes after every handler and listener it can reach has been built.
        ofdView.registerDocEventListener(docListener);
        ofdView.registerDocEventListener(arrowDocListener);
        ofdView.registerRecoveryEventListener(recoveryListener);
        ofdView.registerDrawEventListener(drawListener);
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).registerAnnotHandler(annotHandler);
        return true;
    }

    @Override
    public boolean unloadModule() {
        ofdView.unregisterDocEventListener(docListener);
        ofdView.unregisterDocEventListener(arrowDocListener);
        ofdView.unregisterRecoveryEventListener(recoveryListener);
        ofdView.unregisterDrawEventListener(drawListener);
        ((UIExtensionsManager) ofdView.getUIExtensionsManager()).unregisterAnnotHandler(annotHandler);
        return true;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotHandler;
    }

    /** The tool of the module's intent: the arrow tool for "LineArrow", else the line tool. */
    @Override
    public ToolHandler getToolHandler() {
        return util.getToolHandler(intent);
    }

    public String getIntent() {
        return intent;
    }

    /**
     * Picks the line or the arrow tool; when the module's other tool is the current one, the
     * picked tool takes its place.
     */
    public void setIntent(String intent) {
        this.intent = intent;
        UIExtensionsManager manager = (UIExtensionsManager) ofdView.getUIExtensionsManager();
        ToolHandler current = manager.getCurrentToolHandler();
        LineToolHandler tool = util.getToolHandler(intent);
        // The switch happens only when one of this module's tools is current and it is not already
        // the picked one. If another module's tool is current, or none is, only the intent
        // changes. Example: with the line tool current and continuous create on,
        // setIntent("LineArrow") turns continuous create on for the tool util returns for
        // "LineArrow" and makes that tool current.
        if (current != tool && (current == mLineToolHandler || current == mArrowToolHandler)) {
            // The cast holds because the condition above has just checked that current is one of
            // the two LineToolHandler fields.
            tool.setIsContinuousCreate(((LineToolHandler) current).getIsContinuousCreate());
            manager.setCurrentToolHandler(tool);
        }
    }

    public int getCurrentColor() {
        return util.getToolHandler(intent).getColor();
    }

    public boolean getIsContinuousCreate() {
        return util.getToolHandler(intent).getIsContinuousCreate();
    }

    @Override
    public void setContinueCreate(boolean isContinuous) {
        // Only the tool for the current intent changes; the other tool keeps its own
        // continuous-create flag.
        util.getToolHandler(intent).setIsContinuousCreate(isContinuous);
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        // The listener goes to both tools, so a colour change is reported whichever intent is set.
        mLineToolHandler.setColorChangeListener(colorChangeListener);
        mArrowToolHandler.setColorChangeListener(colorChangeListener);
    }

    @Override
    public void showPropertyBar(View toolBarView) {
        // Uses the bar of the tool for the current intent and shows the properties that tool
        // reports as supported.
        LineToolHandler tool = util.getToolHandler(intent);
        tool.setToolBarView(toolBarView);
        tool.showPropertyBar(tool.getSupportedProperties());
    }
}
