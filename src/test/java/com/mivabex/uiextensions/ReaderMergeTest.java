package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file merged into the one opened in the reader keeps its pages' markups and its own
 * threads; in 注释, each row's 更多 opens its menu. At a phone screen, by touch where the reader has a control for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderMergeTest {
    /** The reader over ReaderMarkupsSaveTest's marked-up file (a note "note-1" with a reply, ink, highlight, free text, line, stamp), and its touches. */
    private final ReaderMarkupsSaveTest marked = new ReaderMarkupsSaveTest();

    @Before
    public void setUp() throws Exception {
        marked.setUp();
    }

    @Test
    public void aMergedFileKeepsItsPagesMarkupsAndItsOwnThreads() throws Exception {
        // a second file marked up the same way (its note's /NM is the first file's too), its stamp with a popup
        File annex = ReaderMarkupsSaveTest.markedUp(new File(marked.pdf.getParentFile(), "annex.pdf"));
        try (PDDocument doc = org.apache.pdfbox.Loader.loadPDF(annex)) {
            List<PDAnnotation> annots = doc.getPage(0).getAnnotations();
            PDAnnotationPopup popup = new PDAnnotationPopup();
            popup.setRectangle(new PDRectangle(200, 100, 100, 50));
            popup.setParent((PDAnnotationMarkup) annots.get(6));
            ((PDAnnotationMarkup) annots.get(6)).setPopup(popup);
            annots.add(popup);
            doc.getPage(0).setAnnotations(annots);
            doc.save(annex, CompressParameters.NO_COMPRESSION);
        }
        UIFragment fragment = marked.reader();

        fragment.getUIFragmentPresenter().docAppend(new String[]{annex.getAbsolutePath()});   // the host's call; the reader saves the merge
        ReaderTestSupport.settle();

        assertTrue(marked.events.contains("saved 0 " + marked.pdf.getAbsolutePath()));
        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(marked.pdf)) {
            List<String> merged = new ArrayList<>();
            for (PDAnnotation annot : saved.getPage(1).getAnnotations()) merged.add(annot.getSubtype() + " " + annot.getContents());
            assertEquals(List.of("Text Check the date", "Text Agreed", "Ink signed", "Highlight highlighted", "FreeText typed",
                    "Line lined", "Stamp stamped", "Popup null"), merged);
            for (int page = 0; page < 2; page++) {   // each reply answers its own file's note
                List<PDAnnotation> annots = saved.getPage(page).getAnnotations();
                assertSame(annots.get(0).getCOSObject(), ((PDAnnotationMarkup) annots.get(1)).getInReplyTo().getCOSObject());
            }
            PDAnnotationMarkup stamp = (PDAnnotationMarkup) saved.getPage(1).getAnnotations().get(6);
            assertSame(saved.getPage(1).getAnnotations().get(7).getCOSObject(), stamp.getPopup().getCOSObject());
            assertSame(stamp.getCOSObject(), stamp.getPopup().getParent().getCOSObject());
        }
    }

    @Test
    public void aMergedFilesNotesAndSquaresKeepTheirLooksAndItsInlineStampIsKept() throws Exception {
        File annex = new File(marked.pdf.getParentFile(), "annex.pdf");
        try (PDDocument doc = new PDDocument()) {   // a stamp written inline first in /Annots; a note (the first file's /NM) with colour, icon, popup; a filled square
            PDAnnotationRubberStamp stamp = ReaderMarkupsSaveTest.markup(new PDAnnotationRubberStamp(), 100, 100, "stamped", "Cy");
            stamp.getCOSObject().setDirect(true);
            PDAnnotationText note = ReaderMarkupsSaveTest.markup(new PDAnnotationText(), 100, 700, "Check the date", "Ann");
            note.setAnnotationName("note-1");
            note.setColor(ReaderAnnotsKeptTest.rgb(1, 1, 0));
            note.setName(PDAnnotationText.NAME_KEY);
            PDAnnotationPopup popup = new PDAnnotationPopup();
            popup.setRectangle(new PDRectangle(140, 620, 150, 80));
            popup.setParent(note);
            note.setPopup(popup);
            PDAnnotationSquare square = ReaderMarkupsSaveTest.markup(new PDAnnotationSquare(), 100, 400, "Boxed", "Bo");
            square.setInteriorColor(ReaderAnnotsKeptTest.rgb(0, 1, 0));
            square.constructAppearances(doc);
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            page.setAnnotations(new ArrayList<>(List.of(stamp, note, popup, square)));
            doc.save(annex, CompressParameters.NO_COMPRESSION);
        }
        UIFragment fragment = marked.reader();

        fragment.getUIFragmentPresenter().docAppend(new String[]{annex.getAbsolutePath()});   // the host's call; the reader saves the merge
        ReaderTestSupport.settle();

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(marked.pdf)) {
            List<PDAnnotation> annots = saved.getPage(1).getAnnotations();
            List<String> merged = new ArrayList<>();
            for (PDAnnotation a : annots) merged.add(a.getSubtype() + " " + a.getContents() + " " + (a.getColor() == null ? null : Arrays.toString(a.getColor().getComponents())));
            assertEquals(List.of("Text Check the date [1.0, 1.0, 0.0]", "Square Boxed null", "Stamp stamped null", "Popup null null"), merged);
            assertEquals(annots.size(), saved.getPage(1).getCOSObject().getCOSArray(COSName.ANNOTS).size());   // no null entry
            PDAnnotationText note = (PDAnnotationText) annots.get(0);
            assertEquals(PDAnnotationText.NAME_KEY, note.getName());
            assertSame(annots.get(3).getCOSObject(), note.getPopup().getCOSObject());
            assertSame(note.getCOSObject(), note.getPopup().getParent().getCOSObject());
            PDAnnotationSquare square = (PDAnnotationSquare) annots.get(1);
            assertEquals("[0.0, 1.0, 0.0]", Arrays.toString(square.getInteriorColor().getComponents()));
            assertNotNull(square.getNormalAppearanceStream().getBBox());
        }
    }

    @Test
    public void aRowsMoreInTheCommentsOpensItsMenuWhereverTheRowFalls() throws Exception {
        try (PDDocument doc = new PDDocument()) {   // a page with six notes
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            List<PDAnnotation> notes = new ArrayList<>();
            for (int i = 0; i < 6; i++) notes.add(ReaderMarkupsSaveTest.markup(new PDAnnotationText(), 100, 700 - 100 * i, "Note " + i, "Ann"));
            page.setAnnotations(notes);
            doc.save(marked.pdf, CompressParameters.NO_COMPRESSION);
        }
        UIFragment fragment = marked.reader();
        ListView annotations = marked.annotations(fragment);

        // the third row (under the page's row) scrolled to where the ink tool's 清除 is, and its 更多 touched there
        View clear = fragment.getView().findViewById(R.id.clear);
        annotations.scrollListBy(middle(annotations.getChildAt(3).findViewById(R.id.iv_more_item)) - middle(clear));
        View more = annotations.getChildAt(3 - annotations.getFirstVisiblePosition()).findViewById(R.id.iv_more_item);
        assertEquals(middle(clear), middle(more));
        marked.touch(more);

        assertTrue(annotations.getChildAt(3 - annotations.getFirstVisiblePosition()).findViewById(R.id.ll_more_item).isShown());
    }

    /** The height on the screen of the view's middle. */
    private static int middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight() / 2;
    }
}
