/*
 * Lets the user select text on a document page with a long press, change the selection by dragging
 * either end handle, and act on it through a popup menu. A long press parses the page if needed,
 * gets a PDFTextSelect for it, grows the pressed character into a word on one line, and shows the
 * menu over the selection. A long press on empty space instead sets up a point-anchored menu. A
 * drag that starts on a handle moves the start or end character index, re-selects the range and
 * repaints only the area that changed. onDraw paints the text rectangles and two handle bitmaps,
 * and updateMenuPosition keeps the menu aligned with the selection. The calls share currentPage,
 * textPage, selectMode, tempRect and the selecting and longPressing flags.
 */
package app.annot.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.PDFTextSelect;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import annot.menu.AnnotMenuImpl;
import app.core.ui.annot.squiggly.TextSelector;
import app.core.ui.util.CharUtil;
import app.core.ui.util.ToolHandlerUtil;
import app.ofd.freetext.util.AnnotEvent;
import app.propertybar.AnnotMenu;

import java.util.ArrayList;

/**
 * The constructor registers annotEventListener with the DocumentManager singleton, and
 * unregisterAnnotListener is the only shown way to remove it again.
 */
public class TextSelectToolHandler extends AbstractToolHandler {
    public static String TAG = "TextSelectToolHandler";
    public OFDViewCtrl mOfdViewCtrl;
    public AnnotMenu annotMenu;
    public Context mContext;
    public ViewGroup mParent;
    public final TextSelector selectionModel;
    public Paint mPaint;
    /**
     * Character codes that end a word in selectWord: a neighbour whose first char code is in this
     * array stops the scan in that direction.
     */
    public int[] wordBreakChars = {0, 10, 13, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 58, 59, 60, 61, 62, 63, 64};
    /**
     * The shorter break set used by selectWordLite, so characters outside these four codes still
     * join the word.
     */
    public int[] wordBreakCharsLite = {0, 10, 13, 32};
    /**
     * Menu ids rebuilt by rebuildMenuItems from document checks, registered tool handlers,
     * licenses and the enabled flags; when the list is empty, no word selection or menu is made.
     */
    public ArrayList<Integer> menuItems;
    public ArrayList<Integer> menuItemsTmp;
    public Bitmap handleBitmap;
    /**
     * 0 means no handle is being dragged, 1 the start handle and 2 the end handle; hitHandle sets
     * it on ACTION_DOWN and extendSelection reads it on each move.
     */
    public int selectMode = 0;
    /**
     * Display-view rect of the selection as last invalidated by refreshSelectionRect; it is merged
     * with the new rect so the old highlight area is repainted too.
     */
    public RectF tempRect;
    /**
     * Scratch rect reused by mergeSelectionRects, which can return this very object, so the result
     * is only valid until the next merge.
     */
    public RectF unionRect;
    /**
     * True while a word or range selection with at least one text rect is active and its menu is
     * in use.
     */
    public boolean selecting;
    /**
     * True after a long press that hit no character and set up the point menu; the next tap or
     * long press dismisses it.
     */
    public boolean longPressing;
    /**
     * Text data for currentPage, replaced on each long press, word selection and drag step.
     */
    public PDFTextSelect textPage;
    /**
     * onLongPress ignores every press while this is false, and it starts false.
     */
    public boolean enabled = false;
    /**
     * Page-view point of a blank long press. While it is non-null, updateMenuPosition anchors the
     * menu at downPoint instead of the selection, and a word selection sets it back to null.
     */
    public PointF downPointCache;
    /**
     * The same blank long-press point in PDF coordinates, so the anchor can be converted back to
     * the view after zooming or scrolling.
     */
    public PointF downPoint;
    /**
     * Display-view rect at which the menu was last placed.
     */
    public RectF selectionRect;
    /**
     * Page that holds the selection; onDraw and onTouchEvent work only against this page.
     */
    public int currentPage;
    public Magnifier magnifier;
    /**
     * Each of these four flags gates one menu id in rebuildMenuItems, and all four start enabled.
     */
    public boolean highlightEnabled = true;
    public boolean underlineEnabled = true;
    public boolean strikeoutEnabled = true;
    public boolean squigglyEnabled = true;
    public DocumentManager.AnnotEventListener annotEventListener;
    public AnnotEvent.AnnotEventListener menuActionCallback = new UndoAddListener(this);

    /**
     * Uses a MULTIPLY blend so the highlight darkens the text beneath it instead of covering it.
     * The handle bitmap's size later sets the handle hit areas and the repaint margins.
     */
    public TextSelectToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        super(context, parent, ofdViewCtrl, "Caret Module", "TEXTSELECT");
        mOfdViewCtrl = ofdViewCtrl;
        mContext = context;
        mParent = parent;
        selectionModel = new TextSelector(ofdViewCtrl);
        downPointCache = null;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        tempRect = new RectF();
        unionRect = new RectF();
        handleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rv_textselect_handler);
        annotMenu = new AnnotMenuImpl(context, mParent, ofdViewCtrl);
        menuItems = new ArrayList<>();
        menuItemsTmp = new ArrayList<>();
        selecting = false;
        longPressing = false;
        magnifier = new Magnifier(mContext, mOfdViewCtrl);
        annotEventListener = new AnnotChangeListener(this);
        DocumentManager.getInstance().registerAnnotEventListener(annotEventListener);
    }

    /**
     * Static accessors that take the handler as an argument and expose its state;
     * setDownPointCache returns the point it stores so a caller can use it inline.
     */
    public static PDFTextSelect getTextPage(TextSelectToolHandler handler) {
        return handler.textPage;
    }

    public static PointF getDownPoint(TextSelectToolHandler handler) {
        return handler.downPoint;
    }

    public static AnnotEvent.AnnotEventListener getMenuActionCallback(TextSelectToolHandler handler) {
        return handler.menuActionCallback;
    }

    public static OFDViewCtrl getViewCtrl(TextSelectToolHandler handler) {
        return handler.mOfdViewCtrl;
    }

    public static RectF getSelectionRect(TextSelectToolHandler handler) {
        return handler.selectionRect;
    }

    public static Context getContext(TextSelectToolHandler handler) {
        return handler.mContext;
    }

    public static PointF setDownPointCache(TextSelectToolHandler handler, PointF point) {
        handler.downPointCache = point;
        return point;
    }

    public TextSelector getSelectionModel() {
        return selectionModel;
    }

    /**
     * Clears both lists, then adds each id only when every condition in its test holds. The order
     * of the adds is the order of the items in menuItems.
     */
    public void rebuildMenuItems() {
        menuItems.clear();

        menuItemsTmp.clear();

        if (DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll(mOfdViewCtrl)) {
            menuItems.add(1);
        }
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager();
        // Each annotation id needs all four conditions: the DocumentManager check, a tool handler
        // registered under the given type, an authorized license string and its own enabled flag.
        // Setting highlightEnabled to false, for example, drops only the id added on the next
        // line.
        if (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)
                && ToolHandlerUtil.getToolHandler(uiExtensionsManager, 9) != null
                && LicenseManager.isAuthorized("annotation_highlight") && highlightEnabled) {
            menuItems.add(7);
        }
        if (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)
                && ToolHandlerUtil.getToolHandler(uiExtensionsManager, 10) != null
                && LicenseManager.isAuthorized("annotation_underline") && underlineEnabled) {
            menuItems.add(8);
        }
        if (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)
                && ToolHandlerUtil.getToolHandler(uiExtensionsManager, 12) != null
                && LicenseManager.isAuthorized("annotation_strikeout") && strikeoutEnabled) {
            menuItems.add(9);
        }
        if (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)
                && ToolHandlerUtil.getToolHandler(uiExtensionsManager, 11) != null
                && LicenseManager.isAuthorized("annotation_squiggly") && squigglyEnabled) {
            menuItems.add(10);
        }
        if (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)) {
            ToolHandlerUtil.getToolHandler(uiExtensionsManager, 1);
        }
        DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl);
    }

    public void unregisterAnnotListener() {
        DocumentManager.getInstance().unregisterAnnotEventListener(annotEventListener);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getType() {
        return "TextSelect Tool";
    }

    @Override
    public void onActivate() {
        LogUtil.d(TAG, "onActivate() is called!");
    }

    @Override
    public void onDeactivate() {
        LogUtil.d(TAG, "onDeactivate() is called!");
        // The bounding rect is copied before reset, because the rect is needed afterwards to erase
        // the old highlight.
        RectF temp = new RectF(selectionModel.getBoundingRect());
        selectionModel.reset();
        // An off-screen page needs no repaint, but its menu and state are cleared all the same.
        if (!mOfdViewCtrl.isPageVisible(currentPage)) {
            annotMenu.dismiss();
            selecting = false;
            super.onDeactivate();
            return;
        }
        // PDF coordinates go first to page view and then to display view; invalidate expects
        // display coordinates.
        mOfdViewCtrl.convertPdfRectToPageViewRect(temp, temp, currentPage);
        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(temp, temp, currentPage);

        // Merging with tempRect also repaints the area drawn last, and inflateHandleRect widens it
        // so the handle bitmaps outside the text box are cleared as well.
        RectF tempTmp = mergeSelectionRects(temp, tempRect);
        Rect mRectTmp = new Rect();
        tempTmp.roundOut(mRectTmp);
        inflateHandleRect(mRectTmp);
        mOfdViewCtrl.invalidate(mRectTmp);
        annotMenu.dismiss();
        selecting = false;
        super.onDeactivate();
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        // The selection lives on a single page, so draws of other pages paint nothing.
        if (currentPage != pageIndex) {
            return;
        }

        if (selectionModel != null) {
            // Magnifier regions are rebuilt on every draw so they match the current text rects.
            magnifier.clearRegions();
            mPaint.setColor(((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).getSelectionHighlightColor());
            Rect clip = canvas.getClipBounds();
            for (RectF r1 : selectionModel.getTextRects()) {
                RectF bound = new RectF(r1);
                // sort() puts top above bottom and left before right, because the stored PDF rects
                // may have them reversed.
                bound.sort();
                mOfdViewCtrl.convertPdfRectToPageViewRect(bound, bound, currentPage);
                // Only OFD documents pass through fitSelectionRect, which joins glyph boxes on one
                // line into a continuous band.
                boolean isOFD = mOfdViewCtrl.getDoc().isOFD();
                if (isOFD) {
                    bound = fitSelectionRect(bound);
                }
                Rect r = new Rect();
                bound.round(r);
                // The region is added before intersect, because intersect trims r in place to the
                // clip and the magnifier needs the full rect.
                magnifier.addRegion(r);
                if (r.intersect(clip)) {
                    canvas.save();
                    canvas.drawRect(r, mPaint);
                    canvas.restore();
                }
            }
            // The start handle is drawn above and to the left of the first rect's top-left corner,
            // and the end handle below and to the right of the last rect's bottom-right corner.
            // The vertical lines reach one unit past each rect to mark the two ends. The paint
            // colour changed here is reset from the highlight colour at the start of the next
            // draw.
            if (selectionModel.getTextRects().size() > 0) {
                RectF rd1 = new RectF(selectionModel.getTextRects().get(0));
                rd1.sort();
                RectF rd2 = new RectF(selectionModel.getTextRects().get(selectionModel.getTextRects().size() - 1));
                rd2.sort();
                mOfdViewCtrl.convertPdfRectToPageViewRect(rd1, rd1, currentPage);
                mOfdViewCtrl.convertPdfRectToPageViewRect(rd2, rd2, currentPage);
                canvas.drawBitmap(handleBitmap, rd1.left - handleBitmap.getWidth(), rd1.top - handleBitmap.getHeight(), null);
                canvas.drawBitmap(handleBitmap, rd2.right, rd2.bottom, null);
                mPaint.setARGB(255, 76, 121, 164);
                canvas.drawLine(rd1.left, rd1.top - 1, rd1.left, rd1.bottom + 1, mPaint);
                canvas.drawLine(rd2.right, rd2.top - 1, rd2.right, rd2.bottom + 1, mPaint);
            }
        }
        // Clearing lastRect makes the first rect of the next draw start a new line in
        // fitSelectionRect.
        lastRect = null;
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // With two pointers the selection is redrawn and the event is reported unconsumed, leaving
        // the gesture to other handlers.
        if (motionEvent.getPointerCount() == 2) {
            drawSelection();
            return false;
        }
        PointF pointDis = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pointPage = new PointF();
        // The touch point is converted with pageIndex into page-view coordinates, the space in
        // which hitHandle lays out its handle boxes.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pointDis, pointPage, pageIndex);

        try {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // The down event is consumed only when it lands on a handle, so other presses
                    // reach other handlers.
                    selectMode = hitHandle(currentPage, pointPage);
                    return selectMode != 0;
                }
                case MotionEvent.ACTION_MOVE: {
                    annotMenu.dismiss();
                    // Only a handle drag shows the magnifier, not a scroll of the page.
                    if (selectMode != 0) {
                        magnifier.update((int) motionEvent.getX(), (int) motionEvent.getY(), pageIndex);
                        // extendSelection converts pointPage in place to PDF coordinates.
                        // selectRange then recomputes the text rects for the new start and end,
                        // and refreshSelectionRect repaints both the old and new areas.
                        extendSelection(pageIndex, pointPage, selectionModel);
                        selectionModel.selectRange(mOfdViewCtrl.getDoc().getPage(currentPage), textPage, selectionModel.getStartChar(), selectionModel.getEndChar());
                        refreshSelectionRect(currentPage, selectionModel);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // drawSelection hides the magnifier and shows the menu again at the new
                    // bounds; the event is reported unconsumed in either branch.
                    if (drawSelection()) {
                        return false;
                    }
                    return false;
                }
            }
        } catch (OFDException e) {
            // Only out-of-memory is handled, and it consumes the event; other engine errors fall
            // through to return false.
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        if (!enabled) {
            return false;
        }
        final PointF pointPage = AppAnnotUtil.i1llllllllllllliJllllllJ(mOfdViewCtrl, pageIndex, motionEvent);
        try {
            if (DocumentManager.getInstance().getCurrentAnnot() != null) {
                DocumentManager.getInstance().setCurrentAnnot(mOfdViewCtrl, null);
                return false;
            }
            if (longPressing) {
                dismissHandles();
                return true;
            }
            if (selecting) {
                RectF temp = new RectF(selectionModel.getBoundingRect());
                selectionModel.reset();
                currentPage = pageIndex;
                mOfdViewCtrl.convertPdfRectToPageViewRect(temp, temp, currentPage);
                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(temp, temp, currentPage);
                RectF tempTmp = mergeSelectionRects(temp, tempRect);
                Rect mRectTmp = new Rect();
                tempTmp.roundOut(mRectTmp);
                inflateHandleRect(mRectTmp);
                mOfdViewCtrl.invalidate(mRectTmp);
                selecting = false;
                annotMenu.dismiss();
                return true;
            } else {
                if (annotMenu.isShowing()) {
                    annotMenu.dismiss();
                }
                currentPage = pageIndex;

                // getIndexAtPos needs PDF coordinates, so the page-view point is converted into a
                // separate copy and pointPage stays in view coordinates.
                PointF point_temp = new PointF(pointPage.x, pointPage.y);
                mOfdViewCtrl.convertPageViewPtToPdfPt(pointPage, point_temp, currentPage);

                final PDFPage page = mOfdViewCtrl.getDoc().getPage(currentPage);
                // Loops while the parse call returns 1, so parsing has finished before any text is
                // read.
                if (!page.isParsed()) {
                    int re = page.startParse(0, null, false);
                    while (re == 1) {
                        re = page.continueParse();
                    }
                }
                textPage = getPDFTextSelectInstance(page);
                // -1 means no character lies within the tolerance of 5.0 around the point.
                final int index = textPage.getIndexAtPos(point_temp.x, point_temp.y, 5.0f);
                // A press on empty space, when either DocumentManager check passes, enters
                // longPressing with a 1×1 anchor rect at the press point. The menu listener is set
                // here, but no word is selected.
                if (index == -1 && (DocumentManager.getInstance().i1llllllllllllliJllllllJ(mOfdViewCtrl)
                        || DocumentManager.getInstance().JJJlllllllllllllJi1JilJ(mOfdViewCtrl))) {
                    longPressing = true;
                    downPointCache = new PointF(pointPage.x, pointPage.y);
                    downPoint = new PointF(downPointCache.x, downPointCache.y);
                    mOfdViewCtrl.convertPageViewPtToPdfPt(downPoint, downPoint, currentPage);
                    selectionRect = new RectF(pointPage.x, pointPage.y, pointPage.x + 1, pointPage.y + 1);
                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(selectionRect, selectionRect, currentPage);
                    rebuildMenuItems();
                    annotMenu.setMenuItems(menuItemsTmp);
                    annotMenu.setListener(new PopupShowCallback(this, page));
                    return true;
                }
                // A blank press without those checks is consumed and changes nothing.
                if (index == -1) {
                    return true;
                }
                String words = textPage.getChars(index, 1);
                if (index >= 0) {
                    rebuildMenuItems();
                    // With no permitted menu item the press selects nothing and is reported
                    // unconsumed.
                    if (menuItems.size() == 0) {
                        return false;
                    }

                    // A pressed ASCII letter grows the word with the full break set; any other
                    // character uses the lite scan, which begins one character away on each side.
                    if ((words.charAt(0) >= 'A' && words.charAt(0) <= 'Z') || (words.charAt(0) >= 'a' && words.charAt(0) <= 'z')) {
                        selectWord(currentPage, selectionModel, index);
                    } else {
                        selectWordLite(currentPage, selectionModel, index);
                    }
                    selectionModel.selectRange(page, textPage, selectionModel.getStartChar(), selectionModel.getEndChar());
                    refreshSelectionRect(currentPage, selectionModel);
                    selecting = true;
                } else {
                    selecting = false;
                }
                // A range that yields no rects is not treated as a selection, so no menu is shown.
                if (selectionModel.getTextRects().size() == 0) {
                    selecting = false;
                }

                if (selecting) {
                    // The menu anchor is the bounding rect widened by 10 units on each side in
                    // page view and then moved to display view. Clearing downPointCache makes
                    // updateMenuPosition follow this selection.
                    selectionRect = new RectF(selectionModel.getBoundingRect());
                    mOfdViewCtrl.convertPdfRectToPageViewRect(selectionRect, selectionRect, currentPage);
                    selectionRect.inset(-10, -10);
                    mOfdViewCtrl.convertPageViewRectToDisplayViewRect(selectionRect, selectionRect, currentPage);
                    annotMenu.setMenuItems(menuItems);
                    downPointCache = null;
                    annotMenu.show(selectionRect);
                    annotMenu.setListener(new TextSelectMenuAction(this, page));
                }
            }
        } catch (OFDException e) {
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (longPressing) {
            dismissHandles();
            return true;
        }
        if (selecting) {
            RectF temp = new RectF(selectionModel.getBoundingRect());
            selectionModel.reset();
            mOfdViewCtrl.convertPdfRectToPageViewRect(temp, temp, currentPage);
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(temp, temp, currentPage);
            RectF tempTmp = mergeSelectionRects(temp, tempRect);
            Rect mRectTmp = new Rect();
            tempTmp.roundOut(mRectTmp);
            inflateHandleRect(mRectTmp);
            mOfdViewCtrl.invalidate(mRectTmp);
            selecting = false;
            annotMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Clears both the point menu and the selection in one call. Unlike the tap path, it repaints
     * only when currentPage is visible, but it always resets the flags and the menu.
     */
    public void resetSelection() {
        if (longPressing) {
            annotMenu.dismiss();
            longPressing = false;
        }
        if (selecting) {
            RectF temp = new RectF(selectionModel.getBoundingRect());
            selectionModel.reset();
            // The selection lies on currentPage.
            int page = currentPage;
            if (mOfdViewCtrl.isPageVisible(page)) {
                mOfdViewCtrl.convertPdfRectToPageViewRect(temp, temp, page);
                mOfdViewCtrl.convertPageViewRectToDisplayViewRect(temp, temp, page);
                RectF tempTmp = mergeSelectionRects(temp, tempRect);
                Rect mRectTmp = new Rect();
                tempTmp.roundOut(mRectTmp);
                inflateHandleRect(mRectTmp);
                mOfdViewCtrl.invalidate(mRectTmp);
            }
            selecting = false;
            annotMenu.dismiss();
        }
    }

    /**
     * Invalidates the whole view, since the point menu state has no tracked rect to repaint.
     */
    public final void dismissHandles() {
        annotMenu.dismiss();
        longPressing = false;
        magnifier.hide();
        mOfdViewCtrl.invalidate();
    }

    /**
     * Grows the pressed character into a word on its line, with wordBreakChars as the break set.
     * After asking for the rect count of one character at an index, rect 0 is read as that
     * character's box. rectF1, the box of the pressed character, is the line reference for every
     * isSameLine test.
     */
    public final void selectWord(int pageIndex, final TextSelector selectModel, int index) {
        RectF rectF1, rectF2;
        String ch1, ch2, ch;
        selectModel.setStartChar(index);
        selectModel.setEndChar(index);
        try {
            final PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            if (!page.isParsed()) {
                int re = page.startParse(0, null, false);
                while (re == 1) {
                    re = page.continueParse();
                }
            }
            textPage = getPDFTextSelectInstance(page);
            int count = textPage.getTextRectCount(selectModel.getStartChar(), 1);
            LogUtil.d(TAG, "count==" + count);
            rectF1 = textPage.getTextRect(0);
            rectF1.sort();
            // Scans backwards from the pressed index. A delimiter, a character on another line, or
            // a break code moves start forward one place and stops the scan; any other character
            // moves start back one place. Example: at index 10, with 7 to 10 plain and 6 a break
            // code, start goes 10, 9, 8, 7, 6 and is set back to 7.
            while (true) {
                if (selectModel.getStartChar() < 0)
                    break;
                ch = textPage.getChars(selectModel.getStartChar(), 1);
                count = textPage.getTextRectCount(selectModel.getStartChar(), 1);
                rectF2 = textPage.getTextRect(0);
                rectF2.sort();
                ch1 = ch;
                if (isDelimiter(ch1) || !isSameLine(rectF1, rectF2)) {
                    selectModel.setStartChar(selectModel.getStartChar() + 1);
                    break;
                }
                int i = 0;
                for (; i < wordBreakChars.length; i++) {
                    if (wordBreakChars[i] == ch1.charAt(0))
                        break;
                }
                if (i == wordBreakChars.length) {
                    selectModel.setStartChar(selectModel.getStartChar() - 1);
                } else {
                    selectModel.setStartChar(selectModel.getStartChar() + 1);
                    break;
                }
            }
            // Walking past the first character leaves start at -1, so it is clamped to 0.
            if (selectModel.getStartChar() < 0) {
                selectModel.setStartChar(0);
            }

            // The same scan forward: end stops one place before the first delimiter, break code or
            // character on another line.
            while (true) {
                ch = textPage.getChars(selectModel.getEndChar(), 1);
                count = textPage.getTextRectCount(selectModel.getEndChar(), 1);
                rectF2 = textPage.getTextRect(0);
                rectF2.sort();
                ch2 = ch;
                if (isDelimiter(ch2) || !isSameLine(rectF1, rectF2)) {
                    selectModel.setEndChar(selectModel.getEndChar() - 1);
                    break;
                }
                int i = 0;
                for (; i < wordBreakChars.length; i++) {
                    if (wordBreakChars[i] == ch2.charAt(0))
                        break;
                }
                if (i == wordBreakChars.length) {
                    selectModel.setEndChar(selectModel.getEndChar() + 1);
                } else {
                    selectModel.setEndChar(selectModel.getEndChar() - 1);
                    break;
                }
            }

            if (ch == null) {
                selectModel.setEndChar(selectModel.getEndChar() - 1);
            }
        } catch (OFDException e) {
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }
    }

    public AnnotMenu getAnnotMenu() {
        return this.annotMenu;
    }

    /**
     * Same word-growing scan as selectWord, but with the four-code break set. Start begins at
     * index-1 and end at index+1, so the pressed character is included without being tested
     * against the break set. Example: a press at index 5 starts the scans at 4 and 6.
     */
    public final void selectWordLite(int pageIndex, TextSelector selectModel, int index) {
        String ch;
        String ch1;
        String ch2;
        RectF rectF1;
        RectF rectF2;
        selectModel.setStartChar(index);
        selectModel.setEndChar(index);
        selectModel.setStartChar(selectModel.getStartChar() - 1);
        selectModel.setEndChar(selectModel.getEndChar() + 1);
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
            if (!page.isParsed()) {
                int re = page.startParse(0, null, false);
                while (re == 1) {
                    re = page.continueParse();
                }
            }

            textPage = getPDFTextSelectInstance(page);
            ch = textPage.getChars(index, 1);

            int count = textPage.getTextRectCount(index, 1);
            // The box of the pressed character is the line reference for both scans.
            rectF1 = textPage.getTextRect(0);
            rectF1.sort();
            while (true) {
                if (selectModel.getStartChar() < 0)
                    break;
                ch = textPage.getChars(selectModel.getStartChar(), 1);
                count = textPage.getTextRectCount(selectModel.getStartChar(), 1);
                rectF2 = textPage.getTextRect(0);
                rectF2.sort();
                ch1 = ch;
                if (isDelimiter(ch1) || !isSameLine(rectF1, rectF2)) {
                    selectModel.setStartChar(selectModel.getStartChar() + 1);
                    break;
                }
                int i = 0;
                for (; i < wordBreakCharsLite.length; i++) {
                    if (wordBreakCharsLite[i] == ch1.charAt(0))
                        break;
                }
                if (i == wordBreakCharsLite.length) {
                    selectModel.setStartChar(selectModel.getStartChar() - 1);

                } else {
                    selectModel.setStartChar(selectModel.getStartChar() + 1);
                    break;
                }
            }
            // Start falls to -1 only when the scan runs past the first character, and it is
            // clamped back to 0.
            if (selectModel.getStartChar() < 0) {
                selectModel.setStartChar(0);
            }

            while (true) {
                if (selectModel.getEndChar() < 0)
                    break;
                ch = textPage.getChars(selectModel.getEndChar(), 1);
                count = textPage.getTextRectCount(selectModel.getEndChar(), 1);
                rectF2 = textPage.getTextRect(0);
                rectF2.sort();
                ch2 = ch;
                if (isDelimiter(ch2) || !isSameLine(rectF1, rectF2)) {
                    selectModel.setEndChar(selectModel.getEndChar() - 1);
                    break;
                }
                int i = 0;
                for (; i < wordBreakCharsLite.length; i++) {
                    if (wordBreakCharsLite[i] == ch2.charAt(0))
                        break;
                }
                if (i == wordBreakCharsLite.length) {
                    selectModel.setEndChar(selectModel.getEndChar() + 1);
                } else {
                    selectModel.setEndChar(selectModel.getEndChar() - 1);
                    break;
                }
            }

            if (ch == null) {
                selectModel.setEndChar(selectModel.getEndChar() - 1);
            }
        } catch (OFDException e) {
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
            }
        }

    }

    // Returns true when nothing is selected, false once the selection menu has been handled.
    public final boolean drawSelection() {
        // Runs after a drag or pinch. It repaints the changed area, and while selecting it
        // rebuilds the menu ids and shows the menu at the bounding rect widened by 10 units, the
        // same anchor used on a long press.
        magnifier.hide();
        refreshSelectionRect(currentPage, selectionModel);
        boolean result = true;
        if (selecting) {
            menuItems.clear();
            rebuildMenuItems();
            result = false;
            // An empty item list skips showing the menu but still returns false, like the shown
            // case.
            if (menuItems.size() == 0) {
                return false;
            }
            annotMenu.setMenuItems(menuItems);
            selectionRect = new RectF();
            mOfdViewCtrl.convertPdfRectToPageViewRect(selectionModel.getBoundingRect(), selectionRect, currentPage);
            selectionRect.inset(-10, -10);
            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(selectionRect, selectionRect, currentPage);
            annotMenu.show(selectionRect);
        }
        return result;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing character counts as a delimiter
     * just like a CharUtil separator.
     */
    public final boolean isDelimiter(String word) {
        return TextUtils.isEmpty(word) || CharUtil.isSeparator(word);
    }

    /**
     * Two rects are on the same line when their vertical centres differ by at most half of r1's
     * height. Example: r1 from 100 to 120 has centre 110 and limit 10, so a centre of 118 is on
     * the line and 125 is not. Only r1's height is used, so swapping the arguments can change the
     * answer.
     */
    public final boolean isSameLine(RectF r1, RectF r2) {
        return !(Math.abs(r1.centerY() - r2.centerY()) > r1.height() / 2);
    }

    /**
     * Grows bound in place, evenly on both sides, to at least the page-view size of the largest
     * selected rect. Example: width 4 against a largest width of 10 gives a delta of 6, so left
     * moves by -3 and right by +3.
     */
    public final RectF expandToMinSize(RectF bound) {
        RectF minBound = new RectF();
        mOfdViewCtrl.convertPdfRectToPageViewRect(selectionModel.getLargestRect(), minBound, currentPage);
        if (bound.width() < minBound.width()) {
            float deltaX = minBound.width() - bound.width();
            bound.left -= deltaX / 2.0f;
            bound.right += deltaX / 2.0f;
        }
        if (bound.height() < minBound.height()) {
            float deltaY = minBound.height() - bound.height();
            bound.top -= deltaY / 2.0f;
            bound.bottom += deltaY / 2.0f;
        }
        return bound;
    }

    /**
     * Previous rect adjusted by fitSelectionRect during the current onDraw pass; onDraw sets it
     * back to null at the end.
     */
    public RectF lastRect = null;

    /**
     * A rect on the same line as the previous one starts at that rect's right edge and takes its
     * top and bottom, closing the gaps between glyph boxes. The first rect, or a rect on a new
     * line, is grown to the minimum size instead. bound is modified in place and is also stored as
     * lastRect.
     */
    public final RectF fitSelectionRect(RectF bound) {
        if (lastRect == null) {
            bound = expandToMinSize(bound);
        } else {
            if (isSameLine(lastRect, bound)) {
                bound.left = lastRect.right;
                bound.top = lastRect.top;
                bound.bottom = lastRect.bottom;
            } else {
                bound = expandToMinSize(bound);
            }
        }
        lastRect = bound;
        return bound;
    }

    /**
     * Returns false when there is no model, the page differs from currentPage, no character lies
     * under the point, or memory runs out. Otherwise it returns true, including when the move is
     * ignored. pt is converted in place from page view to PDF coordinates.
     */
    public final boolean extendSelection(final int pageIndex, final PointF pt, final TextSelector selectModel) {
        if (selectModel == null)
            return false;

        if (currentPage != pageIndex)
            return false;
        int index;
        try {
            PDFPage page = mOfdViewCtrl.getDoc().getPage(currentPage);
            if (!page.isParsed()) {
                int re = page.startParse(0, null, false);
                while (re == 1) {
                    re = page.continueParse();
                }
            }

            textPage = getPDFTextSelectInstance(page);

            mOfdViewCtrl.convertPageViewPtToPdfPt(pt, pt, currentPage);

            index = textPage.getIndexAtPos(pt.x, pt.y, 5);
            if (index < 0)
                return false;

            // The start handle moves only to an index at or before end, and the end handle only to
            // one at or after start, so start never passes end.
            if (selectMode == 1) {
                if (index <= selectModel.getEndChar())
                    selectModel.setStartChar(index);
                else
                    return true;
            } else if (selectMode == 2) {
                if (index >= selectModel.getStartChar())
                    selectModel.setEndChar(index);
                else
                    return true;
            }

        } catch (OFDException e) {
            if (e.getLastError() == OFDException.e_errOutOfMemory) {
                mOfdViewCtrl.recoverForOOM();
                return false;
            }
        }
        return true;
    }

    public void drawMagnifier(Canvas canvas) {
        // Uses the view's current page rather than currentPage.
        magnifier.draw(canvas, mOfdViewCtrl.getCurrentPage());
    }

    /**
     * Repaints the union of the old and new selection areas and then stores the new display rect
     * in tempRect. The store has to come after the merge, or the merge would compare the new rect
     * with itself and the old area would not be cleared.
     */
    public final void refreshSelectionRect(int pageIndex, TextSelector selectModel) {
        if (selectModel == null)
            return;
        RectF temp = new RectF();
        mOfdViewCtrl.convertPdfRectToPageViewRect(selectionModel.getBoundingRect(), temp, pageIndex);
        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(temp, temp, pageIndex);
        RectF tempTmp = mergeSelectionRects(temp, tempRect);
        Rect mRectTmp = new Rect();
        tempTmp.roundOut(mRectTmp);
        inflateHandleRect(mRectTmp);
        mOfdViewCtrl.invalidate(mRectTmp);
        tempRect.set(temp);
    }

    /**
     * With no previous rect, only the new one is repainted. Otherwise the code counts how many
     * corners the two rects share.
     */
    public RectF mergeSelectionRects(RectF viewdrawRect, RectF tempRect) {
        if (tempRect.isEmpty()) {
            return viewdrawRect;
        }

        // The counts come from four corner checks: top-left, top-right, bottom-left and
        // bottom-right must match exactly in both coordinates.
        int nCount = 0;
        if (viewdrawRect.left == tempRect.left && viewdrawRect.top == tempRect.top)
            nCount = 1;
        if (viewdrawRect.right == tempRect.right && viewdrawRect.top == tempRect.top)
            nCount++;
        if (viewdrawRect.left == tempRect.left && viewdrawRect.bottom == tempRect.bottom)
            nCount++;
        if (viewdrawRect.right == tempRect.right && viewdrawRect.bottom == tempRect.bottom)
            nCount++;

        unionRect.set(viewdrawRect);
        // common edge 2 line
        if (nCount == 2) {
            unionRect.union(tempRect);
            RectF rect1 = new RectF();
            rect1.set(unionRect);
            unionRect.intersect(tempRect);
            rect1.intersect(unionRect);
            return rect1;
        } else {
            // common three or four point
            if (nCount == 3 || nCount == 4) {
                return unionRect;
            }
        }
        // Any other case repaints the union. Example: new (10,10,50,30) and old (0,0,40,20) share
        // no corner and give (0,0,50,30).
        unionRect.union(tempRect);
        return unionRect;
    }

    /**
     * The hit boxes are bitmap-sized areas where onDraw places the handles, widened by 10 units on
     * each side. The start handle is tested first, so it wins where the two boxes overlap. The
     * result is 0 when nothing is selected.
     */
    public final int hitHandle(int pageIndex, PointF pt) {
        RectF rd1, rd2;
        if (selectionModel != null) {
            if (selectionModel.getTextRects().size() > 0) {
                rd1 = new RectF(selectionModel.getTextRects().get(0));
                rd1.sort();
                rd2 = new RectF(selectionModel.getTextRects().get(selectionModel.getTextRects().size() - 1));
                rd2.sort();
                mOfdViewCtrl.convertPdfRectToPageViewRect(rd1, rd1, pageIndex);
                mOfdViewCtrl.convertPdfRectToPageViewRect(rd2, rd2, pageIndex);
                RectF rectL = new RectF(rd1.left - handleBitmap.getWidth(), rd1.top - handleBitmap.getHeight(), rd1.left, rd1.top);
                RectF rectR = new RectF(rd2.right, rd2.bottom, rd2.right + handleBitmap.getWidth(), rd2.bottom + handleBitmap.getHeight());
                rectL.inset(-10, -10);
                rectR.inset(-10, -10);
                if (rectL.contains(pt.x, pt.y)) {
                    return 1;
                } else if (rectR.contains(pt.x, pt.y)) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * This tool has no signing action or property settings: doSign returns a fixed -1 and
     * getSupportedProperties sets no bits.
     */
    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public long getSupportedProperties() {
        return 0L;
    }

    @Override
    public void clearDate() {

    }

    @Override
    public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int paintType, Paint paint) {
        // Do Nothing
    }

    /**
     * Handles lie outside the text box, above-left and below-right, so the repaint rect grows by
     * the full bitmap height vertically, by half its width horizontally, and by 20 more on every
     * side. Example: a 40×60 bitmap turns (100,100,200,150) into (60,20,240,230).
     */
    public void inflateHandleRect(Rect rect) {
        rect.top -= handleBitmap.getHeight();
        rect.bottom += handleBitmap.getHeight();
        rect.left -= handleBitmap.getWidth() / 2;
        rect.right += handleBitmap.getWidth() / 2;
        rect.inset(-20, -20);
    }

    public void updateMenuPosition(Canvas canvas) {
        // Does nothing while the selection's page is hidden or while neither a selection nor a
        // point menu is active.
        if (!mOfdViewCtrl.isPageVisible(currentPage)) {
            return;
        }
        if (!selecting && !longPressing) {
            return;
        }
        RectF rectF;
        // A point menu is anchored by converting the PDF downPoint back to page view, so the
        // anchor follows zoom and scroll. A selection menu uses the bounding rect widened by 10
        // units, the same anchor the long press used.
        if (downPointCache != null) {
            final PointF point = new PointF(downPoint.x, downPoint.y);
            mOfdViewCtrl.convertPdfPtToPageViewPt(downPoint, point, currentPage);
            rectF = new RectF(point.x, point.y, point.x + 1, 1 + point.y);
        } else {
            rectF = new RectF(selectionModel.getBoundingRect());
            mOfdViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, currentPage);
            rectF.inset(-10, -10);
        }
        mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, currentPage);
        annotMenu.update(rectF);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public UIExtensionsManager.i1llllllllllllliJllllllJ_2 annotCallback = new PopupToolListener(
            this);

    /**
     * Delegates to the selection model, so the text reflects the range last set there.
     */
    public String getSelectedText() {
        return selectionModel.getSelectedText();
    }

    // ----- textselect: the names the module's listeners call these by

    /** The engine's text of the page, read for selection. */
    public PDFTextSelect getPDFTextSelectInstance(PDFPage page) throws OFDException {
        // Every caller stores the result in textPage, replacing the previous value.
        return PDFTextSelect.create(page);
    }

    /** A page was drawn: the menu follows the selection. */
    public void i1llllllllllllliJllllllJ(Canvas canvas) {
        updateMenuPosition(canvas);
    }

    /** Drawn over the pages: the magnifier. */
    public void i1illllll1Jlllllllll1lllllll(Canvas canvas) {
        drawMagnifier(canvas);
    }

    /**
     * Returns the same menu as getAnnotMenu.
     */
    public AnnotMenu iillllllliJlllllli() {
        return annotMenu;
    }

    /**
     * Returns the same selection model as getSelectionModel.
     */
    public TextSelector Jllllllill1111llllllJJi() {
        return selectionModel;
    }
}
