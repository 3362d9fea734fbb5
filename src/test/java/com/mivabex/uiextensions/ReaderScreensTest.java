/*
 * Drives WebViewActivity, the reader's reflowed-text screen, under Robolectric. Each test writes
 * the same HTML file, passes its path in the "uri" extra, and idles the main looper so the work
 * the activity posts while starting has run. One test checks that zooming out stops at 10. The
 * other checks the loaded URL, one zoom step up, the bottom menu hiding itself, and the switch to
 * WebViewFragmentHorizontal with its page count and page turns.
 */
package com.mivabex.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The reader's own screens, opened the way the reader opens them. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {

    /** A reflowed document as the text-reflow task writes it: 40 paragraphs of about 100 chars. */
    private static File writeReflowHtml() throws IOException {
        // Each paragraph's text is "Paragraph " plus its index and a space, then nine "reflowed "
        // words (81 chars), so 93 or 94 chars of text inside its <p> tags.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            body.append("<p>Paragraph ").append(i).append(' ');
            for (int k = 0; k < 9; k++) body.append("reflowed ");
            body.append("</p>\n");
        }
        // Both tests write the same doc.html in the app's files dir, so each call overwrites the
        // last.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.html");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("<html><head><title>doc</title></head><body>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Making the reflowed text smaller stops at the last step that still shows it. */
    @Test
    public void textReflowZoomsOutNoFurtherThanItsLastStep() throws Exception {
        // The extra holds a plain file path, not a URI string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("uri", writeReflowHtml().getPath());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // More calls than are needed to reach the floor, so the last calls prove that zooming out
        // stops there and does not wrap or go negative.
        for (int i = 0; i < 12; i++) {
            activity.reduceZoom(null);
        }
        assertEquals(10, activity.fragment.getTextZoom());
        // Checked on the WebView's own settings too, so the floor reaches the view and is not just
        // the fragment's number.
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(10, web.getSettings().getTextZoom());
    }

    /** S14: text reflow opens continuous, zooms, and switches to paged reading of the same text. */
    @Test
    public void textReflowShowsTheDocumentContinuousAndPaged() throws Exception {
        File html = writeReflowHtml();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("uri", html.getPath());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = activity.findViewById(R.id.webView);
        assertEquals("file://" + html.getPath(), shadowOf(web).getLastLoadedUrl());
        // One step up from the starting zoom gives 110.
        activity.addZoom(null);
        assertEquals(110, activity.fragment.getTextZoom());

        // a menu that is shown again hides by itself 3 s later
        activity.hideMenuView(activity.bottomMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());
        // After showing the menu it is still visible at 0.5 s and gone by 4 s, which brackets the
        // 3 s auto-hide.
        activity.showMenuView(activity.bottomMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());

        // tv_change replaces activity.fragment with the paged fragment, so the later calls go to
        // the new instance.
        activity.findViewById(R.id.tv_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragment instanceof WebViewFragmentHorizontal);
        int pages = activity.fragment.getPageCount();
        // 40 paragraphs of ~100 chars, cut after the paragraph that passes 1500 chars
        assertEquals(3, pages);
        // From page 0, one nextPage gives 1; two previousPage calls come back to 0 and no lower,
        // so turning back stops at the first page.
        activity.nextPage(null);
        assertEquals(1, activity.fragment.getCurrentPageIndex(null));
        activity.previousPage(null);
        activity.previousPage(null);
        assertEquals(0, activity.fragment.getCurrentPageIndex(null));
    }
}
