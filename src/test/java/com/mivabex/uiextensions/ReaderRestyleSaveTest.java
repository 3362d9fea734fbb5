package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.note.NoteModule;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.fragment.FunListFragment;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ofd.ui.annot.square.SquareAnnotHandler;

/**
 * A file's square restyled by touch at a phone screen (样式, the property bar's colour and line width)
 * is saved (保存) in its new colour and width, which the engine reads when the file is opened again;
 * a dashed one keeps its dash; a reply made in the reader is saved in its new colour and opacity;
 * one restyled to black is saved black.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderRestyleSaveTest {
    /** The reader of ReaderAnnotsKeptTest over a file written with PDFBox. */
    private final ReaderAnnotsKeptTest file = new ReaderAnnotsKeptTest();

    @Before
    public void setUp() throws Exception {
        file.setUp();
    }

    @Test
    public void aSquareRestyledByTouchIsSavedInItsNewColourAndWidth() throws Exception {
        try (PDDocument doc = new PDDocument()) {   // a green square, filled, 4 wide, with its appearance
            PDAnnotationSquare square = ReaderMarkupsSaveTest.markup(new PDAnnotationSquare(), 185, 705, "Boxed", "Bo");
            square.setColor(ReaderAnnotsKeptTest.rgb(0, 0.5f, 0));
            square.setInteriorColor(ReaderAnnotsKeptTest.rgb(0, 1, 0));
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(4);
            square.setBorderStyle(border);
            square.constructAppearances(doc);
            file.write(doc, square);
        }
        ReaderMarkupsSaveTest reader = file.reader;
        UIFragment fragment = reader.reader();
        Annot square = fragment.getOfdViewCtrl().getDoc().getPage(0).getAnnot(0);

        // a finger on the square, then 样式, the bar's first colour and 80% of its line-width bar
        PropertyBarImpl bar = styleBarOfTheSquare(fragment);
        tap(ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar), 0), 0.5f);
        tap(PropertyBarImpl.getColorPageOne(bar).getRootView().findViewById(R.id.sb_lineWidth), 0.8f);
        assertEquals(PropertyBar.PB_COLORS_SQUARE[0] + " 10.0", (int) square.getBorderColor() + " " + square.getBorderInfo().getWidth());

        // 保存 by touch, and the file opened again
        Annot reopened = savedByTouchAndReopened(fragment).getAnnot(0);

        assertEquals(PropertyBar.PB_COLORS_SQUARE[0] + " 10.0", (int) reopened.getBorderColor() + " " + reopened.getBorderInfo().getWidth());
        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {   // the old green appearance gone, the fill kept
            PDAnnotationSquare written = (PDAnnotationSquare) saved.getPage(0).getAnnotations().get(0);
            assertEquals("[1.0, 0.0, 0.0] 10.0 null [0.0, 1.0, 0.0]", Arrays.toString(written.getColor().getComponents()) + " "
                    + written.getBorderStyle().getWidth() + " " + written.getAppearance() + " " + Arrays.toString(written.getInteriorColor().getComponents()));
        }
    }

    // a dashed square's width changed by touch is saved with its dash (the file's /BS, its /W replaced)
    @Test
    public void aDashedSquaresNewWidthIsSavedWithItsDash() throws Exception {
        try (PDDocument doc = new PDDocument()) {   // a square 4 wide, dashed [3 2]
            PDAnnotationSquare square = ReaderMarkupsSaveTest.markup(new PDAnnotationSquare(), 185, 705, "Boxed", "Bo");
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(4);
            border.setStyle(PDBorderStyleDictionary.STYLE_DASHED);
            border.setDashStyle(new COSArray(List.of(COSInteger.get(3), COSInteger.get(2))));
            square.setBorderStyle(border);
            file.write(doc, square);
        }
        UIFragment fragment = file.reader.reader();
        tap(PropertyBarImpl.getColorPageOne(styleBarOfTheSquare(fragment)).getRootView().findViewById(R.id.sb_lineWidth), 0.8f);
        savedByTouchAndReopened(fragment);

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(file.reader.pdf)) {
            PDBorderStyleDictionary written = ((PDAnnotationSquare) saved.getPage(0).getAnnotations().get(0)).getBorderStyle();
            assertEquals("10.0 D [3.0, 2.0]", written.getWidth() + " " + written.getStyle() + " " + Arrays.toString(written.getDashStyle().getDashArray()));
        }
    }

    /** A finger on the first page's square (at 720), then 样式 in its menu: the square's property bar. */
    private static PropertyBarImpl styleBarOfTheSquare(UIFragment fragment) {
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 720);
        tap(ReaderTestSupport.button(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "样式"), 0.5f);
        return (PropertyBarImpl) SquareAnnotHandler.propertyBarOf(((SquareModule) fragment.getUiExtensionsManager().getModuleByName("Square Module")).annotHandler);
    }

    // a reply made in 注释 and restyled on the page (样式, the second colour, 50%) keeps its looks through 保存
    @Test
    public void aReplyRestyledByTouchIsSavedInItsColourAndOpacity() throws Exception {
        ReaderMarkupsSaveTest reader = file.reader;
        ReaderMarkupsSaveTest.markedUp(reader.pdf);
        UIFragment fragment = reader.reader();
        PropertyBarImpl bar = styleBarOfAReply(fragment, "In red");
        PDFPage page = fragment.getOfdViewCtrl().getDoc().getPage(0);
        Annot reply = page.getAnnot(page.getAnnotCount() - 1);

        // the bar's second colour and its 50%
        tap(ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar), 1), 0.5f);
        tap(ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar).getRootView().findViewById(R.id.pb_ll_opacity), 2), 0.5f);
        assertEquals("In red ffff0000 0.50", String.format(Locale.ROOT, "%s %x %.2f", reply.getContent(), (int) reply.getBorderColor(), reply.getOpacity()));

        Annot reopened = savedByTouchAndReopened(fragment).getAnnot(2);   // after the note and its first reply

        assertEquals("In red ffff0000 0.50", String.format(Locale.ROOT, "%s %x %.2f", reopened.getContent(), (int) reopened.getBorderColor(), reopened.getOpacity()));
        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {
            PDAnnotationText written = (PDAnnotationText) saved.getPage(0).getAnnotations().get(2);
            assertEquals("In red [1.0, 0.0, 0.0] 0.5", written.getContents() + " " + Arrays.toString(written.getColor().getComponents()) + " " + written.getConstantOpacity());
        }
    }

    // a reply (made with no colour) restyled by touch to black is saved as black, not as no colour (drawn red)
    @Test
    public void aReplyRestyledByTouchToBlackIsSavedBlack() throws Exception {
        ReaderMarkupsSaveTest reader = file.reader;
        ReaderMarkupsSaveTest.markedUp(reader.pdf);
        UIFragment fragment = reader.reader();
        tap(ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(styleBarOfAReply(fragment, "In black")), 0), 0.5f);   // the black swatch

        Annot reopened = savedByTouchAndReopened(fragment).getAnnot(2);

        assertEquals("In black ff000000", String.format(Locale.ROOT, "%s %x", reopened.getContent(), (int) reopened.getBorderColor()));
    }

    /** A reply of the text made in 注释 to the note at (100, 700), put over its top left; a finger on it, then 样式 in its menu: the reply's property bar. */
    private PropertyBarImpl styleBarOfAReply(UIFragment fragment, String text) throws Exception {
        ReaderMarkupsSaveTest reader = file.reader;
        reader.reply(reader.annotations(fragment), 1, text);
        reader.touch(((FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title")).rootView.findViewById(R.id.backBtn));
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 110, 725);
        tap(ReaderTestSupport.button(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "样式"), 0.5f);
        return (PropertyBarImpl) ((NoteModule) fragment.getUiExtensionsManager().getModuleByName("Note Module")).annotHandler.getPropertyBar();
    }

    /** 保存 by touch (a finger off the comment lets it go, another brings the bars back; the back arrow, then 保存); the first page of the file opened again. */
    @SuppressWarnings("unchecked")
    private PDFPage savedByTouchAndReopened(UIFragment fragment) throws Exception {
        ReaderMarkupsSaveTest reader = file.reader;
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 400);
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 400);
        reader.touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.backBtn));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.contentLV);
        tap(choices.getChildAt(((ArrayAdapter<String>) choices.getAdapter()).getPosition(reader.activity.getString(R.string.save_file))), 0.5f);
        assertEquals(List.of("opened 0", "saved 0 " + reader.pdf.getAbsolutePath()), reader.events);
        reader.activity = ReaderTestSupport.host();
        return reader.reader().getOfdViewCtrl().getDoc().getPage(0);
    }

    /** A finger's tap in the view's window at the fraction of its width, the tap (a list's, after its pressed state) let run past the reader's guard against a second tap. */
    private static void tap(View view, float across) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReaderTestSupport.settle();
    }
}
