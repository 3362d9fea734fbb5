/*
 * Follows an annotation's replies through the reader UI. A line drawn with the line tool is
 * selected, and its menu's reply item opens a dialog whose saved text becomes a second annotation
 * on the page, linked back to the line. The comments fragment then lists the line and its replies.
 * The test edits replies, replies to a reply, deletes and clears replies from the rows, and checks
 * both the page's annotation count and the list's count after each step. tearDown clears the
 * current annotation in the DocumentManager singleton so a selection does not carry into the next
 * test.
 */
package com.mivabex.uiextensions.annots.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ReaderTestSupport;
import com.mivabex.uiextensions.annots.line.LineModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** A24: an annotation's replies, from its menu's "reply" to the comments list and back off the page. */
@RunWith(RobolectricTestRunner.class)
public class AnnotRepliesTest {
    /**
     * Kept whole because the test needs its manager and activity as well as the view.
     */
    private ReaderTestSupport reader;
    private OFDViewCtrl view;

    @Before
    public void setUp() throws Exception {
        reader = ReaderTestSupport.open(FragmentActivity.class, FrameLayout.class, 1);
        view = reader.view;
    }

    @After
    public void tearDown() {
        DocumentManager.getInstance().setCurrentAnnot(view, null);
    }

    /** Drags a finger over the view between two points of page 0 (page space); the add task finishes. */
    private void drag(float x1, float y1, float x2, float y2) {
        // The points are given in page space and mapped to display space; settle then waits for
        // the line's add task.
        PointF from = ReaderTestSupport.onView(view, 0, x1, y1);
        PointF to = ReaderTestSupport.onView(view, 0, x2, y2);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2, (from.y + to.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to.x, to.y, 0));
        ReaderTestSupport.settle();
    }

    /**
     * Runs only the tasks due now, without advancing the clock, unlike the one-second wait in
     * clickLater.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks after the double-tap guard's half second. */
    private void clickLater(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        idle();
    }

    /** Writes the text in the open reply dialog and saves it. */
    private void write(String text) {
        // The dialog's custom view is the EditText; its positive button saves the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Builds a fresh row view from the adapter with no convertView on each call, so it shows the
     * data as it is at call time.
     */
    private View row(UIAnnotReply.CommentsFragment comments, int position) {
        return comments.getListView().getAdapter().getView(position, null, comments.getListView());
    }

    @Test
    public void aReplyFromTheMenuIsAddedShownInTheCommentsAndDeleted() throws Exception {
        LineModule lines = (LineModule) reader.manager.getModuleByName("Line Module");
        lines.setIntent("LineLine");
        reader.manager.setCurrentToolHandler(lines.getToolHandler());
        // A horizontal line on page 0, from (100, 300) to (300, 300) in page space.
        drag(100, 300, 300, 300);
        PDFPage page = view.getDoc().getPage(0);
        Annot line = page.getAnnot(0);

        // selected, its menu's "reply"
        DocumentManager.getInstance().setCurrentAnnot(view, line);
        idle();
        // The line module's annotation menu popup, searched by tag for its reply item.
        android.widget.PopupWindow menu = ((annot.menu.AnnotMenuImpl) lines.annotHandler.viewCtrl.getAnnotMenu()).popupWindow;
        clickLater(ReaderTestSupport.findTagged(menu.getContentView(), 4));
        write("Agreed");

        // the reply answers the line on its page
        assertEquals(2, page.getAnnotCount());
        Annot reply = page.getAnnot(1);
        assertEquals("Agreed", reply.getContent());
        // The static AppAnnotUtil call on the reply returns the very line object, which ties the
        // reply to the line it answers.
        assertSame(line, com.mivabex.uiextensions.utils.AppAnnotUtil.i1llllllllllllliJllllllJ(reply));

        // the comments list opened: the line, then the reply
        UIAnnotReply.CommentsFragment comments = (UIAnnotReply.CommentsFragment) ((FragmentActivity) reader.activity)
                .getSupportFragmentManager().findFragmentByTag(UIAnnotReply.CommentsFragment.TAG);
        assertNotNull(comments);
        assertSame(line, comments.getAnnot());
        // Two rows: the line first, then its reply.
        assertEquals(2, comments.getListView().getAdapter().getCount());
        assertEquals("Agreed", ((TextView) row(comments, 1).findViewById(R.id.rv_panel_annot_item_contents_tv)).getText().toString());

        // its text tapped: changed in the dialog
        clickLater(row(comments, 1).findViewById(R.id.rv_panel_annot_item_contents_tv));
        write("Agreed twice");
        assertEquals("Agreed twice", reply.getContent());
        assertEquals("Agreed twice", ((TextView) row(comments, 1).findViewById(R.id.rv_panel_annot_item_contents_tv)).getText().toString());

        // the reply's menu: a reply to it, listed under it
        clickLater(row(comments, 1).findViewById(R.id.iv_more_item));
        View replyRow = row(comments, 1);
        assertEquals(View.VISIBLE, replyRow.findViewById(R.id.ll_more_item).getVisibility());
        clickLater(replyRow.findViewById(R.id.rv_panel_annot_item_reply));
        write("Me too");
        assertEquals(3, page.getAnnotCount());
        assertSame(reply, com.mivabex.uiextensions.utils.AppAnnotUtil.i1llllllllllllliJllllllJ(page.getAnnot(2)));
        assertEquals(3, comments.getListView().getAdapter().getCount());
        assertEquals("Me too", ((TextView) row(comments, 2).findViewById(R.id.rv_panel_annot_item_contents_tv)).getText().toString());

        // the first reply's menu: delete, confirmed; the reply to it goes too
        clickLater(row(comments, 1).findViewById(R.id.iv_more_item));
        clickLater(row(comments, 1).findViewById(R.id.rv_panel_annot_item_delete));
        // Delete waits for confirmation: three annotations stay until OK is pressed.
        assertEquals(3, page.getAnnotCount());
        UIAnnotReply.CommentsFragment.JJJlllllllllllllJi1JilJ(comments).getOkButton().performClick();
        idle();

        // Deleting the first reply also removes the reply made to it, so three annotations become
        // one and only the line's row is left.
        assertEquals(1, page.getAnnotCount());
        assertSame(line, page.getAnnot(0));
        assertEquals(1, comments.getListView().getAdapter().getCount());
        assertTrue(!UIAnnotReply.CommentsFragment.Jlllllllllllll1Jllllllilllllll(comments).isShowing());

        // a reply from the line's own row, then "clear", confirmed: every reply goes, the line stays
        clickLater(row(comments, 0).findViewById(R.id.iv_more_item));
        clickLater(row(comments, 0).findViewById(R.id.rv_panel_annot_item_reply));
        write("Later");
        assertEquals(2, page.getAnnotCount());
        // Clear also asks for confirmation; after OK every reply is gone and only the line
        // remains.
        clickLater(comments.getView().findViewById(R.id.rd_annot_reply_clear));
        clickLater(UIAnnotReply.CommentsFragment.JJillllllllllllllllllJ1JJi11(comments).getOkButton());
        assertEquals(1, page.getAnnotCount());
        assertSame(line, page.getAnnot(0));
        assertEquals(1, comments.getListView().getAdapter().getCount());
    }
}
