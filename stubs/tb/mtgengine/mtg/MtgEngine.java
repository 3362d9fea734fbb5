package tb.mtgengine.mtg;

import java.util.Map;

/**
 * Stand-in for the meeting engine SDK (tb.mtgengine.mtg), a native audio/video meeting engine
 * that can't be had here. It keeps the local user's audio/video state and the loudspeaker
 * switch, hands out the room's control kit (interface 5) and holds the stats observer; it
 * captures, sends and renders no media.
 */
public class MtgEngine {

    public static final int INTERFACE_CONTROL = 5;

    /** Receives the engine's network quality reports. */
    public interface IMtgStatsObserver {
        void onNetworkQuality(int uplink, int downlink);
    }

    private static MtgEngine instance;
    private final MtgControlKit controlKit = new MtgControlKit();
    private IMtgStatsObserver statsObserver;
    private boolean loudspeaker = true;
    private long meetingId;
    private int nextUid = 1001;

    public static synchronized MtgEngine shareInstance() {
        if (instance == null) {
            instance = new MtgEngine();
        }
        return instance;
    }

    public Object getInterface(int type) {
        return type == INTERFACE_CONTROL ? controlKit : null;
    }

    public void setStatsObserver(IMtgStatsObserver observer) {
        statsObserver = observer;
    }

    public IMtgStatsObserver getStatsObserver() {
        return statsObserver;
    }

    /**
     * Enters the meeting under a new uid; the host gets every permission.
     * @return the uid, or -1 when already in a meeting
     */
    public int joinMeeting(long meetingId, String name, boolean host, Map<String, String> params) {
        if (this.meetingId != 0) {
            return -1;
        }
        this.meetingId = meetingId;
        int uid = nextUid++;
        controlKit.open(uid, name, host, params);
        return uid;
    }

    public void leaveMeeting() {
        meetingId = 0;
        controlKit.close();
    }

    /** The meeting server closing the meeting: the engine leaves it and reports the close. */
    public void closeMeeting(long meetingId, int reason) {
        if (meetingId != 0 && meetingId == this.meetingId) {
            leaveMeeting();
            controlKit.closed(reason);
        }
    }

    public long meetingId() {
        return meetingId;
    }

    public boolean loudspeakerStatus() {
        return loudspeaker;
    }

    public int setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
        return 0;
    }

    /** @return 0, or -1 without the audio permission */
    public int openLocalAudio() {
        int self = controlKit.selfUid();
        if (!controlKit.hasPermission(self, MtgControlKit.PERMISSION_AUDIO)) {
            return -1;
        }
        controlKit.user(self).audioOpen = true;
        controlKit.changed(self);
        return 0;
    }

    public int closeLocalAudio() {
        MtgControlKit.User u = controlKit.user(controlKit.selfUid());
        if (u == null) {
            return -1;
        }
        u.audioOpen = false;
        controlKit.changed(controlKit.selfUid());
        return 0;
    }

    /** @return 0, or -1 without the source's video permission */
    public int openLocalVideo(String sourceId) {
        int self = controlKit.selfUid();
        if (!controlKit.hasVideoPermission(self, sourceId)) {
            return -1;
        }
        controlKit.user(self).videoOpen.add(sourceId);
        controlKit.changed(self);
        return 0;
    }

    public int closeLocalVideo(String sourceId) {
        MtgControlKit.User u = controlKit.user(controlKit.selfUid());
        if (u == null) {
            return -1;
        }
        u.videoOpen.remove(sourceId);
        controlKit.changed(controlKit.selfUid());
        return 0;
    }

    /** The host muting a participant. */
    public int closeRemoteAudio(int uid, boolean all) {
        MtgControlKit.User u = controlKit.user(uid);
        if (u == null || !controlKit.isSelfHost()) {
            return -1;
        }
        u.audioOpen = false;
        controlKit.changed(uid);
        return 0;
    }

    /** The host asking a participant to unmute; the participant's own client opens the audio. */
    public int openRemoteAudio(int uid, boolean all) {
        if (controlKit.user(uid) == null || !controlKit.isSelfHost()) {
            return -1;
        }
        controlKit.addPermission(uid, MtgControlKit.PERMISSION_AUDIO);
        return 0;
    }
}
