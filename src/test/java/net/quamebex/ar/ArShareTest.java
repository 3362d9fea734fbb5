/*
 * Checks, under Robolectric, that ShareUtil.judgeArToShare shows no dialog for channel 1 but, for
 * channel 2, shows a showing SharePictureDialog for an 8×8 screenshot. The second call is polled
 * rather than checked at once, because the dialog only shows after the main looper has been run.
 */
package net.quamebex.ar;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import net.quamebex.ar.utils.ShareUtil;
import net.quamebex.share.dialog.SharePictureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A11: an AR screenshot is shared to WeChat only on channel 2. */
@RunWith(RobolectricTestRunner.class)
public class ArShareTest {

    @Test
    public void screenshotSharedOnWeChatChannelOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        // Channel 1 with a null and an empty argument; draining the main looper next lets any
        // posted work run before the check that no dialog appeared.
        ShareUtil.judgeArToShare(activity, 1, null, "", shot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        ShareUtil.judgeArToShare(activity, 2, null, "", shot);
        Dialog shown = null;
        // At most 6000 rounds of 10 ms, about 60 seconds, and the loop stops as soon as the latest
        // dialog is a SharePictureDialog.
        for (int i = 0; i < 6000 && !(shown instanceof SharePictureDialog); i++) {
            // Sleeping as well as idling lets work on other threads move on before the main looper
            // is drained again.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(shown instanceof SharePictureDialog);
        assertTrue(shown.isShowing());
    }
}
