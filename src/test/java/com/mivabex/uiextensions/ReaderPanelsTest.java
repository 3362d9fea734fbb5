/*
 * Exercises the reader's side panels and popups over a document opened by ReaderTestSupport.open
 * before each test: each test looks a module up by name on the manager, drives its views directly,
 * and idles the main looper where the work is posted rather than done at once. The bookmark,
 * read-aloud and search tests go through their modules; the review popups are built standalone and
 * tapped through tapRow, which ReaderPagerTest also uses for its review grid. The last test checks
 * the licence info popup and its confirmed update against a licence file written into app storage.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.sdk.MRSDK;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.modules.SearchModule;
import com.mivabex.uiextensions.modules.SearchView;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.widgets.TtsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import reader.app.ui.popup.LicenseInfoPopup;

/** The reader's side panels and viewer controls over an open document (behind the licence check). */
@RunWith(RobolectricTestRunner.class)
public class ReaderPanelsTest {
    private Activity activity;
    private OFDViewCtrl view;
    private UIExtensionsManager manager;

    /**
     * Runs before every test, so each test takes the activity, viewer and module manager from its
     * own open call instead of sharing the previous test's bookmarks or page.
     */
    @Before
    public void setUp() throws Exception {
        ReaderTestSupport reader = ReaderTestSupport.open(4);
        activity = reader.activity;
        view = reader.view;
        manager = reader.manager;
    }

    @Test
    public void aReadingBookmarkAddedForTheCurrentPageIsListedAndRemoved() {
        ReadingBookmarkModule bookmarks = (ReadingBookmarkModule) manager.getModuleByName("Bookmark Module");
        // Page indices are zero-based: page 2 is the third page, which the panel later lists as
        // 第3页.
        view.gotoPage(2);
        bookmarks.getBookmarkIcon().performClick();
        assertTrue(bookmarks.isReadingBookmarkPage(2));
        assertTrue(bookmarks.getBookmarkIcon().isSelected());

        bookmarks.showPanel();
        ListView list = bookmarks.getListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第3页", ((TextView) row.findViewById(R.id.rd_bookmark_item_title)).getText().toString());
        // Leaving page 2 first is what makes the row click observable: the click must bring the
        // viewer back from 0 to 2.
        view.gotoPage(0);
        list.performItemClick(row, 0, 0);
        assertEquals(2, view.getCurrentPage());

        // a long press shows the row's delete button; deleting it unmarks the page
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        // The row is fetched again with no view to reuse, so it reflects the state the long press
        // just set and not the earlier row.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rd_bookmark_item_more).getVisibility());
        row.findViewById(R.id.rd_bookmark_item_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(bookmarks.isReadingBookmarkPage(2));
        assertFalse(bookmarks.getBookmarkIcon().isSelected());
    }

    @Test
    public void aPageIsMarkedOnceAndUnmarkingAPageWithoutBookmarkFails() {
        ReadingBookmarkModule bookmarks = (ReadingBookmarkModule) manager.getModuleByName("Bookmark Module");
        assertTrue(bookmarks.addReadingBookmark());
        // A second add on the same page returns false, so a page is never marked twice.
        assertFalse(bookmarks.addReadingBookmark());
        view.gotoPage(1);
        // Page 1 was never marked, so removal there fails; the mark on page 0 stays for the next
        // step.
        assertFalse(bookmarks.removeReadingBookmark());
        view.gotoPage(0);
        assertTrue(bookmarks.removeReadingBookmark());
        // The no-argument form checks the current page, here page 0 just unmarked.
        assertFalse(bookmarks.isReadingBookmarkPage());
    }

    @Test
    public void readingAloudAPageWithoutTextSaysThereIsNothingToRead() {
        TTS_Module tts = (TTS_Module) manager.getModuleByName("TTS Module");
        // The controls are built directly and bound to the module rather than taken from the
        // pager; idling lets any work they posted while binding run before the press.
        TtsLayout controls = new TtsLayout(activity);
        controls.setTTSModule(tts);
        ShadowLooper.idleMainLooper();
        view.gotoPage(1);

        controls.startIcon.performClick();
        ShadowLooper.idleMainLooper();

        // The shadow records what the engine was asked to speak, so the spoken message can be
        // compared with the string resource.
        ShadowTextToSpeech speech = shadowOf(TTS_Module.Jilllllllllllllillllll(tts));
        assertEquals(activity.getString(R.string.read_page_not_found), speech.getLastSpokenText());
        assertFalse(tts.isSpeaking());
        assertEquals(1, view.getCurrentPage());
        // nothing is being read: the page and speed buttons stay off
        assertFalse(controls.nextPageIcon.isEnabled());
        assertFalse(controls.stopIcon.isEnabled());
    }

    @Test
    public void searchingADocumentWithoutTextFindsNothingAndSaysSo() {
        SearchModule search = (SearchModule) manager.getModuleByName("Search Module");
        SearchView bar = search.getSearchView();
        bar.launchSearchView();
        bar.mTop_et_content.setText("contract");
        // Enter starts the search as the keyboard would; the query is not submitted any other way
        // here.
        bar.mTop_et_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search's steps are posted over time, so the looper is advanced two seconds for all
        // of them to run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // every page was searched, and the result panel reports that nothing was found
        assertEquals(View.VISIBLE, bar.mViewCenterRight.getVisibility());
        assertEquals(activity.getString(R.string.rd_search_no_result), bar.mTotalNumberView.getText().toString());
        assertEquals(0, bar.mResultListView.getAdapter().getCount());
        assertFalse(SearchView.Jlllllllllllll11iiiJlllllllllllll(bar));
        assertEquals("contract", SearchView.iillllllliJlllllli(bar).words.get(0));

        bar.mSearchView.findViewById(R.id.top_bt_cancel).performClick();
        // Cancelling takes the search view out of its parent, so a null parent shows it left the
        // screen.
        assertEquals(null, bar.mSearchView.getParent());
    }

    @Test
    public void searchingPastTheLastListedPageOfAPageListEndsAndSaysSo() {
        // Pages 1 and 2 are handed to the viewer as its page list; the search must still stop and
        // show the no-result text rather than run on.
        view.setPageProtected(new java.util.ArrayList<>(java.util.Arrays.asList(1, 2)));
        SearchView bar = ((SearchModule) manager.getModuleByName("Search Module")).getSearchView();
        bar.launchSearchView();
        bar.mTop_et_content.setText("contract");
        bar.mTop_et_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.rd_search_no_result), bar.mTotalNumberView.getText().toString());
    }

    // ----- pdfpanel: the review page's popups

    /** Lays the popup's list out and taps its row at the position. */
    static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        // An exact 2000 by 400 pixel measure and layout makes the list create its rows; without it
        // getChildAt returns null, and a position past the rows that fit in 400 pixels would too.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        list.getChildAt(position).performClick();
    }

    @Test
    public void aToolChosenInTheReviewToolsPopupReachesTheReviewPage() {
        final java.util.List<String> chosen = new java.util.ArrayList<>();
        app.reader.ui.settings.ReviewMoreToolsPopup popup = new app.reader.ui.settings.ReviewMoreToolsPopup(activity);
        // The dynamic proxy implements the callback interface and records the name of each method
        // called; the ternary yields null either way.
        popup.setCallback((app.reader.ui.settings.ReviewActionCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{app.reader.ui.settings.ReviewActionCallback.class},
                (proxy, method, args) -> chosen.add(method.getName()) ? null : null));
        popup.showAnchored(view, view);
        assertTrue(popup.isShowing());

        tapRow(popup.noteList, 2);
        tapRow(popup.drawList, 0);
        tapRow(popup.otherList, 2);
        // Names follow the order of the taps: note row 2 gives onSquiggly, draw row 0 onSquare,
        // other row 2 onNote.
        assertEquals(java.util.Arrays.asList("onSquiggly", "onSquare", "onNote"), chosen);
    }

    @Test
    public void aSuggestedWordTappedIsHandedToTheTypewriter() {
        final java.util.List<String> words = new java.util.ArrayList<>();
        app.reader.ui.settings.ReviewCommendPopup popup = new app.reader.ui.settings.ReviewCommendPopup(activity);
        popup.setCommendWords(java.util.Arrays.asList("同意", "不同意"));
        popup.setCallback(words::add);
        popup.showAnchored(view, view);

        // Row 1 holds the second word set above, so the callback receives 不同意.
        tapRow(popup.recyclerView, 1);
        assertEquals(java.util.Collections.singletonList("不同意"), words);
    }

    @Test
    public void theLicenceInfoShowsNoLicenceAndItsUpdateClearsTheStoredLicenceFile() throws Exception {
        // as the reader's "licence" row opens it, over a licence file kept from an earlier activation
        File stored = new File(AppStorageManager.getLicensePath(activity, null));
        // One byte is enough for the file to exist, which is all the later checks look at.
        Files.write(stored.toPath(), new byte[]{1});
        LicenseInfoPopup popup = new LicenseInfoPopup(activity, stored.getPath());
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        // the engine holds no licence: the app's name and nothing of a licence
        assertEquals("应用名称：" + MRSDK.getAppName(activity), popup.appNameView.getText().toString());
        // With no licence held, both dates stay empty while the app name line is still filled.
        assertEquals("", popup.licenseDateView.getText().toString());
        assertEquals("", popup.expireDateView.getText().toString());

        // "update", confirmed: the stored licence file goes
        popup.rootView.findViewById(R.id.btn_update).performClick();
        // Pressing update alone keeps the file; it goes only after the alert's positive button.
        assertTrue(stored.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the confirmation posted before the file is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(stored.exists());
    }
}
