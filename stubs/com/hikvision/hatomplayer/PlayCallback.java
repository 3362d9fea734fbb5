// Stand-in for the camera-platform video player SDK com.hikvision.hatomplayer (native, not served):
// the player's status callbacks.
package com.hikvision.hatomplayer;

public class PlayCallback {
    public enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }

    public interface PlayStatusCallback {
        void onPlayerStatus(Status status, String errorCode);
    }

    public interface VoiceTalkCallback {
        void onTalkStatus(Status status, String error);
    }
}
