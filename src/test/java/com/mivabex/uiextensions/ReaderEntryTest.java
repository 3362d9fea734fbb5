/*
 * Tests the reader's entry point, UIFragmentCommon embedded in a FragmentActivity over a four-page
 * PDF that setUp writes. Each test embeds the fragment with the events list, and every test except
 * the refused-licence one then calls licensed. After that a test opens, saves or leaves the
 * document, or drives a presenter switch, and checks the fragment state, the host's result intent,
 * toasts and started activities. Tests that post work idle the main looper before asserting.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.reader.ui.settings.ProgressDialogHelper;
import app.ui.annot.menu.attach.AnnotViewState;
import app.ui.annot.menu.attach.FileAttachmentModule;
import app.ui.fragment.LicenseCallback;

/**
 * The reader's entry: UIFragmentCommon in a host activity, its licence check, opening, saving and
 * leaving a document, and the presenter's licence gates.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderEntryTest {
    private FragmentActivity activity;
    private File pdf;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = new File(activity.getFilesDir(), "contract.pdf");
        // Writes four page objects, numbered i + 3, that is 3 to 6, each with an A4-sized
        // MediaBox. The tests below expect exactly this count.
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < 4; i++) {
            sb.append(i + 3).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n");
        }
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private Params params() {
        return ReaderTestSupport.oaParams(pdf);
    }

    /**
     * All tests share events, which the reader appends to as it opens and saves.
     */
    private UIFragmentCommon embed(Params params) {
        return ReaderTestSupport.embed(activity, params, events);
    }

    private void licensed(UIFragmentCommon fragment) {
        ReaderTestSupport.licensed(fragment);
    }

    @Test
    public void theRefusedLicenceClosesTheReaderWithTheLicenceError() {
        // licensed is left out, so the licence check fails. The fragment then finishes its host
        // with DOC_LICENSE_ERROR and an error code in the result intent.
        embed(params());

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        Intent result = shadow.getResultIntent();
        assertNotNull(result);
        assertEquals(UIFragment.DOC_LICENSE_ERROR, result.getIntExtra("resultCode", 0));
        assertEquals(7, result.getIntExtra("errCode", 0));
    }

    @Test
    public void aDocumentOpensInTheCommonFragmentAndShowsItsPages() {
        UIFragmentCommon fragment = embed(params());
        licensed(fragment);

        assertNotNull(fragment.getOfdViewCtrl().getDoc());
        assertEquals(4, fragment.getOfdViewCtrl().getPageCount());
        assertEquals(0, fragment.getOfdViewCtrl().getCurrentPage());
        assertTrue(fragment.getOfdViewCtrl().isPageVisible(0));
        // contains() rather than equality, so other events the open may add do not break this
        // test.
        assertTrue(events.contains("opened 0"));
    }

    @Test
    public void aFeatureTheLicenceRefusesIsReportedToTheViews() {
        UIFragmentCommon fragment = embed(params());
        licensed(fragment);
        final List<String> errors = new ArrayList<>();
        // switchPencilModelDone would add "pencil on", so a pencil mode switched on would make the
        // list two entries long.
        fragment.getUIFragmentPresenter().registerUIFragmentInter(new UIFragmentInter() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }

            @Override
            public void switchPencilModelDone(int color) {
                errors.add("pencil on");
            }
        });

        // The licence passed by licensed does not cover ink, so the switch reports exactly one
        // error, the ink-failed string.
        fragment.getUIFragmentPresenter().switchPencilModel();

        assertEquals(1, errors.size());
        assertEquals(activity.getString(R.string.switch_module_failed_ink), errors.get(0));
    }

    @Test
    public void savingWritesTheDocumentBackToItsFile() throws Exception {
        UIFragmentCommon fragment = embed(params());
        licensed(fragment);
        fragment.save();
        // save posts its work, and idling the main looper runs it before the result code, the
        // event and the file length are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UIFragment.DOC_SAVE_ORIGINAL_FILE, fragment.back_result_code);
        assertTrue(events.contains("saved 0 " + pdf.getAbsolutePath()));
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void leavingAnUnchangedDocumentClosesItWithoutSaving() {
        UIFragmentCommon fragment = embed(params());
        licensed(fragment);

        // No change has been made, so leaving gives DOC_SAVE_NO and closes the document. The
        // result intent carries the same code and the file's path.
        fragment.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UIFragment.DOC_SAVE_NO, fragment.back_result_code);
        assertFalse(fragment.getOfdViewCtrl().isDocumentOpened());
        Intent result = shadowOf(activity).getResultIntent();
        // The default of -9 applies only when the extra is missing, so a missing resultCode fails
        // the check.
        assertEquals(UIFragment.DOC_SAVE_NO, result.getIntExtra("resultCode", -9));
        assertEquals(pdf.getAbsolutePath(), result.getStringExtra("filePath"));
    }

    @Test
    public void aMissingFileIsNotOpened() {
        Params params = params();
        // Points to a file that is never created, so opening must fail and show a toast naming the
        // file.
        params.setFilePath(new File(activity.getFilesDir(), "gone.pdf").getAbsolutePath());
        UIFragmentCommon fragment = embed(params);
        licensed(fragment);

        assertFalse(fragment.getOfdViewCtrl().isDocumentOpened());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.pdf"));
    }

    @Test
    public void aPdfTakenOutOfTheDocumentOpensInTheReadOnlyScreen() throws Exception {
        UIFragmentCommon fragment = embed(params());
        licensed(fragment);
        File annex = new File(activity.getFilesDir(), "annex.pdf");
        // A copy of the four-page contract, which stands for the attachment the module has written
        // out.
        Files.copy(pdf.toPath(), annex.toPath());

        // the attachment module has written the tapped attachment's file out
        FileAttachmentModule module = (FileAttachmentModule) fragment.getUiExtensionsManager().getModuleByName("File attachment Module");
        new AnnotViewState.OpenSavedFile(module).onSuccess(annex.getAbsolutePath());
        // The open of the saved file is posted, and one second of looper time lets the activity
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadOnlyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(annex.getAbsolutePath(), next.getStringExtra("filePath"));
        // The started ReadOnlyActivity gets the attachment's path and the sn extra of the OA
        // parameters.
        assertEquals("OA-SN", next.getStringExtra("sn"));

        ReadOnlyActivity screen = Robolectric.buildActivity(ReadOnlyActivity.class, next).setup().get();
        UIFragmentReadOnly reader = screen.uiFragment;
        // Calls the licence callback's success directly with a progress dialog, standing in for a
        // passed licence check of the read-only screen.
        new LicenseCallback(reader, ProgressDialogHelper.showProgressDialog(screen)).success();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, reader.getOfdViewCtrl().getPageCount());
        // The title shows only the file name, not the full path.
        assertEquals("annex.pdf", ((TextView) reader.getView().findViewById(R.id.titleTV)).getText().toString());
    }
}
