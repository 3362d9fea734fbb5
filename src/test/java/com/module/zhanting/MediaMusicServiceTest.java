/*
 * Checks that a bound music service reacts to the messages sent through its Messenger: START
 * begins playback, PAUSE pauses it, RESUME resumes it, and destroying the service ends the player.
 * Each test first sets ShadowMediaPlayer's media info provider so that every data source prepares
 * as a 10-second track with no delay. After each send the main looper is idled so that the queued
 * message gets handled before the player is checked.
 */
package com.module.zhanting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.module.zhanting.service.MediaMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** C18: the AR background music service plays the exhibition's music on the commands it is sent. */
@RunWith(RobolectricTestRunner.class)
public class MediaMusicServiceTest {

    @Test
    public void commandsStartAndPauseTheMusic() throws Exception {
        // the device's decoder: any of the shipped tracks lasts 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        MediaMusicService service = Robolectric.buildService(MediaMusicService.class).create().get();
        // Wrapping the binder from onBind in a Messenger sends each Message to the service's
        // handler.
        Messenger messenger = new Messenger(service.onBind(null));

        // START carries 2 in arg1, as both tests send it.
        messenger.send(Message.obtain(null, MediaMusicService.START, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.mediaPlayer.isPlaying());

        messenger.send(Message.obtain(null, MediaMusicService.PAUSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.mediaPlayer.isPlaying());

        messenger.send(Message.obtain(null, MediaMusicService.RESUME));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void destroyingTheServiceStopsTheMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ServiceController<MediaMusicService> controller = Robolectric.buildService(MediaMusicService.class).create();
        new Messenger(controller.get().onBind(null)).send(Message.obtain(null, MediaMusicService.START, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The player is kept before destroy so that its shadow can still be read after the service
        // is gone.
        MediaPlayer player = controller.get().mediaPlayer;
        assertTrue(player.isPlaying());

        controller.destroy();
        // END is the shadow player's state once the player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
