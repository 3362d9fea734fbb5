package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.panel.AnnotNode;

import app.ui.fragment.model.item.TreeNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The reader's pager as an app embedding the SDK shows it (a plain UIFragment): the function list's
 * side lists (opened as the main page's navigation button opens them) and the right-side
 * annotation list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPagerListsTest {
    private FragmentActivity activity;
    private File pdf;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = ReaderTestSupport.host();
        pdf = ReaderTestSupport.writePdf(new File(activity.getFilesDir(), "contract.pdf"), 4);
    }

    /** The reader with its pager, opened past the licence check. */
    private UIFragment reader(Params params) {
        UIFragment fragment = ReaderTestSupport.embed(activity, new UIFragment(), params, events);
        ReaderTestSupport.licensed(fragment);
        return fragment;
    }

    /** The function list, as the main page's navigation button opens it. */
    private FunListFragment funList(UIFragment fragment) {
        fragment.getView().findViewById(R.id.navigationLL).performClick();
        ReaderTestSupport.settle();
        return (FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title");
    }

    private FunListFragment tab(FunListFragment list, int id) {
        list.rootView.findViewById(id).performClick();
        ReaderTestSupport.settle();
        return list;
    }


    /** A chapter (its section under it) and a second chapter, going to pages 2, 3 and 4: titles as literal and as UTF-16 hex strings. */
    private static final String ENTRIES = "11 0 obj << /Title (Part\\(1\\)) /Dest [4 0 R /Fit] /First 12 0 R /Next 13 0 R >> endobj\n"
            + "12 0 obj << /Title <FEFF7B2C4E008282> /A << /S /GoTo /D [5 0 R /Fit] >> >> endobj\n"
            + "13 0 obj << /Title (Chapter 2) /Dest [6 0 R /Fit] >> endobj\n";

    /**
     * Appends to the test's PDF (pages 1 to 4 are objects 3 to 6) a catalog with the rest of its entries, its outline
     * (whose first entry is object 11) and the objects.
     */
    private void appendOutline(String catalog, String objects) throws Exception {
        append("1 0 obj << /Type /Catalog /Outlines 10 0 R" + catalog + " >> endobj\n"
                + "10 0 obj << /Type /Outlines /First 11 0 R >> endobj\n" + objects);
    }

    /** Appends the objects to the test's PDF. */
    private void append(String objects) throws Exception {
        java.nio.file.Files.write(pdf.toPath(), objects.getBytes(StandardCharsets.ISO_8859_1), java.nio.file.StandardOpenOption.APPEND);
    }

    /** The reader over the test's PDF, after a save (保存) and a reopen. */
    private UIFragment savedAndReopened() throws Exception {
        return savedAndReopened(reader(ReaderTestSupport.oaParams(pdf)));
    }

    /** The same after a save (保存) of the reader. */
    private UIFragment savedAndReopened(UIFragment first) throws Exception {
        first.save();
        ReaderTestSupport.settle();
        assertTrue(events.contains("saved 0 " + pdf.getAbsolutePath()));
        activity = ReaderTestSupport.host();   // saving closed the first reader's activity
        return reader(ReaderTestSupport.oaParams(pdf));
    }

    /** Saved and reopened, the table of contents has the rows, and a tap on the row at the position goes to the page (index). */
    private void assertSavedTableOfContents(List<String> rows, int position, int page) throws Exception {
        UIFragment reopened = savedAndReopened();
        assertEquals(rows, tableOfContents(reopened));
        assertEquals(page, tapEntry(reopened, position));
    }

    /** The table of contents' rows (title, as shown without blanks, and page number), each branch opened by its arrow. */
    private List<String> tableOfContents(UIFragment fragment) {
        ListView outline = funList(fragment).outlineListView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < outline.getAdapter().getCount(); i++) {
            View row = outline.getAdapter().getView(i, null, outline);
            TreeNode node = (TreeNode) outline.getAdapter().getItem(i);
            if (!node.isLeaf() && !node.isExpanded()) row.findViewById(R.id.id_treenode_icon).performClick();
            rows.add(((TextView) row.findViewById(R.id.id_treenode_label)).getText() + " "
                    + ((TextView) row.findViewById(R.id.id_treenode_index)).getText());
        }
        return rows;
    }

    /** Taps the title of the table of contents' row; answers the page the reader then shows. */
    private static int tapEntry(UIFragment fragment, int position) {
        ListView outline = ((FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title")).outlineListView;
        outline.getAdapter().getView(position, null, outline).findViewById(R.id.id_treenode_label).performClick();
        ReaderTestSupport.settle();
        return fragment.getOfdViewCtrl().getCurrentPage();
    }

    /** As an annotation tool tells of the annotation it added. */
    private static void added(Annot annot) throws Exception {
        DocumentManager.getInstance().addAnnot(annot.getPage(), annot);
        ReaderTestSupport.settle();
    }

    /** The latest toast's text (the reader's own toasts show it in a view of their own). */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static boolean onMainPage(UIFragment fragment) {
        return fragment.viewPager.getCurrentItem() == fragment.pagerAdapter.indexOfTitle("Main_Page_Title");
    }

    /** The list's row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theFunctionListsTabsListBookmarksAndAnnotationsAndKeepTheThumbnailsShut() throws Exception {
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        PDFDoc doc = fragment.getOfdViewCtrl().getDoc();
        added(doc.getPage(1).addAnnot(Annot.e_annotSquare, new RectF(100, 700, 300, 600)));
        fragment.getOfdViewCtrl().gotoPage(2);
        ReadingBookmarkModule bookmarks = (ReadingBookmarkModule) fragment.getUiExtensionsManager().getModuleByName("Bookmark Module");
        assertTrue(bookmarks.addReadingBookmark());
        fragment.getOfdViewCtrl().gotoPage(0);

        // opens on the table of contents: the document has none
        FunListFragment list = funList(fragment);
        assertEquals(fragment.pagerAdapter.indexOfTitle("Fun_List_Title"), fragment.viewPager.getCurrentItem());
        assertEquals(R.id.tableContentsRB, list.checkedId);
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());

        // the reading bookmark is listed; a tap goes to its page, back on the main page
        tab(list, R.id.bookmarksRB);
        assertEquals(1, list.funListAdapter.getItemCount());
        row(list.funListView, 0).performClick();
        ReaderTestSupport.settle();
        assertEquals(2, fragment.getOfdViewCtrl().getCurrentPage());
        assertTrue(onMainPage(fragment));

        // the annotations tab shows the annotation panel with the page's annotation
        list = funList(fragment);
        tab(list, R.id.annotationRB);
        ListView annots = list.thumbnailContainer.findViewById(R.id.rv_panel_annot_list);
        int annot = -1;
        for (int i = annots.getAdapter().getCount() - 1; i >= 0 && annot < 0; i--) {
            if (!((AnnotNode) annots.getAdapter().getItem(i)).isPageDivider()) annot = i;
        }
        // a tap would go to it and select it: the annotation's licence is refused
        annots.performItemClick(annots.getAdapter().getView(annot, null, annots), annot, annot);
        ReaderTestSupport.settle();
        assertEquals(activity.getString(R.string.no_license), toast());
        assertNull(DocumentManager.getInstance().getCurrentAnnot());

        // the thumbnails need their licence
        tab(list, R.id.thumbnailRB);
        assertEquals(View.VISIBLE, list.noDataLayout.getVisibility());
        assertEquals(activity.getString(R.string.thumbnail_list_no_license), toast());
        assertEquals(0, list.thumbnailContainer.getChildCount());
    }

    /** The bookmarks tab tells its list of the row it appends as inserted. */
    @Test
    public void theBookmarksTabTellsItsListOfTheRowItAppends() {
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        fragment.getOfdViewCtrl().gotoPage(2);
        assertTrue(((ReadingBookmarkModule) fragment.getUiExtensionsManager().getModuleByName("Bookmark Module")).addReadingBookmark());
        FunListFragment list = funList(fragment);
        List<Integer> inserted = new ArrayList<>();
        list.funListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        tab(list, R.id.bookmarksRB);

        assertEquals(List.of(0), inserted);
    }

    /** A row of no known kind gets the plain list row, which shows it without taking it for an attachment. */
    @Test
    public void aRowOfNoKnownKindIsShownAsAPlainRow() {
        FunListFragment list = tab(funList(reader(ReaderTestSupport.oaParams(pdf))), R.id.bookmarksRB);
        app.ui.fragment.model.item.FileItem2 item = new app.ui.fragment.model.item.FileItem2();
        list.funListAdapter.addItem(item);

        assertSame(item, row(list.funListView, list.funListAdapter.getItemCount() - 1).getTag());
    }

    // the file's outline (pages 3 to 6 are objects 3 to 6), titles as literal and as UTF-16 hex strings
    @Test
    public void theTableOfContentsOpensItsBranchesAndGoesToTheTappedEntrysPage() throws Exception {
        appendOutline("", ENTRIES);
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));

        FunListFragment list = funList(fragment);
        assertEquals(View.GONE, list.noDataLayout.getVisibility());
        ListView outline = list.outlineListView;
        assertEquals(2, outline.getAdapter().getCount());
        View chapter = outline.getAdapter().getView(0, null, outline);
        assertEquals("Part(1)", ((TextView) chapter.findViewById(R.id.id_treenode_label)).getText().toString());
        assertEquals("2", ((TextView) chapter.findViewById(R.id.id_treenode_index)).getText().toString());

        // the arrow opens the chapter, the section's title goes to its page
        chapter.findViewById(R.id.id_treenode_icon).performClick();
        assertEquals(3, outline.getAdapter().getCount());
        View section = outline.getAdapter().getView(1, null, outline);
        assertEquals("第一节", ((TextView) section.findViewById(R.id.id_treenode_label)).getText().toString());
        section.findViewById(R.id.id_treenode_label).performClick();
        ReaderTestSupport.settle();
        assertEquals(2, fragment.getOfdViewCtrl().getCurrentPage());
        assertTrue(onMainPage(fragment));
    }

    // a save (保存) writes the outline back: reopened, the table of contents has every entry, nested, on its page
    @Test
    public void aSavedDocumentKeepsItsTableOfContents() throws Exception {
        appendOutline("", ENTRIES);
        assertSavedTableOfContents(List.of("Part(1) 2", "第一节 3", "Chapter2 4"), 1, 2);
    }

    // the title is the trailer's /Info entry, not the last outline entry's, and save-as (另存为) writes it
    @Test
    public void theTitleComesFromTheDocumentsInformationAndSaveAsKeepsIt() throws Exception {
        appendOutline("", "9 0 obj << /Title (Harbor Atlas 2026) >> endobj\n" + ENTRIES + "trailer << /Root 1 0 R /Info 9 0 R >>\n");
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        assertEquals("Harbor Atlas 2026", fragment.getOfdViewCtrl().getDoc().getMetadataValue("Title"));

        File copy = new File(activity.getFilesDir(), "atlas.pdf");
        fragment.saveAs(copy.getAbsolutePath());
        ReaderTestSupport.settle();
        assertTrue(events.contains("saved 0 " + copy.getAbsolutePath()));
        PDFDoc saved = PDFDoc.createFromFilePath(copy.getAbsolutePath());
        saved.load(null);
        assertEquals("Harbor Atlas 2026", saved.getMetadataValue("Title"));
    }

    // named destinations (strings in the catalog's /Names /Dests tree, names in its /Dests) go to their pages
    @Test
    public void entriesWithNamedDestinationsGoToTheirPages() throws Exception {
        appendOutline(" /Names << /Dests 20 0 R >> /Dests 23 0 R",
                "11 0 obj << /Title (Intro) /Dest (intro) /Next 12 0 R >> endobj\n"
                + "12 0 obj << /Title (Usage) /A << /S /GoTo /D (usage) >> /Next 13 0 R >> endobj\n"
                + "13 0 obj << /Title (Index) /Dest /index >> endobj\n"
                + "20 0 obj << /Kids [21 0 R] >> endobj\n"
                + "21 0 obj << /Names [(intro) [5 0 R /Fit] (usage) 22 0 R] >> endobj\n"
                + "22 0 obj << /D [6 0 R /XYZ 0 842 0] >> endobj\n"
                + "23 0 obj << /index [4 0 R /Fit] >> endobj\n");
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        assertEquals(List.of("Intro 3", "Usage 4", "Index 2"), tableOfContents(fragment));
        assertEquals(3, tapEntry(fragment, 1));
    }

    // a literal title's balanced parentheses are part of it, its escapes \n \r \t \f \b the characters they stand for
    // (the list shows titles without their blanks)
    @Test
    public void aTitleKeepsItsBalancedParenthesesAndReadsItsEscapes() throws Exception {
        appendOutline("", "11 0 obj << /Title (Usage (named) \\(see \\)\\n2026\\r\\t\\f\\b) /Dest [4 0 R /Fit] >> endobj\n");
        assertEquals(List.of("Usage(named)(see)2026\b 2"), tableOfContents(reader(ReaderTestSupport.oaParams(pdf))));
    }

    // a name tree written inline in the catalog: its entry keeps its page through a save
    @Test
    public void anInlineNameTreesEntryGoesToItsPageAfterASave() throws Exception {
        appendOutline(" /Names << /Dests << /Names [(tables) [5 0 R /Fit]] >> >>", "11 0 obj << /Title (Tables) /Dest (tables) >> endobj\n");
        assertSavedTableOfContents(List.of("Tables 3"), 0, 2);
    }

    // /Dest /sec1 goes to /sec1's page though /sec10 comes before it in the catalog's /Dests
    @Test
    public void aNamedDestinationMatchesTheWholeName() throws Exception {
        appendOutline(" /Dests 20 0 R", "11 0 obj << /Title (One) /Dest /sec1 >> endobj\n"
                + "20 0 obj << /sec10 [6 0 R /Fit] /sec1 [5 0 R /Fit] >> endobj\n");
        assertSavedTableOfContents(List.of("One 3"), 0, 2);
    }

    // an entry's go-to action and destination given as references (objects of their own)
    @Test
    public void entriesWhoseActionOrDestinationIsAReferenceGoToTheirPages() throws Exception {
        appendOutline("", "11 0 obj << /Title (Usage) /A 50 0 R /Next 12 0 R >> endobj\n"
                + "12 0 obj << /Title (Index) /Dest 51 0 R >> endobj\n"
                + "50 0 obj << /S /GoTo /D [5 0 R /Fit] >> endobj\n51 0 obj [6 0 R /Fit] endobj\n");
        assertSavedTableOfContents(List.of("Usage 3", "Index 4"), 1, 3);
    }

    // a saved file opens in another PDF library with its pages, outline and form; an entry whose action's
    // /D is a reference goes to its page
    @Test
    public void aSavedDocumentOpensInAnotherPdfLibraryWithItsOutlineAndForm() throws Exception {
        appendOutline(" /AcroForm << /Fields [7 0 R] >>", "7 0 obj << /FT /Tx /T (Sum) /V (12) /Rect [100 700 300 740] /P 3 0 R >> endobj\n"
                + "11 0 obj << /Title (Usage) /A 50 0 R >> endobj\n50 0 obj << /S /GoTo /D 51 0 R >> endobj\n51 0 obj [5 0 R /Fit] endobj\n");
        assertSavedTableOfContents(List.of("Usage 3"), 0, 2);

        try (org.apache.pdfbox.pdmodel.PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            assertEquals(4, saved.getNumberOfPages());
            org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem entry =
                    saved.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("Usage", entry.getTitle());
            assertEquals(2, saved.getPages().indexOf(entry.findDestinationPage(saved)));
            assertEquals("12", saved.getDocumentCatalog().getAcroForm(null).getField("Sum").getValueAsString());
        }
    }

    // in another PDF library a saved form field is its page's widget, and the saved outline's root has its
    // last entry and its entries' count, each entry its parent
    @Test
    public void aSavedFormFieldIsItsPagesWidgetAndTheSavedOutlineIsLinkedBothWays() throws Exception {
        appendOutline(" /AcroForm << /Fields [7 0 R] >>", "7 0 obj << /FT /Tx /T (Sum) /V (12) /Rect [100 700 300 740] /P 3 0 R >> endobj\n" + ENTRIES);
        savedAndReopened();
        try (org.apache.pdfbox.pdmodel.PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation widget = saved.getPage(0).getAnnotations().get(0);
            assertTrue(widget instanceof org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget);
            assertSame(saved.getDocumentCatalog().getAcroForm(null).getField("Sum").getWidgets().get(0).getCOSObject(), widget.getCOSObject());
            org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline outline = saved.getDocumentCatalog().getDocumentOutline();
            assertEquals(3, outline.getOpenCount());
            assertEquals("Chapter 2", outline.getLastChild().getTitle());
            org.apache.pdfbox.cos.COSDictionary chapter = outline.getFirstChild().getCOSObject();
            assertSame(outline.getCOSObject(), chapter.getCOSDictionary(org.apache.pdfbox.cos.COSName.PARENT));
            assertSame(chapter, outline.getFirstChild().getFirstChild().getCOSObject().getCOSDictionary(org.apache.pdfbox.cos.COSName.PARENT));
        }
    }

    // after a save a touch on a link goes to its page (by /Dest, by a go-to action's /D); on one whose target
    // is missing the page stays
    @Test
    public void aSavedDocumentsLinksGoToTheirPagesAtATouch() throws Exception {
        java.nio.file.Files.write(pdf.toPath(), ("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] /Annots [7 0 R 8 0 R 9 0 R] >> endobj\n"
                + "4 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n5 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n"
                + "7 0 obj << /Type /Annot /Subtype /Link /Rect [100 700 300 740] /Dest [5 0 R /Fit] >> endobj\n"
                + "8 0 obj << /Type /Annot /Subtype /Link /Rect [100 600 300 640] /A << /S /GoTo /D [4 0 R /Fit] >> >> endobj\n"
                + "9 0 obj << /Type /Annot /Subtype /Link /Rect [100 500 300 540] /Dest /nowhere >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        OFDViewCtrl view = savedAndReopened().getOfdViewCtrl();
        assertEquals(0, touch(view, 520));
        assertEquals(2, touch(view, 720));
        view.gotoPage(0);
        assertEquals(1, touch(view, 620));
    }

    // a link's URI (given without its scheme) opens at a touch, in the file as read and after a save
    @Test
    public void aLinksUriOpensAtATouchAndASaveKeepsIt() throws Exception {
        java.nio.file.Files.write(pdf.toPath(), ("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] /Annots [7 0 R] >> endobj\n"
                + "7 0 obj << /Type /Annot /Subtype /Link /Rect [100 700 300 740] /A << /S /URI /URI (example.org/terms) >> >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        assertEquals(android.content.Intent.ACTION_VIEW + " http://example.org/terms", opensAtATouch(fragment));
        assertEquals(android.content.Intent.ACTION_VIEW + " http://example.org/terms", opensAtATouch(savedAndReopened(fragment)));
        try (org.apache.pdfbox.pdmodel.PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink link =
                    (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink) saved.getPage(0).getAnnotations().get(0);
            assertEquals("example.org/terms", ((org.apache.pdfbox.pdmodel.interactive.action.PDActionURI) link.getAction()).getURI());
        }
    }

    /** What a touch at (200, 720) of the first page, which stays shown, starts: the intent's action and address. */
    static String opensAtATouch(UIFragment fragment) {
        assertEquals(0, touch(fragment.getOfdViewCtrl(), 720));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return opened == null ? null : opened.getAction() + " " + opened.getDataString();
    }

    /** A finger down and up at (200, y) of the first page, the tap confirmed; answers the page the reader then shows. */
    static int touch(OFDViewCtrl view, float y) {
        return touch(view, 200, y);
    }

    /** A finger down and up at (x, y) of the first page, the tap confirmed; answers the page the reader then shows. */
    static int touch(OFDViewCtrl view, float x, float y) {
        android.graphics.PointF at = ReaderTestSupport.onView(view, 0, x, y);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return view.getCurrentPage();
    }

    // the file's note and square are listed in the annotation panel (注释), with a note added in the reader; a
    // save writes each once, with its text, author and time
    @Test
    public void theFilesCommentsAreListedAndSavedWithOnesAddedInTheReader() throws Exception {
        java.nio.file.Files.write(pdf.toPath(), ("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] /Annots [7 0 R 8 0 R] >> endobj\n"
                + "7 0 obj << /Type /Annot /Subtype /Text /Rect [100 700 120 720] /Contents (Check the date) /T (Ann) /M (D:20260102030405) >> endobj\n"
                + "8 0 obj << /Type /Annot /Subtype /Square /Rect [100 500 300 600] /Contents <FEFF7B7E5B57> /T (Bo) /M (D:20260203040506+08'00') >> endobj\n"
                + "%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        assertEquals(List.of("Note Check the date Ann", "Square 签字 Bo"), comments(fragment));
        Annot note = fragment.getOfdViewCtrl().getDoc().getPage(0).addAnnot(Annot.e_annotNote, new RectF(400, 700, 420, 680));
        note.setContent("Added");
        note.setTitle("reviewer");
        added(note);
        assertEquals(3, comments(fragment).size());

        assertEquals(List.of("Note Check the date Ann", "Square 签字 Bo", "Note Added reviewer"), comments(savedAndReopened(fragment)));
        try (org.apache.pdfbox.pdmodel.PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            List<org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(3, annots.size());
            org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup square = (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup) annots.get(1);
            assertEquals("Square 签字 Bo D:20260203040506", square.getSubtype() + " " + square.getContents() + " " + square.getTitlePopup() + " " + square.getModifiedDate());
            assertEquals("Text", annots.get(0).getSubtype());
        }
    }

    /** The annotation panel's rows (type, text and author), as the function list's 注释 tab shows them. */
    private List<String> comments(UIFragment fragment) {
        ListView annots = tab(funList(fragment), R.id.annotationRB).thumbnailContainer.findViewById(R.id.rv_panel_annot_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < annots.getAdapter().getCount(); i++) {
            AnnotNode node = (AnnotNode) annots.getAdapter().getItem(i);
            if (!node.isPageDivider()) rows.add(node.getType() + " " + node.getContent() + " " + node.getAuthor());
        }
        return rows;
    }

    // a text field's name and value keep their parentheses (nested and escaped) through a save
    @Test
    public void aSavedTextFieldKeepsItsNameAndValueWhole() throws Exception {
        append("7 0 obj << /FT /Tx /T (Sum \\(net\\)) /V (12 (VAT) \\(net) /Rect [100 700 300 740] /P 3 0 R >> endobj\n");
        PDFDoc doc = savedAndReopened().getOfdViewCtrl().getDoc();
        assertEquals("12 (VAT) (net", doc.getPage(0).getForm().getField("Sum (net)", 0).getValue());
    }

    // reading bookmarks are saved with the document and listed when it is opened again
    @Test
    public void aSavedReadingBookmarkIsListedWhenTheDocumentOpensAgain() throws Exception {
        UIFragment first = reader(ReaderTestSupport.oaParams(pdf));
        first.getOfdViewCtrl().gotoPage(2);
        assertTrue(((ReadingBookmarkModule) first.getUiExtensionsManager().getModuleByName("Bookmark Module")).addReadingBookmark());
        first.send();
        ReaderTestSupport.settle();
        assertTrue(events.contains("saved 0 " + pdf.getAbsolutePath()));

        activity = ReaderTestSupport.host();   // sending closed the first reader's activity
        UIFragment second = reader(ReaderTestSupport.oaParams(pdf));
        FunListFragment list = tab(funList(second), R.id.bookmarksRB);
        assertEquals(1, list.funListAdapter.getItemCount());
        View row = row(list.funListView, 0);
        ReaderTestSupport.button(row, activity.getString(R.string.rd_readingbookmark_page_title, 3));   // its title is shown
        row.performClick();
        ReaderTestSupport.settle();
        assertEquals(2, second.getOfdViewCtrl().getCurrentPage());
    }

    @Test
    public void theSemanticTreeAndTheOfficeOutlineOfAnOfdNeedTheirLicence() throws Exception {
        File ofd = new File(activity.getFilesDir(), "report.ofd");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ofd))) {
            for (int i = 0; i < 2; i++) {
                zip.putNextEntry(new ZipEntry("Doc_0/Pages/Page_" + i + "/Content.xml"));
                zip.write("<ofd:Page><ofd:Area><ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:Area></ofd:Page>"
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        UIFragment fragment = reader(ReaderTestSupport.oaParams(ofd));
        FunListFragment list = funList(fragment);
        assertEquals(View.VISIBLE, list.semanticsRB.getVisibility());

        tab(list, R.id.semanticsRB);
        assertEquals(activity.getString(R.string.no_license), toast());
        assertEquals(View.VISIBLE, list.outlineListView.getVisibility());
        assertEquals(0, list.outlineListView.getCount());
    }

    @Test
    public void theDocumentsAttachmentsAreListedAndTheirSaveAndDeleteNeedTheLicence() throws Exception {
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        File minutes = new File(activity.getFilesDir(), "minutes.txt");
        try (FileOutputStream out = new FileOutputStream(minutes)) {
            out.write("minutes".getBytes(StandardCharsets.UTF_8));
        }
        PDFDoc doc = fragment.getOfdViewCtrl().getDoc();
        doc.addAttachment(minutes.getAbsolutePath());

        FunListFragment list = tab(funList(fragment), R.id.fileAttachmentRB);
        assertEquals(View.VISIBLE, list.addAttachmentTV.getVisibility());
        assertEquals(1, list.funListAdapter.getItemCount());
        View row = row(list.funListView, 0);
        assertEquals("minutes.txt", ((TextView) row.findViewById(R.id.rv_panel_attachment_item_filename_tv)).getText().toString());

        row.findViewById(R.id.rd_panel_attachment_item_more).performClick();
        row = row(list.funListView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rd_attachment_item_moreview).getVisibility());
        row.findViewById(R.id.rd_annot_item_ll_save).performClick();
        ReaderTestSupport.settle();
        assertEquals(activity.getString(R.string.save_as_no_license), toast());
        row.findViewById(R.id.rd_attachment_item_ll_delete).performClick();
        ReaderTestSupport.settle();
        assertEquals(activity.getString(R.string.delete_failed_no_license), toast());
        assertEquals(1, doc.getAttachmentCount());

        list.addAttachmentTV.performClick();
        ReaderTestSupport.settle();
        assertEquals(activity.getString(R.string.no_license), toast());
    }

    @Test
    public void twoAttachmentsOfTheDocumentAreListedUnderOneHeader() throws Exception {
        UIFragment fragment = reader(ReaderTestSupport.oaParams(pdf));
        PDFDoc doc = fragment.getOfdViewCtrl().getDoc();
        for (String name : new String[] {"minutes.txt", "agenda.txt"}) {
            File file = new File(activity.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
            doc.addAttachment(file.getAbsolutePath());
        }

        FunListFragment list = tab(funList(fragment), R.id.fileAttachmentRB);
        assertEquals(2, list.funListAdapter.getItemCount());
        assertEquals(View.VISIBLE, row(list.funListView, 0).findViewById(R.id.rv_panel_attachment_item_page_layout).getVisibility());
        View second = row(list.funListView, 1);
        assertEquals("agenda.txt", ((TextView) second.findViewById(R.id.rv_panel_attachment_item_filename_tv)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.rv_panel_attachment_item_page_layout).getVisibility());
    }

    @Test
    public void theRightAnnotationListSlidesInWithTheCurrentPagesAnnotationsAndATapNeedsTheirLicence() throws Exception {
        Params params = ReaderTestSupport.oaParams(pdf);
        params.setShowRightAnnotList(true);
        UIFragment fragment = reader(params);
        added(fragment.getOfdViewCtrl().getDoc().getPage(3).addAnnot(Annot.e_annotSquare, new RectF(100, 700, 300, 600)));
        fragment.getOfdViewCtrl().gotoPage(3);
        ReaderTestSupport.settle();

        View list = fragment.getView().findViewById(R.id.rl_annot_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        fragment.getView().findViewById(R.id.iv_open_annot_list).performClick();
        ReaderTestSupport.settle();
        ListView annots = fragment.getView().findViewById(R.id.lv_annot);
        assertEquals(1, annots.getAdapter().getCount());

        annots.performItemClick(annots.getAdapter().getView(0, null, annots), 0, 0);
        ReaderTestSupport.settle();
        assertEquals(activity.getString(R.string.no_license), toast());
        assertNull(DocumentManager.getInstance().getCurrentAnnot());
    }
}
