/*
 * Drives the hand-drawn signature flow under Robolectric in landscape, on a one-page document
 * opened through ReaderTestSupport. Each test works the signature module's tool handler, the
 * handwriting board fragment and the page view with synthetic touch events. The main looper is
 * paused, so every step that posts work is followed by idle() before its result is checked. The
 * first test chains drawing, placing and signing, and each stage relies on what the one before
 * left in RecentSignatureStore and on the SignImageHost fields. The other two check the board
 * alone: opened from the sign bar, and sized to the window.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.signature.SignHandFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.time.Duration;

import app.ofd.ui.signature.RecentSignatureStore;
import app.ofd.ui.signature.SignImageHost;
import app.signature.InkView;
import app.signature.SignatureModule;

/** Signing on an open document: the hand-drawn signature (board, placing, signing). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SignaturesTest {
    /**
     * Filled by setUp before each test, and filled again when the sizing test calls setUp itself
     * after changing the display.
     */
    private FragmentActivity activity;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    @Before
    public void setUp() throws Exception {
        // the reader's page container is a RelativeLayout (the annotation menu shows over it)
        ReaderTestSupport reader = ReaderTestSupport.open(FragmentActivity.class, RelativeLayout.class, 1);
        activity = (FragmentActivity) reader.activity;
        view = reader.view;
        manager = reader.manager;
    }

    /**
     * Advances the fake clock by a second and runs every main-looper task due by then, so fragment
     * transactions and delayed UI work finish; a plain idle() would leave delayed tasks pending.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Null once the board fragment has been removed, which is how the tests tell whether saving
     * closed it.
     */
    private SignHandFragment board() {
        return (SignHandFragment) activity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
    }

    /**
     * Three events on one down time, 10 ms apart: down at the start, a move through the midpoint,
     * up at the end. For (100, 100) to (300, 180) the move lands at (200, 140), so the board
     * records a path rather than a single point.
     */
    private static void stroke(View board, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void aSignatureDrawnOnTheBoardIsPlacedByATapAndSignedIntoThePage() throws Exception {
        SignatureModule module = (SignatureModule) manager.getModuleByName("Signature Module");
        // A one-element array so the lambda can set it; the callback is the only sign that the
        // signing, which runs off the main thread, has finished.
        boolean[] done = {false};
        module.setCallback(() -> done[0] = true);
        SignImageHost tool = (SignImageHost) module.getToolHandler();
        // With no signature stored yet, making the tool current opens the board; idle lets that
        // fragment transaction commit.
        manager.setCurrentToolHandler(tool);
        idle();

        // no signature kept yet: the handwriting board opens; a stroke and "save" keep it and close the board
        SignHandFragment fragment = board();
        assertNotNull(fragment);
        InkView ink = fragment.signController.inkView;
        stroke(ink.board, 100, 100, 300, 180);
        fragment.savePic();
        idle();
        assertNotNull(RecentSignatureStore.of(activity).loadSignature());
        assertNull(board());

        // a tap on the page places the kept signature there, with its menu
        PointF at = new PointF(150, 780);
        // (150, 780) is a PDF-space point on page 0; converting it to page-view and then display
        // coordinates makes the tap land on that spot at any zoom or scroll.
        view.convertPdfPtToPageViewPt(at, at, 0);
        view.convertPageViewPtToDisplayViewPt(at, at, 0);
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point, so the view reads it as a tap and not a long press
        // or drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        idle();
        assertNotNull(tool.signBitmap);
        assertTrue(tool.isSignEditing);
        assertEquals(0, SignImageHost.getPageIndex(tool));
        assertTrue(SignImageHost.getAnnotMenu(tool).isShowing());

        // "sign", confirmed: the picture goes into the page content and the host is told
        ReaderTestSupport.findTagged(SignImageHost.getAnnotMenu(tool).popupWindow.getContentView(), 12).performClick();
        SignImageHost.getTextEditDialog(tool).getOkButton().performClick();
        // Polls for up to 60 seconds of real time, sleeping 20 ms and draining the main looper on
        // each pass, so work posted back from the background signing can run and call the
        // callback.
        long end = System.currentTimeMillis() + 60_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        // After signing, the document is modified, the image file exists on disk, and the host is
        // reset: its bitmap is cleared and its page index is back to -1.
        assertTrue(view.getDoc().isModified());
        assertTrue(new File(tool.imagePath).isFile());
        assertNull(tool.signBitmap);
        assertEquals(-1, SignImageHost.getPageIndex(tool));
    }

    @Test
    public void theSignBarOpensTheBoardAndAnEmptyBoardKeepsNoSignature() throws Exception {
        // the sign bar's list button opens the board (with its own back/clear/save bar)
        SignatureModule module = (SignatureModule) manager.getModuleByName("Signature Module");
        module.setInkEnabled(true);
        // A sign bar built straight on the activity and tied to the module; its list icon opens
        // the board by a different route than making the tool current.
        com.mivabex.uiextensions.widgets.SignLayout bar = new com.mivabex.uiextensions.widgets.SignLayout(activity);
        bar.setSignModule(module);
        bar.signListIcon.performClick();
        idle();
        InkView ink = board().signController.inkView;
        // Save is pressed with nothing drawn, so nothing is stored and the board stays open,
        // unlike the first test, where a stroke made save close it.
        ReaderTestSupport.button(ink.getView(), activity.getString(R.string.sign_board_save)).performClick();
        idle();
        assertNull(RecentSignatureStore.of(activity).loadSignature());
        assertNotNull(board());
    }

    @Test
    public void theBoardIsSizedToTheWindowWhereASystemBarTakesPartOfTheScreen() throws Exception {
        // Window size before the change; the real display is then made 100 px wider, and setUp
        // runs again so the reader is built against that display.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // a navigation bar at the landscape screen's side: the screen is 100 px wider than the window
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(width + 100);
        // the reader opens on that screen (its tools ask whether the device is a tablet)
        setUp();
        SignatureModule module = (SignatureModule) manager.getModuleByName("Signature Module");
        manager.setCurrentToolHandler(module.getToolHandler());
        idle();

        // The board matches the window, not the real screen, so inkWidth is width and not width +
        // 100.
        assertEquals(width, board().signController.inkWidth);
        assertEquals(height, board().signController.inkHeight);
    }
}
