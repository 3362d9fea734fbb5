package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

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
 * The reader's pager as an app embedding the SDK shows it: a plain UIFragment with its main page,
 * read-aloud page, review toolbar and sign page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPagerTest {
    private FragmentActivity activity;
    private File pdf;
    private final List<String> events = new ArrayList<>();
    private UIFragment fragment;

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.resetStatics();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = new File(activity.getFilesDir(), "report.pdf");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < 3; i++) {
            sb.append(i + 3).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n");
        }
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        fragment = ReaderTestSupport.embed(activity, new UIFragment(), ReaderTestSupport.oaParams(pdf), events);
        ReaderTestSupport.licensed(fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDocumentOpensOnTheMainPage() {
        assertTrue(events.contains("opened 0"));
        assertEquals(3, fragment.getOfdViewCtrl().getPageCount());
        assertEquals(fragment.pagerAdapter.indexOfTitle("Main_Page_Title"), fragment.viewPager.getCurrentItem());
        assertNotNull(fragment.pagerAdapter.mainPageFragment.getView());
    }
}
