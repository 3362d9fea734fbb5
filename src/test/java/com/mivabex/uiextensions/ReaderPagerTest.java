package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.uiextensions.fragment.ReadModelFragment;

import net.quamebex.glznqzd.QzdScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's pager as an app embedding the SDK shows it: a plain UIFragment with its main page,
 * read-aloud page, review toolbar and sign page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPagerTest {
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();
    private UIFragment fragment;
    private Params params;

    @Before
    public void setUp() throws Exception {
        activity = ReaderTestSupport.host();
        File pdf = ReaderTestSupport.writePdf(new File(activity.getFilesDir(), "report.pdf"), 3);
        // the app embedding the SDK turns on the pager's functions
        params = ReaderTestSupport.oaParams(pdf);
        params.setNavigationEnable(true);
        params.setInkSignEnable(true);
        params.setTextReflowEnable(true);
        params.setReadEnable(true);
        params.setReadModuleEnable(true);
        params.setReviewEnable(true);
        params.setBookmarkEnable(true);
        params.setSearchEnable(true);
        params.setShareEnable(true);
        params.setPrintEnable(true);
        params.setMoreBottomEnable(true);
        params.setSignEnable(true);
    }

    /** The app shows the reader with its parameters, past the licence check. */
    private void open() {
        fragment = ReaderTestSupport.embed(activity, new UIFragment(), params, events);
        ReaderTestSupport.licensed(fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the page's button as a user does. */
    private static void press(View page, int id) {
        View button = page.findViewById(id);
        assertTrue(button.isShown());
        assertTrue(button.performClick());
        idle();
    }

    private int current() {
        return fragment.viewPager.getCurrentItem();
    }

    private int page(String title) {
        return fragment.pagerAdapter.indexOfTitle(title);
    }

    @Test
    public void theDocumentOpensOnTheMainPage() {
        open();
        assertTrue(events.contains("opened 0"));
        assertEquals(3, fragment.getOfdViewCtrl().getPageCount());
        assertEquals(fragment.pagerAdapter.indexOfTitle("Main_Page_Title"), fragment.viewPager.getCurrentItem());
        assertNotNull(fragment.pagerAdapter.mainPageFragment.getView());
    }

    /** S1: the main page's bars: each button leads to its page, popup, dialog, share or licence answer. */
    @SuppressWarnings("unchecked")
    @Test
    public void theMainPageBarsLeadToTheirPagesAndTools() {
        open();
        View main = fragment.pagerAdapter.mainPageFragment.getView();

        press(main, R.id.circleApproveLL);
        assertEquals(page("Review_Title"), current());
        View review = fragment.pagerAdapter.reviewFragment.getView();
        press(review, R.id.typeWriterBtn);
        assertEquals(activity.getString(R.string.switch_module_failed_typewriter), ShadowToast.getTextOfLatestToast());
        press(review, R.id.ll_more);
        assertTrue(fragment.pagerAdapter.reviewFragment.moreToolsPopup.isShowing());
        fragment.pagerAdapter.reviewFragment.moreToolsPopup.dismiss();
        press(review, R.id.backBtn);
        assertEquals(page("Main_Page_Title"), current());

        press(main, R.id.handWriterLL);
        assertEquals(activity.getString(R.string.switch_module_failed_sign_pic), ShadowToast.getTextOfLatestToast());
        press(main, R.id.textReflowLL);
        assertEquals(activity.getString(R.string.text_reflow_failed), ShadowToast.getTextOfLatestToast());

        press(main, R.id.rd_top_search);
        com.mivabex.uiextensions.modules.SearchModule search = (com.mivabex.uiextensions.modules.SearchModule)
                fragment.getUiExtensionsManager().getModuleByName("Search Module");
        assertTrue(search.getSearchView().getView().isShown());
        search.getSearchView().cancel();

        press(main, R.id.rd_top_bookmark);
        assertTrue(main.findViewById(R.id.rd_top_bookmark).isSelected());

        press(main, R.id.rd_top_more);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        press(main, R.id.rd_top_print);
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.viewer.controls.PrintSettingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // printing asks the licence for "print"
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals(activity.getString(R.string.switch_module_failed_print), ShadowToast.getTextOfLatestToast());

        press(main, R.id.rd_top_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // the reading bookmark changed the document: back asks whether to save it
        press(main, R.id.backBtn);
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.contentLV);
        int notSave = ((android.widget.ArrayAdapter<String>) choices.getAdapter()).getPosition(activity.getString(R.string.not_save_file));
        shadowOf(choices).performItemClick(notSave);
        idle();
        assertEquals(UIFragment.DOC_SAVE_NO, fragment.back_result_code);
        assertFalse(fragment.getOfdViewCtrl().isDocumentOpened());
        assertTrue(activity.isFinishing());
    }

    /** S3: the read-aloud page comes with its reading settings; reading aloud stays behind the licence. */
    @Test
    public void theReadPageOffersReadingAloudBehindTheLicence() {
        open();
        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.readModuleLL);
        assertEquals(page("Read_Model_Title"), current());
        View read = fragment.pagerAdapter.readModelFragment.getView();
        assertEquals(activity.getString(R.string.fun_read), ((TextView) read.findViewById(R.id.titleTV)).getText().toString());
        app.reader.ui.settings.PageModeManager settings = ReadModelFragment.getTtsPopup(fragment.pagerAdapter.readModelFragment);
        assertTrue(settings.isShowing());

        settings.getContentView().findViewById(R.id.ml_iv_tts).performClick();
        idle();
        assertEquals(activity.getString(R.string.switch_module_failed_speaker), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, read.findViewById(R.id.ttsLayout).getVisibility());

        press(read, R.id.backBtn);
        assertEquals(page("Main_Page_Title"), current());
    }

    /**
     * S4: the review page's tools as the app lists them: each asks the licence for its module (none
     * is licensed here, so each answers with its refusal); "more" opens the popup of the other tools.
     */
    @Test
    public void eachReviewToolAsksForItsModuleAndMoreOpensTheOtherTools() {
        int[] names = {R.string.fun_typewriter, R.string.fun_pencil, R.string.fun_eraser, R.string.fun_comment,
                R.string.fun_highlight, R.string.fun_strikeout, R.string.fun_more};
        int[] refusals = {R.string.switch_module_failed_typewriter, R.string.switch_module_failed_ink,
                R.string.switch_module_failed_eraser, R.string.switch_module_failed_note,
                R.string.switch_module_failed_text_highlight, R.string.switch_module_failed_strikeout};
        List<com.mivabex.uiextensions.fragment.bean.ReviewAnnotData> tools = new ArrayList<>();
        for (int name : names) {
            tools.add(new com.mivabex.uiextensions.fragment.bean.ReviewAnnotData(name, R.drawable.annot_typewriter_selector));
        }
        params.setAnnotDataList(tools);
        open();
        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.circleApproveLL);
        assertEquals(page("Review_Title"), current());
        androidx.recyclerview.widget.RecyclerView grid =
                fragment.pagerAdapter.reviewFragment.getView().findViewById(R.id.annotRecyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());

        for (int i = 0; i < refusals.length; i++) {
            ReaderPanelsTest.tapRow(grid, i);
            idle();
            assertEquals(activity.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }

        ReaderPanelsTest.tapRow(grid, 6);
        idle();
        app.reader.ui.settings.ReviewMoreToolsPopup more = fragment.pagerAdapter.reviewFragment.moreToolsPopup;
        assertTrue(more.isShowing());
        // its shape row: the square
        ReaderPanelsTest.tapRow(more.getContentView().findViewById(R.id_2.rv_draw), 0);
        idle();
        assertFalse(more.isShowing());
        assertEquals(activity.getString(R.string.switch_module_failed_square), ShadowToast.getTextOfLatestToast());
    }

    /**
     * S4: a tool switched on (as the presenter does once past its licence check) shows the review
     * page's property bar with the tool's colour in place of the tool list; let go, the bar hides
     * and the list comes back, and the next tool shows the bar again.
     */
    @Test
    public void aSwitchedOnReviewToolShowsItsPropertyBarUntilItIsLetGo() {
        open();
        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.circleApproveLL);
        com.mivabex.uiextensions.fragment.ReviewFragment review = fragment.pagerAdapter.reviewFragment;
        com.mivabex.uiextensions.widgets.PropertyMenuView bar = review.propertyMenuView;
        View tools = review.getView().findViewById(R.id.circleApproveLayout);
        assertEquals(View.VISIBLE, tools.getVisibility());
        com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter presenter = fragment.getUIFragmentPresenter();

        for (int round = 0; round < 2; round++) {
            // presenter.switchPencilModel() past its check
            app.ui.fragment.annot.info.AbstractModule pencil = com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter
                    .moduleProviderOf(presenter).getPencilModule();
            presenter.showModule(pencil);
            pencil.setStatusCallback(new ui.fragment.listener.PresenterDeactivateListener2(presenter));
            idle();
            assertTrue(bar.isShown());
            assertTrue(bar.isPropertyVisible());
            assertEquals(activity.getString(R.string.fun_pencil), bar.funTitle.getText().toString());
            assertEquals(((com.mivabex.uiextensions.annots.ink.InkModule) pencil).getCurrentColor(), bar.colorCircleView.getColor());
            assertEquals(View.GONE, tools.getVisibility());

            // another part of the reader lets the tool go
            fragment.getUiExtensionsManager().setCurrentToolHandler(null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertFalse(bar.isPropertyVisible());
            assertEquals(View.VISIBLE, tools.getVisibility());
        }
    }

    /** S4: with the app's default tools the review page shows its circle-approve tools in place of the tool grid, not beside it. */
    @Test
    public void theDefaultReviewToolsShowInPlaceOfTheToolGrid() {
        open();
        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.circleApproveLL);
        View review = fragment.pagerAdapter.reviewFragment.getView();
        assertEquals(View.VISIBLE, review.findViewById(R.id.circleApproveLayout).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.annotRecyclerView).getVisibility());
    }

    /** S5: the sign page needs the licence's "sign_name": without it the press is refused and the main page stays. */
    @Test
    public void theSignPageStaysBehindTheSignNameLicence() {
        open();
        View sign = fragment.pagerAdapter.signFragment.getView();
        assertEquals(activity.getString(R.string.fun_file_sign), ((TextView) sign.findViewById(R.id.titleTV)).getText().toString());

        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.signNameLL);

        assertEquals(activity.getString(R.string.switch_sign_name_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(page("Main_Page_Title"), current());
        assertEquals(View.GONE, sign.findViewById(R.id.signRel).getVisibility());
    }

    /** At a phone screen 清除 takes its own touch (it clears the reviewer's ink), and the back arrow its own. */
    @SuppressWarnings("unchecked")
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    public void theClearButtonAndTheBackArrowEachTakeTheirTouch() throws Exception {
        open();
        com.mivabex.sdk.pdf.PDFPage first = fragment.getOfdViewCtrl().getDoc().getPage(0);
        first.addAnnot(15, new android.graphics.RectF(100, 700, 200, 600)).setTitle("reviewer");

        QzdScreensTest.tap(activity, fragment.getView().findViewById(R.id.clear));
        assertEquals(0, first.getAnnotCount());

        // the ink's removal changed the document: back asks whether to save it
        QzdScreensTest.tap(activity, fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.backBtn));
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.contentLV);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((android.widget.ArrayAdapter<String>) choices.getAdapter()).getPosition(activity.getString(R.string.save_file)));
    }

    /** Right after a page change, with the page-number panel shown, 目录 opens the contents list by touch. */
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    public void rightAfterAPageChangeTheContentsButtonTakesItsTouch() {
        open();
        turnToTheSecondPage();

        QzdScreensTest.tap(activity, fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.navigationLL));

        assertEquals(page("Fun_List_Title"), current());
        assertEquals(1, fragment.getOfdViewCtrl().getCurrentPage());
    }

    /** On the review page right after a page change, with the page-number panel shown, 打字机 takes its touch. */
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    @Test
    public void rightAfterAPageChangeTheReviewTypewriterTakesItsTouch() {
        open();
        press(fragment.pagerAdapter.mainPageFragment.getView(), R.id.circleApproveLL);
        // the pager scrolls to the review page as it draws
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        turnToTheSecondPage();

        QzdScreensTest.tap(activity, fragment.pagerAdapter.reviewFragment.getView().findViewById(R.id.typeWriterBtn));

        assertEquals(activity.getString(R.string.switch_module_failed_typewriter), ShadowToast.getTextOfLatestToast());
        assertEquals(1, fragment.getOfdViewCtrl().getCurrentPage());
    }

    /**
     * At a phone screen, 更多 → 授权信息 (the host shows the licence info) opens the licence info screen: its
     * title, the app's name and the labelled update button stand one below the other, and the button takes its touch.
     */
    @Config(qualifiers = "w360dp-h740dp")
    @Test
    public void theLicenceInfoRowsStandOneBelowTheOtherAndItsUpdateButtonTakesItsTouch() {
        params.setShowLicenseInfo(true);
        open();
        QzdScreensTest.tap(activity, fragment.pagerAdapter.mainPageFragment.getView().findViewById(R.id.rd_top_more));
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        QzdScreensTest.tap(more.getRootView()::dispatchTouchEvent, more.findViewById(R.id.license_ll));

        View info = fragment.sealPopup.getContentView();
        assertTrue(fragment.sealPopup.isShowing());
        TextView title = info.findViewById(R.id.titleTV), appName = info.findViewById(R.id.tv_app_name), update = info.findViewById(R.id.btn_update);
        assertEquals(activity.getString(R.string.license_info), title.getText().toString());
        assertTrue(appName.getText().toString().startsWith("应用名称："));
        assertEquals("更新授权", update.getText().toString());
        assertTrue(below(appName, title) && below(update, appName));
        assertTrue(update.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        QzdScreensTest.tap(info.getRootView()::dispatchTouchEvent, update);
        assertEquals("更新授权，请关闭应用再次打开后新授权生效",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Whether the view stands wholly below the other on the screen. */
    private static boolean below(View view, View other) {
        int[] at = new int[2], otherAt = new int[2];
        view.getLocationOnScreen(at);
        other.getLocationOnScreen(otherAt);
        return view.getHeight() > 0 && at[1] >= otherAt[1] + other.getHeight();
    }

    /** Turns to the second page: the page-number panel shows for a while. */
    private void turnToTheSecondPage() {
        fragment.getOfdViewCtrl().gotoPage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((app.viewer.controls.GotoPageModule) fragment.getUiExtensionsManager()
                .getModuleByName("Page Navigation Module")).closedPanel.isShown());
    }

    /**
     * The host merges a second file into the document opened in the pager, ten times in a
     * row (a fresh reader each time): the view shows the merged pages, then the reader saves and
     * closes as the host's parameters ask, with no throw (the save used to close the document before
     * the view's refresh in about half the runs).
     */
    @Test
    public void theHostsMergeInThePagerShowsTheMergedPagesTenTimesInARow() throws Exception {
        for (int run = 0; run < 10; run++) {
            setUp();
            open();
            final List<String> seen = new ArrayList<>();
            fragment.setDocListener(new UIFragment.DocListener() {
                @Override
                public void onDocOpened(com.mivabex.sdk.pdf.PDFDoc doc, int errCode) {
                    seen.add("shows " + fragment.getOfdViewCtrl().getPageCount());
                }

                @Override
                public void onFileSaved(int errorCode, String outputPath) {
                    seen.add("saved " + errorCode);
                }
            });
            File annex = ReaderTestSupport.writePdf(new File(activity.getFilesDir(), "annex.pdf"), 2);

            fragment.getUIFragmentPresenter().docAppend(new String[]{annex.getAbsolutePath()});
            ReaderTestSupport.settle();

            assertEquals(java.util.Arrays.asList("shows 5", "saved 0"), seen);
        }
    }
}
