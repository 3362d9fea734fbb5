/*
 * Checks the camera monitor screen in Robolectric, driving it from a start Intent to live view and
 * then to talk-back. ShadowMediaPlayer is set to answer every source with media info, and
 * RECORD_AUDIO is granted. The test then fires the TextureView's surface callback by hand,
 * advances the main looper past the player's preparation, and polls until the talk button shows
 * its in-progress label.
 */
package net.quamebex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import net.quamebex.android.activity.monitor.HkPreviewActivity;
import net.quamebex.androidglzn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** C2: the camera monitor plays the stream it is given and opens talk-back once the picture is there. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    @Test
    public void liveViewThenTalkBack() throws Exception {
        // Every data source gets a duration of 3,600,000 ms and a 200 ms preparation delay, so the
        // player prepares without real RTSP servers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 200));
        // Talk-back records audio, so the permission is granted before the screen exists and any
        // check it makes passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HkPreviewActivity.class)
                .putExtra("url", "rtsp://127.0.0.1:554/live").putExtra("voiceTalkUrl", "rtsp://127.0.0.1:554/talk");
        // setup() runs create, start and resume, so views are inflated and the extras have been
        // read before the first assertion.
        HkPreviewActivity monitor = Robolectric.buildActivity(HkPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.layoutVoiceTalk).getVisibility());

        TextureView surface = monitor.findViewById(R.id.surfaceView);
        // Robolectric never creates a real surface, so the listener the screen installed is called
        // by hand with a 1080x600 texture to start playback.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 600);
        // Advancing the looper clock by one second covers the 200 ms preparation delay, so the
        // prepared callback has run before the progress bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, monitor.findViewById(R.id.liveProgressBar).getVisibility());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.rlBottom).getVisibility());

        Button talk = monitor.findViewById(R.id.btnStartVoiceTalk);
        talk.performClick();
        // Polls for up to 6000 rounds of 10 ms, about 60 seconds, because talk-back starts on
        // other threads and only updates the label through the main looper.
        for (int i = 0; i < 6000 && !"对讲中...".contentEquals(talk.getText()); i++) {
            Thread.sleep(10);
            // Each round drains the main looper so callbacks posted from background work reach the
            // button.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("对讲中...", talk.getText().toString());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.btnEndVoiceTalk).getVisibility());
    }
}
