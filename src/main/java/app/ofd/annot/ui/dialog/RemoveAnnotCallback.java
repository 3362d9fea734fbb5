/*
 * Caret annotation module: loadModule builds one annotation handler plus separate insert and
 * replace CaretToolHandlers, links them to this module, gives each its own property bar, and
 * registers a recovery listener and a draw listener on the view control. Property-bar edits arrive
 * through onValueChanged and go to whichever caret tool is current, or else to the annotation
 * handler when it is the current one. switchProperty reads the chosen mode's saved colour, opacity
 * and continuous-create settings and pushes them into both tools. The handler fields stay null
 * until loadModule runs, so most other methods need it first; unloadModule tears the same objects
 * down.
 */
package app.ofd.annot.ui.dialog;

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

import annot.menu.AnnotMenuImpl;
import app.reader.ui.annot.AnnotHandler;
import annot.info.AbstractAnnotModule;
import app.ofd.freetext.util.PrefsHelper;
import app.ofd.freetext.util.ViewToolUtil;

public class RemoveAnnotCallback extends AbstractAnnotModule implements PropertyBar.PropertyChangeListener {
    public interface AnnotationModuleProvider {

        /**
         * Called from onValueChanged with each new colour value.
         */
        void onColorChange(int color);
    }

    public final Context context;
    public ViewGroup viewGroup;
    public OFDViewCtrl ofdViewCtrl;
    public CaretToolHandler insertToolHandler;
    public CaretToolHandler replaceToolHandler;
    public AbstractModule annotModule;

    public boolean isInsertText;
    public int opacity;
    public int color;
    /**
     * Optional; stays null unless assigned, and onValueChanged checks it before use.
     */
    public AnnotationModuleProvider colorListener = null;
    /**
     * Created once per instance, so loadModule and unloadModule register and unregister the same
     * listener objects.
     */
    public OFDViewCtrl.IDrawEventListener drawListener = new ControlsDrawListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryListener = new ClipConfirmDialog(this);

    public RemoveAnnotCallback(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        this.context = context;
        viewGroup = parent;
        this.ofdViewCtrl = ofdViewCtrl;
    }

    // Gives the package's listeners access to the annotation handler.
    public static AbstractModule getAnnotModule(RemoveAnnotCallback module) {
        return module.annotModule;
    }

    @Override
    public String getName() {
        return "Caret Module";
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return annotModule;
    }

    public ToolHandler getReplaceToolHandler() {
        return replaceToolHandler;
    }

    public ToolHandler getInsertToolHandler() {
        return insertToolHandler;
    }

    @Override
    public boolean loadModule() {
        annotModule = new AbstractModule(context, viewGroup, ofdViewCtrl);
        insertToolHandler = new CaretToolHandler(context, viewGroup, ofdViewCtrl, this);
        replaceToolHandler = new CaretToolHandler(context, viewGroup, ofdViewCtrl, this);

        // All three objects exist before the links below, since each setter receives one of them.
        annotModule.setBaseModule(this);
        annotModule.setReplaceToolHandler(replaceToolHandler);
        annotModule.setInsertToolHandler(insertToolHandler);
        annotModule.setCallback(this);
        insertToolHandler.setModule(this);
        replaceToolHandler.setModule(this);
        // This menu and property bar belong to the annotation handler and are the ones
        // ClipConfirmDialog closes when recovery begins.
        final AnnotMenuImpl annotMenu = new AnnotMenuImpl(context, viewGroup, ofdViewCtrl);
        annotModule.setAnnotMenu(annotMenu);
        final PropertyBarImpl propertyBar = new PropertyBarImpl(context, ofdViewCtrl, viewGroup);
        annotModule.setPropertyBar(propertyBar);

        // Each tool gets its own PropertyBarImpl, separate from the handler's bar and from each
        // other.
        insertToolHandler.setPropertyBar(new PropertyBarImpl(context, ofdViewCtrl, viewGroup));
        replaceToolHandler.setPropertyBar(new PropertyBarImpl(context, ofdViewCtrl, viewGroup));
        replaceToolHandler.switchProperty(false);
        insertToolHandler.switchProperty(true);
        // The recovery listener reaches the annotation handler through getAnnotModule, so it is
        // registered after that handler exists.
        ofdViewCtrl.registerRecoveryEventListener(recoveryListener);
        ofdViewCtrl.registerDrawEventListener(drawListener);
        return true;
    }

    @Override
    public void onValueChanged(long property, float value) {

    }

    @Override
    public void onValueChanged(long property, String value) {

    }

    @Override
    public void onValueChanged(long property, int value) {
        // Routing goes by priority: the insert tool if it is current, else the replace tool if it
        // is current, else the annotation handler if it is the current annot handler; if none
        // match, no tool changes. For example, property 128 with the replace tool active calls
        // replaceToolHandler.changeColor(value) and then notifies colorListener.
        final UIExtensionsManager uiextensionsManager = (UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager();
        final AnnotHandler annotHandler = ViewToolUtil.findCurrentAnnotHandler(uiextensionsManager);
        // Properties 1 and 128 carry a colour, property 2 an opacity.
        if ((property == 1L || property == 128L)) {
            if (uiextensionsManager.getCurrentToolHandler() == insertToolHandler) {
                insertToolHandler.changeColor(value);
            } else if (uiextensionsManager.getCurrentToolHandler() == replaceToolHandler) {
                replaceToolHandler.changeColor(value);
            } else if (annotHandler == annotModule) {
                annotModule.onColorValueChanged(value);
            }
            // The listener hears every colour change, even when no branch above applied it;
            // opacity changes are not passed to it.
            if (colorListener != null) {
                colorListener.onColorChange(value);

            }
        } else if (property == 2L) {
            if (uiextensionsManager.getCurrentToolHandler() == insertToolHandler) {
                insertToolHandler.changeOpacity(value);
            } else if (uiextensionsManager.getCurrentToolHandler() == replaceToolHandler) {
                replaceToolHandler.changeOpacity(value);
            } else if (annotHandler == annotModule) {
                annotModule.onOpacityValueChanged(value);
            }
        }
    }

    public void setColor(int color) {
        replaceToolHandler.setColor(color);
        insertToolHandler.setColor(color);
    }

    /**
     * Reads only the replace tool; setColor gives both tools the same colour, but changeColor
     * updates just one.
     */
    public int getCurrentColor() {
        return replaceToolHandler.getColor();
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        insertToolHandler.setColorChangeListener(listener);
        replaceToolHandler.setColorChangeListener(listener);
    }

    @Override
    public void setContinueCreate(boolean continueCreate) {
        replaceToolHandler.setIsContinuousCreate(continueCreate);
        insertToolHandler.setIsContinuousCreate(continueCreate);
    }

    public boolean getIsContinuousCreate() {
        // Reads the replace tool's flag, which setContinueCreate keeps equal to the insert tool's.
        return replaceToolHandler.getIsContinuousCreate();
    }

    public void setOpacity(int opacity) {
        replaceToolHandler.setOpacity(opacity);
        insertToolHandler.setOpacity(opacity);
    }

    @Override
    public void showPropertyBar(View toolBarView) {
        // Expects the current tool handler to be a CaretToolHandler, otherwise the cast throws.
        // Only the type string "InsetText Tool" selects the insert tool, and every other type goes
        // to the replace tool.
        if (((CaretToolHandler) ((UIExtensionsManager) ofdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler()).getType().equals("InsetText Tool")) {
            insertToolHandler.setToolBarView(toolBarView);
            insertToolHandler.showPropertyBar(1L);
        } else {
            replaceToolHandler.setToolBarView(toolBarView);
            replaceToolHandler.showPropertyBar(1L);
        }
    }

    @Override
    public boolean unloadModule() {
        // The tools and the handler are destroyed first, then the listeners held in fields are
        // unregistered.
        replaceToolHandler.onDestroy();
        insertToolHandler.onDestroy();
        annotModule.onDestroy();
        ofdViewCtrl.unregisterRecoveryEventListener(recoveryListener);
        ofdViewCtrl.unregisterDrawEventListener(drawListener);
        return true;
    }

    public boolean isInsertTextMode() {
        return isInsertText;
    }

    public void switchProperty(boolean isInsertText) {
        LogUtil.d("CaretTool", "switchProperty-----isInsertText===" + isInsertText);
        this.isInsertText = isInsertText;
        if (isInsertText) {
            annotModule.setInsertMode(true);
            // A saved value of 0 counts as unset: colour falls back to PB_COLORS_CARET[0] and
            // opacity to 100, so a stored opacity of 60 stays 60 while 0 becomes 100.
            final int color = PrefsHelper.getInt(context, "REVIEW_CARET_INSERT_COLOR_SETTING", 0);
            final int opacity = PrefsHelper.getInt(context, "REVIEW_CARET_INSERT_OPACITY_SETTING", 0);
            final boolean iscontinuous = PrefsHelper.getBoolean(context, "REVIEW_CARET_INSERT_CONTINUE_SETTING", false);
            // The continuous-create flag is applied to both tools, not only to the one for this
            // mode.
            setContinueCreate(iscontinuous);
            this.color = color != 0 ? color : PropertyBar.PB_COLORS_CARET[0];
            this.opacity = opacity != 0 ? opacity : 100;
        } else {
            annotModule.setInsertMode(false);
            final int color = PrefsHelper.getInt(context, "REVIEW_CARET_REPLACE_COLOR_SETTING", 0);
            final int opacity = PrefsHelper.getInt(context, "REVIEW_CARET_REPLACE_OPACITY_SETTING", 0);
            final boolean iscontinuous = PrefsHelper.getBoolean(context, "REVIEW_CARET_REPLACE_CONTINUE_SETTING", false);
            setContinueCreate(iscontinuous);
            this.color = color != 0 ? color : PropertyBar.PB_COLORS_CARET[0];
            this.opacity = opacity != 0 ? opacity : 100;
        }
        // The locals are out of scope here, so color and opacity are the fields just resolved, and
        // both tools receive them whatever the mode.
        setColor(color);
        setOpacity(opacity);
    }
}
