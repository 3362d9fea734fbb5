package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.annots.square.SquareModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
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

import app.ofd.ui.annot.square.AnnotMenu2;

/**
 * Issue 77, item 1: a file's square restyled by touch at a phone screen (样式, the property bar's colour and line width)
 * is saved (保存) in its new colour and width, which the engine reads when the file is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderRestyleSaveTest {
    /** Issue 72's reader over a file written with PDFBox. */
    private final ReaderAnnotsKeptTest file = new ReaderAnnotsKeptTest();

    @Before
    public void setUp() throws Exception {
        file.setUp();
    }

    @SuppressWarnings("unchecked")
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
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 720);
        tap(ReaderTestSupport.button(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "样式"), 0.5f);
        PropertyBarImpl bar = (PropertyBarImpl) AnnotMenu2.propertyBarOf(
                ((SquareModule) fragment.getUiExtensionsManager().getModuleByName("Square Module")).annotHandler);
        tap(ReaderTestSupport.findTagged(PropertyBarImpl.getColorPageOne(bar), 0), 0.5f);
        tap(PropertyBarImpl.getColorPageOne(bar).getRootView().findViewById(R.id.sb_lineWidth), 0.8f);
        assertEquals(PropertyBar.PB_COLORS_SQUARE[0] + " 10.0", (int) square.getBorderColor() + " " + square.getBorderInfo().getWidth());

        // 保存 by touch (the back arrow, then 保存), and the file opened again
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 400);   // a finger off it lets it go, another brings the bars back
        ReaderPagerListsTest.touch(fragment.getOfdViewCtrl(), 400);
        reader.touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.backBtn));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.contentLV);
        tap(choices.getChildAt(((ArrayAdapter<String>) choices.getAdapter()).getPosition(reader.activity.getString(R.string.save_file))), 0.5f);
        assertEquals(List.of("opened 0", "saved 0 " + reader.pdf.getAbsolutePath()), reader.events);
        reader.activity = ReaderTestSupport.host();
        Annot reopened = reader.reader().getOfdViewCtrl().getDoc().getPage(0).getAnnot(0);

        assertEquals(PropertyBar.PB_COLORS_SQUARE[0] + " 10.0", (int) reopened.getBorderColor() + " " + reopened.getBorderInfo().getWidth());
        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {   // the old green appearance gone, the fill kept
            PDAnnotationSquare written = (PDAnnotationSquare) saved.getPage(0).getAnnotations().get(0);
            assertEquals("[1.0, 0.0, 0.0] 10.0 null [0.0, 1.0, 0.0]", Arrays.toString(written.getColor().getComponents()) + " "
                    + written.getBorderStyle().getWidth() + " " + written.getAppearance() + " " + Arrays.toString(written.getInteriorColor().getComponents()));
        }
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
