/*
 * Drives the reader's annotation tools under Robolectric by feeding built touch events into the
 * view, then checks the page's annotations and the undo state. setUp opens a one-page reader, and
 * some tests reopen a two-page one. Each test picks a tool by setting the manager's current tool
 * handler, drags across the page, and then sets the handler to null, which is the point where the
 * tests expect strokes to land on the page. The three drag helpers differ only in how they build
 * their moves: one event per 10-pixel step, stylus pointer properties with a tool type, or one
 * move carrying batched samples. Tests that count a picture's pixels run with native graphics so
 * the stamp's image can be decoded.
 */
package com.mivabex.uiextensions.annots.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.ReaderTestSupport;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.inksign.InkSignature;
import com.mivabex.sdk.pdf.annots.Stamp;
import annot.info.AbstractAnnotModule;

import annot.menu.AnnotMenuImpl;
import com.mivabex.uiextensions.annots.inkpsi.EraserPsiModule;
import com.mivabex.uiextensions.annots.inkpsi.InkPsiModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The pen and the eraser on a document: strokes become ink annotations, undo and the eraser take them away. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public class InkToolsTest {
    /**
     * Both fields are set by setUp before each test and reassigned by the two-page tests, so the
     * helpers always act on the reader opened last.
     */
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    @Before
    public void setUp() throws Exception {
        // The last argument is the page count; the two-page tests pass 2 and then use page index
        // 1.
        ReaderTestSupport reader = ReaderTestSupport.open(Activity.class, RelativeLayout.class, 1);
        view = reader.view;
        manager = reader.manager;
    }

    /** A horizontal drag over the first page, in steps of 10 view pixels. */
    private void drag(float fromX, float toX, float y) {
        // All events share the down time t, and each move's event time is t plus its x, so times
        // rise with x; e.g. drag(200, 400, 300) sends a down at 200, 20 moves at 210 to 400, then
        // an up at 400 stamped t+1000.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The start values the tests pass are whole numbers, so stepping by 10 is exact and
        // reaches toX when the span is a multiple of 10; otherwise the last move falls short and
        // the up jumps to toX.
        for (float x = fromX + 10; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private PDFPage page() throws Exception {
        return view.getDoc().getPage(0);
    }

    /** Draws a stroke with the pen and puts the pen away: the stroke is an ink annotation then. */
    private Ink drawInk(InkModule inkModule) throws Exception {
        // Setting the pen's handler routes the touches to it; canUndo being true right after the
        // drag shows the stroke was recorded while the pen was still active.
        manager.setCurrentToolHandler(inkModule.getToolHandler());
        drag(200, 400, 300);
        assertTrue(inkModule.canUndo());
        // The count is checked only after the pen is put away, since clearing the handler is when
        // the stroke is expected to become an annotation.
        manager.setCurrentToolHandler(null);
        assertEquals(1, page().getAnnotCount());
        // Index 0 is the only annotation, so callers need a blank first page beforehand.
        return (Ink) page().getAnnot(0);
    }

    @Test
    public void aPenStrokeBecomesAnInkAnnotationAndUndoRemovesIt() throws Exception {
        InkModule inkModule = (InkModule) manager.getModuleByName("Ink Module");
        // The color and thickness set here are expected back as the annotation's border color and
        // border width.
        inkModule.setColor(0xFFFF0000);
        inkModule.setThickness(2.5f);

        Ink ink = drawInk(inkModule);
        assertEquals(Annot.e_annotInk, ink.getType());
        assertEquals(0xFFFF0000, (int) ink.getBorderColor());
        assertEquals(2.5f, ink.getBorderInfo().getWidth(), 0.001f);
        // A 200-pixel drag in 10-pixel steps feeds 21 touch points (the down and 20 moves), so
        // more than 10 is a loose lower bound.
        assertTrue(ink.getInkList().getPointCount() > 10);
        // The view's annotation author is expected as the annotation's title.
        assertEquals(view.getAnnotAuthor(), ink.getTitle());

        // undo goes to the module that made the last change
        assertSame(inkModule, manager.peekUndoModule());
        // With one change recorded, a single undo empties the page and leaves nothing to undo;
        // redo puts the annotation back.
        inkModule.undo(view);
        assertEquals(0, page().getAnnotCount());
        assertFalse(inkModule.canUndo());
        inkModule.redo(view);
        assertEquals(1, page().getAnnotCount());
    }

    @Test
    public void aStrokeOnTheSecondPageIsKeptWhenTheFirstPagesStrokeWasUndone() throws Exception {
        // Replaces the one-page reader from setUp with a two-page one.
        ReaderTestSupport reader = ReaderTestSupport.open(Activity.class, RelativeLayout.class, 2);
        view = reader.view;
        manager = reader.manager;
        InkModule inkModule = (InkModule) manager.getModuleByName("Ink Module");
        manager.setCurrentToolHandler(inkModule.getToolHandler());
        drag(200, 400, 300);
        // The undo happens while the pen is still active, before the first stroke would have been
        // committed.
        inkModule.undo(view);
        // Used as the view position of a point on page index 1, so the second drag runs over the
        // second page.
        android.graphics.PointF onSecond = ReaderTestSupport.onView(view, 1, 100, 800);
        drag(onSecond.x, onSecond.x + 200, onSecond.y);
        manager.setCurrentToolHandler(null);

        // The undone stroke stays gone from page 0 while the later stroke is committed on page 1.
        assertEquals(0, page().getAnnotCount());
        assertEquals(1, view.getDoc().getPage(1).getAnnotCount());
    }

    @Test
    public void theEraserRubsOutAStrokeAndUndoBringsItBack() throws Exception {
        InkModule inkModule = (InkModule) manager.getModuleByName("Ink Module");
        drawInk(inkModule);

        EraserModule eraser = (EraserModule) manager.getModuleByName("Eraser Module");
        manager.setCurrentToolHandler(eraser.getToolHandler());
        // This rub covers x 200 to 300, half of the stroke drawn from 200 to 400.
        drag(200, 300, 300);
        // while the eraser works the annotation is untouched; its own undo steps back a rub
        assertTrue(eraser.canUndo());
        manager.setCurrentToolHandler(null);
        Ink cut = (Ink) page().getAnnot(0);
        // After the eraser is put away the same annotation is still there with points left.
        assertTrue("half of the stroke is left", cut.getInkList().getPointCount() > 0);

        manager.setCurrentToolHandler(eraser.getToolHandler());
        // This rub covers the whole stroke, so nothing is left and the annotation is expected to
        // go.
        drag(200, 400, 300);
        manager.setCurrentToolHandler(null);
        assertEquals(0, page().getAnnotCount());

        // The eraser holds the last change, and one undo brings back an annotation.
        assertSame(eraser, manager.peekUndoModule());
        eraser.undo(view);
        assertEquals(1, page().getAnnotCount());
    }

    @Test
    public void aTapSelectsAnInkAnnotationWhoseMenuDeletesIt() throws Exception {
        InkModule inkModule = (InkModule) manager.getModuleByName("Ink Module");
        Ink ink = drawInk(inkModule);

        // The tap at (300, 300) lies on the stroke drawn along y = 300 from x 200 to 400.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        // Runs the main looper's posted and delayed work for 500 ms so that the selection and the
        // menu exist before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(ink, DocumentManager.getInstance().getCurrentAnnot());
        // The cast to AnnotMenuImpl gives access to its itemsLayout, where the items are looked up
        // by tag.
        AnnotMenuImpl menu = (AnnotMenuImpl) inkModule.mAnnotHandler.getAnnotMenu();
        assertTrue(menu.isShowing());

        // the menu's delete item
        View delete = menu.itemsLayout.findViewWithTag(InkAnnotHandler.MENU_DELETE);
        // Deleting removes the annotation and clears the current one; the ink module's undo then
        // restores it.
        delete.performClick();
        assertEquals(0, page().getAnnotCount());
        assertEquals(null, DocumentManager.getInstance().getCurrentAnnot());

        inkModule.undo(view);
        assertEquals(1, page().getAnnotCount());
    }

    @Test
    public void aHandWrittenSignatureIsPlacedAsAStampThatUndoRemoves() throws Exception {
        // as the OA screens set it up
        InkSignModule inkSign = (InkSignModule) manager.getModuleByName("InkSign Module");
        // Thickness and color are set before the tool is chosen, as for the pen.
        inkSign.setThickness(2.5f);
        inkSign.setColor(0xFF000000);

        // The signature module supplies its sign tool handler rather than getToolHandler.
        manager.setCurrentToolHandler(inkSign.getSignToolHandler());
        drag(200, 400, 300);
        assertTrue(inkSign.canUndo());
        manager.setCurrentToolHandler(null);

        assertEquals(1, page().getAnnotCount());
        // The signature lands as a Stamp, not an Ink, with SIGNATURE_CONTENT as its content.
        Stamp stamp = (Stamp) page().getAnnot(0);
        assertEquals(InkSignature.SIGNATURE_CONTENT, stamp.getContent());
        assertEquals(view.getAnnotAuthor(), stamp.getTitle());

        // The undo stack is expected to name the Stamp module, not the signature module, so the
        // placed signature is undone through the stamp module.
        AbstractAnnotModule stampModule = manager.peekUndoModule();
        assertSame(manager.getModuleByName("Stamp Module"), stampModule);
        stampModule.undo(view);
        assertEquals(0, page().getAnnotCount());
    }

    @Test
    public void theSignatureToolPutAwayInTheMiddleOfItsFirstStrokeStampsNothing() throws Exception {
        InkSignModule inkSign = (InkSignModule) manager.getModuleByName("InkSign Module");
        manager.setCurrentToolHandler(inkSign.getSignToolHandler());
        long t = SystemClock.uptimeMillis();
        // Only a down and one move are sent; no up ever follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 300, 0));
        // the finger is still down
        manager.setCurrentToolHandler(null);
        // Clearing the handler with the stroke still open leaves the page empty.
        assertEquals(0, page().getAnnotCount());
    }

    @Test
    public void theEraserLeavesInkOfAnotherAuthor() throws Exception {
        InkModule inkModule = (InkModule) manager.getModuleByName("Ink Module");
        Ink ink = drawInk(inkModule);
        int points = ink.getInkList().getPointCount();

        // The existing stroke still carries the earlier author as its title, so after this change
        // it belongs to another author.
        view.setAuthor("someone else");
        EraserModule eraser = (EraserModule) manager.getModuleByName("Eraser Module");
        manager.setCurrentToolHandler(eraser.getToolHandler());
        drag(200, 400, 300);
        // Nothing is recorded for the rub, and the stroke keeps every one of its points.
        assertFalse(eraser.canUndo());
        manager.setCurrentToolHandler(null);
        assertEquals(1, page().getAnnotCount());
        assertEquals(points, ink.getInkList().getPointCount());
    }

    /** A drag over the first page made with a stylus's tip of that type (pen or eraser end). */
    private void stylusDrag(int toolType, float fromX, float toX, float y) {
        // A single pointer whose tool type sets which end of the stylus is in contact.
        MotionEvent.PointerProperties[] pointer = {new MotionEvent.PointerProperties()};
        pointer[0].toolType = toolType;
        long t = SystemClock.uptimeMillis();
        // The first event is a down, the one whose next step would pass toX is an up, and the rest
        // are moves; e.g. 200 to 400 gives a down at 200, moves 210 to 390 and an up at 400; when
        // fromX equals toX only a down is sent.
        for (float x = fromX; x <= toX; x += 10) {
            int action = x == fromX ? MotionEvent.ACTION_DOWN : x + 10 > toX ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords()};
            at[0].x = x;
            at[0].y = y;
            // Full obtain form: one pointer, no meta or button state, precision 1 by 1, device 0,
            // no edge flags, stylus source and no flags.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) x, action, 1, pointer, at, 0, 0, 1, 1, 0, 0,
                    android.view.InputDevice.SOURCE_STYLUS, 0));
        }
    }

    @Test
    public void inStylusModeTheInkScreenEraserRubsOutOnlyWithTheEraserEnd() throws Exception {
        drawInk((InkModule) manager.getModuleByName("Ink Module"));
        // Stylus mode is on, and the eraser used here is the ink-screen one, a separate module
        // from "Eraser Module".
        view.setStylusEnable(true);
        EraserModule eraser = (EraserModule) manager.getModuleByName("Eraser Ink Screen Module");
        manager.setCurrentToolHandler(eraser.getToolHandler());

        // on a tablet in stylus mode the pen's tip does not erase on the ink screen, its eraser end does
        stylusDrag(MotionEvent.TOOL_TYPE_STYLUS, 200, 400, 300);
        // The tip's drag records nothing; the eraser end's drag records a rub, and putting the
        // tool away removes the stroke.
        assertFalse(eraser.canUndo());
        stylusDrag(MotionEvent.TOOL_TYPE_ERASER, 200, 400, 300);
        assertTrue(eraser.canUndo());
        manager.setCurrentToolHandler(null);
        assertEquals(0, page().getAnnotCount());
    }

    /** A drag whose moves carry their points as batched samples, as a pen's moves do. */
    private void penDrag(float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // One move at the start point, then addBatch appends a sample every 5 pixels; 200 to 400
        // gives 40 samples, the last at 400, which becomes the event's current position, with the
        // earlier ones as its history.
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX, y, 0);
        for (float x = fromX + 5; x <= toX; x += 5) {
            // Each sample has pressure 1 and size 1, and its time t+10+x rises with x; the up at
            // t+1000 stays later for any x below 990.
            move.addBatch(t + 10 + (long) x, x, y, 1f, 1f, 0);
        }
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, y, 0));
    }


    // the eraser finds the pen's lines in the pictures' pixels
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aPressurePenStrokeBecomesAPictureStampThatThePsiEraserTakesOff() throws Exception {
        // The PSI pen module, reached by its registered name.
        InkPsiModule pen = (InkPsiModule) manager.getModuleByName("Ink PSI Module");
        manager.setCurrentToolHandler(pen.getToolHandler());
        penDrag(200, 400, 300);
        assertTrue(pen.canUndo());
        // putting the pen away puts its strokes on the page as one stamp of pictures
        manager.setCurrentToolHandler(null);
        // Lets pending work finish before the page is read, as the stamp is counted only after it.
        ReaderTestSupport.settle();
        assertEquals(1, page().getAnnotCount());
        Stamp stamp = (Stamp) page().getAnnot(0);
        // The stroke becomes a Stamp with "psiBitmap" as its content and a single image object.
        assertEquals("psiBitmap", stamp.getContent());
        assertEquals(view.getAnnotAuthor(), stamp.getTitle());
        assertEquals(1, stamp.getImageObjectCount());

        EraserPsiModule eraser = (EraserPsiModule) manager.getModuleByName("Eraser PSI Module");
        manager.setCurrentToolHandler(eraser.getToolHandler());
        // The same batched drag with the PSI eraser over the whole line takes the stamp off the
        // page.
        penDrag(200, 400, 300);
        assertTrue(eraser.canUndo());
        manager.setCurrentToolHandler(null);
        assertEquals(0, page().getAnnotCount());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void thePressurePensLineStaysOnItsPageWhenTheNextStrokeStartsOnAnother() throws Exception {
        ReaderTestSupport reader = ReaderTestSupport.open(Activity.class, RelativeLayout.class, 2);
        view = reader.view;
        manager = reader.manager;
        InkPsiModule pen = (InkPsiModule) manager.getModuleByName("Ink PSI Module");
        manager.setCurrentToolHandler(pen.getToolHandler());
        penDrag(200, 400, 300);
        // A point near the top of page index 1; the check makes sure that page is on screen and
        // the point is above 1600, the height in the class's screen qualifier, so the drag lands
        // in the view.
        PointF onSecond = ReaderTestSupport.onView(view, 1, 100, 780);
        assertTrue(view.isPageVisible(1) && onSecond.y < 1600);
        // The next stroke starts on the other page while the pen is still active.
        penDrag(200, 400, onSecond.y);
        manager.setCurrentToolHandler(null);
        ReaderTestSupport.settle();

        // Page 0 still holds one stamp with one image, so the first line stayed on its own page.
        assertEquals(1, page().getAnnotCount());
        assertEquals(1, ((Stamp) page().getAnnot(0)).getImageObjectCount());
    }

    /** Draws a line with the pressure pen and puts the pen away: the line is a picture stamp then. */
    private Stamp drawPsi() throws Exception {
        InkPsiModule pen = (InkPsiModule) manager.getModuleByName("Ink PSI Module");
        manager.setCurrentToolHandler(pen.getToolHandler());
        penDrag(200, 400, 300);
        manager.setCurrentToolHandler(null);
        ReaderTestSupport.settle();
        // Callers rely on this being the only annotation on page 0.
        return (Stamp) page().getAnnot(0);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void thePsiErasersOwnUndoPutsARubBackAndTheStampStays() throws Exception {
        Stamp stamp = drawPsi();
        EraserPsiModule eraser = (EraserPsiModule) manager.getModuleByName("Eraser PSI Module");
        manager.setCurrentToolHandler(eraser.getToolHandler());
        penDrag(200, 400, 300);
        // The eraser's own undo, called with no view, steps back the rub before the tool is put
        // away.
        eraser.undo();
        assertFalse(eraser.canUndo());
        manager.setCurrentToolHandler(null);
        ReaderTestSupport.settle();
        assertEquals(1, page().getAnnotCount());
        // The very same Stamp object stays on the page, with its one image.
        assertSame(stamp, page().getAnnot(0));
        assertEquals(1, stamp.getImageObjectCount());
        // hidden while the eraser worked on it, shown again
        assertEquals(0, stamp.getFlags() & 2);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void thePsiEraserByPointRubsOutPartOfThePictureAndKeepsTheRest() throws Exception {
        Stamp stamp = drawPsi();
        // Baseline count of inked pixels before erasing.
        int before = inkedPixels(stamp.getStampImageByIndex(0));
        EraserPsiModule eraser = (EraserPsiModule) manager.getModuleByName("Eraser PSI Module");
        // In POINT mode only the part under the drag is rubbed out; 200 to 260 covers part of the
        // 200-to-400 line.
        eraser.setEraserMode(EraserPsiModule.EraserMode.POINT);
        manager.setCurrentToolHandler(eraser.getToolHandler());
        penDrag(200, 260, 300);
        manager.setCurrentToolHandler(null);
        ReaderTestSupport.settle();
        assertEquals(1, page().getAnnotCount());
        assertEquals(1, stamp.getImageObjectCount());
        int after = inkedPixels(stamp.getStampImageByIndex(0));
        // Some ink must remain, and less than before.
        assertTrue(after > 0);
        assertTrue(after < before);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void thePsiEraserByPointRubsOutUnderAFingersPlainMoves() throws Exception {
        Stamp stamp = drawPsi();
        int before = inkedPixels(stamp.getStampImageByIndex(0));
        EraserPsiModule eraser = (EraserPsiModule) manager.getModuleByName("Eraser PSI Module");
        eraser.setEraserMode(EraserPsiModule.EraserMode.POINT);
        manager.setCurrentToolHandler(eraser.getToolHandler());
        // moves without batched samples
        drag(200, 260, 300);
        manager.setCurrentToolHandler(null);
        ReaderTestSupport.settle();
        // Fewer inked pixels than before shows that plain moves also erase.
        assertTrue(inkedPixels(stamp.getStampImageByIndex(0)) < before);
    }

    /** How many pixels of the picture carry ink. */
    private static int inkedPixels(byte[] png) {
        // Decodes the stamp's image bytes, then checks every pixel; an alpha above 10 out of 255
        // counts as ink, so nearly transparent pixels are left out.
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (android.graphics.Color.alpha(bitmap.getPixel(x, y)) > 10) count++;
            }
        }
        return count;
    }
}
