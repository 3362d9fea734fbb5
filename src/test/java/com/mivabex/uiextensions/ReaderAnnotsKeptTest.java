/*
 * Tests that the reader's save keeps what PDFBox wrote into a file's annotations. Each test builds
 * annotations, and write puts them on one A4 page of reader.pdf in argument order. The test then
 * opens that file through the ReaderMarkupsSaveTest instance held in reader, saves and reopens it
 * there, and reads the saved file again with PDFBox. setUp must fill reader.activity and
 * reader.pdf before write or reader.reader() is called, because the helper's own @Before does not
 * run when this class is the test.
 */
package com.mivabex.uiextensions;

import static com.mivabex.uiextensions.ReaderMarkupsSaveTest.markup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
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
 * What a save of the reader keeps of a file's annotations: the looks of its notes and squares,
 * the annotations of a page whose /Annots writes some inline, a reply's thread to a markup the reader doesn't list.
 * Files written with PDFBox, opened at a phone screen, saved (保存) and read again with PDFBox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderAnnotsKeptTest {
    /** The reader as ReaderMarkupsSaveTest opens, touches and saves it, over this test's file. */
    final ReaderMarkupsSaveTest reader = new ReaderMarkupsSaveTest();

    @Before
    public void setUp() throws Exception {
        reader.activity = ReaderTestSupport.host();
        reader.pdf = new File(reader.activity.getFilesDir(), "annotated.pdf");
    }

    /** Writes (with PDFBox) the reader's file: an A4 page holding the annotations, in order, each on the page. */
    void write(PDDocument doc, PDAnnotation... annots) throws Exception {
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        // Gives each annotation its /P before the list becomes the page's /Annots.
        for (PDAnnotation annot : annots) annot.setPage(page);
        // The order of the /Annots array is the order of the arguments, and tests that depend on
        // inline entries rely on it.
        page.setAnnotations(new ArrayList<>(Arrays.asList(annots)));
        // Saved without compression, so each object stays a plain dictionary in the file.
        // Dictionaries marked direct are written inside the /Annots array.
        doc.save(reader.pdf, org.apache.pdfbox.pdfwriter.compress.CompressParameters.NO_COMPRESSION);
    }

    static PDColor rgb(float r, float g, float b) {
        return new PDColor(new float[]{r, g, b}, PDDeviceRGB.INSTANCE);
    }

    /** The saved page's annotations of the subtype, in order. */
    private static List<PDAnnotation> ofType(PDDocument saved, String subtype) throws Exception {
        List<PDAnnotation> found = new ArrayList<>();
        // Filters the saved page's annotations by subtype and keeps their /Annots order, so get(0)
        // is the first one of that subtype.
        for (PDAnnotation annot : saved.getPage(0).getAnnotations()) if (subtype.equals(annot.getSubtype())) found.add(annot);
        return found;
    }

    // a note's colour, icon and popup, a square's colour, fill, border and appearance are kept by a save
    @Test
    public void aSaveKeepsTheLooksOfTheFilesNotesAndSquares() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDAnnotationText note = markup(new PDAnnotationText(), 100, 700, "Check the date", "Ann");
            note.setColor(rgb(1, 1, 0));
            // The icon name, read back as "Key" after the save.
            note.setName(PDAnnotationText.NAME_KEY);
            PDAnnotationPopup popup = new PDAnnotationPopup();
            popup.setRectangle(new PDRectangle(140, 620, 150, 80));
            // The popup and its note point at each other, through /Parent and /Popup. The popup is
            // also passed to write, so it is an /Annots entry of its own.
            popup.setParent(note);
            note.setPopup(popup);
            PDAnnotationSquare square = markup(new PDAnnotationSquare(), 100, 400, "Boxed", "Bo");
            square.setColor(rgb(1, 0, 0));
            square.setInteriorColor(rgb(0, 1, 0));
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(3);
            square.setBorderStyle(border);
            // Gives the square a normal appearance stream, which must survive the save together
            // with its BBox.
            square.constructAppearances(doc);
            write(doc, note, popup, square);
        }
        UIFragment fragment = reader.reader();
        reader.touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.rd_top_bookmark));
        reader.savedAndReopened(fragment);

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {
            PDAnnotationText note = (PDAnnotationText) ofType(saved, "Text").get(0);
            // Contents, colour and icon name are checked in one string so that a failure shows all
            // three. A missing colour appears as "null" instead of throwing.
            assertEquals("Check the date [1.0, 1.0, 0.0] Key", note.getContents() + " " + (note.getColor() == null ? null
                    : Arrays.toString(note.getColor().getComponents())) + " " + note.getName());
            assertNotNull(note.getPopup());
            // PDFBox returns one dictionary object per indirect object in a document. assertSame
            // therefore proves that the note's /Popup refers to the popup entry of the page
            // itself.
            assertSame(ofType(saved, "Popup").get(0).getCOSObject(), note.getPopup().getCOSObject());
            assertSame(note.getCOSObject(), note.getPopup().getParent().getCOSObject());
            PDAnnotationSquare square = (PDAnnotationSquare) ofType(saved, "Square").get(0);
            assertEquals("Boxed [1.0, 0.0, 0.0] [0.0, 1.0, 0.0] 3.0", square.getContents() + " "
                    + (square.getColor() == null ? null : Arrays.toString(square.getColor().getComponents())) + " "
                    + (square.getInteriorColor() == null ? null : Arrays.toString(square.getInteriorColor().getComponents())) + " "
                    + (square.getBorderStyle() == null ? null : square.getBorderStyle().getWidth()));
            assertNotNull(square.getNormalAppearanceStream());
            assertNotNull(square.getNormalAppearanceStream().getBBox());
        }
    }

    // with annotations written inline first in /Annots, those after them are read (the link opens, the note is
    // listed once with its reply) and a save keeps them all, the inline ones too, with no null entry
    @Test
    public void aPageWithInlineAnnotationsKeepsTheAnnotationsAfterThem() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDAnnotationText note = markup(new PDAnnotationText(), 100, 600, "Check the date", "Ann");
            PDAnnotationText reply = markup(new PDAnnotationText(), 130, 600, "Agreed", "Bo");
            reply.setInReplyTo(note);
            PDAnnotationRubberStamp stamp = markup(new PDAnnotationRubberStamp(), 100, 100, "stamped", "Cy");
            stamp.setName(PDAnnotationRubberStamp.NAME_APPROVED);
            // A direct dictionary is written inline inside /Annots, so the first two entries, the
            // reply and the stamp, have no object of their own.
            reply.getCOSObject().setDirect(true);   // written inside /Annots
            stamp.getCOSObject().setDirect(true);
            PDAnnotationSquare square = markup(new PDAnnotationSquare(), 100, 400, "Boxed", "Cy");
            PDAnnotationLine line = markup(new PDAnnotationLine(), 100, 200, "lined", "Cy");
            line.setLine(new float[]{100, 210, 130, 210});
            PDAnnotationLink link = new PDAnnotationLink();
            link.setRectangle(new PDRectangle(150, 700, 150, 40));
            PDActionURI uri = new PDActionURI();
            uri.setURI("https://example.org/terms");
            link.setAction(uri);
            // The inline reply and stamp come before the note, square, line and link, whose
            // entries are indirect.
            write(doc, reply, stamp, note, square, line, link);
        }
        UIFragment fragment = reader.reader();
        // A tap on the link must open the link's URI with ACTION_VIEW, which shows that entries
        // after the inline ones are read.
        assertEquals(android.content.Intent.ACTION_VIEW + " https://example.org/terms", ReaderPagerListsTest.opensAtATouch(fragment));
        // The reader's list shows the note once with its reply indented under it, and then the
        // square. The reply gets no row of its own, and the stamp and line are not listed.
        assertEquals(List.of("Note Check the date Ann", "  Reply Agreed Bo", "Square Boxed Cy"),
                ReaderMarkupsSaveTest.rows(reader.annotations(fragment)));
        reader.savedAndReopened(fragment);

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {
            // Each entry must be an indirect reference to a dictionary. A null entry or an inline
            // dictionary left in the array fails here.
            for (COSBase entry : saved.getPage(0).getCOSObject().getCOSArray(COSName.ANNOTS)) {
                assertTrue(entry + " is no annotation", entry instanceof COSObject && ((COSObject) entry).getObject() instanceof COSDictionary);
            }
            List<String> annots = new ArrayList<>();
            for (PDAnnotation annot : saved.getPage(0).getAnnotations()) annots.add(annot.getSubtype() + " " + annot.getContents());
            // The saved order differs from the written one: the link comes first, then the reply
            // and note, the square, the stamp and the line. The assertion pins that order.
            assertEquals(List.of("Link null", "Text Agreed", "Text Check the date", "Square Boxed", "Stamp stamped", "Line lined"), annots);
            List<PDAnnotation> notes = ofType(saved, "Text");
            // In that order the first Text is the reply "Agreed", whose /IRT must be the very
            // dictionary of the second Text, the note.
            assertSame(notes.get(1).getCOSObject(), ((PDAnnotationMarkup) notes.get(0)).getInReplyTo().getCOSObject());
            assertEquals(PDAnnotationRubberStamp.NAME_APPROVED, ((PDAnnotationRubberStamp) ofType(saved, "Stamp").get(0)).getName());
        }
    }

    // a reply to a highlight (a markup the reader doesn't list) keeps its /IRT to the highlight through a save
    @Test
    public void aReplyToAHighlightKeepsItsThread() throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDAnnotationHighlight highlight = markup(new PDAnnotationHighlight(), 100, 400, "highlighted", "Cy");
            // The four corners of a 30-point square: x from 100 to 130 and y from 400 to 430,
            // upper pair first.
            highlight.setQuadPoints(new float[]{100, 430, 130, 430, 100, 400, 130, 400});
            PDAnnotationText reply = markup(new PDAnnotationText(), 130, 400, "Why?", "Bo");
            reply.setInReplyTo(highlight);
            write(doc, highlight, reply);
        }
        // Opened, saved and reopened with no touches in between.
        reader.savedAndReopened(reader.reader());

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {
            PDAnnotationMarkup reply = (PDAnnotationMarkup) ofType(saved, "Text").get(0);
            assertEquals("Why?", reply.getContents());
            assertNotNull(reply.getInReplyTo());
            // The reply's /IRT must still be the highlight's own dictionary, even though the
            // reader does not list highlights.
            assertSame(ofType(saved, "Highlight").get(0).getCOSObject(), reply.getInReplyTo().getCOSObject());
        }
    }
}
