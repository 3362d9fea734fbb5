package app.ofd.ui.annots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;
import app.ofd.freetext.util.DisplayUtils;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;

/**
 * Base of the annotation handlers that edit one annotation type with a popup menu and a property
 * bar (square, line ...): it knows its type, the view and the module it works for, the size of the
 * control points drawn on the selected annotation, the listeners of its colour, opacity and line
 * width, and records each change on the module for undo.
 */
public abstract class ToolAnnotHandler implements AnnotHandler, PropertyBar.PropertyChangeListener {
    protected final Context context;
    protected final ViewGroup parent;
    protected final OFDViewCtrl viewCtrl;
    protected final int type;
    protected AbstractAnnotModule module;
    /** Radius (px) of the control points and how far (px) around them a touch still hits them. */
    protected float mCtlPtRadius;
    protected float mCtlPtTouchExt;
    protected final ArrayList<AbstractToolHandler.ColorChangeListener> mColorChangeListeners = new ArrayList<>();
    protected final ArrayList<AbstractToolHandler.OpacityChangeListener> mOpacityChangeListeners = new ArrayList<>();
    protected final ArrayList<AbstractToolHandler.ThicknessChangeListener> mThicknessChangeListeners = new ArrayList<>();

    public ToolAnnotHandler(Context context, ViewGroup parent, OFDViewCtrl viewCtrl, int type) {
        this.context = context;
        this.parent = parent;
        this.viewCtrl = viewCtrl;
        this.type = type;
        mCtlPtRadius = DisplayUtils.dpToPx(context, 5f);
        mCtlPtTouchExt = DisplayUtils.dpToPx(context, 20f);
    }

    @Override
    public int getType() {
        return type;
    }

    public void setBaseModule(AbstractAnnotModule module) {
        this.module = module;
    }

    public void setCtlPtRadius(float radiusDp) {
        mCtlPtRadius = DisplayUtils.dpToPx(context, radiusDp);
    }

    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        if (listener != null && !mColorChangeListeners.contains(listener)) mColorChangeListeners.add(listener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        if (listener != null && !mOpacityChangeListeners.contains(listener)) mOpacityChangeListeners.add(listener);
    }

    public void setThicknessChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
        if (listener != null && !mThicknessChangeListeners.contains(listener)) mThicknessChangeListeners.add(listener);
    }

    /** Records the annotation as it is now (before the change) on the module, for undo. */
    public void addUndo(Annot annot, AnnotAction.ActionCallback flag) {
        if (module == null) {
            return;
        }
        AnnotAction action = new AnnotAction(context, viewCtrl, annot, flag);
        action.prepare();
        module.addUndoAnnotate(action);
        ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).addUndoModule(module, true);
    }

    /** Whether the page-view point is on the annotation itself (not beside it). */
    public abstract boolean isHitAnnot(Annot annot, PointF point);

    /** The property flags (1 colour, 2 opacity, 4 line width ...) its property bar shows. */
    public abstract long getSupportedProperties();

    public abstract void setAnnotMenu(AnnotMenu annotMenu);

    public abstract AnnotMenu getAnnotMenu();

    public abstract void setPropertyBar(PropertyBar propertyBar);

    public abstract PropertyBar getPropertyBar();

    /** Draws the selected annotation's frame and handles over the view. */
    public abstract void onDrawForControls(Canvas canvas);

    @Override
    public void onValueChanged(long property, String value) {
    }
}
