/*
 * Handles one annot type, fixed at construction: annotCanAnswer accepts only annots of that type.
 * Selecting a markup stores it in selected, shows a menu at its display rectangle and redraws;
 * onDraw then frames it with a dashed outline on its own page. The style item fills the property
 * bar, which reports to this handler, and onValueChanged writes colour or opacity back into the
 * selected markup and notifies the registered listeners. addAnnot, modifyAnnot and removeAnnot
 * rebuild, restyle or delete a markup, and each change goes through DocumentManager.
 */
package com.mivabex.uiextensions.annots.textmarkup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.QuadPoints;
import com.mivabex.sdk.pdf.annots.TextMarkup;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

import annot.info.AbstractAnnotModule;
import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;

/**
 * Edits the markups of one kind (text markups, notes): a selected markup shows its menu (delete, style), the
 * property bar changes its colour and opacity, and undo/redo put it back or take it away.
 */
public class TextMarkupAnnotHandler implements AnnotHandler, PropertyBar.PropertyChangeListener {
    private static final String TAG = "TextMarkupAnnotHandler";
    /** Menu items: delete and style. */
    public static final int MENU_DELETE = 2;
    public static final int MENU_STYLE = 6;

    protected final Context context;
    protected final OFDViewCtrl viewCtrl;
    protected final ViewGroup parent;
    /**
     * Compared with Annot.getType() in annotCanAnswer and passed to page.addAnnot, so this handler
     * answers and creates annots of this one type only.
     */
    protected final int annotType;
    protected AbstractAnnotModule baseModule;
    protected AbstractToolHandler toolHandler;
    protected AnnotMenu annotMenu;
    protected PropertyBar propertyBar;
    /**
     * The currently selected markup, or null. It is set in onAnnotSelected and cleared on deselect
     * and on removal of that markup; onDraw, onSingleTapConfirmed and onValueChanged read it.
     */
    private Annot selected;
    private final Paint framePaint = new Paint();
    private final ArrayList<AbstractToolHandler.ColorChangeListener> colorChangeListeners = new ArrayList<>();
    private final ArrayList<AbstractToolHandler.OpacityChangeListener> opacityChangeListeners = new ArrayList<>();

    public TextMarkupAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parent, int annotType) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.parent = parent;
        this.annotType = annotType;
        // Stroke only, 2 wide, with dashes of 6 and gaps of 4: the frame that onDraw draws around
        // the selection.
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(0xFF179CD8);
        framePaint.setPathEffect(new DashPathEffect(new float[]{6f, 4f}, 0));
    }

    public void setBaseModule(AbstractAnnotModule module) {
        baseModule = module;
    }

    public void setToolHandler(AbstractToolHandler toolHandler) {
        this.toolHandler = toolHandler;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    public void setPropertyBar(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
        // The handler registers itself, so the bar's changes arrive at onValueChanged.
        propertyBar.setPropertyChangeListener(this);
    }

    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        // Listeners are appended and never replaced, so adding the same listener twice makes it
        // fire twice.
        colorChangeListeners.add(listener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        opacityChangeListeners.add(listener);
    }

    /** The selection is drawn page by page in {@link #onDraw}; nothing is drawn over all pages. */
    public void onDrawForControls(Canvas canvas) {
    }

    @Override
    public int getType() {
        return annotType;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        try {
            // A null annot, or an OFDException while reading the type, counts as not answerable.
            return annot != null && annot.getType() == annotType;
        } catch (OFDException e) {
            return false;
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            // On failure an empty RectF is returned rather than null.
            return annot.getRect();
        } catch (OFDException e) {
            return new RectF();
        }
    }

    private RectF displayRect(Annot annot) throws OFDException {
        // Converts the annot's PDF rectangle in place, first to page-view and then to display-view
        // coordinates. The order matters because the second call takes page-view input.
        int pageIndex = annot.getPage().getIndex();
        RectF rect = annot.getRect();
        viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        viewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, pageIndex);
        return rect;
    }

    @Override
    public void onAnnotSelected(final Annot annot, boolean reRender) {
        // The selection is stored before the menu check, so without a menu the markup is still
        // framed and the property bar can still edit it.
        selected = annot;
        if (annotMenu == null) {
            return;
        }
        // The menu is rebuilt on each selection with the delete and style items, and its listener
        // captures this annot.
        ArrayList<Integer> items = new ArrayList<>();
        items.add(MENU_DELETE);
        items.add(MENU_STYLE);
        annotMenu.setMenuItems(items);
        annotMenu.setListener(new AnnotMenu.MenuActionListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                if (itemId == MENU_DELETE) {
                    deleteWithUndo(annot);
                } else if (itemId == MENU_STYLE && propertyBar != null) {
                    annotMenu.dismiss();
                    try {
                        // Fills the bar with the markup's current values: colour under 1L and
                        // opacity as a percentage under 2L. For example, an opacity of 0.5 becomes
                        // 50.
                        propertyBar.setProperty(1L, (int) annot.getBorderColor());
                        propertyBar.setProperty(2L, Math.round(annot.getOpacity() * 100f));
                        propertyBar.reset(3L);
                        propertyBar.show(displayRect(annot), false);
                    } catch (OFDException e) {
                        LogUtil.exception(TAG, e);
                    }
                }
            }
        });
        try {
            annotMenu.show(displayRect(annot));
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // Redraws so onDraw can frame the new selection.
        viewCtrl.invalidate();
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        // Each popup is closed only if it is showing; then the selection is cleared and the view
        // redrawn so the frame disappears.
        if (annotMenu != null && annotMenu.isShowing()) {
            annotMenu.dismiss();
        }
        if (propertyBar != null && propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
        selected = null;
        viewCtrl.invalidate();
    }

    /** Deletes the markup, as a change that undo brings back. */
    private void deleteWithUndo(Annot annot) {
        // Without a base module the markup is still removed, but no undo entry is recorded.
        if (baseModule != null) {
            // The action runs and is then kept in the module's undo list, and the module goes on
            // the manager's undo stack.
            AnnotAction action = new AnnotAction(context, viewCtrl, annot, AnnotAction.ActionCallback.DELETE);
            action.execute();
            baseModule.addUndoAnnotate(action);
            ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).addUndoModule(baseModule, true);
        }
        // Passes a null listener, so no result is reported back.
        removeAnnot(annot, null);
    }

    /** Marks the kept rectangle again (undo of a delete, redo of an add). */
    @Override
    public void addAnnot(int pageIndex, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        AnnotEvent event = new AnnotEvent();
        boolean added = false;
        try {
            PDFPage page = viewCtrl.getDoc().getPage(pageIndex);
            RectF rect = new RectF(content.getRect());
            Annot markup = page.addAnnot(annotType, rect);
            // Runs after page.addAnnot and before the quad points are built, so the quad gets left
            // not above right and top not above bottom.
            rect.sort();
            // Only TextMarkup annots get quad points: a single quad covering the whole sorted
            // rectangle.
            if (markup instanceof TextMarkup) {
                ((TextMarkup) markup).setQuadPoints(new QuadPoints[]{new QuadPoints(rect)});
            }
            markup.setBorderColor(content.getColor());
            // The kept opacity is on a 0 to 255 scale and is turned into 0 to 1; for example, 128
            // gives about 0.5.
            markup.setOpacity(content.getOpacity() / 255f);
            markup.setIntent(content.getIntent());
            markup.setContent(content.getContent());
            // Without a kept id, the new annot keeps whatever id it was given when it was added.
            if (content.getUniqueId() != null) {
                markup.setUniqueID(content.getUniqueId());
            }
            // The author is the view's current annot author, not a value taken from the content.
            markup.setTitle(viewCtrl.getAnnotAuthor());
            markup.resetAppearanceStream();
            DocumentManager.getInstance().addAnnot(page, markup);
            viewCtrl.refresh(pageIndex, null);
            event.annot = markup;
            added = true;
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // The listener, if there is one, is called whether or not the add succeeded; on failure
        // event.annot is not set here.
        if (result != null) {
            result.onAnnotEvent(event, added);
        }
    }

    /** Gives the markup its kept colour and opacity back. */
    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        boolean modified = false;
        try {
            annot.setBorderColor(content.getColor());
            // Same 0 to 255 scale as in addAnnot.
            annot.setOpacity(content.getOpacity() / 255f);
            annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            annot.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            viewCtrl.refresh(annot.getPage().getIndex(), null);
            modified = true;
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        // The listener gets the annot and the outcome even when a step above threw.
        if (result != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            result.onAnnotEvent(event, modified);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        // The menu is closed and the selection cleared before the delete, so onDraw and
        // onValueChanged no longer use this markup.
        if (annotMenu != null && annotMenu.isShowing()) {
            annotMenu.dismiss();
        }
        if (annot == selected) {
            selected = null;
        }
        DocumentManager.getInstance().deleteAnnot(viewCtrl, annot, result);
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Returns false: touches are not handled here.
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    /** A tap off the selected markup lets it go. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        // With nothing selected, the tap is left unhandled.
        if (selected == null) {
            return false;
        }
        try {
            PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
            // The tap point and the markup rectangle are both brought to page-view coordinates
            // before the hit test. The sort below keeps contains from failing on a flipped
            // rectangle.
            viewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
            RectF rect = selected.getRect();
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            rect.sort();
            // A tap inside the markup on its own page keeps the selection. A tap elsewhere, on
            // another page, or after a read error falls through and clears it; for example, a
            // markup on page 2 tapped from page 3 is let go. Either way the tap is consumed.
            if (selected.getPage().getIndex() == pageIndex && rect.contains(pt.x, pt.y)) {
                return true;
            }
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
        DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        if (selected == null) {
            return;
        }
        try {
            // Only the page holding the selection is framed; draws of other pages return at once.
            if (selected.getPage().getIndex() != pageIndex) {
                return;
            }
            RectF rect = selected.getRect();
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            rect.sort();
            canvas.drawRect(rect, framePaint);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    // ----- the property bar changes the selected markup

    @Override
    public void onValueChanged(long property, int value) {
        if (selected == null) {
            return;
        }
        try {
            // 1L carries a colour and 2L an opacity percentage; any other property returns early
            // and changes nothing.
            if (property == 1L) {
                selected.setBorderColor(value);
                for (AbstractToolHandler.ColorChangeListener l : colorChangeListeners) l.onColorChange(value);
            } else if (property == 2L) {
                // The percentage goes through AppDmUtil.opacity100To255 and is then divided by
                // 255, while the listeners get the percentage unchanged.
                selected.setOpacity(AppDmUtil.opacity100To255(value) / 255f);
                for (AbstractToolHandler.OpacityChangeListener l : opacityChangeListeners) l.onOpacityChange(value);
            } else {
                return;
            }
            // Reached only after a colour or opacity change: stamps the time, rebuilds the
            // appearance, records the change and redraws the page.
            selected.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
            selected.resetAppearanceStream();
            DocumentManager.getInstance().modifyAnnot(selected.getPage(), selected);
            viewCtrl.refresh(selected.getPage().getIndex(), null);
        } catch (OFDException e) {
            LogUtil.exception(TAG, e);
        }
    }

    /**
     * Float and string values are ignored; only int properties change the markup.
     */
    @Override
    public void onValueChanged(long property, float value) {
    }

    @Override
    public void onValueChanged(long property, String value) {
    }
}
