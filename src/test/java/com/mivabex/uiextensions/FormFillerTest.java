/*
 * Robolectric tests of the form tool in the embedded reader, run over a small PDF written in setUp
 * with two text fields on one page. Each test embeds a UIFragmentCommon, passes its licence check
 * and records presenter callbacks in told and reader events in events. Field tests then go through
 * switchToForms, which must run before any touch or module call so that the form tool is current.
 * After that, a test fills, deletes or drags a field by module calls or synthetic touches and
 * checks the result in the reader, in a reopened reader and in PDFBox.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.form.FormField;
import com.mivabex.sdk.pdf.form.FormFillerObject;
import com.mivabex.uiextensions.annots.form.FormFillerModule;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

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
 * Form filling (A20) in the reader as the OA screens embed it, over a document with one text field.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFillerTest {
    private UIFragmentCommon fragment;
    private UIFragmentPresenter presenter;
    /**
     * Holds the presenter's callbacks in order: "form" on switchFormModuleDone, and the message
     * itself on onError. Tests compare the whole list, so an extra callback fails them.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Handed to ReaderTestSupport.embed. The save test expects exactly two entries here, "opened
     * 0" and then "saved 0 " followed by the file path.
     */
    private final List<String> events = new ArrayList<>();
    private File pdf;

    @Before
    public void setUp() throws Exception {
        // Runs first, before any activity or fragment of this test is built, so the static state
        // this helper resets is cleared before the reader exists.
        ReaderTestSupport.resetStatics();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built and taken through setup() so the reader fragment can be embedded in a resumed
        // host.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = new File(activity.getFilesDir(), "form.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Page object 3 has an A4-sized MediaBox of 595 by 842 points. Field "applicant" has
            // no value and spans x 100 to 300 and y 700 to 740. Field "remark" has the value
            // "none" and spans y 600 to 640. Both fields name page 3 in /P. ISO_8859_1 writes each
            // character as one byte.
            out.write(("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n"
                    + "4 0 obj << /FT /Tx /T (applicant) /Rect [100 700 300 740] /P 3 0 R >> endobj\n"
                    + "5 0 obj << /FT /Tx /T (remark) /V (none) /Rect [100 600 300 640] /P 3 0 R >> endobj\n%%EOF\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        fragment = ReaderTestSupport.embed(activity, ReaderTestSupport.oaParams(pdf), events);
        // Without this the reader refuses the licence and closes its activity, as ReaderEntryTest
        // shows. The form switch still has its own gate, which
        // theFormSwitchIsRefusedWithoutItsLicence exercises.
        ReaderTestSupport.licensed(fragment);
        presenter = fragment.getUIFragmentPresenter();
        // Only the two callbacks these tests check are overridden. Whatever else the presenter
        // reports is not recorded in told.
        presenter.registerUIFragmentInter(new UIFragmentInter() {
            @Override
            public void switchFormModuleDone() {
                told.add("form");
            }

            @Override
            public void onError(String error) {
                told.add(error);
            }
        });
    }

    @Test
    public void aTappedTextFieldIsFilledWithTheTypedText() throws Exception {
        UIExtensionsManager manager = fragment.getUiExtensionsManager();
        final FormFillerModule module = (FormFillerModule) manager.getModuleByName("FormFiller Module");
        final List<FormField> clicked = new ArrayList<>();
        // the app's form screen: the tapped field gets what the user typed
        module.setFormFillerModuleInter(new FormFillerModule.FormFillerModuleInter() {
            public void onFormAddSubFieldClick(int pageIndex, FormField formField, PointF event) {
            }

            public void onFormClick(int annotType, FormField formField, PointF event) {
            }

            // The tap ends up here once, and the value is filled inside the callback, as the app's
            // own form screen does. The field therefore already holds the text when the test reads
            // it.
            public void onFormFieldClick(int pageIndex, FormField formField) {
                clicked.add(formField);
                module.addCompositeField(formField, new FormFillerObject("applicant", "Jane Roe"));
            }
        });

        // Comes before the touches because the tap reaches the form module only once its tool
        // handler is the current one.
        switchToForms(manager, module);

        OFDViewCtrl view = fragment.getOfdViewCtrl();
        // The point (200, 720) on page 0 is the centre of the applicant rectangle: (100+300)/2 =
        // 200 and (700+740)/2 = 720. onView maps it to view pixels.
        PointF at = ReaderTestSupport.onView(view, 0, 200, 720);
        // DOWN and UP at one point with no time between them make a tap. settle then lets the
        // view's delayed tap detection run.
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(MotionEvent.ACTION_UP, at.x, at.y);
        settle();

        assertEquals(1, clicked.size());
        FormField field = view.getDoc().getPage(0).getForm().getField("applicant", 0);
        // assertSame checks that the callback received the document's own field object, not an
        // equal copy.
        assertSame(field, clicked.get(0));
        assertEquals("Jane Roe", field.getValue());
    }

    // a value the host fills in (addCompositeFieldDirect) is in the saved file, and a deleted field stays deleted
    @Test
    public void aFilledValueIsSavedAndADeletedFieldStaysDeleted() throws Exception {
        UIExtensionsManager manager = fragment.getUiExtensionsManager();
        FormFillerModule module = (FormFillerModule) manager.getModuleByName("FormFiller Module");
        switchToForms(manager, module);
        com.mivabex.sdk.pdf.form.Form form = fragment.getOfdViewCtrl().getDoc().getPage(0).getForm();
        // Fills the value without a tap or the callback used in the first test.
        module.addCompositeFieldDirect(form.getField("applicant", 0), new FormFillerObject("applicant", "Jane Roe"));
        module.delete(form.getField("remark", 0));
        // save() only starts the work. settle runs it, and after that events must hold exactly the
        // open and the save, in that order.
        fragment.save();
        ReaderTestSupport.settle();
        assertEquals(List.of("opened 0", "saved 0 " + pdf.getAbsolutePath()), events);

        FragmentActivity again = ReaderTestSupport.host();   // saving closed the first reader's activity
        // A fresh events list, so events from the reopened reader cannot change the list already
        // checked above.
        UIFragmentCommon reopened = ReaderTestSupport.embed(again, ReaderTestSupport.oaParams(pdf), new ArrayList<>());
        ReaderTestSupport.licensed(reopened);
        form = reopened.getOfdViewCtrl().getDoc().getPage(0).getForm();
        assertEquals("Jane Roe", form.getField("applicant", 0).getValue());
        assertEquals(0, form.getFieldCount("remark"));
        // PDFBox reads the same bytes on disk, so the value and the deletion are checked in the
        // file itself and not only in the reader's view of it. getAcroForm(null) applies no fixup
        // to the form.
        try (org.apache.pdfbox.pdmodel.PDDocument saved = ReaderTestSupport.inAnotherLibrary(pdf)) {
            org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm acroForm = saved.getDocumentCatalog().getAcroForm(null);
            assertEquals("Jane Roe", acroForm.getField("applicant").getValueAsString());
            assertNull(acroForm.getField("remark"));
        }
    }

    /** Past the presenter's licence check, the switch it makes: the form tool becomes current. */
    private void switchToForms(UIExtensionsManager manager, FormFillerModule module) {
        // Calls the module provider behind the presenter directly, so the presenter's licence
        // check is not run. The FormListener then reports back, and told must end as exactly
        // ["form"].
        UIFragmentPresenter.moduleProviderOf(presenter).getFormModule(new ui.fragment.listener.FormListener(presenter));
        assertEquals(List.of("form"), told);
        assertSame(module.getToolHandler(), manager.getCurrentToolHandler());
    }

    /** One touch event on the reader's view. */
    private void touch(int action, float x, float y) {
        // The down time and the event time are both now, which gives each event a fresh gesture
        // start. metaState 0 means no modifier keys.
        long t = SystemClock.uptimeMillis();
        fragment.getOfdViewCtrl().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A second of the reader's time: the view's pending gestures (tap, long press) run. */
    private static void settle() {
        // idleFor runs every main-looper message due within the next second, including the
        // long-press timeout the view posts on DOWN.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void aLongPressedFreeFieldOfTheAuthorIsDraggedAndKeepsItsNewPlace() throws Exception {
        UIExtensionsManager manager = fragment.getUiExtensionsManager();
        FormFillerModule module = (FormFillerModule) manager.getModuleByName("FormFiller Module");
        switchToForms(manager, module);
        OFDViewCtrl view = fragment.getOfdViewCtrl();
        FormField field = view.getDoc().getPage(0).getForm().getField("applicant", 0);
        // The author set here is the same author the next line writes into the field's property.
        // The drag below relies on the field belonging to the current author.
        module.setCurrentAuthor("reviewer");
        module.updateFormFieldContent(new com.mivabex.sdk.pdf.form.FormProperty("reviewer", true, false), field);
        // Taken in view pixels, so the expected shift matches the 30 and 40 pixel move of the
        // touches.
        RectF before = view.getRectF(0, field.getFormRect());

        PointF at = ReaderTestSupport.onView(view, 0, 200, 720);
        // The first DOWN is held through settle, so the long press fires, and then it is released.
        // A new DOWN, a MOVE by (+30, +40) and an UP drag the selected field.
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        settle();
        touch(MotionEvent.ACTION_UP, at.x, at.y);
        touch(MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 40);
        touch(MotionEvent.ACTION_UP, at.x + 30, at.y + 40);
        settle();

        RectF after = view.getRectF(0, field.getFormRect());
        // Views grow downward, so a move of +40 in y raises top by 40. The width must be
        // unchanged, which shows the field moved rather than being resized; each check allows 0.5
        // px.
        assertEquals(before.left + 30, after.left, 0.5f);
        assertEquals(before.top + 40, after.top, 0.5f);
        assertEquals(before.width(), after.width(), 0.5f);
    }

    @Test
    public void theFormSwitchIsRefusedWithoutItsLicence() {
        // Goes through the presenter's own gate, unlike switchToForms. The refusal must be told
        // only as the form-failed string, and no tool handler becomes current.
        presenter.switchFormModule();
        assertEquals(List.of(fragment.getString(R.string.switch_module_file_form_failed)), told);
        assertNull(fragment.getUiExtensionsManager().getCurrentToolHandler());
    }
}
