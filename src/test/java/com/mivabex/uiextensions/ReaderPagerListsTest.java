package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.uiextensions.fragment.FunListFragment;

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
 * The reader's pager as an app embedding the SDK shows it (a plain UIFragment): the function list's
 * side lists and the right-side annotation list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPagerListsTest {
    private FragmentActivity activity;
    private File pdf;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReaderTestSupport.resetStatics();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pdf = new File(activity.getFilesDir(), "contract.pdf");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < 4; i++) {
            sb.append(i + 3).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n");
        }
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** The reader with its pager, past the licence check, on the function list as the navigation button opens it. */
    private UIFragment funList(Params params) {
        UIFragment fragment = ReaderTestSupport.embed(activity, new UIFragment(), params, events);
        ReaderTestSupport.licensed(fragment);
        fragment.getView().findViewById(R.id.navigationLL).performClick();
        idle();
        return fragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNavigationButtonOpensTheFunctionList() {
        UIFragment fragment = funList(ReaderTestSupport.oaParams(pdf));
        assertEquals(fragment.pagerAdapter.indexOfTitle("Fun_List_Title"), fragment.viewPager.getCurrentItem());
        FunListFragment list = (FunListFragment) fragment.pagerAdapter.getItemByTitle("Fun_List_Title");
        assertEquals(R.id.tableContentsRB, list.checkedId);
    }
}
