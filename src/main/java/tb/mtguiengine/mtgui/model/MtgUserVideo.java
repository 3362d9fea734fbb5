/*
 * Wraps one uid and one video source id. Each question is answered by asking the engine's control
 * interface at call time, so results follow the engine's current state, and nothing but the two
 * ids is stored.
 */
package tb.mtguiengine.mtgui.model;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;

/**
 * One video source (camera) of a meeting user, read from the meeting engine.
 */
public class MtgUserVideo {
    private final int uid;
    private final String sourceId;

    public MtgUserVideo(int uid, String sourceId) {
        this.uid = uid;
        this.sourceId = sourceId;
    }

    private static MtgControlKit kit() {
        return (MtgControlKit) MtgEngine.shareInstance().getInterface(MtgEngine.INTERFACE_CONTROL);
    }

    public String getSourceID() {
        return sourceId;
    }

    public String getSourceName() {
        return kit().videoSourceName(uid, sourceId);
    }

    public boolean hasVideo() {
        // True only while this source id is still among the user's video sources.
        return kit().videoSources(uid).contains(sourceId);
    }

    public boolean hasPermissionVideo() {
        return kit().hasVideoPermission(uid, sourceId);
    }

    public boolean hasReqPermissionVideo() {
        return kit().hasReqVideoPermission(uid, sourceId);
    }

    public boolean isVideoEnabled() {
        return kit().isVideoOpen(uid, sourceId);
    }
}
