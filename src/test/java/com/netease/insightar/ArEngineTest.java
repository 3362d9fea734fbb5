/*
 * Robolectric tests of the Android calls the AR engine relies on: the install prompt, scene audio
 * and video loading, camera start without permission, and the motion-sensor check. Native
 * callbacks land in shadow classes of the engine test package, and the tests read their static
 * fields after each action. The main looper is idled wherever a result arrives as a posted
 * message.
 */
package com.netease.insightar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.insightar.ar.AREnginesAvailability;
import com.netease.insightar.ar.RequestInstallUtil;
import com.netease.insightar.audio.AudioPlayer;
import com.netease.insightar.engine.ShadowAudioPlayer;
import com.netease.insightar.input.IMUInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** The parts of the AR module that the AR engine calls into. */
@RunWith(RobolectricTestRunner.class)
public class ArEngineTest {

    /** E8: the engine's install prompt opens, and with no app market installing says so. */
    @Test
    public void installPromptOpensAndReportsMissingMarket() {
        Application app = RuntimeEnvironment.getApplication();
        RequestInstallUtil.showHuaweiInstallDialog(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HuaweiInstallDialogActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records a started activity instead of launching it, so the dialog activity
        // is built by hand from the recorded intent.
        Robolectric.buildActivity(HuaweiInstallDialogActivity.class, started).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.unity3d.player.R.string.engine_install_title),
                shadowOf(dialog).getMessage().toString());
        // From here startActivity throws when no activity resolves the intent, which is how an
        // absent app market is simulated; the positive button's handler is then expected to show
        // the toast checked below.
        shadowOf(app).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the target activity is not found", ShadowToast.getTextOfLatestToast());
    }

    /** E3: a scene sound the renderer loads is reported back to the engine once prepared. */
    @Test
    public void sceneAudioReportsLoadedToEngine() {
        DataSource source = DataSource.toDataSource("/sdcard/scene/bell.mp3");
        // MediaInfo(2500, 0) gives the path a 2500 ms duration and no preparation delay, so
        // preparation completes once the looper idles; GetDuration reports seconds, 2500 / 1000 =
        // 2.5.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(2500, 0));
        AudioPlayer player = new AudioPlayer();
        // 42 is the user value the player hands back to the shadowed OnLoadingComplete, which is
        // how the test ties the callback to this load.
        assertTrue(player.Load("/sdcard/scene/bell.mp3", false, true, 42L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.IsReady());
        assertTrue(ShadowAudioPlayer.loaded.contains(42L));
        assertEquals(2.5, player.GetDuration(), 0.001);
    }

    /** E4: a scene video the renderer loads is reported back to the engine once prepared, and plays on its next frame. */
    @Test
    public void sceneVideoReportsLoadedToEngineAndPlays() {
        DataSource source = DataSource.toDataSource("/sdcard/scene/intro.mp4");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(4000, 0));
        com.netease.insightar.video.VideoPlayer player = new com.netease.insightar.video.VideoPlayer();
        assertTrue(player.Load("/sdcard/scene/intro.mp4", true, 0, 43L));
        shadowOf(Looper.getMainLooper()).idle();
        // Each test uses its own user value (42, 43, 44) because the shadows' lists are static and
        // never cleared here.
        assertTrue(com.netease.insightar.engine.ShadowVideoPlayer.loaded.contains(43L));
        // Playback is expected to start on the first Update after preparation, not inside Load.
        player.Update();
        assertTrue(player.IsPlaying());
    }

    /** E4: a scene video that fails to prepare reports the player's error to the engine. */
    @Test
    public void sceneVideoThatFailsReportsItsError() {
        DataSource source = DataSource.toDataSource("/sdcard/scene/broken.mp4");
        // A preparation delay of -1 keeps Robolectric from completing preparation on its own, so
        // the only outcome is the error injected below.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(4000, -1));
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // The one-element array lets the lambda hand out the shadow of the MediaPlayer that the
        // video player creates internally.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
        com.netease.insightar.video.VideoPlayer player = new com.netease.insightar.video.VideoPlayer();
        assertTrue(player.Load("/sdcard/scene/broken.mp4", true, 0, 44L));
        // The arguments are what = MEDIA_ERROR_UNKNOWN and extra = MEDIA_ERROR_UNSUPPORTED;
        // GetError is expected to return the first.
        created[0].invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        assertEquals(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, player.GetError());
    }

    /** E1 rule: without the camera permission the engine is told error 2 and no camera opens. */
    @Test
    public void cameraWithoutPermissionReportsError() {
        Application app = RuntimeEnvironment.getApplication();
        com.netease.insightar.input.CameraInterface camera = com.netease.insightar.input.CameraInterface.getInstance(app);
        // Robolectric grants no runtime permissions by default, so the camera start reports code 2
        // through onCameraErrorNative, which the shadow stores in lastError.
        camera.startCamera(app, 640, 4f / 3f, 0, false);
        assertEquals(2, com.netease.insightar.engine.ShadowCameraInterface.lastError);
    }

    /** E2 rule: AR needs accelerometer, gyroscope and gravity sensors. */
    @Test
    public void sensorCheckNeedsAllThreeSensors() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The shadow sensor manager starts with no sensors, so the check fails before any are
        // added.
        assertEquals(AREnginesAvailability.Device_NO_IMU.getValue(), IMUInterface.CheckSensorAccessible(ctx));
        ShadowSensorManager sm = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        sm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // Two of the three sensors still fail the check; only adding gravity makes it pass.
        assertEquals(AREnginesAvailability.Device_NO_IMU.getValue(), IMUInterface.CheckSensorAccessible(ctx));
        sm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        assertEquals(AREnginesAvailability.Available.getValue(), IMUInterface.CheckSensorAccessible(ctx));
    }
}
