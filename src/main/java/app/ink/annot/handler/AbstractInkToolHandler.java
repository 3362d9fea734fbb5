/*
 * A touch runs doTouchEvent, then the down, move and up steps, then eraseAt, which converts the
 * point to page coordinates and calls cut on each of the user's ink annotations on the captured
 * page. rootList holds the working copy of every annotation cut so far. The undo and redo stacks
 * hold deep copies of it, and replaceWork swaps a copy in. A cut annotation is hidden in the
 * document, and onDraw paints its remaining strokes until commitAll writes them through the
 * module's annotation handler. resetWork and commitAll both end the work, the first by discarding
 * it.
 */
package app.ink.annot.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.ink.EraserModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;
import java.util.Stack;

import annot.info.AnnotAction;
import app.annots.reply.listeners.DrawMath;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ViewToolUtil;

/**
 * The eraser of ink annotations. While it is the current tool, touches on a page cut the strokes
 * of the user's own ink annotations that the eraser passes over: by default only the points
 * under it (a stroke falls apart in two), in line mode every stroke it touches, in line-all mode
 * the whole annotation. The work stays in the tool, with its own undo and redo of each eraser
 * stroke, and is written into the annotations when the tool is switched off: an annotation left
 * without strokes is removed. Those changes are recorded for undo in the eraser module.
 */
public class AbstractInkToolHandler extends AbstractToolHandler {
    public static String TAG = "AbstractInkToolHandler";
    /** The "hidden" annotation flag: the tool draws the annotations it is cutting itself. */
    private static final long FLAG_HIDDEN = 2L;

    /**
     * Supplies the annotation handler that commitAll writes through, and receives the undo and
     * redo flags and status notifications.
     */
    public EraserModule baseModule;
    /** The annotations cut so far and what is left of their strokes. */
    public ArrayList<InkEditData.AnnotationModuleProvider> rootList = new ArrayList<>();
    /**
     * Each entry is a full deep copy of rootList from before one eraser stroke that cut something;
     * redoStack holds the states that undo left.
     */
    public Stack<ArrayList<InkEditData.AnnotationModuleProvider>> undoStack = new Stack<>();
    public Stack<ArrayList<InkEditData.AnnotationModuleProvider>> redoStack = new Stack<>();
    /** The state before the eraser stroke in progress, kept for undo if the stroke cuts something. */
    public ArrayList<InkEditData.AnnotationModuleProvider> strokeStart;
    /**
     * Set by eraseAt when any cut happens during the current touch; at touch up it decides whether
     * strokeStart becomes an undo state.
     */
    public boolean strokeChanged;
    /**
     * True between touch down and up or cancel; moves and ups outside a touch are ignored, and the
     * cursor is only drawn while it is set.
     */
    public boolean touching;
    /**
     * The last eraser point in page view coordinates, where onDraw draws the cursor circle.
     */
    public final PointF lastPoint = new PointF();
    /**
     * Removes each whole stroke the eraser touches instead of only the points under it.
     */
    public boolean clearLineModel;
    /**
     * Checked before clearLineModel in cut, so it wins when both are set.
     */
    public boolean clearLineAllModel;
    public Paint cursorPaint;
    public Paint linePaint;

    /**
     * initUiElements runs here so both paints exist before the first onDraw.
     */
    public AbstractInkToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, EraserModule baseModule) {
        super(context, parent, ofdViewCtrl, "Eraser Module", "ERASER");
        this.baseModule = baseModule;
        initUiElements();
    }

    /** Sets up the eraser's cursor and the paint of the strokes it draws while cutting. */
    public void initUiElements() {
        cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.GRAY);
        cursorPaint.setStrokeWidth(2f);
        // The colour, alpha and width of this paint are set per annotation in onDraw; only the
        // style is fixed here.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public String getType() {
        return "Eraser Tool";
    }

    /** Only the eraser's size is shown in the property bar. */
    @Override
    public long getSupportedProperties() {
        return 4L;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint) {
        // The eraser size goes through the same page conversion that onDraw uses for the cursor
        // radius.
        paint.setStrokeWidth(DrawMath.computeThickness(ofdViewCtrl, pageIndex, mThickness));
    }

    @Override
    public void setPropertyBarProperties(PropertyBar propertyBar) {
        propertyBar.setProperty(4L, mThickness);
    }

    public void setClearLineModel(boolean clearLine) {
        clearLineModel = clearLine;
    }

    public boolean isClearLineModel() {
        return clearLineModel;
    }

    public void setClearLineAllModel(boolean clearLineAll) {
        clearLineAllModel = clearLineAll;
    }

    public boolean isClearLineAllModel() {
        return clearLineAllModel;
    }

    @Override
    public void onActivate() {
        super.onActivate();
        // Any work left over is discarded first, so hidden annotations get their saved flags back
        // before a new session starts.
        resetWork();
        baseModule.onActive();
    }

    /** Writes the cut strokes into the annotations, then forgets the tool's own history. */
    @Override
    public void onDeactivate() {
        super.onDeactivate();
        commitAll();
        baseModule.onDeactivate();
    }

    // ----- touches

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // A rejected touch returns false, so the event is not consumed by this tool.
        if (!checkTouchMode(motionEvent)) {
            return false;
        }
        return doTouchEvent(motionEvent, pageIndex, getRealPoint(motionEvent));
    }

    /** A touch whose point is shifted by an offset first (the ink screen passes its own). */
    public void onTouchEvent(int pageIndex, MotionEvent event, int offsetX, int offsetY) {
        if (!checkTouchMode(event)) {
            return;
        }
        PointF point = getRealPoint(event);
        // The offset is added in view coordinates, before eraseAt converts the point to the page.
        point.offset(offsetX, offsetY);
        doTouchEvent(event, pageIndex, point);
    }

    /** Whether this touch erases: in stylus mode on a tablet only a pen or its eraser end does. */
    public boolean checkTouchMode(MotionEvent event) {
        // With the stylus off or on a phone, every kind of pointer erases.
        if (!mOfdViewCtrl.isStylusEnable() || !DisplayUtils.isTablet(mContext)) {
            return true;
        }
        // Only the first pointer's tool type is checked.
        int toolType = event.getToolType(0);
        return toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER;
    }

    /** The touch point in view coordinates. */
    public PointF getRealPoint(MotionEvent event) {
        return new PointF(event.getX(), event.getY());
    }

    public boolean doTouchEvent(MotionEvent event, int pageIndex, PointF realPoint) {
        // Masked actions drop the pointer index bits; other actions such as a second finger are
        // ignored but still reported as handled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchActionDown(pageIndex, realPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchActionMove(pageIndex, realPoint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchActionUp(pageIndex, realPoint);
                break;
            default:
                break;
        }
        return true;
    }

    public void onTouchActionDown(int pageIndex, PointF point) {
        // The page is fixed at touch down, and move and up cut on this page whatever page they
        // report.
        mCapturedPage = pageIndex;
        touching = true;
        // A deep copy taken before the stroke, so undo can restore it even though cut replaces
        // stroke lists in rootList.
        strokeStart = copyList(rootList);
        strokeChanged = false;
        // The down point itself erases, so a single tap can cut.
        eraseAt(pageIndex, point);
    }

    public void onTouchActionMove(int pageIndex, PointF point) {
        if (!touching) {
            return;
        }
        eraseAt(mCapturedPage, point);
    }

    /** Ends the eraser stroke; if it cut anything, the state before it can be undone to. */
    public void onTouchActionUp(int pageIndex, PointF point) {
        if (!touching) {
            return;
        }
        // The up or cancel point also erases before the touch ends.
        eraseAt(mCapturedPage, point);
        touching = false;
        // With -1, later calls to eraseAt return at once and the cursor is no longer drawn.
        mCapturedPage = -1;
        // A stroke that cut nothing leaves no undo state, and a new state clears the redo history.
        if (strokeChanged) {
            undoStack.push(strokeStart);
            redoStack.clear();
            baseModule.clearRedoFlag();
            baseModule.addUndoFlag(1);
            UIExtensionsManager manager = extensionsManager();
            if (manager != null) {
                manager.addUndoModule(baseModule, false);
            }
            baseModule.notifyUndoStatus(canUndo());
            baseModule.notifyRedoStatus(canRedo());
        }
        strokeStart = null;
        mOfdViewCtrl.invalidate();
    }

    /** Cuts the strokes under the eraser at a view point of the page. */
    public void eraseAt(int pageIndex, PointF viewPoint) {
        // Covers a negative page, as after a touch ends, and a closed document.
        if (pageIndex < 0 || mOfdViewCtrl.getDoc() == null) {
            return;
        }
        PointF pageViewPt = new PointF();
        // There are two steps: the page view point is kept for the cursor, and the page
        // coordinates are the ones the strokes are stored in.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(viewPoint, pageViewPt, pageIndex);
        lastPoint.set(pageViewPt);
        PointF pdfPt = new PointF();
        mOfdViewCtrl.convertPageViewPtToPdfPt(pageViewPt, pdfPt, pageIndex);
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            for (int i = 0; i < page.getAnnotCount(); i++) {
                Annot annot = page.getAnnot(i);
                if (!(annot instanceof Ink) || !isOwnInk((Ink) annot)) {
                    continue;
                }
                // An annotation already in rootList is cut further from its current strokes.
                // Otherwise a fresh item is built from the document's strokes and is only kept if
                // this point cuts it, so annotations near the eraser but not touched are neither
                // hidden nor tracked.
                InkEditData.AnnotationModuleProvider item = findItem(annot);
                boolean created = item == null;
                if (created) {
                    item = createItem((Ink) annot);
                }
                // The radius is mThickness taken directly in page coordinates.
                if (cut(item, pdfPt, mThickness)) {
                    strokeChanged = true;
                    if (created) {
                        // The annotation is hidden so the document stops drawing it, and from now
                        // on onDraw draws what is left of its strokes.
                        hide(item);
                        rootList.add(item);
                    }
                }
            }
        } catch (OFDException e) {
            // An exception ends the scan of this page for this point; the error is logged and the
            // view is still invalidated.
            LogUtil.e(TAG, "eraseAt: " + e.getMessage());
        }
        mOfdViewCtrl.invalidate();
    }

    /** Cuts one annotation's strokes at a point (page coordinates); true if anything was cut. */
    public boolean cut(InkEditData.AnnotationModuleProvider item, PointF pt, float radius) {
        // The first pass only tests for a hit, so an untouched item keeps its stroke list and is
        // reported unchanged.
        boolean changed = false;
        ArrayList<InkEditData.InkLine> result = new ArrayList<>();
        boolean hitAny = false;
        for (InkEditData.InkLine line : item.inkLists) {
            if (hits(line, pt, radius)) {
                hitAny = true;
                break;
            }
        }
        if (!hitAny) {
            return false;
        }
        if (clearLineAllModel) {
            // Line-all mode empties the annotation, and commitAll later deletes it.
            item.inkLists.clear();
            return true;
        }
        for (InkEditData.InkLine line : item.inkLists) {
            if (!hits(line, pt, radius)) {
                result.add(line);
                continue;
            }
            changed = true;
            // Line mode drops each hit stroke whole and keeps the unhit ones.
            if (clearLineModel) {
                continue;
            }
            // A stroke is split into pieces. A point inside the radius ends the current piece and
            // is dropped. A point outside, whose segment from the previous point passes within the
            // radius, starts a new piece, so no line is drawn across the erased gap. Take points
            // (0,0), (20,0) and the eraser at (10,0) with radius 2: the segment passes at distance
            // 0, so the result is two one-point pieces.
            InkEditData.InkLine piece = new InkEditData.InkLine();
            PointF prev = null;
            for (PointF p : line.points) {
                if (distance(p, pt) <= radius) {
                    if (!piece.points.isEmpty()) {
                        result.add(piece);
                    }
                    piece = new InkEditData.InkLine();
                } else {
                    if (prev != null && !piece.points.isEmpty() && segmentDistance(pt, prev, p) <= radius) {
                        result.add(piece);
                        piece = new InkEditData.InkLine();
                    }
                    piece.points.add(p);
                }
                prev = p;
            }
            if (!piece.points.isEmpty()) {
                result.add(piece);
            }
        }
        // The list is replaced, not edited, so copies taken earlier keep their own lists.
        item.inkLists = result;
        return changed;
    }

    /**
     * A stroke is hit if any point or any segment between neighbouring points lies within the
     * radius.
     */
    private static boolean hits(InkEditData.InkLine line, PointF pt, float radius) {
        ArrayList<PointF> points = line.points;
        for (int i = 0; i < points.size(); i++) {
            if (distance(points.get(i), pt) <= radius) {
                return true;
            }
            if (i > 0 && segmentDistance(pt, points.get(i - 1), points.get(i)) <= radius) {
                return true;
            }
        }
        return false;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * This projects p onto segment ab, with t clamped to [0,1], and measures to that closest
     * point. For example, p=(5,3), a=(0,0), b=(10,0) gives t=0.5, the point (5,0) and a distance
     * of 3. A zero-length segment falls back to the distance to a.
     */
    private static float segmentDistance(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len2 = dx * dx + dy * dy;
        if (len2 == 0f) {
            return distance(p, a);
        }
        float t = Math.max(0f, Math.min(1f, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
        return (float) Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    /** Ink the user may erase: written by this author (and, when both have one, this node). */
    public boolean isOwnInk(Ink ink) throws OFDException {
        // The annotation's title must equal the viewer's author name. A node name matches when
        // either side is empty or both are equal.
        if (!mOfdViewCtrl.getAnnotAuthor().equals(ink.getTitle())) {
            return false;
        }
        String nodeName = ink.getNodeName();
        return TextUtils.isEmpty(nodeName) || TextUtils.isEmpty(mOfdViewCtrl.getNodeName())
                || mOfdViewCtrl.getNodeName().equals(nodeName);
    }

    /**
     * The comparison is by object identity, which relies on copies sharing the same Ink reference.
     */
    private InkEditData.AnnotationModuleProvider findItem(Annot annot) {
        for (InkEditData.AnnotationModuleProvider item : rootList) {
            if (item.ink == annot) {
                return item;
            }
        }
        return null;
    }

    private static InkEditData.AnnotationModuleProvider createItem(Ink ink) throws OFDException {
        InkEditData.AnnotationModuleProvider item = new InkEditData.AnnotationModuleProvider();
        item.ink = ink;
        // The flags before hiding are kept, so show and commitAll can restore them exactly.
        item.savedFlags = ink.getFlags();
        for (ArrayList<PointF> points : AnnotAction.toPointLists(ink.getInkList())) {
            InkEditData.InkLine line = new InkEditData.InkLine();
            line.points = points;
            item.inkLists.add(line);
        }
        return item;
    }

    private void hide(InkEditData.AnnotationModuleProvider item) throws OFDException {
        // The hidden bit is added to the saved flags rather than the current ones.
        item.ink.setFlags(item.savedFlags | FLAG_HIDDEN);
        refreshPageOf(item.ink);
    }

    private void show(InkEditData.AnnotationModuleProvider item) {
        try {
            // Annotations that are no longer alive are skipped, and errors are only logged.
            if (item.ink.isAlive()) {
                item.ink.setFlags(item.savedFlags);
                refreshPageOf(item.ink);
            }
        } catch (OFDException e) {
            LogUtil.e(TAG, "show: " + e.getMessage());
        }
    }

    private void refreshPageOf(Annot annot) throws OFDException {
        PDFPage page = annot.getPage();
        // With no page, nothing is refreshed.
        if (page != null) {
            mOfdViewCtrl.refresh(page.getIndex(), null);
        }
    }

    /** Copies the work, so that undo states do not share the strokes being cut. */
    public ArrayList<InkEditData.AnnotationModuleProvider> copyList(ArrayList<InkEditData.AnnotationModuleProvider> list) {
        ArrayList<InkEditData.AnnotationModuleProvider> copy = new ArrayList<>();
        for (InkEditData.AnnotationModuleProvider item : list) {
            InkEditData.AnnotationModuleProvider c = new InkEditData.AnnotationModuleProvider();
            // The Ink reference and saved flags are shared with the original, since findItem and
            // replaceWork match items by the identity of the Ink; only the points are new objects.
            c.ink = item.ink;
            c.savedFlags = item.savedFlags;
            for (InkEditData.InkLine line : item.inkLists) {
                InkEditData.InkLine l = new InkEditData.InkLine();
                for (PointF p : line.points) {
                    l.points.add(new PointF(p.x, p.y));
                }
                c.inkLists.add(l);
            }
            copy.add(c);
        }
        return copy;
    }

    /** Puts the annotations back as drawn by the document for those not in the new state. */
    private void replaceWork(ArrayList<InkEditData.AnnotationModuleProvider> next) {
        // Annotations in the current work but not in the next state get their saved flags back.
        // Undoing the first stroke that cut an annotation therefore returns it to the document's
        // drawing.
        for (InkEditData.AnnotationModuleProvider item : rootList) {
            boolean stays = false;
            for (InkEditData.AnnotationModuleProvider n : next) {
                if (n.ink == item.ink) {
                    stays = true;
                    break;
                }
            }
            if (!stays) {
                show(item);
            }
        }
        rootList = next;
        // Every annotation in the new state is hidden again, because redo can bring back one that
        // the step before had shown.
        for (InkEditData.AnnotationModuleProvider item : rootList) {
            try {
                if (item.ink.isAlive()) item.ink.setFlags(item.savedFlags | FLAG_HIDDEN);
            } catch (OFDException e) {
                LogUtil.e(TAG, "replaceWork: " + e.getMessage());
            }
        }
        mOfdViewCtrl.invalidate();
    }

    // ----- the tool's own undo and redo (one eraser stroke each)

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // The current state is deep copied before the swap, so redo can return to it.
        redoStack.push(copyList(rootList));
        replaceWork(undoStack.pop());
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        undoStack.push(copyList(rootList));
        replaceWork(redoStack.pop());
    }

    /** Drops the cutting in progress: every annotation is drawn by the document again. */
    @Override
    public void clearDate() {
        // Unlike commitAll, nothing is written into the annotations here.
        resetWork();
        mOfdViewCtrl.invalidate();
    }

    private void resetWork() {
        // Flags are restored before the list is cleared; after clearing, the hidden annotations
        // could no longer be found.
        for (InkEditData.AnnotationModuleProvider item : rootList) {
            show(item);
        }
        rootList.clear();
        undoStack.clear();
        redoStack.clear();
        strokeStart = null;
        touching = false;
        mCapturedPage = -1;
        baseModule.clearUndoFlag();
        baseModule.clearRedoFlag();
    }

    /**
     * Writes the work into the annotations (removing those left empty), records each change for
     * undo in the eraser module, and forgets the tool's own history.
     */
    public void commitAll() {
        UIExtensionsManager manager = extensionsManager();
        // The module's undo entries are dropped from the manager only when it is on top of the
        // manager's stack; these entries were added once per eraser stroke and refer to the tool's
        // own history, which is cleared below.
        if (manager != null && manager.peekUndoModule() == baseModule) {
            manager.deleteUndoModuleAll(baseModule);
        }
        // rootList gets a fresh list before writing, so the tool holds no work during the writes.
        ArrayList<InkEditData.AnnotationModuleProvider> work = rootList;
        rootList = new ArrayList<>();
        undoStack.clear();
        redoStack.clear();
        baseModule.clearUndoFlag();
        baseModule.clearRedoFlag();
        InkEditHandler handler = baseModule.annotHandler;
        for (InkEditData.AnnotationModuleProvider item : work) {
            try {
                if (!item.ink.isAlive()) {
                    continue;
                }
                // Saved flags are restored first, so a written or unchanged annotation is drawn by
                // the document again.
                item.ink.setFlags(item.savedFlags);
                // An annotation is written only if its stroke count or any stroke's point count
                // differs from the document's; coordinates are not compared.
                if (!changedFromDocument(item)) {
                    refreshPageOf(item.ink);
                    continue;
                }
                // The page index is read before the annotation may be deleted.
                int pageIndex = item.ink.getPage().getIndex();
                // An annotation with no strokes left is deleted rather than written empty, and
                // each path records its undo action before the change.
                if (item.inkLists.isEmpty()) {
                    recordUndo(item.ink, AnnotAction.ActionCallback.DELETE);
                    handler.deleteAnnot(item.ink, null, false);
                } else {
                    recordUndo(item.ink, AnnotAction.ActionCallback.MODIFY);
                    handler.commitInkList(pageIndex, item, false);
                }
            } catch (OFDException e) {
                LogUtil.e(TAG, "commitAll: " + e.getMessage());
            }
        }
        // Adjacent pages are refreshed once after all writes, and only when there was work.
        if (!work.isEmpty()) {
            ViewToolUtil.refreshAdjacentPages(mOfdViewCtrl);
        }
        // The statuses now come from the module's own history, since the tool's stacks are empty.
        baseModule.notifyUndoStatus(baseModule.canUndo());
        baseModule.notifyRedoStatus(baseModule.canRedo());
    }

    private static boolean changedFromDocument(InkEditData.AnnotationModuleProvider item) throws OFDException {
        // The document's stroke list is read here, while it still holds what was there before this
        // session's cuts.
        ArrayList<ArrayList<PointF>> original = AnnotAction.toPointLists(item.ink.getInkList());
        if (original.size() != item.inkLists.size()) {
            return true;
        }
        for (int i = 0; i < original.size(); i++) {
            if (original.get(i).size() != item.inkLists.get(i).points.size()) {
                return true;
            }
        }
        return false;
    }

    /** Records the annotation as it is now, before the eraser's change is written into it. */
    private void recordUndo(Annot annot, AnnotAction.ActionCallback flag) {
        AnnotAction action = new AnnotAction(mContext, mOfdViewCtrl, annot, flag);
        // prepare runs before the caller changes or deletes the annotation.
        action.prepare();
        baseModule.addUndoAnnotate(action);
        UIExtensionsManager manager = extensionsManager();
        if (manager != null) {
            manager.addUndoModule(baseModule, true);
        }
    }

    /** Removes every ink annotation of the user on the current page, each recorded for undo. */
    public void clearLineList() throws OFDException {
        // Pending cuts are written first, so hidden annotations have their flags back and rootList
        // no longer refers to annotations about to be deleted.
        commitAll();
        // This uses the view's current page, not the page captured by a touch.
        int pageIndex = mOfdViewCtrl.getCurrentPage();
        PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
        ArrayList<Ink> inks = new ArrayList<>();
        for (int i = 0; i < page.getAnnotCount(); i++) {
            Annot annot = page.getAnnot(i);
            if (annot instanceof Ink && isOwnInk((Ink) annot)) {
                inks.add((Ink) annot);
            }
        }
        // Annotations are collected first and deleted afterwards, so the loop over getAnnot does
        // not run while annotations are being removed.
        for (Ink ink : inks) {
            recordUndo(ink, AnnotAction.ActionCallback.DELETE);
            baseModule.annotHandler.deleteAnnot(ink, null, false);
        }
        if (!inks.isEmpty()) {
            ViewToolUtil.refreshAdjacentPages(mOfdViewCtrl);
        }
    }

    private UIExtensionsManager extensionsManager() {
        // Returns null when the view's manager is not this UIExtensionsManager type, and callers
        // skip their manager step then.
        OFDViewCtrl.UIExtensionsManager manager = mOfdViewCtrl.getUIExtensionsManager();
        return manager instanceof UIExtensionsManager ? (UIExtensionsManager) manager : null;
    }

    // ----- drawing: the strokes being cut, and the eraser under the finger

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        for (InkEditData.AnnotationModuleProvider item : rootList) {
            try {
                // Only live annotations of the page being drawn are painted.
                if (!item.ink.isAlive() || item.ink.getPage().getIndex() != pageIndex) {
                    continue;
                }
                linePaint.setColor((int) item.ink.getBorderColor());
                // Opacity is scaled to an alpha from 0 to 255; for example, 0.5 gives
                // Math.round(127.5) = 128.
                linePaint.setAlpha(Math.round(item.ink.getOpacity() * 255f));
                // Without border info, a width of 1 in page units is used before conversion.
                float width = item.ink.getBorderInfo() == null ? 1f : item.ink.getBorderInfo().getWidth();
                linePaint.setStrokeWidth(DrawMath.computeThickness(mOfdViewCtrl, pageIndex, width));
                PointF p = new PointF();
                for (InkEditData.InkLine line : item.inkLists) {
                    Path path = new Path();
                    for (int i = 0; i < line.points.size(); i++) {
                        // Each stroke is converted point by point from page coordinates into page
                        // view coordinates, reusing one PointF.
                        mOfdViewCtrl.convertPdfPtToPageViewPt(line.points.get(i), p, pageIndex);
                        if (i == 0) path.moveTo(p.x, p.y);
                        else path.lineTo(p.x, p.y);
                    }
                    canvas.drawPath(path, linePaint);
                }
            } catch (OFDException e) {
                LogUtil.e(TAG, "onDraw: " + e.getMessage());
            }
        }
        // The cursor is drawn only during a touch and only on its captured page, with the same
        // converted radius as the paint width.
        if (touching && mCapturedPage == pageIndex) {
            float radius = DrawMath.computeThickness(mOfdViewCtrl, pageIndex, mThickness);
            canvas.drawCircle(lastPoint.x, lastPoint.y, radius, cursorPaint);
        }
    }
}
