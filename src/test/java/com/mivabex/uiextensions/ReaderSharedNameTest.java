package com.mivabex.uiextensions;

import static com.mivabex.uiextensions.ReaderMarkupsSaveTest.markup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivabex.uiextensions.fragment.FunListFragment;

import net.quamebex.glznqzd.QzdScreensTest;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Notes of two pages that share an /NM (unique on its page only) keep their own looks and threads
 * through a reply and a save (保存) by touch at a phone screen; the saved file read with PDFBox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReaderSharedNameTest {
    /** The reader as ReaderMarkupsSaveTest opens and touches it, over this test's file. */
    private final ReaderMarkupsSaveTest reader = new ReaderMarkupsSaveTest();

    @Before
    public void setUp() throws Exception {
        reader.activity = ReaderTestSupport.host();
        reader.pdf = new File(reader.activity.getFilesDir(), "gates.pdf");
    }

    @Test
    public void notesSharingANameOnTwoPagesKeepTheirOwnLooksAndReplies() throws Exception {
        try (PDDocument doc = new PDDocument()) {   // on each page a note named g-1, in its colour, with a reply
            for (Object[] gate : new Object[][]{{"North gate", 1f, 0f}, {"South gate", 0f, 1f}}) {
                PDAnnotationText note = markup(new PDAnnotationText(), 100, 700, (String) gate[0], "Ann");
                note.setAnnotationName("g-1");
                note.setColor(ReaderAnnotsKeptTest.rgb((Float) gate[1], 0, (Float) gate[2]));
                PDAnnotationText reply = markup(new PDAnnotationText(), 130, 700, "Seen", "Bo");
                reply.setInReplyTo(note);
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                page.setAnnotations(new ArrayList<>(List.of(note, reply)));
            }
            doc.save(reader.pdf, CompressParameters.NO_COMPRESSION);
        }
        UIFragment fragment = reader.reader();
        reader.reply(reader.annotations(fragment), 1, "Me too");   // to the North gate

        // 保存: back to the main page, its back arrow, and 保存 in the dialog it asks with
        reader.touch(((FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title")).rootView.findViewById(R.id.backBtn));
        reader.touch(fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.backBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.contentLV);
        @SuppressWarnings("unchecked")
        int save = ((ArrayAdapter<String>) choices.getAdapter()).getPosition(reader.activity.getString(R.string.save_file));
        QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, choices.getChildAt(save));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a list row's click comes after its pressed look
        ReaderTestSupport.settle();
        assertTrue(reader.events.toString(), reader.events.contains("saved 0 " + reader.pdf.getAbsolutePath()));

        try (PDDocument saved = ReaderTestSupport.inAnotherLibrary(reader.pdf)) {
            List<PDAnnotation> north = saved.getPage(0).getAnnotations(), south = saved.getPage(1).getAnnotations();
            assertEquals("3 North gate [1.0, 0.0, 0.0]", north.size() + " " + north.get(0).getContents() + " " + Arrays.toString(north.get(0).getColor().getComponents()));
            for (List<PDAnnotation> page : List.of(north, south)) {   // each reply answers its own page's note
                for (PDAnnotation reply : page.subList(1, page.size())) {
                    assertSame(page.get(0).getCOSObject(), ((PDAnnotationMarkup) reply).getInReplyTo().getCOSObject());
                }
            }
        }
    }
}
