/*
 * Robolectric tests of the extensions manager over a document view, each driving one module that
 * the manager looks up by its registered name. setUp builds a fresh activity, view, manager and
 * four-page file before every test, and each test opens the file in the view itself when it needs
 * pages. Tests reach module internals through package fields and static helpers, then check the
 * view's page index, the dialogs shown and the files written. Background work such as thumbnail
 * and print rendering is waited for by polling with short sleeps and idling the main looper
 * between checks.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.action.Destination;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Link;
import com.mivabex.uiextensions.modules.ThumbnailModule;
import com.mivabex.uiextensions.modules.docinfo.DocInfoModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.docinfo.rotate.dialog.DocumentController;
import app.ui.docinfo.rotate.dialog.RotateModule;
import app.viewer.controls.GotoPageModule;
import app.viewer.controls.PrintModule;

/** The extensions manager over a document view: its module registry and the page navigation panel. */
@RunWith(RobolectricTestRunner.class)
public class ReaderModulesTest {
    /**
     * Set afresh by setUp before each test from a single ReaderTestSupport, so no test sees
     * another's open document, tool or dialog.
     */
    private Activity activity;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;
    private File pdf;

    @Before
    public void setUp() throws Exception {
        // The 4 gives the file four pages, which the navigation panel's "/4", the thumbnail count
        // and the four page manager items below all rely on.
        ReaderTestSupport reader = new ReaderTestSupport(Activity.class, FrameLayout.class, 4);
        activity = reader.activity;
        view = reader.view;
        manager = reader.manager;
        pdf = reader.pdf;
    }

    @Test
    public void theManagerLoadsTheModulesAndFindsThemByName() {
        // Modules are found by their display name; an unknown name gives null rather than an
        // exception.
        Module nav = manager.getModuleByName("Page Navigation Module");
        assertTrue(nav instanceof GotoPageModule);
        assertNull(manager.getModuleByName("No Such Module"));

        // After unregistering, the same name that found the module above gives null, so the
        // registry holds nothing after this call.
        manager.unRegisterModule();
        assertNull(manager.getModuleByName("Page Navigation Module"));
    }

    @Test
    public void thePageNavigationPanelFollowsThePages() {
        GotoPageModule nav = (GotoPageModule) manager.getModuleByName("Page Navigation Module");
        // The panel reads the document's pages only once a file is open, so the open must come
        // before its texts are checked.
        view.openDoc(pdf.getAbsolutePath(), null);
        // The panel shows one-based numbers while getCurrentPage is zero-based: index 0 shows "1",
        // and the previous button is hidden on the first page.
        assertEquals("1", nav.currentPageText.getText().toString());
        assertEquals("/4", nav.totalPagesText.getText().toString());
        assertEquals(View.GONE, nav.prevButton.getVisibility());

        // One step forward moves the view to index 1, shows "2" and brings back the previous
        // button.
        nav.nextButton.performClick();
        assertEquals(1, view.getCurrentPage());
        assertEquals("2", nav.currentPageText.getText().toString());
        assertEquals(View.VISIBLE, nav.prevButton.getVisibility());

        // typing a page number and going there
        GotoPageModule.showOpenedPanel(nav);
        // The typed number is one-based: "4" lands on index 3, the last of four pages, where the
        // next button is hidden.
        nav.pageInput.setText("4");
        GotoPageModule.gotoInputPage(nav);
        assertEquals(3, view.getCurrentPage());
        assertEquals(View.GONE, nav.nextButton.getVisibility());
    }

    @Test
    public void unloadingThePageNavigationWithItsInputOpenLeavesNoOverlay() {
        GotoPageModule nav = (GotoPageModule) manager.getModuleByName("Page Navigation Module");
        view.openDoc(pdf.getAbsolutePath(), null);
        // Opening the input attaches gotoPageLayout to a parent; unloading must detach it, or the
        // overlay would stay over the reader after the module is gone.
        GotoPageModule.showOpenedPanel(nav);
        View overlay = nav.gotoPageLayout;
        assertNotNull(overlay.getParent());
        nav.unloadModule();
        assertNull(overlay.getParent());
    }

    @Test
    public void theThumbnailGridShowsThePagesAndATapGoesToThePage() throws Exception {
        view.openDoc(pdf.getAbsolutePath(), null);
        ThumbnailModule thumbnails = (ThumbnailModule) manager.getModuleByName("Thumbnail Module");

        thumbnails.show();
        assertTrue(ThumbnailModule.getDialog(thumbnails).isShowing());
        ListView grid = ThumbnailModule.getThumbListView(thumbnails);
        // The dialog's list is the view's own thumbnail view, not a copy.
        assertSame(view.getThumbnailView(), grid);
        // The grid gets a fixed 1000 by 1600 size before its adapter's rows are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1600);
        // four pages, as many per row as fit
        int rows = grid.getAdapter().getCount();
        ViewGroup firstRow = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        // Every row but the last is full, so pages = (rows - 1) * per row + last row; with three
        // per row, two rows give (2 - 1) * 3 + 1 = 4.
        assertEquals(4, (rows - 1) * firstRow.getChildCount() + ((ViewGroup) grid.getAdapter().getView(rows - 1, null, grid)).getChildCount());
        // the page images are rendered in the background and then shown
        ImageView second = (ImageView) firstRow.getChildAt(1);
        // Up to 3000 rounds of 20 ms, about a minute, idling the main looper each round so a
        // rendered image posted back can be set on the view.
        for (int i = 0; i < 3000 && second.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(second.getDrawable());

        // Tapping the second thumbnail moves the view to index 1 and closes the grid's dialog.
        second.performClick();
        assertEquals(1, view.getCurrentPage());
        assertFalse(ThumbnailModule.getDialog(thumbnails).isShowing());
    }

    @Test
    public void theDocumentInformationShowsTheFileItsAuthorAndItsCustomData() throws Exception {
        // A minimal OFD package written as a zip: OFD.xml carries author, subject and one custom
        // data entry, and two empty page entries give the page count of 2 checked below.
        File ofd = new File(activity.getCacheDir(), "notice.ofd");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ofd))) {
            zip.putNextEntry(new ZipEntry("OFD.xml"));
            zip.write(("<ofd:OFD><ofd:DocBody><ofd:DocInfo><ofd:Author>Zhang San</ofd:Author><ofd:Subject>Notice</ofd:Subject>"
                    + "<ofd:CustomDatas><ofd:CustomData Name=\"DocumentType\">Circular</ofd:CustomData></ofd:CustomDatas>"
                    + "</ofd:DocInfo></ofd:DocBody></ofd:OFD>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
            zip.write("<ofd:Document><ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:Document>".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 2; i++) {
                zip.putNextEntry(new ZipEntry("Doc_0/Pages/Page_" + i + "/Content.xml"));
                zip.write("<ofd:Page/>".getBytes(StandardCharsets.UTF_8));
            }
        }
        view.openDoc(ofd.getAbsolutePath(), null);
        assertEquals(2, view.getPageCount());
        DocInfoModule info = (DocInfoModule) manager.getModuleByName("DocumentInfo Module");

        // openInfo reads the file's information first; showInfo then shows it in the dialog taken
        // below as the latest one.
        info.getView().openInfo(ofd.getAbsolutePath());
        info.getView().showInfo();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("notice.ofd", textOf(dialog, R.id.rv_doc_info_fileinfo_name_value));
        assertEquals("Zhang San", textOf(dialog, R.id.rv_doc_info_fileinfo_author_value));
        assertEquals("Notice", textOf(dialog, R.id.rv_doc_info_fileinfo_subject_value));
        // The custom data tab lists each entry as a row whose second child holds the value, here
        // "Circular".
        dialog.findViewById(R.id.page_attribute_custom_data).performClick();
        ListView custom = dialog.findViewById(R.id.rv_doc_custom_root_lv);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rv_doc_custom_root_ll).getVisibility());
        ViewGroup first = (ViewGroup) custom.getAdapter().getView(0, null, custom);
        assertEquals("Circular", ((TextView) first.getChildAt(1)).getText().toString());
    }

    private static String textOf(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void printingWritesTheChosenPagesForThePrintService() throws Exception {
        view.openDoc(pdf.getAbsolutePath(), null);
        PrintModule print = (PrintModule) manager.getModuleByName("Print Module");
        // "2-3" names two pages, so the written print file must have exactly two pages.
        print.setPrintPages("2-3");

        print.showPrintDialog();
        File out = new File(PrintModule.getTmpPrintDir(print), "print_template.pdf");
        // Polls up to about a minute until the output file exists and is not empty; the short
        // extra wait and an idle of the main looper follow before it is read and the dialog
        // checked.
        for (int i = 0; i < 3000 && !(out.exists() && out.length() > 0); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();

        // The printed file is read back with the SDK's own PDFDoc to count its pages.
        PDFDoc printed = PDFDoc.createFromFilePath(out.getAbsolutePath());
        printed.load(null);
        assertEquals(2, printed.getPageCount());
        assertFalse(PrintModule.getDialog(print).isShowing());
    }

    @Test
    public void aTappedLinkGoesToItsPageOrOpensItsAddressInTheBrowser() throws Exception {
        view.openDoc(pdf.getAbsolutePath(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The link's rectangle is in page space, from (100, 700) to (300, 600); onView turns the
        // page point (200, 650), inside it, into a view point for the tap.
        Link toPage = (Link) view.getDoc().getPage(0).addAnnot(Annot.e_annotLink, new RectF(100, 700, 300, 600));
        // Destination(2) is the zero-based index the view must land on, checked against
        // getCurrentPage right after.
        toPage.setDestination(new Destination(2));
        tap(ReaderTestSupport.onView(view, 0, 200, 650));
        assertEquals(2, view.getCurrentPage());

        // A URI link starts no page change; Robolectric records the ACTION_VIEW intent it starts,
        // with the address as its data.
        Link toWeb = (Link) view.getDoc().getPage(2).addAnnot(Annot.e_annotLink, new RectF(100, 700, 300, 600));
        toWeb.setURI("https://example.org/doc");
        tap(ReaderTestSupport.onView(view, 2, 200, 650));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/doc", browser.getDataString());
    }

    /** A finger down and up; the single tap is confirmed once the double-tap time has passed. */
    private void tap(android.graphics.PointF at) {
        // Both events share the down time t; the up at t + 50 ms keeps the press short, so the
        // gesture reads as a tap and not as a long press.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void theCurrentToolGetsThePageTouchesAndIsSwitchedCleanly() {
        view.openDoc(pdf.getAbsolutePath(), null);
        List<String> calls = new ArrayList<>();
        ToolHandler pen = new RecordingTool("pen", calls);
        ToolHandler eraser = new RecordingTool("eraser", calls);

        // Setting a tool activates it, a page touch goes to the current tool with its page index
        // (the point (500, 300) falls on page 0), switching deactivates the old tool before
        // activating the new, and unRegisterHandler deactivates the last one and clears it.
        manager.setCurrentToolHandler(pen);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0);
        view.dispatchTouchEvent(down);
        manager.setCurrentToolHandler(eraser);
        manager.unRegisterHandler();

        assertEquals(List.of("pen on", "pen touch 0", "pen off", "eraser on", "eraser off"), calls);
        assertNull(manager.getCurrentToolHandler());
    }

    @Test
    public void thePageManagerTurnsTheCheckedPagesButSavingStaysBehindTheLicence() throws Exception {
        view.openDoc(pdf.getAbsolutePath(), null);
        RotateModule rotate = (RotateModule) manager.getModuleByName("Rotate Module");
        // The page manager is reached through the rotate module's helper and needs the file opened
        // in it before its dialog is shown.
        DocumentController pages = rotate.getRotateHelper(null);
        pages.open(pdf.getAbsolutePath());
        pages.showRotateDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView grid = dialog.findViewById(R.id.recy_rotate);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1600);
        // One item per page, four here, each holding the page's checked state, pending turn count
        // and cached thumbnail path.
        List<PageThumbnailItem> items = DocumentController.rotatePage(pages);
        assertEquals(4, items.size());
        // each page's thumbnail is rendered in the background into the thumbnail cache
        ReaderTestSupport.awaitThumbnails(grid);
        assertTrue(new File(items.get(1).getImagePath()).exists());

        // check the second page and turn it a quarter
        grid.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertTrue(items.get(1).isChecked());
        dialog.findViewById(R.id.ll_rotate).performClick();
        assertEquals(1, items.get(1).getTranFormNum());
        assertEquals(0, items.get(0).getTranFormNum());

        // the panel's title bar: back, title, save
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The title bar is the first child of the content's first child; its children are read by
        // index, 0 back and 2 save.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // leaving with a pending turn asks first; "continue" keeps the page manager open
        titleBar.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.edit_quit_message),
                ((TextView) ((ViewGroup) shadowOf(ask).getView()).getChildAt(0)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        // no licence here: saving refuses, the page keeps its rotation, the panel closes
        titleBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.switch_module_failed_page_rotate),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, view.getDoc().getPage(1).getRotation());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagesTurnedAtDifferentTimesEachShowTheirOwnTurn() throws Exception {
        view.openDoc(pdf.getAbsolutePath(), null);
        // The first page gets a quarter turn stored in the document before the page manager opens,
        // so its thumbnail is drawn already turned.
        view.getDoc().getPage(0).setRotation(1);
        DocumentController pages = ((RotateModule) manager.getModuleByName("Rotate Module")).getRotateHelper(null);
        pages.open(pdf.getAbsolutePath());
        pages.showRotateDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.recy_rotate);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1600);
        ReaderTestSupport.awaitThumbnails(grid);
        List<PageThumbnailItem> items = DocumentController.rotatePage(pages);

        // the second page is turned, then the first (already turned once in the document) too
        grid.getChildAt(1).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.ll_rotate).performClick();
        grid.getChildAt(0).findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.ll_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // each thumbnail (drawn with the page's stored turn) shows the turn that saving applies
        assertEquals(2, items.get(1).getTranFormNum());
        assertEquals(180, items.get(1).getTranForm());
        assertEquals(2, items.get(0).getTranFormNum());
        assertEquals(90, items.get(0).getTranForm());
    }

    /**
     * A tool that records activation, deactivation and each page touch with its page index into
     * the list shared with the test, so the order of the manager's calls can be checked.
     */
    private static final class RecordingTool implements ToolHandler {
        private final String name;
        private final List<String> calls;

        RecordingTool(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public String getType() { return name; }
        public void onActivate() { calls.add(name + " on"); }
        public void onDeactivate() { calls.add(name + " off"); }
        /**
         * Returning true claims every touch, so the down event goes no further than this tool.
         */
        public boolean onTouchEvent(int pageIndex, MotionEvent e) { calls.add(name + " touch " + pageIndex); return true; }
        public boolean onLongPress(int pageIndex, MotionEvent e) { return false; }
        public boolean onSingleTapConfirmed(int pageIndex, MotionEvent e) { return false; }
        public void onDraw(int pageIndex, Canvas canvas) { }
        public void clearDate() { }
        public int doSign() { return 0; }
    }
}
