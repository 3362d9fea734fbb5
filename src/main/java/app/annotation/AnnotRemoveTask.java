package app.annotation;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.propertybar.AnnotMenu;

/**
 * The popups of the hand-writing signature tool: its annotation menu and its property bar, put
 * away when the tool is switched off or the view recovers.
 */
public class AnnotRemoveTask {
    public final Context context;
    public final ViewGroup parent;
    public final OFDViewCtrl viewCtrl;
    public final InkSignToolHandler toolHandler;
    public final InkPathUtils pathUtils;
    private AnnotMenu annotMenu;

    public AnnotRemoveTask(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, InkSignToolHandler toolHandler, InkPathUtils pathUtils) {
        this.context = context;
        this.parent = parent;
        this.viewCtrl = viewCtrl;
        this.toolHandler = toolHandler;
        this.pathUtils = pathUtils;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    /** The signature tool's property bar. */
    public PropertyBar getPropertyBar() {
        return toolHandler.getPropertyBar();
    }
}
