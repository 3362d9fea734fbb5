/*
 * Plays looping background music from bundled assets inside an Android service that clients drive
 * by sending messages to the Messenger returned from onBind. onCreate wraps the main-looper
 * handler in that Messenger and creates the one MediaPlayer the service uses, and handleMessage
 * routes each msg.what code to startPlay, resume, pause or a volume method. resume, pause and the
 * volume methods only act on a player that startPlay has already loaded. onDestroy releases the
 * player and sets the field to null, which the null checks in those methods guard against.
 */
package com.module.zhanting.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.zhanting.utils.DLog;

public class MediaMusicService extends Service {

    public class LocalBinder extends Binder {
    }

    /**
     * Created once in onCreate and reused for every track, because startPlay resets it rather than
     * making a new player; it is null after onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public Messenger messenger;

    /**
     * Command codes matched against msg.what in the handler below.
     */
    public final static int START = 5000;
    public final static int RESUME = 5001;
    public final static int PAUSE = 5002;
    public final static int VOLUME_LOW = 5003;
    public final static int VOLUME_HIGH = 5004;
    public final static int VOLUME = 5005;

    public MediaMusicService() {
        new LocalBinder();
        new LocalBinder();
    }

    // Commands arrive through the Messenger; arg1 carries the track type or the volume in percent
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == START){
                startPlay(msg.arg1);
            }
            else if (msg.what == RESUME) {
                resume();
            }
            else if(msg.what == PAUSE){
                pause();
            }
            else if(msg.what == VOLUME_HIGH){
                volumeHigh();
            }
            else if(msg.what == VOLUME_LOW){
                volumeLow();
            }
            else if(msg.what == VOLUME){
                // The cast to float comes before the division, so arg1 50 gives 0.5f; integer
                // division would turn any value below 100 into 0.
                setVolume((float)msg.arg1/100);
            }
        }
    };
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DLog.d("tag_MediaMusicService", "onBind");
        // The framework runs onCreate before onBind, so messenger is already set here.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DLog.d("tag_MediaMusicService", "onCreate");
        messenger = new Messenger(handler);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {

        });
        mediaPlayer.setOnCompletionListener((mp) -> {

        });
        mediaPlayer.setOnPreparedListener((mp) -> {
        });
    }

    /**
     * Picks the asset by type: 2 gives fd_music.mp3, 3 gives jygy_music.mp3, and any other value
     * gives music.mp3.
     */
    public void startPlay(int type) {
        try {
            AssetFileDescriptor afd;
            String fileName = "music.mp3";
            if(type == 2){
                fileName = "fd_music.mp3";
            }
            else if(type == 3){
                fileName = "jygy_music.mp3";
            }
            afd = getAssets().openFd(fileName);
            // reset returns the player to its idle state, so a new source can be set even while
            // another track is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player no longer needs the descriptor once setDataSource has returned.
            afd.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the player is ready, so start can follow at once and the empty
            // prepared listener is never needed. Each new track starts at 0.3, the same level
            // volumeHigh sets.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0.3f,0.3f);
            mediaPlayer.start();
        } catch (Exception e) {
            // A missing asset or any other failure is only printed, so the sender of START gets no
            // signal.
            e.printStackTrace();
        }
    }

    public void resume() {
        DLog.d("tag_MediaMusicService", "resume");
        if (mediaPlayer != null && mediaPlayer.isPlaying() == false) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        DLog.d("tag_MediaMusicService", "pause");
        if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
            mediaPlayer.pause();
        }
    }

    public void volumeLow(){
        DLog.d("tag_MediaMusicService", "volumeLow");
        // Volume changes take effect only while playing; a paused player ignores them, and the
        // next startPlay sets 0.3 again in any case.
        if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
            DLog.d("tag_MediaMusicService", "set volumeLow");
            mediaPlayer.setVolume(0.15f, 0.15f);
        }
    }

    public void volumeHigh(){
        DLog.d("tag_MediaMusicService", "volumeHigh");
        if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
            DLog.d("tag_MediaMusicService", "set volumeHigh");
            mediaPlayer.setVolume(0.3f, 0.3f);
        }
    }
    public void setVolume(float volume){
        if (mediaPlayer != null && mediaPlayer.isPlaying() == true) {
            DLog.d("tag_MediaMusicService", "set volume:" + volume);
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.d("tag_MediaMusicService", "onDestroy");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes the null checks in resume, pause and the volume methods skip
            // any message that arrives after destruction.
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
