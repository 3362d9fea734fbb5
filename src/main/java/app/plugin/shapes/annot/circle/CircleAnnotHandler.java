/*
 * Lets the user edit circle annotations on the view. A tap or long press hits a circle on the page
 * and makes it the DocumentManager's current annotation; onAnnotSelected then stores it and its
 * page in selectedAnnot and pageIndex and shows the annotation menu beside its display rect. While
 * a circle is selected, onTouchEvent drags it when a gesture starts inside its rect, and records a
 * MODIFY undo step only when the finger ends away from where it went down. The menu's style item
 * loads the property bar from the circle, and the onValueChanged callbacks write colour, opacity
 * or width back, each inside beginModify and endModify so the change can be undone. addAnnot,
 * modifyAnnot and removeAnnot replay stored content for undo and redo, and notifyDone refreshes
 * the page and tells the caller.
 */
package app.plugin.shapes.annot.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Circle;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

import annot.info.AnnotAction;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.PrintDialogHost;
import app.propertybar.AnnotMenu;
import app.reader.ui.annot.AnnotHandler;
import app.ui.fragment.annot.info.AbstractModule;

/**
 * Edits circle annotations: a tap selects one (its frame and the annotation menu are shown), a drag
 * inside the frame moves it, the menu deletes it or shows its style in the property bar. Undo and
 * redo add, modify and remove circles through it.
 */
public class CircleAnnotHandler implements AnnotHandler, PropertyBar.PropertyChangeListener {
    /** Menu items: the style (property bar) and delete. */
    public static final int MENU_STYLE = 5;
    /**
     * The two ids are handed to the menu by onAnnotSelected and compared again in onMenuItem when
     * the menu reports a click.
     */
    public static final int MENU_DELETE = 2;

    public Context context;
    public OFDViewCtrl viewCtrl;
    public ViewGroup parentView;
    public AbstractModule module;
    public AnnotMenu annotMenu;
    public PropertyBar propertyBar;
    /**
     * Filled by setColorChangeListener; every colour set through the property bar (properties 1
     * and 128) is passed to each listener in the order they were added.
     */
    public final ArrayList<AbstractToolHandler.ColorChangeListener> colorChangeListeners = new ArrayList<>();
    /**
     * Set by onAnnotSelected and cleared by onAnnotDeselected; while it is null the menu clicks,
     * touches, property changes and the frame drawing all do nothing.
     */
    public Annot selectedAnnot;
    /**
     * Page of the selected circle, -1 until the first selection; onAnnotDeselected leaves it
     * unchanged, so it keeps the last page.
     */
    public int pageIndex = -1;
    /**
     * True only from an ACTION_DOWN inside the circle's rect until the next ACTION_UP or
     * ACTION_CANCEL; moves are ignored outside that window.
     */
    public boolean touchCaptured;
    /**
     * Page-view point of the ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
     */
    public final PointF downPoint = new PointF();
    /**
     * Page-view point of the previous event of the drag; each move shifts the rect by the
     * difference from it, so the circle follows the finger step by step.
     */
    public final PointF lastPoint = new PointF();
    /**
     * The undo step being built: beginModify creates it before a change, endModify hands it to the
     * module, and a tap that moved nothing drops it.
     */
    public AnnotAction moveAction;
    public final Paint framePaint = new Paint();

    public CircleAnnotHandler(Context context, OFDViewCtrl viewCtrl, ViewGroup parentView) {
        this.context = context;
        this.viewCtrl = viewCtrl;
        this.parentView = parentView;
        // A 2-pixel anti-aliased outline in one fixed colour, used only by onDrawForControls for
        // the selection frame.
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setColor(Color.argb(0xFF, 0x17, 0x9C, 0xD8));
        framePaint.setStrokeWidth(2f);
    }

    public void setBaseModule(AbstractModule module) {
        this.module = module;
    }

    public void setAnnotMenu(AnnotMenu annotMenu) {
        this.annotMenu = annotMenu;
    }

    public AnnotMenu getAnnotMenu() {
        return annotMenu;
    }

    public void setPropertyBar(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }

    public PropertyBar getPropertyBar() {
        return propertyBar;
    }

    /**
     * Null and already registered listeners are ignored, so each listener hears a change once.
     */
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        if (listener != null && !colorChangeListeners.contains(listener)) {
            colorChangeListeners.add(listener);
        }
    }

    @Override
    public int getType() {
        return Annot.e_annotCircle;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        return annot instanceof Circle;
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        // An engine failure while reading the rect gives null instead of an exception.
        try {
            return annot.getRect();
        } catch (OFDException e) {
            return null;
        }
    }

    /** The annotation's rect in display-view coordinates. */
    public final RectF displayRect(Annot annot, int page) throws OFDException {
        // The conversions below write into the rect they are given, so they work on a new RectF
        // rather than on the one getRect returned.
        RectF rect = new RectF(annot.getRect());
        // PDF space goes to page-view space first; the display conversion takes page-view
        // coordinates, so the order can't be swapped.
        viewCtrl.convertPdfRectToPageViewRect(rect, rect, page);
        viewCtrl.convertPageViewRectToDisplayViewRect(rect, rect, page);
        // After the conversion the edges may be swapped (for example top 700 and bottom 100); sort
        // makes top 100 and bottom 700, as the menu and drawRect expect.
        rect.sort();
        return rect;
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        try {
            // Selection and page are stored before the menu is built, since displayRect and later
            // touches and drawing use pageIndex.
            selectedAnnot = annot;
            pageIndex = annot.getPage().getIndex();
            if (annotMenu != null) {
                // Style first, then delete; the listener routes every click to onMenuItem, which
                // reads selectedAnnot at the moment of the click.
                ArrayList<Integer> items = new ArrayList<>();
                items.add(MENU_STYLE);
                items.add(MENU_DELETE);
                annotMenu.setItems(items);
                annotMenu.setListener(new AnnotMenu.MenuActionListener() {
                    @Override
                    public void onMenuItemClick(int itemId) {
                        onMenuItem(itemId);
                    }
                });
                annotMenu.show(displayRect(annot, pageIndex));
            }
            // Only asks for a redraw; the frame itself is drawn by onDrawForControls.
            if (reRender) {
                viewCtrl.invalidate();
            }
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
    }

    public final void onMenuItem(int itemId) {
        Annot annot = selectedAnnot;
        // A click arriving after the circle was deselected does nothing.
        if (annot == null) {
            return;
        }
        if (itemId == MENU_DELETE) {
            // The DELETE undo step is recorded first, while the circle is still on its page, and
            // only then is the circle removed; the menu delete passes no result listener.
            performAction(this, annot, AnnotAction.ActionCallback.DELETE);
            deleteAnnot(this, annot, null);
        } else if (itemId == MENU_STYLE && propertyBar != null) {
            try {
                // The menu is closed so the property bar takes its place over the circle.
                annotMenu.dismiss();
                propertyBar.setColors(PropertyBar.PB_COLORS_CIRCLE);
                propertyBar.setProperty(1L, (int) annot.getBorderColor());
                // Opacity is kept as 0..1 and the bar shows percent, so 0.5 becomes 50; property 1
                // gets the border colour and 4 the border width.
                propertyBar.setProperty(2L, Math.round(annot.getOpacity() * 100f));
                propertyBar.setProperty(4L, annot.getBorderInfo().getWidth());
                propertyBar.reset(7L);
                // This handler becomes the bar's listener, so the bar's changes land in the
                // onValueChanged methods below and edit the selected circle.
                propertyBar.setPropertyChangeListener(this);
                propertyBar.show(displayRect(annot, pageIndex), false);
            } catch (OFDException e) {
                LogUtil.exception("CIRCLE", e);
            }
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        // Each popup is closed only when it is showing.
        if (annotMenu != null && annotMenu.isShowing()) {
            annotMenu.dismiss();
        }
        if (propertyBar != null && propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
        selectedAnnot = null;
        // Clearing the capture stops a drag that is still in progress from moving the circle
        // further.
        touchCaptured = false;
        if (reRender) {
            viewCtrl.invalidate();
        }
    }

    /** Records the circle's state before a change, so that undo restores it. */
    public final void beginModify(Annot annot) {
        // A new action replaces any pending one; prepare is called here, before the circle
        // changes.
        moveAction = new AnnotAction(context, viewCtrl, annot, AnnotAction.ActionCallback.MODIFY);
        moveAction.prepare();
    }

    public final void endModify() {
        // Without a pending action or a module nothing is recorded; registering the module with
        // the UIExtensionsManager is what lets DocumentController.undo and redo find it through
        // peekUndoModule.
        if (moveAction != null && module != null) {
            module.addUndoAnnotate(moveAction);
            ((com.mivabex.uiextensions.UIExtensionsManager) viewCtrl.getUIExtensionsManager()).addUndoModule((annot.info.AbstractAnnotModule) module, true);
        }
        // The pending action is cleared in every case, so it is handed over at most once.
        moveAction = null;
    }

    @Override
    public boolean onTouchEvent(int page, MotionEvent motionEvent) {
        Annot annot = selectedAnnot;
        // Only the selected circle's page answers; touches on other pages or with no selection are
        // left to others.
        if (annot == null || page != pageIndex) {
            return false;
        }
        // The touch point and the circle's rect are both brought into page-view coordinates so
        // they can be compared and offset in one space.
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        viewCtrl.convertDisplayViewPtToPageViewPt(point, point, page);
        try {
            RectF pvRect = new RectF(annot.getRect());
            viewCtrl.convertPdfRectToPageViewRect(pvRect, pvRect, page);
            pvRect.sort();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the circle is not taken, so other handlers or the view can
                    // use it.
                    if (!pvRect.contains(point.x, point.y)) {
                        return false;
                    }
                    touchCaptured = true;
                    downPoint.set(point);
                    lastPoint.set(point);
                    // The undo step is prepared at the press, before the first move changes the
                    // circle.
                    beginModify(annot);
                    // The menu is hidden during the drag and shown again on release.
                    if (annotMenu != null && annotMenu.isShowing()) {
                        annotMenu.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchCaptured) {
                        return false;
                    }
                    // Shifts by the move since the last event: from (100,100) to (110,95) the rect
                    // goes 10 right and 5 up in page-view space, then is converted back to PDF
                    // space and applied with move.
                    pvRect.offset(point.x - lastPoint.x, point.y - lastPoint.y);
                    lastPoint.set(point);
                    RectF pdfRect = new RectF(pvRect);
                    viewCtrl.convertPageViewRectToPdfRect(pdfRect, pdfRect, page);
                    annot.move(pdfRect);
                    viewCtrl.invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!touchCaptured) {
                        return false;
                    }
                    touchCaptured = false;
                    // A release at the very point of the press changes nothing, so the pending
                    // action is dropped and no undo step is added.
                    if (!downPoint.equals(point.x, point.y)) {
                        // The modification date and the DocumentManager are updated before
                        // endModify records the step.
                        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                        DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
                        endModify();
                    } else {
                        moveAction = null;
                    }
                    if (annotMenu != null) {
                        // The menu reappears at the circle's new position.
                        annotMenu.show(displayRect(annot, page));
                    }
                    return true;
                default:
                    return false;
            }
        } catch (OFDException e) {
            // An engine failure ends the event unhandled.
            LogUtil.exception("CIRCLE", e);
            return false;
        }
    }

    @Override
    public boolean onLongPress(int page, MotionEvent motionEvent) {
        // A long press selects or deselects exactly as a tap does.
        return onSingleTapConfirmed(page, motionEvent);
    }

    /** A tap on one of its annotations selects it; a tap beside the selected one lets it go. */
    @Override
    public boolean onSingleTapConfirmed(int page, MotionEvent motionEvent) {
        try {
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            // Display point to page view to PDF, since getAnnotAtPos takes a PDF point and a
            // selection tolerance.
            viewCtrl.convertDisplayViewPtToPageViewPt(point, point, page);
            viewCtrl.convertPageViewPtToPdfPt(point, point, page);
            PDFPage pdfPage = viewCtrl.getDoc().getPage(page);
            Annot hit = pdfPage.getAnnotAtPos(point, DocumentManager.getInstance().getAnnotSelectTolerance());
            // Only circles are taken; a tap on the circle that is already current sets nothing
            // again and keeps the selection.
            if (hit != null && annotCanAnswer(hit)) {
                if (hit != DocumentManager.getInstance().getCurrentAnnot()) {
                    DocumentManager.getInstance().setCurrentAnnot(viewCtrl, hit);
                }
                return true;
            }
            // A tap beside every circle while one is selected clears the current annotation and is
            // consumed.
            if (selectedAnnot != null) {
                DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
                return true;
            }
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
        // False when no circle was hit and none is selected, or when the engine failed.
        return false;
    }

    @Override
    public void onDraw(int page, Canvas canvas) {
    }

    /** Draws the frame of the selected circle over its page. */
    public void onDrawForControls(Canvas canvas) {
        Annot annot = selectedAnnot;
        // The frame is drawn only while the selected circle is still the DocumentManager's current
        // annotation.
        if (annot == null || annot != DocumentManager.getInstance().getCurrentAnnot()) {
            return;
        }
        try {
            // Nothing is drawn while the circle's page is off screen.
            if (viewCtrl.isPageVisible(pageIndex)) {
                canvas.drawRect(displayRect(annot, pageIndex), framePaint);
            }
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
    }

    /** Puts a circle with the stored content on its page (undo of a delete, redo of an add). */
    @Override
    public void addAnnot(int page, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        try {
            PDFPage pdfPage = viewCtrl.getDoc().getPage(page);
            // The circle is created at the stored rect; the stored unique id is reused when there
            // is one, else a random UUID is made.
            Circle circle = (Circle) pdfPage.addAnnot(Annot.e_annotCircle, new RectF(content.getRect()));
            circle.setUniqueID(content.getUniqueId() != null ? content.getUniqueId() : AppDmUtil.randomUUID(null));
            // Author, subject and flags are set here; colour, opacity, width and appearance follow
            // in applyContent.
            circle.setTitle(viewCtrl.getAnnotAuthor());
            circle.setSubject("Oval");
            circle.setFlags(4L);
            applyContent(circle, content);
            // The DocumentManager is told after all properties are set.
            DocumentManager.getInstance().addAnnot(pdfPage, circle);
            notifyDone(result, circle, true, page);
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
            // On failure the listener gets no annotation and false.
            notifyDone(result, null, false, page);
        }
    }

    @Override
    public void modifyAnnot(Annot annot, PrintDialogHost content, AnnotEvent.AnnotEventListener result) {
        try {
            // The rect is moved first, then the style is applied and the appearance rebuilt.
            annot.move(new RectF(content.getRect()));
            applyContent(annot, content);
            DocumentManager.getInstance().modifyAnnot(annot.getPage(), annot);
            notifyDone(result, annot, true, annot.getPage().getIndex());
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
            // The failure report uses the handler's pageIndex rather than asking the annotation
            // again.
            notifyDone(result, annot, false, pageIndex);
        }
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener result) {
        // Takes the same removal path as the menu's delete but records no undo step.
        deleteAnnot(this, annot, result);
    }

    public final void applyContent(Annot annot, PrintDialogHost content) throws OFDException {
        annot.setBorderColor(content.getColor());
        // Stored opacity is 0..255 and the annotation takes 0..1, so 128 becomes about 0.502.
        annot.setOpacity(content.getOpacity() / 255f);
        // A fresh BorderInfo with the stored width and style 0 replaces the circle's previous
        // border.
        BorderInfo borderInfo = new BorderInfo();
        borderInfo.setWidth(content.getLineWidth());
        borderInfo.setStyle(0);
        annot.setBorderInfo(borderInfo);
        annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
        // The appearance is rebuilt last, after every property is set, so the drawn circle shows
        // them all.
        annot.resetAppearanceStream();
    }

    public final void notifyDone(AnnotEvent.AnnotEventListener result, Annot annot, boolean success, int page) {
        // The whole page view is refreshed only for a page index of 0 or more that is visible; the
        // listener is told either way.
        if (page >= 0 && viewCtrl.isPageVisible(page)) {
            viewCtrl.refresh(page, new Rect(0, 0, viewCtrl.getPageViewWidth(page), viewCtrl.getPageViewHeight(page)));
        }
        // The result may be null, as in the menu's delete; then no event is sent.
        if (result != null) {
            AnnotEvent event = new AnnotEvent();
            event.annot = annot;
            result.onAnnotEvent(event, success);
        }
    }

    // ----- property bar: the selected circle takes the colour, opacity and line width

    @Override
    public void onValueChanged(long property, int value) {
        Annot annot = selectedAnnot;
        if (annot == null) {
            return;
        }
        try {
            // Each change from the bar is its own undo step: prepared before, recorded after.
            beginModify(annot);
            // Properties 1 and 128 both set the border colour and tell the colour listeners.
            if (property == 1L || property == 128L) {
                annot.setBorderColor(value);
                for (AbstractToolHandler.ColorChangeListener l : colorChangeListeners) {
                    l.onColorChange(value);
                }
            } else if (property == 2L) {
                // The bar's percent goes through opacity100To255 to 0..255 and is then scaled to
                // 0..1.
                annot.setOpacity(AppDmUtil.opacity100To255(value) / 255f);
                for (AbstractToolHandler.OpacityChangeListener l : opacityChangeListeners) {
                    l.onOpacityChange(value);
                }
            }
            annot.resetAppearanceStream();
            endModify();
            viewCtrl.invalidate();
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
    }

    @Override
    public void onValueChanged(long property, float value) {
        Annot annot = selectedAnnot;
        // Only property 4 (the width) is handled; others return before any undo step is made.
        if (annot == null || property != 4L) {
            return;
        }
        try {
            beginModify(annot);
            // A fresh BorderInfo carrying only the new width replaces the circle's border.
            BorderInfo borderInfo = new BorderInfo();
            borderInfo.setWidth(value);
            annot.setBorderInfo(borderInfo);
            for (AbstractToolHandler.ThicknessChangeListener l : thicknessChangeListeners) {
                l.onThicknessChange(value);
            }
            annot.resetAppearanceStream();
            endModify();
            viewCtrl.invalidate();
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
    }

    @Override
    public void onValueChanged(long property, String value) {
    }

    // ----- accessors for the listeners of this package

    /** Records the action on the module, so that undo can put the circle back. */
    public static void performAction(CircleAnnotHandler handler, Annot annot, AnnotAction.ActionCallback flag) {
        // Without a module no undo step is recorded; the action is prepared before the circle
        // changes and is then registered as in endModify.
        if (handler.module == null) {
            return;
        }
        AnnotAction action = new AnnotAction(handler.context, handler.viewCtrl, annot, flag);
        action.prepare();
        handler.module.addUndoAnnotate(action);
        ((com.mivabex.uiextensions.UIExtensionsManager) handler.viewCtrl.getUIExtensionsManager()).addUndoModule((annot.info.AbstractAnnotModule) handler.module, true);
    }

    /** Lets the circle go and takes it off its page. */
    public static void deleteAnnot(CircleAnnotHandler handler, Annot annot, AnnotEvent.AnnotEventListener result) {
        // The handler's pageIndex is the fallback page when the circle's own page can't be read.
        int page = handler.pageIndex;
        try {
            page = annot.getPage().getIndex();
        } catch (OFDException e) {
            LogUtil.exception("CIRCLE", e);
        }
        // If the circle is the current annotation it is let go first, then the DocumentManager
        // deletes it.
        if (annot == DocumentManager.getInstance().getCurrentAnnot()) {
            DocumentManager.getInstance().setCurrentAnnot(handler.viewCtrl, null);
        }
        DocumentManager.getInstance().deleteAnnot(handler.viewCtrl, annot, null);
        // The result listener is told success with the page index found above.
        handler.notifyDone(result, annot, true, page);
    }

    /**
     * These static accessors read the handler's fields for listeners of this package.
     */
    public static Annot getAnnot(CircleAnnotHandler handler) {
        return handler.selectedAnnot;
    }

    public static OFDViewCtrl getViewCtrl(CircleAnnotHandler handler) {
        return handler.viewCtrl;
    }

    public static int getPageIndex(CircleAnnotHandler handler) {
        return handler.pageIndex;
    }

    public static AnnotMenu getAnnotMenu(CircleAnnotHandler handler) {
        return handler.annotMenu;
    }

    public static ViewGroup getParentView(CircleAnnotHandler handler) {
        return handler.parentView;
    }

    // ----- pdfpsi: the opacity and line width chosen in the property bar reach listeners too

    public final ArrayList<AbstractToolHandler.OpacityChangeListener> opacityChangeListeners = new ArrayList<>();
    /**
     * Field initialisers run when the handler is constructed, before any method, so these lists
     * are never null in onValueChanged even though they are declared after it.
     */
    public final ArrayList<AbstractToolHandler.ThicknessChangeListener> thicknessChangeListeners = new ArrayList<>();

    /**
     * As with colour listeners, null and duplicates are ignored.
     */
    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
        if (listener != null && !opacityChangeListeners.contains(listener)) {
            opacityChangeListeners.add(listener);
        }
    }

    public void setThicknessChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
        if (listener != null && !thicknessChangeListeners.contains(listener)) {
            thicknessChangeListeners.add(listener);
        }
    }
}
