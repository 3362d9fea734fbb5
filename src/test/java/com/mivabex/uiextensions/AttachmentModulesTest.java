/*
 * Exercises the file attachment tool and the attachment panel on a document opened by
 * ReaderTestSupport. A test selects the tool, taps the page with made-up touch events, picks a
 * file written to external storage in the file browser dialog, and then checks the page's
 * annotations, the document's attachments, undo and redo, the host callback or the panel's list.
 * Helpers idle the main looper after each step, so that posted work, such as confirming a tap or
 * dismissing the dialog, has run before anything is asserted.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.annot.menu.attach.FileAttachmentModule;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

/** The file attachment tool on an open document: a file picked in the browser is attached where the page is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentModulesTest {
    private Activity activity;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;
    /**
     * The tool under test, looked up in the manager by its registered name "File attachment
     * Module".
     */
    private FileAttachmentModule module;

    @Before
    public void setUp() throws Exception {
        // ReaderTestSupport.open supplies the activity, the laid-out view and the UI extensions
        // manager that every test here shares.
        ReaderTestSupport reader = ReaderTestSupport.open(1);
        activity = reader.activity;
        view = reader.view;
        manager = reader.manager;
        module = (FileAttachmentModule) manager.getModuleByName("File attachment Module");
        // the window's own layout of the view comes in once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PointF onView(float x, float y) {
        // The coordinates are taken on page 0 and converted for the view, so the tests can give
        // positions on the page and still send touch events in view pixels.
        return ReaderTestSupport.onView(view, 0, x, y);
    }

    /** A finger down and up; the single tap is confirmed once the double-tap time has passed. */
    private void tap(PointF at) {
        // Both events share the down time t, and the up comes 50 ms later; idleFor then moves the
        // main looper's clock on by a full second.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private File fileOnCard(String name, String text) throws Exception {
        // Files are written at the root of external storage, where the file browser dialog is
        // expected to list them.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Checks the file of that name in the open file browser and presses OK. */
    private Dialog pickInBrowser(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        // The first ListView in the dialog's decor is taken as the file list, and every row whose
        // FileItem name matches is clicked to check it.
        ListView list = ReaderTestSupport.find(decor, ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileItem) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
            }
        }
        // OK is found by the platform's ok string, and the idle afterwards lets the dialog's
        // handling of the press finish.
        ReaderTestSupport.button(decor, activity.getString(android.R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private FileAttachment attachByTap(String name, float x, float y) throws Exception {
        // The tool has to be current before the tap, because the tap is what opens the file
        // browser.
        manager.setCurrentToolHandler(module.getToolHandler());
        tap(onView(x, y));
        Dialog browser = pickInBrowser(name);
        assertFalse(browser.isShowing());
        PDFPage page = view.getDoc().getPage(0);
        // The new attachment is taken to be the page's last annotation.
        return (FileAttachment) page.getAnnot(page.getAnnotCount() - 1);
    }

    @Test
    public void aFilePickedAfterATapIsAttachedThereAndUndoRedoTakeItOffAndBack() throws Exception {
        fileOnCard("minutes.txt", "the minutes");
        FileAttachment annot = attachByTap("minutes.txt", 300, 400);

        PDFPage page = view.getDoc().getPage(0);
        assertEquals(1, page.getAnnotCount());
        assertEquals(Annot.e_annotFileAttachment, annot.getType());
        android.graphics.RectF box = annot.getRect();
        // sort puts left before right and top before bottom, so contains works whichever way the
        // page rect's edges are stored.
        box.sort();
        assertTrue(box.contains(300, 400));
        // a text file gets the text icon (the row of "txt" in the tool's classes)
        assertEquals(PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[5], annot.getIconName());
        // The annotation's border colour must be the tool's current colour.
        assertEquals(module.getCurrentColor(), (int) annot.getBorderColor());
        FileSpec spec = annot.getFileSpec();
        assertEquals("minutes.txt", spec.getFileName());
        // 11 is the UTF-8 length of "the minutes".
        assertEquals(11, spec.getFileSize());
        assertEquals(1, view.getDoc().getAttachmentCount());
        // The document's attachment list must hold the same FileSpec object as the annotation.
        assertSame(spec, view.getDoc().getAttachment(0, 0));
        // one attachment, then the tool is let go (not continuous)
        assertNull(manager.getCurrentToolHandler());

        // The attachment left this module on top of the undo stack; undo takes off both the
        // annotation and the document attachment, and redo puts them back with the same unique ID.
        assertSame(module, manager.peekUndoModule());
        module.undo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.getAnnotCount());
        assertEquals(0, view.getDoc().getAttachmentCount());
        module.redo(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getAnnotCount());
        FileAttachment back = (FileAttachment) page.getAnnot(0);
        assertEquals("minutes.txt", back.getFileSpec().getFileName());
        assertEquals(annot.getUniqueID(), back.getUniqueID());
    }

    @Test
    public void tappingTheSelectedAttachmentHandsItsFileToTheHost() throws Exception {
        fileOnCard("plan.pdf", "%PDF-1.4 plan");
        // Records the paths handed to onFileDownloaded; the other callbacks do nothing.
        final List<String> opened = new ArrayList<>();
        module.setCallback(new FileAttachmentModule.AttachmentCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onAttachmentRemoved(String filePath) {
            }

            @Override
            public void onAttachmentAdded(String filePath) {
            }

            @Override
            public void onError(String filePath, OFDException exception) {
            }

            @Override
            public void onFileDownloaded(String filePath) {
                opened.add(filePath);
            }
        });
        FileAttachment annot = attachByTap("plan.pdf", 200, 600);

        // the first tap selects the attachment, the second opens its file
        PointF at = onView(200, 600);
        tap(at);
        assertSame(annot, DocumentManager.getInstance().getCurrentAnnot());
        assertTrue(opened.isEmpty());
        tap(at);
        assertEquals(1, opened.size());
        assertEquals("plan.pdf", new File(opened.get(0)).getName());
        // The file handed over must hold exactly the bytes that were written to plan.pdf.
        assertArrayEquals("%PDF-1.4 plan".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(opened.get(0)).toPath()));
    }

    @Test
    public void aFileOverTheTapLimitIsRefusedAndTheBrowserStaysOpen() throws Exception {
        File big = new File(Environment.getExternalStorageDirectory(), "big.zip");
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the 10 MB limit that the toast
            // reports.
            raf.setLength(10L * 1024 * 1024 + 1);
        }
        manager.setCurrentToolHandler(module.getToolHandler());
        tap(onView(300, 400));
        Dialog browser = pickInBrowser("big.zip");
        // A refused file leaves the browser open, shows the size-limit toast and adds no
        // annotation.
        assertTrue(browser.isShowing());
        assertEquals(activity.getString(R.string.annot_fat_filesizelimit_meg, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(0, view.getDoc().getPage(0).getAnnotCount());
    }

    @Test
    public void thePanelsAddEmbedsAPickedFileUnderANameNotYetUsed() throws Exception {
        fileOnCard("report.txt", "first");
        RD_AttachmentMode panel = (RD_AttachmentMode) manager.getModuleByName("Attachment Module");
        // noInfoText is visible while the panel lists no attachments.
        assertEquals(View.VISIBLE, panel.noInfoText.getVisibility());
        // what the panel's Add button does (past its double-tap guard, whose clock other tests share)
        RD_AttachmentMode.triggerRegistration(panel);
        pickInBrowser("report.txt");
        // The same report.txt is picked a second time.
        RD_AttachmentMode.triggerRegistration(panel);
        pickInBrowser("report.txt");

        // the second copy is renamed, both are in the document and listed by the panel
        assertEquals(2, panel.fileItems.size());
        assertEquals("report.txt", panel.fileItems.get(0).mFileName);
        // The duplicate gets "-Copy" before its extension, so report.txt becomes report-Copy.txt.
        assertEquals("report-Copy.txt", panel.fileItems.get(1).mFileName);
        assertEquals(2, view.getDoc().getAttachmentCount());
        assertEquals("report-Copy.txt", view.getDoc().getAttachment(1, 100).getFileName());
        assertEquals(View.GONE, panel.noInfoText.getVisibility());
        // A row built for index 1 must show the renamed file in its filename text.
        View row = panel.adapter.getView(1, null, panel.annotListView);
        assertEquals("report-Copy.txt", ((TextView) row.findViewById(R.id.rv_panel_attachment_item_filename_tv)).getText().toString());
    }

    /** Lays the list out as its window would after a change (a changed adapter asks for it). */
    private static void layOut(ListView list) {
        // Exact 600 by 800 specs give the list a size, so layout creates the child rows that
        // getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
    }

    @Test
    public void aTapOnTheRowOfAnOpenMoreMenuClosesIt() throws Exception {
        fileOnCard("report.txt", "first");
        RD_AttachmentMode panel = (RD_AttachmentMode) manager.getModuleByName("Attachment Module");
        RD_AttachmentMode.triggerRegistration(panel);
        pickInBrowser("report.txt");
        ListView list = panel.annotListView;
        layOut(list);

        // the row's "more" opens its menu, a tap on the row's name closes it again
        list.getChildAt(0).findViewById(R.id.rd_panel_attachment_item_more).performClick();
        // The list is laid out again after each click, because the adapter's change only shows in
        // the child views once layout has run.
        layOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rd_attachment_item_moreview).getVisibility());
        list.getChildAt(0).findViewById(R.id.rd_attachment_item_ll_touch).performClick();
        layOut(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rd_attachment_item_moreview).getVisibility());
        // and the list no longer keeps touches for an open menu
        assertEquals(-1, panel.adapter.findMoreMenuIndex());
    }
}
