package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.Constants;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFTextSelect;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.sdk.waterMarker.TextWaterMarker;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.SearchModule;
import com.mivabex.uiextensions.modules.SearchResult;
import com.mivabex.uiextensions.modules.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ofd.freetext.util.PrefsHelper;
import app.ui.internal.settings.readbackground.ReadBackgroundColors;

/**
 * The reader's screens as the program opens them: UIFragmentCommon embedded as the OA screens do,
 * and ReadOnlyActivity started by the reader for a document attachment. Each test begins behind
 * the licence check (the engine's stand-in refuses it), as ReaderEntryTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderUiTest {
    private Application app;
    private FragmentActivity activity;
    private File pdf;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = write("contract.pdf", 4, "");
    }

    @After
    public void tearDown() {
        // the reader's colours are process-wide: the night test leaves them as a day open does
        Constants.BACK_COLOR = android.graphics.Color.WHITE;
        Constants.TEXT_COLOR = android.graphics.Color.BLACK;
    }

    private File write(String name, int pages, String extra) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < pages; i++) {
            sb.append(i + 3).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sb.append(extra).toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Params params() {
        return ReaderTestSupport.oaParams(pdf);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader as the OA screens embed it, past the licence check, its document opened. */
    private UIFragmentCommon open(Params params) {
        UIFragmentCommon fragment = ReaderTestSupport.embed(activity, params, events);
        licensed(fragment);
        return fragment;
    }

    private static void licensed(UIFragmentBase fragment) {
        ReaderTestSupport.licensed(fragment);
    }

    /** The items of the list dialog on screen. */
    private static List<String> listItems(AlertDialog dialog) {
        ListView list = dialog.findViewById(R.id.contentLV);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    private static void tapItem(AlertDialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.contentLV);
        list.performItemClick(list, position, position);
        idle();
    }

    /**
     * The ReadOnlyActivity the reader starts for a PDF attachment (it opens the file as its view is
     * made), then past its licence check.
     */
    private ReadOnlyActivity openAttachment(File attachment) {
        ReadOnlyActivity viewer = startViewer(attachment);
        licensed(viewer.uiFragment);
        return viewer;
    }

    private ReadOnlyActivity startViewer(File attachment) {
        UIFragmentCommon reader = open(params());
        reader.openFileAttachment(attachment.getAbsolutePath());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadOnlyActivity.class.getName(), started.getComponent().getClassName());
        ReadOnlyActivity viewer = Robolectric.buildActivity(ReadOnlyActivity.class, started).setup().get();
        idle();
        return viewer;
    }

    /** The text of the latest toast (the reader's own toasts show it in their own text view). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // H4: send writes the document back and closes it with code 2; save-as writes a copy with code 4
    @Test
    public void sendingAndSavingAsWriteTheDocumentWithTheirResultCodes() throws Exception {
        grantStorage();
        UIFragmentCommon sent = open(params());

        sent.send();
        idle();
        assertTrue(events.contains("saved 0 " + pdf.getAbsolutePath()));
        assertFalse(sent.getOfdViewCtrl().isDocumentOpened());
        assertEquals(UIFragment.DOC_SAVE_SEND_FILE, shadowOf(activity).getResultIntent().getIntExtra("resultCode", -9));

        UIFragmentCommon copied = open(params());
        File copy = new File(activity.getFilesDir(), "copy.pdf");
        copied.saveAs(copy.getAbsolutePath());
        idle();
        assertTrue(events.contains("saved 0 " + copy.getAbsolutePath()));
        assertTrue(copy.length() > 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("resultCode", -9));
        assertEquals(copy.getAbsolutePath(), result.getStringExtra("saveAsPath"));
    }

    // H5: a changed document asks before leaving; "don't save" closes it unsaved
    @Test
    public void leavingAChangedDocumentAsksAndDontSaveClosesIt() throws Exception {
        grantStorage();
        UIFragmentCommon fragment = open(params());
        fragment.getOfdViewCtrl().getDoc().getPage(0).addAnnot(5, new RectF(100, 700, 200, 600));
        long saved = pdf.lastModified();

        fragment.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of(activity.getString(R.string.save_file_origin), activity.getString(R.string.save_file_no)),
                listItems(dialog));

        tapItem(dialog, 1);
        assertFalse(dialog.isShowing());
        assertEquals(UIFragment.DOC_SAVE_NO, fragment.back_result_code);
        assertFalse(fragment.getOfdViewCtrl().isDocumentOpened());
        assertEquals(UIFragment.DOC_SAVE_NO, shadowOf(activity).getResultIntent().getIntExtra("resultCode", -9));
        assertEquals(saved, pdf.lastModified());
    }

    // H6: once the reading time is up the leave dialog comes without a cancel
    @Test
    public void whenTheReadingTimeIsUpTheLeaveDialogComes() {
        grantStorage();
        Params params = params();
        params.setTimeout(6000);
        open(params);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertTrue(listItems(dialog).contains(activity.getString(R.string.save_file_no)));
    }

    // H7: an encrypted attachment asks for its password and opens with it
    @Test
    public void anEncryptedDocumentAsksForItsPasswordAndOpensWithIt() throws Exception {
        grantStorage();
        File locked = write("locked.pdf", 2, "<< /Encrypt 9 0 R >>\n");
        ReadOnlyActivity viewer = startViewer(locked);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        licensed(viewer.uiFragment);

        assertNull(viewer.uiFragment.getOfdViewCtrl().getDoc());
        assertTrue(dialog.isShowing());
        assertEquals(viewer.getString(R.string.encrypted_file), shadowOf(dialog).getTitle().toString());

        ((EditText) dialog.findViewById(R.id.passwordET)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("secret", viewer.uiFragment.getParams().getPassword());
        assertEquals(2, viewer.uiFragment.getOfdViewCtrl().getPageCount());
    }

    // H9: a tool switched on through the presenter is announced to every registered view
    @Test
    public void aToolSwitchedThroughThePresenterIsAnnouncedToTheViews() {
        grantStorage();
        UIFragmentCommon fragment = open(params());
        final List<String> told = new ArrayList<>();
        fragment.getUIFragmentPresenter().registerUIFragmentInter(new UIFragmentInter() {
            @Override
            public void switchEraserInkScreenModelDone() {
                told.add("ink screen eraser");
            }

            @Override
            public void switchSearchModuleDone() {
                told.add("search");
            }
        });

        fragment.getUIFragmentPresenter().switchEraserInkScreenModel();
        assertNotNull(fragment.getUiExtensionsManager().getCurrentToolHandler());
        fragment.getUIFragmentPresenter().switchSearchModule();

        assertEquals(List.of("ink screen eraser", "search"), told);
    }

    // H14: the read-only viewer hides its bar on a tap and leaves by its back button
    @Test
    public void theReadOnlyViewerHidesItsBarOnATapAndLeavesByItsBackButton() throws Exception {
        grantStorage();
        ReadOnlyActivity viewer = openAttachment(write("annex.pdf", 3, ""));
        View root = viewer.uiFragment.getView();
        OFDViewCtrl view = viewer.uiFragment.getOfdViewCtrl();
        assertEquals(View.VISIBLE, root.findViewById(R.id.menuTopRL).getVisibility());

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, root.findViewById(R.id.menuTopRL).getVisibility());

        root.findViewById(R.id.backBtn).performClick();
        idle();
        assertFalse(view.isDocumentOpened());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(UIFragment.DOC_SAVE_NO, shadowOf(viewer).getResultIntent().getIntExtra("resultCode", -9));
    }

    // S17: seal verification needs its licence; without it the reader says so
    @Test
    public void sealVerificationWithoutItsLicenceSaysSo() {
        grantStorage();
        UIFragmentCommon fragment = open(params());

        fragment.showSignaturePopup();

        assertNull(fragment.signaturePopup);
        assertEquals(activity.getString(R.string.no_license), toastText());
    }

    // F11: night mode given by the host is kept, and used by a later open that leaves it to the reader
    @Test
    public void nightModeIsKeptForTheNextOpen() {
        grantStorage();
        Params night = params();
        night.setNightMode(true);
        UIFragmentCommon first = open(night);
        assertTrue(first.getOfdViewCtrl().getViewStatus().mNightMode);
        assertEquals(ReadBackgroundColors.navyColor, Constants.BACK_COLOR);
        assertEquals(ReadBackgroundColors.slateColor, Constants.TEXT_COLOR);
        assertTrue(SpHelper.getHelper(activity).readBooleanFromPreference("MODE_DAY_OR_NIGHT_KEY", false));

        Params stored = params();
        stored.setNightMode(null);
        UIFragmentCommon second = open(stored);
        assertTrue(second.getOfdViewCtrl().getViewStatus().mNightMode);
    }

    // F12: the host's watermark is put on the document when it opens and drawn on its pages
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theHostsWatermarkIsPutOnTheOpenedDocumentAndDrawnOnItsPages() {
        grantStorage();
        Params params = params();
        TextWaterMarker mark = new TextWaterMarker("CONFIDENTIAL");
        params.setTextWaterMarker(mark);

        UIFragmentCommon fragment = open(params);

        assertEquals(List.of(mark), fragment.getOfdViewCtrl().getDoc().getWaterMarks());
        android.graphics.Bitmap page = fragment.getOfdViewCtrl().getPageBitmap(1);
        int marked = 0;
        for (int y = 0; y < page.getHeight(); y += 2) {
            for (int x = 0; x < page.getWidth(); x += 2) {
                if (page.getPixel(x, y) != android.graphics.Color.WHITE) marked++;
            }
        }
        assertTrue(marked > 0);
    }

    // F13: documents appended through the presenter join the open one, which is then saved with the pages of both
    @Test
    public void appendedDocumentsJoinTheOpenOneWhichIsSaved() throws Exception {
        grantStorage();
        ReaderTestSupport.writePdf(pdf, "Terms one.", "Terms two.", "Terms three.");
        Params params = params();
        params.setSaveAutoClose(false);
        UIFragmentCommon fragment = open(params);
        File annex = ReaderTestSupport.writePdf(new File(activity.getFilesDir(), "annex.pdf"), "Annex one.", "Annex two.");
        java.nio.file.Files.write(annex.toPath(), "7 0 obj << /FT /Tx /T (Seal) /V (signed) /Rect [100 700 300 740] /P 5 0 R >> endobj\n"
                .getBytes(StandardCharsets.ISO_8859_1), java.nio.file.StandardOpenOption.APPEND);

        fragment.getUIFragmentPresenter().docAppend(new String[]{annex.getAbsolutePath()});
        long end = System.currentTimeMillis() + 60_000;
        while (!events.contains("saved 0 " + pdf.getAbsolutePath()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        idle();   // the merged document is shown by a task posted before the save, which may have ended the wait

        assertTrue(events.contains("saved 0 " + pdf.getAbsolutePath()));
        assertEquals(5, fragment.getOfdViewCtrl().getPageCount());
        assertEquals(UIFragment.DOC_SAVE_ORIGINAL_FILE, fragment.back_result_code);
        // the file now holds both documents' pages with their text
        PDFDoc saved = PDFDoc.createFromFilePath(pdf.getAbsolutePath());
        saved.load(null);
        assertEquals(5, saved.getPageCount());
        assertEquals("Terms one.", textOf(saved, 0));
        assertEquals("Annex two.", textOf(saved, 4));
        // and another PDF library opens it with its pages and the annex's form field
        try (org.apache.pdfbox.pdmodel.PDDocument other = ReaderTestSupport.inAnotherLibrary(pdf)) {
            assertEquals(5, other.getNumberOfPages());
            assertEquals("signed", other.getDocumentCatalog().getAcroForm(null).getField("Seal").getValueAsString());
        }
    }

    // a file that can't be appended is reported, and the reader stays open with its pages
    @Test
    public void aDocumentThatCantBeAppendedIsReportedAndTheReaderStaysOpen() {
        grantStorage();
        UIFragmentCommon fragment = open(params());

        fragment.getUIFragmentPresenter().docAppend(new String[]{new File(activity.getFilesDir(), "missing.pdf").getAbsolutePath()});
        ReaderTestSupport.settle();

        assertEquals(activity.getString(R.string.doc_append_failed) + ":1", toastText());
        assertFalse(activity.isFinishing());
        assertEquals(4, fragment.getOfdViewCtrl().getPageCount());
    }

    private static String textOf(PDFDoc doc, int pageIndex) throws Exception {
        PDFTextSelect text = PDFTextSelect.create(doc.getPage(pageIndex));
        return text.getChars(0, text.getCharCount());
    }

    // search: the key words are found in the pages' text without regard to case, page after page, each match with its sentence
    @Test
    public void searchingFindsTheKeyWordsPageAfterPageAndATappedMatchIsShown() throws Exception {
        grantStorage();
        ReaderTestSupport.writePdf(pdf, "The contract starts. It ends.", null, "No Contract here; a contract there.", null);
        UIFragmentCommon fragment = open(params());
        fragment.getUIFragmentPresenter().switchSearchModule();
        SearchView bar = ((SearchModule) fragment.getUiExtensionsManager().getModuleByName("Search Module")).getSearchView();
        bar.mTop_et_content.setText("contract");
        bar.mTop_et_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        long end = System.currentTimeMillis() + 60_000;
        // the search starts once the result panel has slid in, and runs until its last page
        while ((SearchView.Jlllllllllllll11iiiJlllllllllllll(bar) || bar.mTotalNumberView.getText().length() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(activity.getString(R.string.rd_search_total_number, 3), bar.mTotalNumberView.getText().toString());
        List<String> rows = new ArrayList<>();
        for (SearchResult r : SearchView.getResults(bar)) rows.add(r.mPageIndex + " " + r.mSentence + " " + r.mPatternStart);
        assertEquals(List.of("0 tag 1", "0 The contract starts. 4", "2 tag 2", "2 No Contract here; 3", "2 a contract there. 2"), rows);
        // the first match covers its eight chars of the line (12 points each from x = 100 + 4 * 12)
        assertEquals(new RectF(148, 719.2f, 244, 695.2f), SearchView.getResults(bar).get(1).mRects.get(0));

        View row = bar.mResultListView.getAdapter().getView(4, null, bar.mResultListView);
        row.findViewById(R.id.search_content_tv).performClick();
        idle();
        assertEquals(2, fragment.getOfdViewCtrl().getCurrentPage());
        assertEquals(2, bar.mPageIndex);
    }

    // the host's seal without OES: its settings, seal and callback reach the seal tool, whose signing needs the seal licence
    @Test
    public void theHostsSealWithoutOesReachesTheSealToolAndIsRefusedWithoutTheSealLicence() throws Exception {
        grantStorage();
        Boolean[] signed = {null};
        Params params = params();
        params.setSealJson("{\"oesname\":\"Office\",\"sealid\":\"S-1\",\"passwd\":\"123\",\"range\":\"\"}");
        params.setSeal(new SealInfo());
        params.setSealCallback(new SealCallback() {
            @Override
            public void onSignDone(boolean success) {
                signed[0] = success;
            }

            @Override
            public void onError(String message) {
            }
        });
        UIFragmentCommon fragment = open(params);

        fragment.getUIFragmentPresenter().switchSealNoOESModule(params);
        ReaderTestSupport.settle();

        assertTrue(fragment.getUiExtensionsManager().getCurrentToolHandler() instanceof app.seal.tool.SealNoOesToolHandler);
        assertEquals(Boolean.FALSE, signed[0]);
        assertFalse(fragment.getOfdViewCtrl().getDoc().isModified());
    }

    // F14: without storage permission the reader asks for it and opens nothing
    @Test
    public void withoutStoragePermissionNothingIsOpened() {
        UIFragmentCommon fragment = open(params());

        assertNull(fragment.getOfdViewCtrl().getDoc());
        assertFalse(events.contains("opened 0"));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    // F16: the stored screen orientation and brightness are applied when the reader opens
    @Test
    public void theStoredOrientationAndBrightnessAreApplied() {
        grantStorage();
        PrefsHelper.setInt(activity, "TTS_SCREEN_ORIENTATION_SETTING", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PrefsHelper.setFloat(activity, "READ_SCREEN_BRIGHTNESS_SETTING", 0.3f);

        open(params());

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    // G8: the secure envelope needs the "cofd" licence; without it nothing is parsed or decrypted
    @Test
    public void theSecureEnvelopeStopsAtItsLicence() {
        grantStorage();
        UIFragmentCommon fragment = open(params());

        assertNull(fragment.getUIFragmentPresenter().createSofdEnvelopObject());
        assertFalse(fragment.getUIFragmentPresenter().doSofdParse(null, pdf.getAbsolutePath()));
        assertNull(fragment.getUIFragmentPresenter().doSodfDecrypted(null, "id-1", pdf.getAbsolutePath()));
    }
}
