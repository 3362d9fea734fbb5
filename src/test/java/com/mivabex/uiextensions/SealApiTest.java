/*
 * Exercises the presenter's seal calls on a two-page PDF that is written into the activity's files
 * directory before each test. setUp resets shared statics, grants storage permissions, embeds the
 * fragment with the test params and marks it licensed. It then registers a listener that records
 * onError and onSealVerified calls in heard; the fragment's own reports go to events. Each test
 * first signs seals through the seal helper and then checks counts, JSON answers, tap hits and the
 * exact sequence of listener calls. Seals must exist before lookup, verification or tap checks can
 * find anything.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter's seal API as an app embedding the SDK calls it on an open document: seals the host
 * hands in are signed, listed, looked up, verified, found under a tap and removed; removing by index
 * stays behind the signature licence.
 */
@RunWith(RobolectricTestRunner.class)
public class SealApiTest {
    /**
     * Receives what the embedded fragment reports, such as "opened 0" once the document is open;
     * heard keeps listener calls in arrival order, so tests can compare whole lists.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private UIFragment fragment;
    private Params params;
    private UIFragmentPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Runs before anything is built, so static state left by an earlier test in the same JVM
        // does not reach this one.
        ReaderTestSupport.resetStatics();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File pdf = new File(activity.getFilesDir(), "sealed.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF: two page objects with a 595 x 842 MediaBox and an end marker.
            // ISO_8859_1 writes each character as one byte.
            out.write(("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n"
                    + "4 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        params = ReaderTestSupport.oaParams(pdf);
        fragment = ReaderTestSupport.embed(activity, params, events);
        // Applies the test licence. The indexed delete in the first test still fails on the
        // signature licence, so that licence is not included here.
        ReaderTestSupport.licensed(fragment);
        presenter = fragment.getUIFragmentPresenter();
        // Records "error <msg>" and "verified <pos> <status>". The reason text is dropped, so
        // tests assert only the position and the status.
        presenter.registerUIFragmentInter(new UIFragmentInter() {
            @Override
            public void onError(String msg) {
                heard.add("error " + msg);
            }

            @Override
            public void onSealVerified(int permissionPos, int status, String reason) {
                heard.add("verified " + permissionPos + " " + status);
            }
        });
    }

    /** A seal the host hands in, signed into the open document; the callback's answer is kept. */
    private void seal(List<String> told) {
        // createSeal must answer true at once. Its callback writes "done <success>" or "error
        // <message>" into told, and the first test shows those lines are already there when the
        // calls return.
        assertTrue(presenter.createSeal(new SealInfo(), new SealCallback() {
            @Override
            public void onSignDone(boolean success) {
                told.add("done " + success);
            }

            @Override
            public void onError(String message) {
                told.add("error " + message);
            }
        }));
    }

    @Test
    public void sealsAreCreatedListedAndDeletedTheIndexedDeleteOnlyWithTheLicence() {
        // The document has to be open before seals are created.
        assertTrue(events.contains("opened 0"));
        List<String> told = new ArrayList<>();
        seal(told);
        seal(told);
        assertEquals(List.of("done true", "done true"), told);
        // Two seals give a count of 2 through the params overload.
        assertEquals(2, presenter.getSignaturesCount(params));

        // the indexed delete needs the signature licence, which the engine refuses
        assertEquals(-1, presenter.deleteSeal(params, 1));
        // The refusal reaches the listener as one onError call carrying the fragment's
        // switch-module string. The no-argument count still reads 2, which shows the failed delete
        // removed nothing.
        assertEquals(List.of("error " + fragment.getString(R.string.switch_module_failed_signature)), heard);
        assertEquals(2, presenter.getSignaturesCount());

        // the params' delete removes the signature params points at (its page index, 0)
        assertEquals(0, presenter.deleteSeal(params));
        assertEquals(1, presenter.getSignaturesCount());
    }

    @Test
    public void theSealDetailsOfADocumentWithoutSealsTakeDownTheirProgressDialog() {
        // Built over a document that has no seals. settle runs the queued work, after which the
        // progress dialog is gone and the adapter holds no rows.
        app.reader.ofd.SealDetailPopup details = new app.reader.ofd.SealDetailPopup(fragment.getActivity(), fragment);
        ReaderTestSupport.settle();
        assertFalse(details.dialog.isShowing());
        assertEquals(0, details.adapter.getItemCount());
    }

    @Test
    public void eachSealAndAllSealsAreVerified() throws Exception {
        seal(new ArrayList<>());
        seal(new ArrayList<>());
        // verifySeal answers with JSON text whose "ret" reads "success". Index 1 is the second of
        // the two seals; index 2 equals the count and gives null.
        assertEquals("success", new JSONObject(presenter.verifySeal(1)).getString("ret"));
        assertEquals("success", new JSONObject(presenter.verifySeal(params, 0)).getString("ret"));
        assertNull(presenter.verifySeal(2));

        // Results come back through the listener, one call per seal in index order, each with
        // status 0.
        presenter.verifyAllSeal(params);
        assertEquals(List.of("verified 0 0", "verified 1 0"), heard);
    }

    @Test
    public void theSignatureIsLookedUpItsCertificateMissingIsTold() throws Exception {
        seal(new ArrayList<>());
        // The looked-up signature comes back as JSON. Its pageIndex is 0 because the seal was
        // placed on the first page.
        JSONObject signature = new JSONObject(presenter.getDocSignature(params, 0));
        assertEquals(0, signature.getInt("pageIndex"));

        // With no certificate the answer is null, and the listener hears "Invalid handle" through
        // onError.
        assertNull(presenter.getSignatureCert(params, 0));
        assertEquals(List.of("error Invalid handle"), heard);
    }

    @Test
    public void aTapOnASealGivesItsSignatureElsewhereNone() {
        seal(new ArrayList<>());
        seal(new ArrayList<>());
        // A tap at page point (150, 50) hits the seal at index 1; a tap at (300, 500) hits none
        // and gives -1.
        assertEquals(1, presenter.checkSignatureClick(params, tap(150, 50)));
        assertEquals(-1, presenter.checkSignatureClick(params, tap(300, 500)));
    }

    /** A touch at the point of the first page (page space). */
    private MotionEvent tap(float x, float y) {
        // Converts the page-space point to view coordinates. The event is not dispatched; it is an
        // ACTION_UP with equal down and event times and meta state 0, handed straight to
        // checkSignatureClick.
        PointF p = ReaderTestSupport.onView(fragment.getOfdViewCtrl(), 0, x, y);
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0);
    }
}
