/*
 * Tests the single-file picker dialog and the thumbnail maker under Robolectric. The picker tests
 * create files in the emulated external storage, open the dialog with the PDF filter and a
 * callback that stores the chosen path in a one-element array, then find the list and the OK
 * button in the newest dialog's decor view. A click on a folder row enters it, a click on a file
 * row checks or unchecks it, and the tests expect OK to be disabled while nothing is checked. The
 * thumbnail test writes a tiny PDF by hand and checks that the picture shows the page's square at
 * its scaled place.
 */
package com.mivabex.uiextensions.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivabex.uiextensions.ReaderTestSupport.button;
import static com.mivabex.uiextensions.ReaderTestSupport.find;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivabex.uiextensions.filebrowser.imp.FileItem;
import com.mivabex.uiextensions.filebrowser.imp.FileThumbnailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The file picker the reader opens: lists a folder through a type filter and goes into a sub-folder. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    @Test
    public void picksPdfFromSubFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        File sub = new File(root, "docs");
        // Creates the sub-folder so that it lists as a folder entry beside the files.
        sub.mkdirs();
        new File(root, "a.pdf").createNewFile();
        new File(root, "notes.txt").createNewFile();
        // The upper-case extension is expected to pass the PDF filter as well.
        new File(sub, "c.PDF").createNewFile();
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final String[] picked = new String[1];

        FileBrowser.showSingleFileSelectDialog(activity, FileBrowser.FILTER_TYPE_PDF, new FileBrowser.Callback() {
            @Override
            public void onSingleFileSelected(String path) {
                picked[0] = path;
            }
        });
        // The dialog just shown by showSingleFileSelectDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        ListView list = find(decor, ListView.class).get(0);
        // folders first, then the pdf; the text file is filtered out
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("docs", ((FileItem) list.getAdapter().getItem(0)).name);
        assertEquals("a.pdf", ((FileItem) list.getAdapter().getItem(1)).name);

        TextView ok = button(decor, activity.getString(android.R.string.ok));
        assertFalse(ok.isEnabled());
        // Position 0 is the docs folder; clicking it lists its contents, where only c.PDF remains.
        list.performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("c.PDF", ((FileItem) list.getAdapter().getItem(0)).name);

        // Checks c.PDF; OK then hands its full path to the callback and closes the dialog.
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
        // A second click on the same row unchecks the file.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0); // unchecked again
        TextView ok = button(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok));
        assertFalse(ok.isEnabled());
        // The callback never ran, so no path was stored.
        assertNull(picked[0]);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aDocumentsThumbnailShowsItsFirstPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The PDF is written to the app's files directory.
        File pdf = new File(activity.getFilesDir(), "boxed.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // One page object with a 595 by 842 media box and a Square annotation whose rect spans
            // 100 to 495 across and 100 to 742 up; ISO-8859-1 gives one byte per character.
            out.write(("%PDF-1.4\n3 0 obj << /Type /Page /MediaBox [0 0 595 842] /Annots [<< /Type /Annot /Subtype /Square"
                    + " /Rect [100 100 495 742] >>] >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        final String[] made = new String[1];
        // getThumbnail is expected to return null here and to deliver the thumbnail's path to the
        // callback before it returns, since made[0] is read right after; the size asked for is 120
        // by 169.
        assertNull(FileThumbnailUtil.getInstance().getThumbnail(activity, pdf.getPath(), activity.getCacheDir(), 120, 169,
                (success, path, thumb) -> made[0] = success ? thumb : null));

        // the square on the page is drawn where it is: its left edge, 100 of 595 across, halfway down
        Bitmap thumb = BitmapFactory.decodeFile(made[0]);
        // x = round(100 * 120 / 595) = round(20.17) = 20 and y = 169 / 2 = 84 in integer division.
        int x = Math.round(100 * 120 / 595f), y = 169 / 2;
        boolean drawn = false;
        // Checks x 18 to 22 to allow for rounding; any pixel that is not white counts as drawn.
        for (int dx = -2; dx <= 2; dx++) {
            drawn |= thumb.getPixel(x + dx, y) != Color.WHITE;
        }
        assertTrue(drawn);
    }
}
