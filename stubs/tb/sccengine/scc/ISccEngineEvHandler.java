package tb.sccengine.scc;

/**
 * Stand-in for the RTC engine SDK (tb.sccengine.scc): the engine's event handler. The real engine
 * is a native audio/video SDK that can't be had here.
 */
public abstract class ISccEngineEvHandler {

    public void onJoinRoom(long roomId, int uid, int result) {
    }

    public void onLeaveRoom(int result) {
    }

    public void onRoomReady() {
    }

    public void onUserJoin(int uid, String name, String info) {
    }

    public void onUserLeave(int uid, int reason) {
    }

    public void onUserAudioStart(int uid) {
    }

    public void onUserAudioStop(int uid) {
    }

    public void onUserAudioVolumeIndication(int uid, int volume) {
    }

    public void onUserVideoStart(int uid, String sourceId) {
    }

    public void onUserVideoStop(int uid, String sourceId) {
    }
}
