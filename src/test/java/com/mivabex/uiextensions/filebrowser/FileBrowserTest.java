package com.mivabex.uiextensions.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.mivabex.uiextensions.ReaderTestSupport.button;
import static com.mivabex.uiextensions.ReaderTestSupport.find;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The file picker the reader opens: lists a folder through a type filter and goes into a sub-folder. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    @Test
    public void picksPdfFromSubFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        File sub = new File(root, "docs");
        sub.mkdirs();
        new File(root, "a.pdf").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(sub, "c.PDF").createNewFile();
        final String[] picked = new String[1];

        FileBrowser.showSingleFileSelectDialog(activity, FileBrowser.FILTER_TYPE_PDF, new FileBrowser.Callback() {
            @Override
            public void onSingleFileSelected(String path) {
                picked[0] = path;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        ListView list = find(decor, ListView.class).get(0);
        // folders first, then the pdf; the text file is filtered out
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("docs", ((FileItem) list.getAdapter().getItem(0)).name);
        assertEquals("a.pdf", ((FileItem) list.getAdapter().getItem(1)).name);

        TextView ok = button(decor, activity.getString(android.R.string.ok));
        assertFalse(ok.isEnabled());
        list.performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("c.PDF", ((FileItem) list.getAdapter().getItem(0)).name);

        list.performItemClick(null, 0, 0);
        ok.performClick();
        assertEquals(new File(sub, "c.PDF").getPath(), picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okWithoutCheckedFileStaysOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new File(Environment.getExternalStorageDirectory(), "a.pdf").createNewFile();
        final String[] picked = new String[1];
        FileBrowser.showSingleFileSelectDialog(activity, FileBrowser.FILTER_TYPE_PDF, new FileBrowser.Callback() {
            @Override
            public void onSingleFileSelected(String path) {
                picked[0] = path;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0); // unchecked again
        TextView ok = button(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok));
        assertFalse(ok.isEnabled());
        assertNull(picked[0]);
    }
}
