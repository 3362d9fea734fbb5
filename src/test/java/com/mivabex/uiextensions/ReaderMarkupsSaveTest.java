package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.panel.AnnotNode;

import net.quamebex.glznqzd.QzdScreensTest;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file's own markups (ink, highlight, free text, line, stamp, and a note with a reply) through a save of
 * the reader, as a user at a phone screen makes it: opened past the licence, touched, saved and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderMarkupsSaveTest {
    /** The reader's document events: opened, saved. */
    final List<String> events = new ArrayList<>();
    FragmentActivity activity;
    File pdf;

    /** Writes (with PDFBox) a page with a note, a reply to it, an ink, a highlight, a free text, a line and a stamp. */
    static File markedUp(File pdf) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            PDAnnotationText note = new PDAnnotationText();
            PDAnnotationText reply = new PDAnnotationText();
            markup(note, 100, 700, "Check the date", "Ann").setAnnotationName("note-1");
            markup(reply, 130, 700, "Agreed", "Bo").setInReplyTo(note);
            PDAnnotationInk ink = markup(new PDAnnotationInk(), 100, 500, "signed", "Cy");
            ink.setInkList(new float[][]{{110, 510, 120, 540, 130, 520}});
            ink.setPage(page);
            ink.setColor(new PDColor(new float[]{0, 0, 1}, PDDeviceRGB.INSTANCE));   // the ink's appearance is drawn in it
            ink.constructAppearances(doc);
            PDAnnotationHighlight highlight = markup(new PDAnnotationHighlight(), 100, 400, "highlighted", "Cy");
            highlight.setQuadPoints(new float[]{100, 420, 130, 420, 100, 400, 130, 400});
            PDAnnotationFreeText freeText = markup(new PDAnnotationFreeText(), 100, 300, "typed", "Cy");
            freeText.setDefaultAppearance("/Helv 12 Tf 0 g");
            PDAnnotationLine line = markup(new PDAnnotationLine(), 100, 200, "lined", "Cy");
            line.setLine(new float[]{100, 210, 130, 210});
            PDAnnotationRubberStamp stamp = markup(new PDAnnotationRubberStamp(), 100, 100, "stamped", "Cy");
            stamp.setName(PDAnnotationRubberStamp.NAME_APPROVED);
            page.setAnnotations(new ArrayList<>(Arrays.asList(note, reply, ink, highlight, freeText, line, stamp)));
            doc.save(pdf, org.apache.pdfbox.pdfwriter.compress.CompressParameters.NO_COMPRESSION);
        }
        return pdf;
    }

    @Before
    public void setUp() throws Exception {
        activity = ReaderTestSupport.host();
        pdf = markedUp(new File(activity.getFilesDir(), "marked.pdf"));
    }

    /** The markup over a 30 point square from (x, y), with its text and author. */
    static <T extends PDAnnotationMarkup> T markup(T markup, float x, float y, String text, String author) {
        markup.setRectangle(new PDRectangle(x, y, 30, 30));
        markup.setContents(text);
        markup.setTitlePopup(author);
        return markup;
    }

    /** The reader with its pager over the file (its contents and bookmark buttons turned on), opened past the licence check. */
    UIFragment reader() {
        Params params = ReaderTestSupport.oaParams(pdf);
        params.setNavigationEnable(true);
        params.setBookmarkEnable(true);
        UIFragment fragment = ReaderTestSupport.embed(activity, new UIFragment(), params, events);
        ReaderTestSupport.licensed(fragment);
        return fragment;
    }

    /** Touches the view where it shows once the screen is drawn (the pager scrolls as it draws), after the reader's half-second guard against a second tap. */
    void touch(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        QzdScreensTest.tap(activity, view);
        ReaderTestSupport.settle();
    }

    /** Saves the reader (保存) and opens the file again. */
    UIFragment savedAndReopened(UIFragment fragment) throws Exception {
        fragment.save();
        ReaderTestSupport.settle();
        assertEquals(List.of("opened 0", "saved 0 " + pdf.getAbsolutePath()), events);
        activity = ReaderTestSupport.host();   // saving closed the first reader's activity
        return reader();
    }

    /** The 注释 list, as the navigation button and the list's tab open it. */
    ListView annotations(UIFragment fragment) {
        touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.navigationLL));
        FunListFragment list = (FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title");
        touch(list.rootView.findViewById(R.id.annotationRB));
        return list.thumbnailContainer.findViewById(R.id.rv_panel_annot_list);
    }

    /** The list's rows (type, text, author), a reply indented under the row it answers. */
    static List<String> rows(ListView annotations) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < annotations.getAdapter().getCount(); i++) {
            AnnotNode node = (AnnotNode) annotations.getAdapter().getItem(i);
            if (!node.isPageDivider()) rows.add((node.getParent() == null ? "" : "  ") + node.getType() + " " + node.getContent() + " " + node.getAuthor());
        }
        return rows;
    }

    /** Replies to the list's row: its 更多, then 回复, and the reply written. */
    void reply(ListView annotations, int row, String text) {
        touch(annotations.getChildAt(row).findViewById(R.id.iv_more_item));
        touch(annotations.getChildAt(row).findViewById(R.id.rv_panel_annot_item_reply));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ReaderTestSupport.settle();
    }

    @Test
    public void aSaveKeepsTheFilesOtherMarkupsAsTheFileHadThem() throws Exception {
        UIFragment fragment = reader();
        touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.rd_top_bookmark));
        assertEquals(1, savedAndReopened(fragment).getOfdViewCtrl().getDoc().getReadingBookmarkCount());

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            List<String> annots = new ArrayList<>();
            for (PDAnnotation annot : saved.getPage(0).getAnnotations()) annots.add(annot.getSubtype() + " " + annot.getContents());
            assertEquals(List.of("Text Check the date", "Text Agreed", "Ink signed", "Highlight highlighted", "FreeText typed",
                    "Line lined", "Stamp stamped"), annots);
            PDAnnotationInk ink = (PDAnnotationInk) saved.getPage(0).getAnnotations().get(2);
            assertEquals("[[110.0, 510.0, 120.0, 540.0, 130.0, 520.0]]", Arrays.deepToString(ink.getInkList()));
            assertNotNull(ink.getNormalAppearanceStream().getBBox());
            assertSame(saved.getPage(0).getCOSObject(), ink.getPage().getCOSObject());
        }
    }

    @Test
    public void aReplyIsSavedWithTheNoteItAnswersAndListedUnderItAgain() throws Exception {
        UIFragment fragment = reader();
        ListView annotations = annotations(fragment);
        assertEquals(List.of("Note Check the date Ann", "  Reply Agreed Bo"), rows(annotations));

        reply(annotations, 1, "Me too");

        UIFragment reopened = savedAndReopened(fragment);
        assertEquals(List.of("Note Check the date Ann", "  Reply Agreed Bo", "  Reply Me too reviewer"), rows(annotations(reopened)));
        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals("Check the date", annots.get(0).getContents());
            for (PDAnnotation reply : annots.subList(1, 3)) {
                assertSame(annots.get(0).getCOSObject(), ((PDAnnotationMarkup) reply).getInReplyTo().getCOSObject());
            }
        }
    }
}
