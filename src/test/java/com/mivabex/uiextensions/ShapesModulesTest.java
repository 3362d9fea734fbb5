/*
 * Drives the annotation tools of an opened one-page document by sending synthetic touches to the
 * view. It covers the circle, square, line and arrow, standard stamp, sign picture and seal tools,
 * and the annotation panel that lists drawn shapes. setUp takes the activity, parent, view and
 * manager from ReaderTestSupport.open(1). Each test picks a module by its registered name, makes
 * its tool handler current, may pick a property-bar colour, and then drags or taps at view points
 * converted from page space by onView. Results are read from the page's annotations, the manager's
 * current tool and undo stack, and the panel adapter. tearDown clears the process-wide current
 * annotation.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Circle;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.annots.stamp.SignImageModule;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;
import java.util.List;

import app.plugin.shapes.annot.circle.CircleModule;
import app.plugin.shapes.annot.circle.CircleToolHandler;
import app.stamp.ui.StampToolHandler;
import com.mivabex.sdk.pdf.annots.Square;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.modules.seal.SealModule;
import org.robolectric.shadows.ShadowToast;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.uiextensions.annots.line.LineModule;

/** The shape tools (circle ...) on an open document: drawn by touch, with the property bar's values. */
@RunWith(RobolectricTestRunner.class)
public class ShapesModulesTest {
    /**
     * All four come from the same opened reader and are shared by the touch helpers and the tests.
     */
    private Activity activity;
    private ViewGroup parent;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport reader = ReaderTestSupport.open(1);
        activity = reader.activity;
        parent = reader.parent;
        view = reader.view;
        manager = reader.manager;
    }

    /** The selection is the reader's one for the whole process: a test's selection ends with it. */
    @org.junit.After
    public void tearDown() {
        // Without this, an annotation selected in one test would still be current in the next,
        // since DocumentManager is a single instance.
        DocumentManager.getInstance().setCurrentAnnot(view, null);
    }

    /** Where a point of page 0 (page space) is on the view. */
    private PointF onView(float x, float y) {
        return ReaderTestSupport.onView(view, 0, x, y);
    }

    /** Drags a finger over the view from (x1, y1) to (x2, y2). */
    private void drag(float x1, float y1, float x2, float y2) {
        // Sends a down, then four moves in quarter steps, then an up at t + 60. For example, a
        // drag from (0, 0) to (100, 40) moves through (25, 10), (50, 20), (75, 30) and (100, 40).
        // settle then runs queued UI work so assertions see the result.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        ReaderTestSupport.settle();
    }

    /** Picks the colour cell at the index in the tool's property bar; returns that colour. */
    private int pickColour(PropertyBarImpl bar, int index) {
        // The cell is found by its tag on the first colour page. The colour is read from the bar's
        // colour array at the same index, so the test can compare it with the annotation's border
        // colour.
        ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar), index).performClick();
        return PropertyBarImpl.getColors(bar)[index];
    }

    @Test
    public void aCircleDrawnByTouchLandsOnThePageWithTheBarsColourAndUndoTakesItOff() throws Exception {
        // The module is looked up by its registered name. Its handler is a CircleToolHandler, the
        // same type the square module uses further down.
        CircleModule module = (CircleModule) manager.getModuleByName("Circle Module");
        CircleToolHandler tool = (CircleToolHandler) module.getToolHandler();
        manager.setCurrentToolHandler(tool);
        module.showPropertyBar(parent);
        PropertyBarImpl bar = (PropertyBarImpl) tool.getPropertyBar();
        assertTrue(bar.isShowing());
        // Picking the cell must also update the module's current colour, not only the bar.
        int colour = pickColour(bar, 2);
        assertEquals(colour, module.getCurrentColor());

        PointF from = onView(150, 650);
        PointF to = onView(400, 450);
        drag(from.x, from.y, to.x, to.y);

        // The annotations are read from the document itself, so the drag must have committed a
        // real annotation, not just a preview.
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot circle = page.getAnnot(0);
        assertTrue(circle instanceof Circle);
        assertEquals(colour, (int) circle.getBorderColor());
        assertEquals("Oval", circle.getSubject());
        // one circle, then the tool is let go (not continuous)
        assertNull(manager.getCurrentToolHandler());

        // The circle module is on top of the undo stack. undo posts work to the main looper, so
        // the looper is idled before the count is read.
        assertSame(module, manager.peekUndoModule());
        assertTrue(module.canUndo());
        module.undo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getAnnotCount());
        assertFalse(module.canUndo());
    }

    @Test
    public void aCircleDraggedStraightUpToThePageTopLandsWithAFiniteRect() throws Exception {
        CircleModule module = (CircleModule) manager.getModuleByName("Circle Module");
        manager.setCurrentToolHandler(module.getToolHandler());
        PointF from = onView(300, 400);
        // The drag ends near the page's top edge. The rect must not come out with NaN sides; the
        // rect's text is used as the failure message.
        PointF to = onView(300, 838);
        drag(from.x, from.y, to.x, to.y);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        android.graphics.RectF rect = page.getAnnot(0).getRect();
        assertFalse(rect.toString(), Float.isNaN(rect.left) || Float.isNaN(rect.right));
    }

    private void tap(float x, float y) {
        // A down and an up at one point, 50 ms apart, then settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ReaderTestSupport.settle();
    }


    @Test
    public void aStampChosenInThePickerIsPlacedByATap() throws Exception {
        StampModule module = (StampModule) manager.getModuleByName("Stamp Module");
        StampToolHandler tool = (StampToolHandler) module.getToolHandler();
        manager.setCurrentToolHandler(tool);
        module.showPropertyBar(parent);
        assertTrue(tool.getPropertyBar().isShowing());
        // the third standard stamp
        GridView standard = tool.standardGrid;
        // Position 2 with id 2 selects the third standard stamp. Choosing it closes the property
        // bar before the tap places the stamp.
        standard.performItemClick(null, 2, 2);
        assertFalse(tool.getPropertyBar().isShowing());

        PointF at = onView(300, 400);
        tap(at.x, at.y);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot stamp = page.getAnnot(0);
        assertTrue(stamp instanceof Stamp);
        // The stamp's subject is the subject at the same index in STAMP_SUBJECTS, and the tool is
        // released after one stamp.
        assertEquals(PropertyBar.STAMP_SUBJECTS[2], stamp.getSubject());
        assertNull(manager.getCurrentToolHandler());
    }

    @Test
    public void theSignPictureIsPlacedWhereTheUserTapsAndTheHostIsTold() throws Exception {
        File picture = new File(activity.getCacheDir(), "sign.png");
        // A 200 x 100 solid blue bitmap saved as PNG, a lossless format, into the cache directory
        // as the sign picture.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SignImageModule module = (SignImageModule) manager.getModuleByName("Sign Image Module");
        final List<String> told = new ArrayList<>();
        module.setCallback(new StampModule.Callback() {
            @Override
            public void onFail() {
                told.add("fail");
            }

            @Override
            public void onSucc() {
                told.add("ok");
            }
        });
        // The picture is handed to the module before its tool becomes current, so the tap has an
        // image to place.
        module.exportStampImage(picture.getAbsolutePath());
        manager.setCurrentToolHandler(module.getToolHandler());

        PointF at = onView(300, 400);
        tap(at.x, at.y);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot stamp = page.getAnnot(0);
        assertTrue(stamp instanceof Stamp);
        assertEquals("default", stamp.getSubject());
        // The callback's onSucc runs exactly once for the placed picture.
        assertEquals(List.of("ok"), told);
        // placed around the tap (page space)
        android.graphics.RectF rect = new android.graphics.RectF(stamp.getRect());
        // sort swaps left with right and top with bottom where they are reversed. A page-space
        // rect may have top below bottom, and contains needs them in order.
        rect.sort();
        assertTrue(rect.toString(), rect.contains(300, 400));
    }

    @Test
    public void aSquareDrawnByTouchLandsOnThePageWithTheBarsColour() throws Exception {
        SquareModule module = (SquareModule) manager.getModuleByName("Square Module");
        // The square module's handler is also a CircleToolHandler; colour index 4 is picked here.
        CircleToolHandler tool = (CircleToolHandler) module.getToolHandler();
        manager.setCurrentToolHandler(tool);
        module.showPropertyBar(parent);
        int colour = pickColour((PropertyBarImpl) tool.getPropertyBar(), 4);

        PointF from = onView(100, 700);
        PointF to = onView(350, 500);
        drag(from.x, from.y, to.x, to.y);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot square = page.getAnnot(0);
        assertTrue(square instanceof Square);
        assertEquals(colour, (int) square.getBorderColor());
        assertEquals("Square", square.getSubject());
        assertSame(module, manager.peekUndoModule());
    }

    @Test
    public void theSealStopsAtTheSealServicesLicenceAndLeavesTheDocumentAsItWas() throws Exception {
        SealModule module = (SealModule) manager.getModuleByName("Seal Module");
        // The seal settings go in as JSON with an empty range. Idling the main looper lets the
        // tool's start-up work run before the checks.
        module.exportJson("{\"oesname\":\"Office\",\"sealid\":\"S-1\",\"passwd\":\"123\",\"range\":\"\"}");
        manager.setCurrentToolHandler(module.getToolHandler());
        shadowOf(Looper.getMainLooper()).idle();

        // the seal picture is refused (no seal service licence): told, the tool let go, nothing signed
        assertEquals(activity.getString(R.string.seal_pic_error), ShadowToast.getTextOfLatestToast());
        // The refused tool is released, no annotation is added and the document is not marked
        // modified.
        assertNull(manager.getCurrentToolHandler());
        assertEquals(0, view.getDoc().getPage(0).getAnnotCount());
        assertFalse(view.getDoc().isModified());
    }

    @Test
    public void anArrowDrawnByDragLandsOnThePageAndUndoAndRedoTakeItOffAndBack() throws Exception {
        LineModule module = (LineModule) manager.getModuleByName("Line Module");
        // The "LineArrow" intent makes the current tool report "Arrow Tool" and gives the line an
        // "OpenArrow" ending.
        module.setIntent("LineArrow");
        manager.setCurrentToolHandler(module.getToolHandler());
        assertEquals("Arrow Tool", manager.getCurrentToolHandler().getType());

        PointF from = onView(100, 300);
        PointF to = onView(300, 500);
        drag(from.x, from.y, to.x, to.y);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Line arrow = (Line) page.getAnnot(0);
        assertEquals("LineArrow", arrow.getIntent());
        assertEquals("OpenArrow", arrow.getLineEndingStyle());
        assertEquals(module.getCurrentColor(), (int) arrow.getBorderColor());
        // The line's ends are checked in page space, to within 1 point: start x 100 and end y 500,
        // matching the drag.
        assertEquals(100, arrow.getStartPoint().x, 1);
        assertEquals(500, arrow.getEndPoint().y, 1);
        // one arrow, then the tool is let go (not continuous)
        assertNull(manager.getCurrentToolHandler());
        assertSame(module, manager.peekUndoModule());

        // undo and redo each post work, so the looper is idled after each. The restored line keeps
        // its end x of 300 and its arrow ending.
        module.undo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getAnnotCount());
        module.redo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getAnnotCount());
        Line back = (Line) page.getAnnot(0);
        assertEquals(300, back.getEndPoint().x, 1);
        assertEquals("OpenArrow", back.getLineEndingStyle());
    }

    @Test
    public void aTappedLineIsSelectedAndDraggingItsEndHandleMovesThatEnd() throws Exception {
        LineModule module = (LineModule) manager.getModuleByName("Line Module");
        // The "LineLine" intent gives a line with the ending style "None".
        module.setIntent("LineLine");
        manager.setCurrentToolHandler(module.getToolHandler());
        PointF from = onView(100, 300);
        PointF to = onView(300, 300);
        drag(from.x, from.y, to.x, to.y);
        Line line = (Line) view.getDoc().getPage(0).getAnnot(0);
        assertEquals("None", line.getLineEndingStyle());

        PointF middle = onView(200, 300);
        tap(middle.x, middle.y);
        // the view tells a single tap once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertSame(line, DocumentManager.getInstance().getCurrentAnnot());

        // the end's handle lies a little beyond the end
        PointF start = new PointF(100, 300);
        PointF end = new PointF(300, 300);
        // computeHandlePoints works in page-view coordinates, so both ends are converted from PDF
        // points first. handles[2] and handles[3] are the x and y of the end's handle, which is
        // then converted to display coordinates for the drag.
        view.convertPdfPtToPageViewPt(start, start, 0);
        view.convertPdfPtToPageViewPt(end, end, 0);
        float[] handles = module.util.computeHandlePoints(start, end);
        PointF handle = new PointF(handles[2], handles[3]);
        view.convertPageViewPtToDisplayViewPt(handle, handle, 0);
        PointF target = onView(350, 400);
        drag(handle.x, handle.y, target.x, target.y);

        // The end moves to (350, 400) while the start keeps x 100, so only the dragged end
        // changed.
        assertEquals(350, line.getEndPoint().x, 1);
        assertEquals(400, line.getEndPoint().y, 1);
        assertEquals(100, line.getStartPoint().x, 1);

        // the menu of the selected line deletes it; undo brings it back with its ends
        android.widget.PopupWindow menu = ((annot.menu.AnnotMenuImpl) module.annotHandler.viewCtrl.getAnnotMenu()).popupWindow;
        // The view tagged 2 in the popup's content is the delete item. After it runs, the page is
        // empty and nothing is selected.
        ReaderTestSupport.findTagged(menu.getContentView(), 2).performClick();
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(0, page.getAnnotCount());
        assertNull(DocumentManager.getInstance().getCurrentAnnot());
        // Undo restores the line with the moved end, not the end it was drawn with.
        module.undo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getAnnotCount());
        Line back = (Line) page.getAnnot(0);
        assertEquals(350, back.getEndPoint().x, 1);
        assertEquals(100, back.getStartPoint().x, 1);
    }

    // ----- pdfpanel: the annotation panel over the shapes drawn

    /** Clicks a view of a panel row after the double-tap guard's half second. */
    private void clickLater(View v) {
        // Idling one second clears the half-second guard; the second idle runs what the click
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View panelRow(com.mivabex.uiextensions.modules.panel.AnnotPanel panel, int position) {
        // A null convertView makes the adapter build a fresh row each time, so rows are fetched
        // again after every state change.
        return panel.getAdapter().getView(position, null, panel.getListView());
    }

    @Test
    public void aDrawnSquareIsListedInTheAnnotationPanelAndCanBeRepliedToAndDeleted() throws Exception {
        SquareModule squares = (SquareModule) manager.getModuleByName("Square Module");
        manager.setCurrentToolHandler(squares.getToolHandler());
        PointF from = onView(100, 700);
        PointF to = onView(350, 500);
        drag(from.x, from.y, to.x, to.y);
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());

        com.mivabex.uiextensions.modules.panel.AnnotPanel panel =
                ((com.mivabex.uiextensions.modules.panel.AnnotPanelModule) manager.getModuleByName("AnnotPanel Module")).getAnnotPanel();
        // the page's row, then the square's
        assertEquals(2, panel.getAdapter().getCount());
        assertTrue(panel.getAdapter().getItem(0).isPageDivider());
        assertEquals("Square", panel.getAdapter().getItem(1).getType());
        assertTrue(panel.getClearView().isEnabled());

        // its row's menu: reply
        clickLater(panelRow(panel, 1).findViewById(R.id.iv_more_item));
        // The row is rebuilt so the expanded menu area shows as visible.
        View row = panelRow(panel, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_more_item).getVisibility());
        clickLater(row.findViewById(R.id.rv_panel_annot_item_reply));
        // The reply dialog is the latest AlertDialog shown, and its view is the EditText that
        // receives the reply text.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("Agreed");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reply adds a second annotation to the page and a third row to the panel. That row's
        // parent is the square's node.
        assertEquals(2, page.getAnnotCount());
        assertEquals(3, panel.getAdapter().getCount());
        com.mivabex.uiextensions.modules.panel.AnnotNode reply = panel.getAdapter().getItem(2);
        assertEquals("Agreed", reply.getContent());
        assertSame(panel.getAdapter().getItem(1), reply.getParent());
        assertEquals("Agreed", ((android.widget.TextView) panelRow(panel, 2)
                .findViewById(R.id.rv_panel_annot_item_contents_tv)).getText().toString());

        // delete the square: its reply goes with it
        clickLater(panelRow(panel, 1).findViewById(R.id.iv_more_item));
        clickLater(panelRow(panel, 1).findViewById(R.id.rv_panel_annot_item_delete));
        assertEquals(0, page.getAnnotCount());
        // No rows remain, not even the page's own row, and the clear view is disabled once nothing
        // is left.
        assertEquals(0, panel.getAdapter().getCount());
        assertFalse(panel.getClearView().isEnabled());
    }

    @Test
    public void clearingThePanelRemovesEveryAnnotationOnlyAfterItIsConfirmed() throws Exception {
        SquareModule squares = (SquareModule) manager.getModuleByName("Square Module");
        for (int i = 0; i < 2; i++) {
            // The tool is set again on each pass because it is released after one shape. The
            // second square is drawn 300 points lower in y.
            manager.setCurrentToolHandler(squares.getToolHandler());
            PointF from = onView(100, 700 - i * 300);
            PointF to = onView(350, 500 - i * 300);
            drag(from.x, from.y, to.x, to.y);
        }
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(2, page.getAnnotCount());
        com.mivabex.uiextensions.modules.panel.AnnotPanel panel =
                ((com.mivabex.uiextensions.modules.panel.AnnotPanelModule) manager.getModuleByName("AnnotPanel Module")).getAnnotPanel();
        // One row for the page plus one for each of the two squares.
        assertEquals(3, panel.getAdapter().getCount());

        // cancelled: nothing goes
        clickLater(panel.getClearView());
        // The confirmation dialog is taken from the panel module through its static accessor
        // JJJlllllllllllllJi1JilJ.
        app.ui.dialog.TextEditDialog confirm = com.mivabex.uiextensions.modules.panel.AnnotPanelModule.JJJlllllllllllllJi1JilJ(
                (com.mivabex.uiextensions.modules.panel.AnnotPanelModule) manager.getModuleByName("AnnotPanel Module"));
        assertTrue(confirm.isShowing());
        // Cancelling leaves both squares on the page.
        confirm.getCancelButton().performClick();
        assertEquals(2, page.getAnnotCount());

        clickLater(panel.getClearView());
        confirm = com.mivabex.uiextensions.modules.panel.AnnotPanelModule.JJJlllllllllllllJi1JilJ(
                (com.mivabex.uiextensions.modules.panel.AnnotPanelModule) manager.getModuleByName("AnnotPanel Module"));
        // Confirming removes every annotation once the looper is idled, and it empties the panel.
        confirm.getOkButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getAnnotCount());
        assertEquals(0, panel.getAdapter().getCount());
        // The object returned by i1illllll1Jlllllllll1lllllll for the panel is no longer showing
        // after the clear.
        assertFalse(com.mivabex.uiextensions.modules.panel.AnnotPanel.i1illllll1Jlllllllll1lllllll(panel).isShowing());
    }
}
