// Stand-in for the camera-platform video player SDK com.hikvision.hatomplayer (native, not served):
// the player's interface.
package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;

import java.util.Map;

public interface HatomPlayer {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setPlayConfig(PlayConfig config);

    void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback);

    void setDataSource(String url, Map<String, String> headers);

    boolean start();

    boolean stop();

    boolean pause();

    boolean resume();

    void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback);

    void setVoiceDataSource(String url, Map<String, String> headers);

    boolean startVoiceTalk();

    boolean stopVoiceTalk();
}
