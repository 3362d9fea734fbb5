/*
 * Builds a three-page OFD zip in setUp and opens it in UIFragmentCommon inside a bare
 * FragmentActivity, then calls LicenseCallback.success so the document loads as if the serial
 * number had been accepted. The tests then open the read-aloud page's PageModeManager popup,
 * MorePopup and SharePopup. They check the effects on OFDViewCtrl, on the static Constants colours
 * and on what SpHelper, PrefsHelper and LocalSettingsUtils have stored. Constants and the other
 * statics persist across tests, so setUp resets them before each one.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.Constants;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.fragment.ReadModelFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ofd.freetext.util.PrefsHelper;
import app.reader.ui.settings.MorePopup;
import app.reader.ui.settings.PageModeManager;
import app.reader.ui.settings.ProgressDialogHelper;
import app.reader.ui.settings.SharePopup;
import app.ui.fragment.LicenseCallback;
import app.ui.internal.settings.readbackground.ReadBackgroundColors;

/**
 * The reader's settings, more and share popups over a document open in UIFragmentCommon (behind
 * the licence check), each built as the reader's pages build it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {
    /**
     * All four fields are set up afresh in setUp for each test.
     */
    private FragmentActivity activity;
    private File ofd;
    private UIFragmentCommon fragment;
    private OFDViewCtrl view;

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before the fragment opens the file from the app's files
        // dir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These colours are static, so a night or custom colour set by an earlier test would
        // otherwise carry into the next one; each test starts from white background and black
        // text.
        Constants.BACK_COLOR = android.graphics.Color.WHITE;
        Constants.TEXT_COLOR = android.graphics.Color.BLACK;
        ReaderTestSupport.resetStatics();

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ofd = new File(activity.getFilesDir(), "notice.ofd");
        // A minimal OFD: Doc_0/Document.xml with a PhysicalBox and three empty page contents
        // Page_0 to Page_2, which the assert on the page count checks at the end of setUp.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ofd))) {
            zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
            zip.write("<ofd:Document><ofd:PhysicalBox>0 0 210 297</ofd:PhysicalBox></ofd:Document>".getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 3; i++) {
                zip.putNextEntry(new ZipEntry("Doc_0/Pages/Page_" + i + "/Content.xml"));
                zip.write("<ofd:Page/>".getBytes(StandardCharsets.UTF_8));
            }
        }
        Params params = new Params();
        params.setSn("OA-SN");
        params.setFilePath(ofd.getAbsolutePath());
        fragment = new UIFragmentCommon();
        fragment.setParams(params);
        // commitNow attaches the fragment synchronously, so its views exist before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // past the licence check, as the engine answers a valid serial number
        AlertDialog dialog = ProgressDialogHelper.showProgressDialog(activity);
        new LicenseCallback(fragment, dialog).success();
        idle();
        view = fragment.getOfdViewCtrl();
        assertEquals(3, view.getPageCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reading settings as the read-aloud page shows them when it comes up. */
    private PageModeManager readingSettings() {
        // The page is created and shown with the same index 2. The popup is read back through
        // ReadModelFragment.getTtsPopup and must already be showing when the tests use it.
        ReadModelFragment page = ReadModelFragment.newInstance(2);
        page.setUIFragment(fragment);
        page.setPresenter(fragment.getUIFragmentPresenter());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onUIShow(2);
        idle();
        PageModeManager popup = ReadModelFragment.getTtsPopup(page);
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Taps the row at the given position in the background-colour list of the popup.
     */
    private static void tapColour(PageModeManager popup, int position) {
        ReaderPanelsTest.tapRow(popup.getContentView().findViewById(R.id.rv_setdocbgcolor), position);
    }

    @Test
    public void theSinglePageTabAndTheOwnBrightnessApplyToTheReaderAndAreKept() {
        // Starts in layout mode 2 so that the switch to 1 shows up as a change.
        view.setPageLayoutMode(2);
        PageModeManager popup = readingSettings();
        View content = popup.getContentView();

        content.findViewById(R.id.tv_singlepage).performClick();
        assertEquals(1, view.getPageLayoutMode());
        // A default of -1 would show that the mode was never saved under this key.
        assertEquals(1, PrefsHelper.getInt(activity, "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", -1));

        // the system light is on at first; switching it off applies the reader's own level
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Turning off the system light enables the reader's own slider, sets the window's
        // brightness to 0.5 and stores false under mSysLight.
        content.findViewById(R.id.ml_iv_syslight).performClick();
        assertTrue(content.findViewById(R.id.ml_sb_light).isEnabled());
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(SpHelper.getHelper(activity).readBooleanFromPreference("mSysLight", true));
    }

    @Test
    public void nightModeTurnsTheReaderDarkAndAColourTapTurnsItBack() {
        PageModeManager popup = readingSettings();

        // Night mode sets the view's night flag, the static background to
        // ReadBackgroundColors.navyColor and the stored day/night flag to true.
        popup.getContentView().findViewById(R.id.ml_iv_daynight).performClick();
        assertTrue(view.getViewStatus().mNightMode);
        assertEquals(ReadBackgroundColors.navyColor, Constants.BACK_COLOR);
        assertTrue(SpHelper.getHelper(activity).readBooleanFromPreference("MODE_DAY_OR_NIGHT_KEY", false));

        // a background colour of the list is a day colour: the reader leaves night mode
        tapColour(popup, 2);
        // Position 2 selects index 2 of each palette: lightPalette for the background, darkPalette
        // for the text, greyPalette stored under the interval key. The index itself is stored as
        // well.
        assertFalse(view.getViewStatus().mNightMode);
        assertEquals(ReadBackgroundColors.lightPalette[2], Constants.BACK_COLOR);
        assertEquals(ReadBackgroundColors.darkPalette[2], Constants.TEXT_COLOR);
        assertEquals(ReadBackgroundColors.greyPalette[2],
                SpHelper.getHelper(activity).readIntFromFromPreference("RD_COLOR_CUSTOM_INTERVAL_COLOR_KEY", 0));
        assertEquals(2, SpHelper.getHelper(activity).readIntFromFromPreference("RD_COLOR_INDEX_KEY", 0));
    }

    @Test
    public void aCustomTextColourChosenInItsDialogIsApplied() {
        PageModeManager popup = readingSettings();
        // The last entry of the colour list is the custom one, which opens a dialog instead of
        // applying a colour.
        int custom = PageModeManager.getColorList(popup).size() - 1;

        tapColour(popup, custom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text tab, then a preset view, then submit: the chosen colour becomes TEXT_COLOR, is
        // stored, and the custom position is saved as the colour index.
        dialog.findViewById(R.id.read_custom_color_text_textview).performClick();
        dialog.findViewById(R.id.read_custom_color_content_layout).findViewById(R.id.read_custom_color_def_view3).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(0xFFB0B0B0, Constants.TEXT_COLOR);
        assertEquals(0xFFB0B0B0,
                SpHelper.getHelper(activity).readIntFromFromPreference("RD_COLOR_CUSTOM_TEXT_COLOR_KEY", 0));
        assertEquals(custom, SpHelper.getHelper(activity).readIntFromFromPreference("RD_COLOR_INDEX_KEY", 0));
    }

    @Test
    public void withoutTheClippingLicenceThePagesStayUnclipped() {
        PageModeManager popup = readingSettings();

        // Without the clipping licence the toast shows switch_module_failed_clipping, the popup
        // stays open, and the file's clip status reads 1000.
        popup.getContentView().findViewById(R.id.iv_clip).performClick();

        assertEquals(activity.getString(R.string.switch_module_failed_clipping),
                ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(popup.isShowing());
        assertEquals(1000, LocalSettingsUtils.getDocClipStatus(activity, ofd.getAbsolutePath()));
    }

    /** Taps the entry of the more popup and gives the dialog it opened. */
    private Dialog tapInMorePopup(int entry) {
        // Built with 0 as its last argument and shown at the bottom of the reader view, the way
        // the reader's pages show it. The latest dialog after the tap and an idle is the one the
        // entry opened.
        MorePopup more = new MorePopup(activity, fragment, 0);
        more.showAtLocation(view, android.view.Gravity.BOTTOM, 0, 0);
        more.getContentView().findViewById(entry).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMorePopupShowsTheDocumentsAttributes() {
        Dialog info = tapInMorePopup(R.id.page_attribute_ll);
        assertTrue(info.isShowing());
        assertEquals("notice.ofd", ((android.widget.TextView) info.findViewById(R.id.rv_doc_info_fileinfo_name_value)).getText().toString());
    }

    @Test
    public void thePageManagerOfTheMorePopupShowsTheDocumentsPages() throws Exception {
        Dialog pages = tapInMorePopup(R.id.page_manager_ll);
        assertTrue(pages.isShowing());
        androidx.recyclerview.widget.RecyclerView grid = pages.findViewById(R.id.recy_rotate);
        // One grid item per page of the three-page OFD; awaitThumbnails then waits for the page
        // thumbnails to be rendered.
        assertEquals(3, grid.getAdapter().getItemCount());
        ReaderTestSupport.awaitThumbnails(grid);
    }

    @Test
    public void sharingAsPdfSendsTheDocumentConvertedToPdf() throws Exception {
        SharePopup share = new SharePopup(activity, fragment);
        share.showAtLocation(view, android.view.Gravity.BOTTOM, 0, 0);

        share.getContentView().findViewById(R.id.ll_share_PDF).performClick();
        // the conversion runs off the UI thread and hands the PDF back to the popup's handler
        Intent chooser = null;
        // Polls up to 3000 times with a 20 ms sleep between polls, about 60 s in all. Each poll
        // idles the looper so the handler's message can run, and the loop stops once a started
        // activity is recorded.
        for (int i = 0; i < 3000 && chooser == null; i++) {
            idle();
            chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser == null) Thread.sleep(20);
        }

        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream ends in notice.pdf, named after
        // notice.ofd.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("notice.pdf"));
        // The written PDF is opened from SharePopup's output dir with the SDK's own PDFDoc and
        // must have the OFD's three pages; after the share, the popup is no longer showing.
        com.mivabex.sdk.pdf.PDFDoc pdf = com.mivabex.sdk.pdf.PDFDoc.createFromFilePath(SharePopup.getOutputDir(share) + "notice.pdf");
        pdf.load(null);
        assertEquals(3, pdf.getPageCount());
        assertFalse(share.isShowing());
    }
}
