/*
 * Exercises the reader's text annotation tools on a Robolectric document: the typewriter, the
 * image typewriter, the callout, area and text highlights, the other text markups, caret insert,
 * notes, and text selection with its menu and magnifier. Most tests drive the page view with
 * synthetic touches from touch, tap and drag, then read the result back from PDFPage annotations.
 * To compare positions they convert points between display, page-view and PDF coordinates. setUp
 * opens a two-page document. The selection tests call openPagesWithText instead, which builds a
 * fresh reader over generated text pages and replaces the parent, view and manager fields, so the
 * helpers act on that new reader afterwards.
 */
package com.mivabex.uiextensions.annots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.sdk.pdf.annots.Highlight;
import com.mivabex.sdk.pdf.annots.Note;
import com.mivabex.sdk.pdf.annots.ImageFreeText;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ReaderTestSupport;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.callout.CallOutModule;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterModule;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.textmarkup.highlight.HighlightModule;
import com.mivabex.uiextensions.textselect.TextSelectModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import annot.info.AbstractAnnotModule;
import annot.menu.AnnotMenuImpl;
import app.annot.popup.TextSelectToolHandler;
import app.ofd.annot.ui.dialog.RemoveAnnotCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The text tools over an open document: the typewriter and its variants, the text markups, notes. */
@RunWith(RobolectricTestRunner.class)
public class MarkupToolsTest {
    /**
     * Replaced by openPagesWithText when a test needs pages that hold text.
     */
    private ViewGroup parent;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport reader = ReaderTestSupport.open(2);
        parent = reader.parent;
        view = reader.view;
        manager = reader.manager;
    }

    /**
     * Down time and event time are both the current uptime, so an up sent right after a down
     * arrives with no delay between them.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up back to back with no time passing, so the view reads them as a tap.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Null whenever no typing box is attached under the reader's parent.
     */
    private EditText typewriterBox() {
        return parent.findViewById(R.id.type_writer_text_view_id);
    }

    /** Lets the typewriter's work after an add (an executor, then the main thread) finish. */
    private void settle() throws InterruptedException {
        // At most 3000 passes of 20 ms, about a minute, ending as soon as the box is gone; each
        // pass drains the main looper so the work that comes back from the executor can run.
        for (int i = 0; i < 3000 && typewriterBox() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTypewriterTapOpensABoxAndTheTypedTextBecomesAFreeTextOnThePage() throws Exception {
        TypewriterModule typewriter = (TypewriterModule) manager.getModuleByName("Typewriter Module");
        // as the OA screens set it up
        typewriter.setFontName(PropertyBar.PB_FONTNAMES[0]);
        typewriter.setFontSize(16);
        final List<String> told = new ArrayList<>();
        typewriter.setCallback(new TypeWriterCallback() {
            @Override
            public void onTextChanged(String text, boolean isEdit, Bitmap bitmap) {
                told.add(text);
            }
        });
        // Clicking the tool button's content view selects the tool the way the toolbar does; the
        // assert confirms that the manager now holds this module's handler.
        typewriter.mToolBtn.getContentView().performClick();
        assertTrue(manager.getCurrentToolHandler() == typewriter.getToolHandler());

        // The first tap opens the typing box at that place, and setText stands in for the typing.
        tap(200, 300);
        EditText box = typewriterBox();
        box.setText("Hello");
        // a tap away from the box ends typing
        tap(800, 1400);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Annot annot = page.getAnnot(0);
        assertTrue(annot instanceof FreeText);
        assertEquals("Hello", annot.getContent());
        assertEquals("FreeTextTypewriter", annot.getIntent());
        assertEquals(16f, ((FreeText) annot).getDefaultAppearance().getFontSize(), 0.01f);
        // The saved appearance carries the size and font chosen through the module; the first
        // PB_FONTNAMES entry comes out as Courier.
        assertEquals("Courier", ((FreeText) annot).getDefaultAppearance().getFont().getName());
        // the box sits where the page was tapped
        RectF rect = annot.getRect();
        // Both the annotation rect and the tap are brought into page-view space so they compare in
        // one system; min of top and bottom is used because the converted rect may come out with
        // its top below its bottom.
        view.convertPdfRectToPageViewRect(rect, rect, 0);
        PointF at = new PointF(200, 300);
        view.convertDisplayViewPtToPageViewPt(at, at, 0);
        assertEquals(at.x, rect.left, 1f);
        assertEquals(at.y, Math.min(rect.top, rect.bottom), 1f);
        assertEquals(List.of("Hello"), told);
        // the tool is let go and the box goes away
        assertNull(manager.getCurrentToolHandler());
        settle();
        assertNull(typewriterBox());
        assertTrue(typewriter.canUndo());
    }

    @Test
    public void theTypewriterWithAPictureInsertsTextAndHandsTheHostItsImage() throws Exception {
        TypeWriterImageModule module = (TypeWriterImageModule) manager.getModuleByName("Typewriter image Module");
        // A blank 40 by 20 PNG in the cache directory serves as the picture, and the same width
        // and height are passed to setSignPicPath.
        File picture = new File(view.getContext().getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final List<Bitmap> images = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        module.setCallback(new TypeWriterCallback() {
            @Override
            public void onTextChanged(String text, boolean dismiss, Bitmap image) {
                texts.add(text);
                images.add(image);
            }
        });
        module.setSignPicPath(picture.getAbsolutePath(), 40, 20);
        // as the OA screen inserts a reply
        module.setColor(Color.BLACK);
        module.setFontSize(16f);
        module.setFontName(PropertyBar.PB_FONTNAMES[3]);
        // Inserted directly with no touch, on page index 1, the second of the two pages setUp
        // opened.
        module.insert(1, "Approved", new PointF(100, 200));

        PDFPage page = view.getDoc().getPage(1);
        assertEquals(1, page.getAnnotCount());
        ImageFreeText annot = (ImageFreeText) page.getAnnot(0);
        assertEquals("Approved", annot.getContent());
        assertEquals(picture.getAbsolutePath(), annot.getImage());
        assertEquals("ImageFreeTextTypewriter", annot.getIntent());
        assertEquals(List.of("Approved"), texts);
        assertTrue(images.get(0).getWidth() > 0);
    }

    @Test
    public void aCalloutPointsFromTheTappedPlaceToItsTextBox() throws Exception {
        CallOutModule callout = (CallOutModule) manager.getModuleByName("Call out Module");
        callout.mToolBtn.getContentView().performClick();
        tap(300, 600);
        typewriterBox().setText("Here");
        // the page is drawn with the box and its line while typing
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_8888)));
        tap(900, 1500);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        FreeText annot = (FreeText) page.getAnnot(0);
        assertEquals("Here", annot.getContent());
        assertEquals("FreeTextCallout", annot.getIntent());
        assertEquals("OpenArrow", annot.getCalloutLineEndingStyle());
        // Three callout points; the first is the tap converted from display to page-view to PDF
        // space, so it matches within 1 point.
        assertEquals(3, annot.getCalloutLinePointCount());
        // the line starts where the page was tapped
        PointF tapped = new PointF(300, 600);
        view.convertDisplayViewPtToPageViewPt(tapped, tapped, 0);
        view.convertPageViewPtToPdfPt(tapped, tapped, 0);
        assertEquals(tapped.x, annot.getCalloutLinePoint(0).x, 1f);
        assertEquals(tapped.y, annot.getCalloutLinePoint(0).y, 1f);
    }

    @Test
    public void undoTakesTheTypedTextAwayAndRedoBringsItBack() throws Exception {
        TypewriterModule typewriter = (TypewriterModule) manager.getModuleByName("Typewriter Module");
        manager.setCurrentToolHandler(typewriter.getToolHandler());
        tap(300, 500);
        typewriterBox().setText("Note");
        tap(900, 1500);
        settle();
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());

        // Undo on a module removes its last add from the page, and redo puts the same content
        // back.
        typewriter.undo(view);
        assertEquals(0, page.getAnnotCount());
        assertTrue(typewriter.canRedo());

        typewriter.redo(view);
        assertEquals(1, page.getAnnotCount());
        assertEquals("Note", page.getAnnot(0).getContent());
    }

    /**
     * Down, a move to the midpoint, a move to the end, then up; the last move makes sure the end
     * position is seen before the finger lifts.
     */
    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    @Test
    public void anAreaHighlightMarksTheDraggedRectangleAndUndoTakesItAway() throws Exception {
        HighlightModule highlight = (HighlightModule) manager.getModuleByName("Highlight Module");
        // Area mode marks the dragged rectangle rather than looking for text under it, so it works
        // on setUp's first page.
        highlight.setAreaHighLighth(true);
        manager.setCurrentToolHandler(highlight.getToolHandler());
        drag(200, 300, 500, 420);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Highlight annot = (Highlight) page.getAnnot(0);
        assertEquals(1, annot.getQuadPointsCount());
        assertEquals(PropertyBar.PB_COLORS_HIGHLIGHT[0], (int) annot.getBorderColor());
        RectF marked = annot.getRect();
        view.convertPdfRectToPageViewRect(marked, marked, 0);
        // sort puts top above bottom after conversion. The width of 300 and height of 120 are the
        // drag's extents, 500 - 200 and 420 - 300, measured in page-view pixels.
        marked.sort();
        PointF from = new PointF(200, 300);
        view.convertDisplayViewPtToPageViewPt(from, from, 0);
        assertEquals(from.x, marked.left, 1f);
        assertEquals(from.y, marked.top, 1f);
        assertEquals(300, marked.width(), 1f);
        assertEquals(120, marked.height(), 1f);
        // The tool is released after a single add.
        assertNull(manager.getCurrentToolHandler());

        highlight.undo(view);
        assertEquals(0, page.getAnnotCount());
    }

    @Test
    public void theTextMarkupsMarkNothingWhereThePageHoldsNoText() throws Exception {
        // Each of the four markups is dragged over the first page of setUp's document; no
        // annotation may appear and no undo step may be recorded, and the module name labels any
        // failing assert.
        for (String name : new String[]{"Highlight Module", "Underline Module", "Strikeout Module", "Squiggly Module"}) {
            Module module = manager.getModuleByName(name);
            manager.setCurrentToolHandler(((AbstractAnnotModule) module).getToolHandler());
            drag(200, 300, 600, 310);
            assertEquals(name, 0, view.getDoc().getPage(0).getAnnotCount());
            assertFalse(((AbstractAnnotModule) module).canUndo());
        }
        // the caret's insert tool finds no text to insert at either
        RemoveAnnotCallback caret = (RemoveAnnotCallback) manager.getModuleByName("Caret Module");
        // The caret module's insert tool, whose type name reads "InsetText Tool", is dragged over
        // the same span and must add nothing.
        caret.switchProperty(true);
        manager.setCurrentToolHandler(caret.getInsertToolHandler());
        assertEquals("InsetText Tool", caret.getInsertToolHandler().getType());
        drag(200, 300, 600, 310);
        assertEquals(0, view.getDoc().getPage(0).getAnnotCount());
    }

    @Test
    public void aNoteTapAsksForTheTextAndPutsANoteThere() throws Exception {
        NoteModule note = (NoteModule) manager.getModuleByName("Note Module");
        note.setDialogTitle("Comment");
        manager.setCurrentToolHandler(note.getToolHandler());
        tap(400, 700);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test relies on the dialog's content layout: its first child holds the title, the
        // edit field and the confirm control as children 0, 1 and 2.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Comment", ((TextView) content.getChildAt(0)).getText().toString());
        ((EditText) content.getChildAt(1)).setText("Check this");
        content.getChildAt(2).performClick();

        assertFalse(dialog.isShowing());
        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Note annot = (Note) page.getAnnot(0);
        assertEquals("Check this", annot.getContent());
        RectF at = annot.getRect();
        view.convertPdfRectToPageViewRect(at, at, 0);
        PointF tapped = new PointF(400, 700);
        view.convertDisplayViewPtToPageViewPt(tapped, tapped, 0);
        // Tried both ways up because the converted rect may have top and bottom swapped, and
        // RectF.contains returns false for an inverted rect.
        assertTrue(at.contains(tapped.x, tapped.y) || new RectF(at.left, at.bottom, at.right, at.top).contains(tapped.x, tapped.y));
        assertNull(manager.getCurrentToolHandler());

        note.undo(view);
        assertEquals(0, page.getAnnotCount());
    }

    @Test
    public void nothingIsAddedWhenNoTextWasTyped() throws Exception {
        TypewriterModule typewriter = (TypewriterModule) manager.getModuleByName("Typewriter Module");
        manager.setCurrentToolHandler(typewriter.getToolHandler());
        tap(300, 500);
        // The tap opens a box, and the tap away closes it with the box still empty.
        assertTrue(typewriterBox() != null);
        tap(900, 1500);

        assertEquals(0, view.getDoc().getPage(0).getAnnotCount());
        assertNull(typewriterBox());
        assertFalse(typewriter.canUndo());
        // inserting empty text directly adds nothing either
        typewriter.insert(0, "", new PointF(10, 10));
        assertEquals(0, view.getDoc().getPage(0).getAnnotCount());
    }

    /**
     * The reader over one page that shows "Hello world" from (100, 700) of the page in 24 point
     * type (the engine stand-in gives each char 12 points), in a RelativeLayout as the reader's.
     */
    private TextSelectToolHandler openPageWithText() throws Exception {
        return openPagesWithText("Hello world");
    }

    /** The same over a page for each text (a blank page where null). */
    private TextSelectToolHandler openPagesWithText(String... texts) throws Exception {
        // A new reader rather than the one from setUp: one page per text is written into
        // reader.pdf, and that file is opened.
        ReaderTestSupport reader = new ReaderTestSupport(Activity.class, RelativeLayout.class, 1);
        ReaderTestSupport.writePdf(reader.pdf, texts);
        reader.view.openDoc(reader.pdf.getAbsolutePath(), null);
        // the window lays the reader out before the finger comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        parent = reader.parent;
        view = reader.view;
        manager = reader.manager;
        // The handler comes from the text select module through this static call; the tests work
        // on it directly.
        return TextSelectModule.i1llllllllllllliJllllllJ((TextSelectModule) manager.getModuleByName("TextSelect Module"));
    }

    /** Holds a finger on the page point until the view takes it for a long press. */
    private void longPress(float pageX, float pageY) {
        // onView maps the page-0 point to display coordinates. The looper is advanced by twice the
        // long-press timeout while the finger is down, so the view's posted long-press check fires
        // before the up.
        PointF at = ReaderTestSupport.onView(view, 0, pageX, pageY);
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        touch(MotionEvent.ACTION_UP, at.x, at.y);
    }

    @Test
    public void aLongPressOnAWordSelectsItAndTheMenuCopiesIt() throws Exception {
        TextSelectToolHandler textSelect = openPageWithText();
        longPress(115, 705);

        // A copy, so sorting does not change the model's own rect. The box from 100 to 160 across
        // is "Hello": five chars of 12 points each starting at x = 100, on a line from 695.2 to
        // 719.2, which is 24 points high.
        RectF selected = new RectF(textSelect.getSelectionModel().getBoundingRect());
        selected.sort();
        assertEquals(new RectF(100, 695.2f, 160, 719.2f).toShortString(), selected.toShortString());
        AnnotMenuImpl menu = (AnnotMenuImpl) textSelect.getAnnotMenu();
        assertTrue(menu.isShowing());
        // without a licence for the markups the menu only copies
        assertEquals(List.of(1), menu.itemTypes);

        ReaderTestSupport.findTagged(menu.popupWindow.getContentView(), 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the selected word on the clipboard, hides the menu and empties the
        // selection.
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
        assertEquals(0, textSelect.getSelectionModel().getTextRects().size());
    }

    @Test
    public void onAnUprightScreenTheLongSideIsTheHeightAndTheShortSideTheWidth() {
        android.graphics.Point screen = app.ofd.freetext.util.DisplayUtils.getRealScreenSize(view.getContext());
        // On the default portrait configuration the real height exceeds the width, so the long
        // side is y and the short side is x.
        assertTrue(screen.y > screen.x);
        assertEquals(screen.y, app.ofd.freetext.util.DisplayUtils.getLongSide(view.getContext()));
        assertEquals(screen.x, app.ofd.freetext.util.DisplayUtils.getShortSide(view.getContext()));
    }

    @Test
    public void droppingTheTextToolWhileItsPageIsScrolledAwayEndsTheSelectionAndItsMenu() throws Exception {
        // the text on the first of three pages, the selection made while the app has it as its tool
        TextSelectToolHandler textSelect = openPagesWithText("Hello world", null, null);
        manager.setCurrentToolHandler(textSelect);
        longPress(115, 705);
        assertTrue(textSelect.getAnnotMenu().isShowing());

        // Going to page index 2, the third page, takes page 0 off the screen; releasing the tool
        // must still end the selection and hide the menu.
        view.gotoPage(2);
        assertFalse(view.isPageVisible(0));
        manager.setCurrentToolHandler(null);
        assertFalse(textSelect.getAnnotMenu().isShowing());
        assertFalse(textSelect.selecting);
    }

    @Test
    public void theMenusHighlightMarksTheSelectedWordAndUndoTakesItAway() throws Exception {
        TextSelectToolHandler textSelect = openPageWithText();
        longPress(140, 705);
        // the highlight item of a licensed engine: the menu tells its listener
        ((AnnotMenuImpl) textSelect.getAnnotMenu()).listener.onMenuItemClick(7);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        Highlight annot = (Highlight) page.getAnnot(0);
        RectF marked = annot.getRect();
        marked.sort();
        assertEquals(new RectF(100, 695.2f, 160, 719.2f).toShortString(), marked.toShortString());
        assertEquals(PropertyBar.PB_COLORS_HIGHLIGHT[0], (int) annot.getBorderColor());
        assertFalse(textSelect.getAnnotMenu().isShowing());

        HighlightModule highlight = (HighlightModule) manager.getModuleByName("Highlight Module");
        // Undo through the highlight module removes it, so a highlight made from the menu goes
        // onto that module's history.
        highlight.undo(view);
        assertEquals(0, page.getAnnotCount());
    }

    @Test
    public void draggingTheEndHandleWidensTheSelectionUnderTheMagnifier() throws Exception {
        TextSelectToolHandler textSelect = openPageWithText();
        longPress(115, 705);
        // the end handle hangs below right of the selection
        RectF end = new RectF();
        view.convertPdfRectToPageViewRect(textSelect.getSelectionModel().getBoundingRect(), end, 0);
        end.sort();
        // 10 px right of and below the selection's bottom-right corner in page view, then
        // converted to display coordinates for the touch.
        PointF handle = new PointF(end.right + 10, end.bottom + 10);
        view.convertPageViewPtToDisplayViewPt(handle, handle, 0);
        // x = 190 lies in the eighth char, index 7 at 184 to 196, so the selection grows to "Hello
        // wo" and its right edge becomes 100 + 8 * 12 = 196.
        PointF to = ReaderTestSupport.onView(view, 0, 190, 705);
        touch(MotionEvent.ACTION_DOWN, handle.x, handle.y);
        touch(MotionEvent.ACTION_MOVE, to.x, to.y);
        // The magnifier holds a bitmap only while the handle is dragged; the up clears it.
        assertTrue(textSelect.magnifier.bitmap != null);

        touch(MotionEvent.ACTION_UP, to.x, to.y);
        RectF selected = new RectF(textSelect.getSelectionModel().getBoundingRect());
        selected.sort();
        // "Hello wo": to the char under the finger
        assertEquals(196f, selected.right, 0.01f);
        assertNull(textSelect.magnifier.bitmap);
        assertTrue(textSelect.getAnnotMenu().isShowing());
    }
}
