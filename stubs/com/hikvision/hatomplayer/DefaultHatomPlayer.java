// Stand-in for the camera-platform video player SDK com.hikvision.hatomplayer (native, not served):
// the stream plays through Android's own MediaPlayer on the given SurfaceTexture; SUCCESS once
// it plays, FAILED when it can't be opened. Talk-back (microphone to the camera) has no device here:
// it starts only with a talk url and reports as the real one does.
package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.Map;

public class DefaultHatomPlayer implements HatomPlayer {
    private SurfaceTexture surfaceTexture;
    private PlayCallback.PlayStatusCallback statusCallback;
    private PlayCallback.VoiceTalkCallback voiceCallback;
    private String url;
    private String voiceUrl;
    private MediaPlayer player;
    private boolean talking;

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * The config is ignored in this stub, so secret key, hard decoding, private data and watermark
     * have no effect, unlike the real player, which applies them to the stream.
     */
    @Override
    public void setPlayConfig(PlayConfig config) {
    }

    @Override
    public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
    }

    @Override
    public boolean start() {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            report(PlayCallback.Status.SUCCESS, "");
        });
        player.setOnErrorListener((mp, what, extra) -> {
            report(PlayCallback.Status.FAILED, what + "/" + extra);
            return true;
        });
        player.setOnCompletionListener(mp -> report(PlayCallback.Status.FINISH, ""));
        try {
            player.setDataSource(url);
            if (surfaceTexture != null) {
                player.setSurface(new Surface(surfaceTexture));
            }
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            report(PlayCallback.Status.FAILED, e.toString());
            return false;
        }
    }

    private void report(PlayCallback.Status status, String code) {
        if (statusCallback != null) {
            statusCallback.onPlayerStatus(status, code);
        }
    }

    @Override
    public boolean stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        return true;
    }

    @Override
    public boolean pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            return true;
        }
        return false;
    }

    @Override
    public boolean resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
            return true;
        }
        return false;
    }

    @Override
    public void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback) {
        this.voiceCallback = callback;
    }

    @Override
    public void setVoiceDataSource(String url, Map<String, String> headers) {
        this.voiceUrl = url;
    }

    @Override
    public boolean startVoiceTalk() {
        talking = voiceUrl != null && !voiceUrl.isEmpty() && player != null;
        if (voiceCallback != null) {
            voiceCallback.onTalkStatus(talking ? PlayCallback.Status.SUCCESS : PlayCallback.Status.FAILED,
                    talking ? null : "no talk-back stream");
        }
        return talking;
    }

    @Override
    public boolean stopVoiceTalk() {
        boolean was = talking;
        talking = false;
        return was;
    }
}
