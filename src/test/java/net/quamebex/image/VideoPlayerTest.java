/*
 * Drives the app's video screens under Robolectric: the full-screen player activity, the inline
 * player view and the recording activity. A url plays only if its media info was registered with
 * ShadowMediaPlayer first. Each test moves the main looper's clock on by a fixed time so that the
 * player's or recorder's posted work runs before the checks. The recorder test first registers a
 * back camera and a 720p camcorder profile, and calls the preview's surface callbacks by hand.
 */
package net.quamebex.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import net.quamebex.image.video.activity.VideoPlayerActivity;
import net.quamebex.image.video.view.MyVideoView;
import net.quamebex.image.video.view.VideoPlayerView;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import net.quamebex.image.video.activity.VideoRecordActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** C6: the full-screen player plays the url and seeks to the start time once it is ready; C8 inline; C7 recorder. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsUrlFromStartTime() {
        String url = "http://127.0.0.1:1/video.mp4";
        // The media info gives the shadow player a 60 000 ms duration and a 100 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", url).putExtra("startTime", "12000");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        MyVideoView player = activity.findViewById(R.id.player);

        // 500 ms covers the 100 ms preparation delay, so preparing, starting and the seek to 12000
        // have all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());
        // The check uses >= because playback may move past 12000 after the seek.
        assertTrue(player.getCurrentPosition() >= 12000);

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownUrlIsAnError() {
        // No media info is registered for this url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", "http://127.0.0.1:1/missing.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        MyVideoView player = activity.findViewById(R.id.player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Because nothing was registered for the url, the view must end in STATE_ERROR.
        assertEquals(MyVideoView.STATE_ERROR, player.getCurrentPlayState());
    }

    /** C8: the inline player plays its url and reports going full screen. */
    @Test
    public void inlinePlayerGoesFullScreen() {
        String url = "http://127.0.0.1:1/inline.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 100));
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        VideoPlayerView view = new VideoPlayerView(activity);
        activity.setContentView(view);
        // A one-element array lets the lambda store the latest report; null means no report has
        // come yet.
        final Boolean[] fullScreen = new Boolean[1];
        view.setOnScreenChangeListener(isFull -> fullScreen[0] = isFull);
        view.setData(url, null);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MyVideoView player = view.findViewById(R.id.player);
        assertTrue(player.isPlaying());

        // The fullscreen button comes from the player library's resources.
        activity.findViewById(com.dueeeke.videoplayer.R.id.fullscreen).performClick();
        assertEquals(Boolean.TRUE, fullScreen[0]);
        // onPressBack returns true when back only leaves full screen, which reports false to the
        // listener.
        assertTrue(view.onPressBack());
        assertEquals(Boolean.FALSE, fullScreen[0]);
    }

    /** C7: record a video, stop after the minimum time and hand the recording back. */
    @Test
    public void recordStopAndUse() {
        // Camera 0 facing back must exist for the recorder screen to open a camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Arguments in order: duration 30, quality 720P, MPEG-4 file, H.264 video at 3 000 000
        // bit/s and 30 fps, 1280x720, AAC audio at 96 000 bit/s, 44 100 Hz, 1 channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                3_000_000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)
                .putExtra(VideoRecordActivity.VIDEO_MIN_TIME, 1);
        VideoRecordActivity screen = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        SurfaceView preview = screen.findViewById(R.id.surfaceView);
        // The shadow surface is never created on its own, so each registered callback is told
        // here, which lets the screen start its preview.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }

        screen.findViewById(R.id.recordView).performClick();
        // 2500 ms of clock after recording starts shows "00 : 02", two whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00 : 02", ((android.widget.TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        screen.findViewById(R.id.recordView).performClick();
        // Running the posted work after the stop is what makes the play controls visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_play_button).getVisibility());

        screen.findViewById(R.id.tv_use).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getStringExtra("videoPath").endsWith(".mp4"));
        // recordTime matches the two seconds the timer showed.
        assertEquals(2, result.getIntExtra("recordTime", -1));
    }
}
