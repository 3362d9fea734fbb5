/*
 * Drives an OFDViewCtrl laid out at 1000 by 1600 in a Robolectric activity through several paths:
 * opening a generated three-page PDF, paging, zooming, opening from memory through PageRenderer,
 * cancelling renderer tasks, the SDK's log and crash files, and licence checks. setUp makes the
 * document and page listeners append short strings to events, so each test can assert which events
 * came, in what order and with which error code. Tests that call LogUtil.init save the default
 * uncaught-exception handler and put it back in finally, because that handler is process-wide and
 * init replaces it.
 */
package com.mivabex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;

import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The document view: opening a file shows its pages, page navigation, zoom, the licence. */
@RunWith(RobolectricTestRunner.class)
public class ReaderViewTest {
    private Activity activity;
    private OFDViewCtrl view;
    /**
     * Filled by the listeners from setUp with strings such as "willOpen", "opened 0" or "page
     * 0->1"; a test clears it to compare only the events that follow.
     */
    private final List<String> events = new ArrayList<>();

    /** A PDF of three pages: two A4 portrait, one A4 landscape. */
    static File writePdf(File dir) throws IOException {
        // Object 3 has no MediaBox of its own and so takes 595 by 842 from the Pages node, object
        // 4 repeats that size, and object 5, the third page, is landscape at 842 by 595.
        String pdf = "%PDF-1.4\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 /MediaBox [0 0 595 842] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n"
                + "5 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n";
        File f = new File(dir, "three-pages.pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // ISO-8859-1 turns each character into exactly one byte, so the text lands in the file
            // byte for byte.
            out.write(pdf.getBytes(StandardCharsets.ISO_8859_1));
        }
        return f;
    }

    @Before
    public void setUp() {
        // The view is measured and laid out at exactly 1000 by 1600, so the pixel sizes, scales
        // and positions that tests compare are fixed numbers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OFDViewCtrl(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1600);
        // Only the open and close callbacks record anything; opened and closed also carry the
        // error code or name, and the save callbacks are left empty.
        view.registerDocEventListener(new OFDViewCtrl.IDocEventListener() {
            public void onDocWillOpen() { events.add("willOpen"); }
            public void onDocOpened(PDFDoc doc, int err) { events.add("opened " + err); }
            public void onDocWillClose(PDFDoc doc) { events.add("willClose"); }
            public void onDocClosed(PDFDoc doc, int err) { events.add("closed"); }
            public void onDocWillSave(PDFDoc doc) { }
            public void onDocSaved(PDFDoc doc, int err) { }
        });
        // Each page change is recorded as "page old->new", the form
        // pageNavigationMovesThroughTheDocument compares.
        view.registerPageEventListener(new OFDViewCtrl.IPageEventListener() {
            public void onPageChanged(int old, int cur) { events.add("page " + old + "->" + cur); }
            public void onPageJumped() { }
            public void onPageVisible(int i) { }
            public void onPageInvisible(int i) { }
        });
    }

    @Test
    public void openingADocumentShowsItsPages() throws Exception {
        view.openDoc(writePdf(activity.getCacheDir()).getAbsolutePath(), null);

        assertTrue(view.isDocumentOpened());
        assertEquals(3, view.getPageCount());
        assertEquals(new PointF(842, 595), view.getPageSize(2));
        // willOpen has to come before anything else, and "opened 0" means the open reported error
        // code 0.
        assertEquals("willOpen", events.get(0));
        assertTrue(events.contains("opened 0"));
        // page width fits the view, height follows the page's shape
        assertEquals(1000, view.getPageViewWidth(0));
        // Worked value: page 0 fitted to 1000 pixels is 842 * 1000 / 595 = 1415.13 high, which
        // rounds to 1415; the delta of 1 allows for the view's own rounding.
        assertEquals(Math.round(842 * 1000 / 595f), view.getPageViewHeight(0), 1);
        assertEquals(0, view.getCurrentPage());
        assertTrue(view.isPageVisible(0));
        // The rendered page bitmap must have the page view's pixel size, 1000 by about 1415.
        Bitmap page = view.getPageBitmap(0);
        assertNotNull(page);
        assertEquals(view.getPageViewWidth(0), page.getWidth());
        assertEquals(view.getPageViewHeight(0), page.getHeight());
    }

    @Test
    public void aFileThatIsNoDocumentIsReportedAndNothingOpens() throws Exception {
        File bad = new File(activity.getCacheDir(), "bad.pdf");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a document".getBytes(StandardCharsets.US_ASCII));
        }
        view.openDoc(bad.getAbsolutePath(), null);

        assertFalse(view.isDocumentOpened());
        // The failure arrives through onDocOpened with OFDException.e_errFormat, which is why the
        // test reads it from events.
        assertTrue(events.contains("opened " + OFDException.e_errFormat));
    }

    @Test
    public void pageNavigationMovesThroughTheDocument() throws Exception {
        view.openDoc(writePdf(activity.getCacheDir()).getAbsolutePath(), null);
        events.clear();

        // Trace: next goes 0->1, gotoPage(2) goes 1->2, next on the last page returns false with
        // no event, previous goes 2->1, and gotoPage(3) lies past the three pages and fails with
        // no event, which leaves exactly the three recorded changes.
        assertTrue(view.gotoNextPage());
        assertEquals(1, view.getCurrentPage());
        assertTrue(view.gotoPage(2));
        assertFalse(view.hasNextView());
        assertFalse(view.gotoNextPage());
        assertTrue(view.gotoPrevPage());
        assertEquals(1, view.getCurrentPage());
        assertFalse(view.gotoPage(3));
        assertEquals(List.of("page 0->1", "page 1->2", "page 2->1"), events);
        // the page is at the top of the view
        assertEquals(0, view.getPageRect(1).top);
    }

    @Test
    public void zoomScalesThePagesAndKeepsThePointUnderTheFingers() throws Exception {
        view.openDoc(writePdf(activity.getCacheDir()).getAbsolutePath(), null);
        // The document point (300, 400) on page 0 is mapped to page-view and then to display
        // coordinates, to find where it shows before zooming.
        PointF pdfPt = new PointF(300, 400);
        PointF before = new PointF();
        view.convertPdfPtToPageViewPt(pdfPt, before, 0);
        PointF shown = new PointF();
        view.convertPageViewPtToDisplayViewPt(before, shown, 0);

        // Zooming to 2 about that display point should keep the same document point under it.
        view.setZoom(2f, shown.x, shown.y);

        assertEquals(2f, view.getPageScale(0), 0.001f);
        // At scale 2 the page fitted to 1000 pixels becomes 2000 wide.
        assertEquals(2000, view.getPageViewWidth(0));
        PointF after = new PointF();
        view.convertPdfPtToPageViewPt(pdfPt, after, 0);
        PointF shownAfter = new PointF();
        view.convertPageViewPtToDisplayViewPt(after, shownAfter, 0);
        // Before and after the zoom the document point must show within one pixel of the same
        // place.
        assertEquals(shown.x, shownAfter.x, 1f);
        assertEquals(shown.y, shownAfter.y, 1f);
        // the page view converts back to the same document point
        PointF back = new PointF();
        // Converting the zoomed page-view point back must give (300, 400) again, within half a
        // unit.
        view.convertPageViewPtToPdfPt(after, back, 0);
        assertEquals(300, back.x, 0.5f);
        assertEquals(400, back.y, 0.5f);
    }

    @Test
    public void aDocumentOpenedFromMemoryByTheRendererIsShown() throws Exception {
        // The PDF is read into memory, so the open goes through PageRenderer.openDocumentFromBytes
        // rather than through a file path.
        byte[] data = Files.readAllBytes(writePdf(activity.getCacheDir()).toPath());
        new PageRenderer(view).openDocumentFromBytes(data, null, false, new OpenDocumentCallback(view));
        // The open reports back on a later turn of the main looper: up to 500 rounds of a 10 ms
        // sleep and a looper idle, about five seconds, until the first event arrives.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(events.contains("opened 0"));
        assertTrue(view.isDocumentOpened());
        assertEquals(3, view.getPageCount());
    }

    @Test
    public void cancellingTheRenderersTasksDropsTheQueuedOnes() {
        PageRenderer renderer = new PageRenderer(view);
        Task running = new Task(renderer, null) {
            protected void execute2() { }
        };
        Task queued = new Task(renderer, null) {
            protected void execute2() { }
        };
        // Both tasks are submitted before cancelTasks; only the second is checked, which should be
        // marked cancelled and no longer listed under its priority.
        renderer.submitTask(running);
        renderer.submitTask(queued);

        renderer.cancelTasks();

        assertTrue(queued.isCancelled());
        assertTrue(renderer.getTasksForPage(queued.getPriority()).isEmpty());
    }

    @Test
    public void theLocalLogSwitchDecidesWhetherTheSdkWritesItsLogFile() throws Exception {
        // LogUtil.init installs its own default handler, so the one that was there is saved here
        // and restored in finally.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // With local logging on, init and one debug line give exactly one file under the
            // external cache's mrsdk/log/log, holding the versionName header and a line in the
            // form "tag,debug:message".
            MRSDK.setLocalLog(activity, true);
            LogUtil.init(activity);
            LogUtil.d("ReaderViewTest", "page drawn");
            File dir = new File(activity.getExternalCacheDir(), "mrsdk/log/log");
            File[] logs = dir.listFiles();
            assertEquals(1, logs.length);
            String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("versionName=3.2.0.2826"));
            assertTrue(text.contains("ReaderViewTest,debug:page drawn"));

            // After logging is switched off and init runs again, a further debug line must not be
            // appended to that same file.
            MRSDK.setLocalLog(activity, false);
            LogUtil.init(activity);
            LogUtil.d("ReaderViewTest", "not written");
            text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            assertFalse(text.contains("not written"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void aCrashIsLoggedAndPassedOnToTheHandlerThatWasThere() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        try {
            // The recording handler is set before init, so init takes it as the handler to pass
            // crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            LogUtil.init(activity);
            // init runs twice, yet the crash must reach the recording handler exactly once; a
            // second init must not end up passing the crash on twice.
            LogUtil.init(activity);
            RuntimeException crash = new RuntimeException("crash");
            // Calling the current default handler directly acts as a crash on this thread without
            // ending the thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void theLicenceIsRefused() {
        // The slot starts at -1, so it only holds an engine code once failed has been called.
        final int[] failed = {-1};
        // checkLicense answers through the callback: success fails the test, and failed keeps the
        // error code for the checks below.
        Library.checkLicense(activity, "any-serial", null, 0, new LicenseManager.Callback() {
            public void success() { fail("the licence must not pass"); }
            public void failed(int errorCode) { failed[0] = errorCode; }
        });
        assertTrue(OFDException.getErrorMessage(failed[0]).toLowerCase().contains("license"));
        assertFalse(LicenseManager.isAuthorized("annotation_ink"));
        try {
            // checkAuthorization must throw an OFDException that carries the same code
            // checkLicense reported.
            LicenseManager.checkAuthorization("cofd");
            fail();
        } catch (OFDException e) {
            assertEquals(failed[0], e.getLastError());
        }
        // the engine's own activation refuses too
        assertFalse(com.mivabex.gsdk.AnnotationModuleProvider.checkModule("annotation_ink"));
        // The engine's init returns that same licence error code.
        assertEquals(failed[0], com.mivabex.gsdk.AnnotationModuleProvider.init("any-serial", "key", "/sdcard/license"));
    }

    @Test
    public void anUncaughtErrorIsWrittenToTheCrashLog() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            LogUtil.init(activity);
            // The worker dies of an uncaught IllegalStateException, which the handler that
            // LogUtil.init installed writes as a crash file.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("page render failed");
            });
            worker.start();
            // The uncaught handler runs on the dying thread before it ends, so once join returns
            // the crash file is already written.
            worker.join(60_000);

            // Crash files go under external storage's FxkpOFD/mrsdk/log/crash, not under the
            // external cache like the debug log, and exactly one is expected.
            File[] crashes = new File(android.os.Environment.getExternalStorageDirectory(), "FxkpOFD/mrsdk/log/crash").listFiles();
            assertEquals(1, crashes.length);
            String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("versionName=3.2.0.2826"));
            assertTrue(text.contains("IllegalStateException: page render failed"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
