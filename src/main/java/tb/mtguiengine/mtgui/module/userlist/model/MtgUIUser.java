/*
 * Wraps one meeting uid: most getters ask the engine's control kit on each call, and only the
 * camera sources and the client type are fixed at construction. A snapshot of name, audio state,
 * audio permission and per-source video state is kept, so refresh() can take a new snapshot,
 * compare it with the old one and call each registered IMtgUIUserInfoListener once per difference.
 * left() sends the final leave callback and drops all listeners.
 */
package tb.mtguiengine.mtgui.module.userlist.model;

import java.util.ArrayList;
import java.util.List;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtguiengine.mtgui.listener.IMtgUIUserInfoListener;
import tb.mtguiengine.mtgui.model.MtgUserVideo;

/**
 * A meeting user as the UI shows it: name, role, devices, permissions and audio/video state,
 * read from the meeting engine. refresh() tells the registered views what changed.
 */
public class MtgUIUser {
    /** Permission bits of the engine: audio, whiteboard, screen share. */
    private static final int PERMISSION_AUDIO = 1;
    private static final int PERMISSION_WHITEBOARD = 8;
    private static final int PERMISSION_SCREEN_SHARE = 16;
    /**
     * role() of the kit is compared with these; any other value is neither assister nor live user.
     */
    private static final byte ROLE_ASSISTER = 1;
    private static final byte ROLE_LIVE = 3;

    private final int uid;
    public int clientType;
    /**
     * Count of sources whose video permission was granted at the last snapshot, recounted from
     * zero each time; e.g. two cameras with one permitted gives 1.
     */
    public int hasPermissionVideoNum;
    private final List<IMtgUIUserInfoListener> mListeners = new ArrayList<>();
    /**
     * One entry per source the kit reported at construction and never rebuilt, so the per-index
     * state lists below always have the same length as it.
     */
    private final List<MtgUserVideo> mVideos = new ArrayList<>();
    private String mName;
    private boolean mAudioEnabled;
    private boolean mAudioPermission;
    /**
     * Parallel to mVideos by index: entry i holds the state of source i at the last snapshot.
     */
    private final List<Boolean> mVideoEnabled = new ArrayList<>();
    private final List<Boolean> mVideoPermission = new ArrayList<>();

    /**
     * The video list is filled before the first snapshot, because the snapshot walks that list.
     */
    public MtgUIUser(int uid) {
        this.uid = uid;
        clientType = kit().clientType(uid);
        for (String source : kit().videoSources(uid)) {
            mVideos.add(new MtgUserVideo(uid, source));
        }
        _snapshot();
    }

    /**
     * Fetched from the engine singleton on every call rather than stored.
     */
    private static MtgControlKit kit() {
        return (MtgControlKit) MtgEngine.shareInstance().getInterface(MtgEngine.INTERFACE_CONTROL);
    }

    private void _snapshot() {
        mName = getDisplayName();
        mAudioEnabled = isAudioEnabled();
        mAudioPermission = hasPermissionAudio();
        mVideoEnabled.clear();
        mVideoPermission.clear();
        hasPermissionVideoNum = 0;
        for (MtgUserVideo v : mVideos) {
            mVideoEnabled.add(v.isVideoEnabled());
            mVideoPermission.add(v.hasPermissionVideo());
            if (v.hasPermissionVideo()) {
                hasPermissionVideoNum++;
            }
        }
    }

    /** Compares the engine's state with the last one seen and tells the listeners each change. */
    public void refresh() {
        // Old values are read before _snapshot overwrites the fields; the video lists are copied
        // because _snapshot clears and refills the same list objects.
        String name = mName;
        boolean audio = mAudioEnabled;
        boolean audioPermission = mAudioPermission;
        List<Boolean> video = new ArrayList<>(mVideoEnabled);
        List<Boolean> videoPermission = new ArrayList<>(mVideoPermission);
        _snapshot();
        // Iterates a copy so a listener may register or unregister during its callback; every
        // listener hears every change, so 3 listeners and 2 changes make 6 calls.
        for (IMtgUIUserInfoListener l : new ArrayList<>(mListeners)) {
            if (!mName.equals(name)) {
                l.onUserDisplayNameChange(String.valueOf(uid));
            }
            if (audio != mAudioEnabled) {
                l.onUserStatusChange(mAudioEnabled ? 1 : 0);
            }
            // Also fires while the engine reports a pending audio permission request, even if the
            // permission itself is unchanged, so listeners see the request on each refresh.
            if (audioPermission != mAudioPermission || hasReqPermissionAudio()) {
                l.onUserPermissionChange(mAudioPermission ? 1 : 0);
            }
            for (int i = 0; i < mVideos.size(); i++) {
                String source = mVideos.get(i).getSourceID();
                if (video.get(i) != mVideoEnabled.get(i)) {
                    l.onUserVideoStatusChange(source, mVideoEnabled.get(i) ? 1 : 0);
                }
                if (videoPermission.get(i) != mVideoPermission.get(i)) {
                    l.onUserVideoPermissionChange(source, mVideoPermission.get(i) ? 1 : 0);
                }
            }
        }
    }

    /** The user left the meeting. */
    public void left() {
        // Listeners are told before the list is cleared, and the copy lets them unregister
        // themselves inside onUserLeave.
        for (IMtgUIUserInfoListener l : new ArrayList<>(mListeners)) {
            l.onUserLeave();
        }
        mListeners.clear();
    }

    public void addUserInfoListener(IMtgUIUserInfoListener listener) {
        // A listener already registered is not added twice, so it gets each callback once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUserInfoListener(IMtgUIUserInfoListener listener) {
        mListeners.remove(listener);
    }

    public int getUid() {
        return uid;
    }

    public String getDisplayName() {
        return kit().userName(uid);
    }

    public boolean isAssister() {
        return kit().role(uid) == ROLE_ASSISTER;
    }

    public boolean isLiveUser() {
        return kit().role(uid) == ROLE_LIVE;
    }

    public boolean hasAudioDevice() {
        return true;
    }

    public boolean hasVideoDevice() {
        return !mVideos.isEmpty();
    }

    public boolean isAudioEnabled() {
        return kit().isAudioOpen(uid);
    }

    public boolean hasPermissionAudio() {
        return kit().hasPermission(uid, PERMISSION_AUDIO);
    }

    public boolean hasReqPermissionAudio() {
        return kit().hasReqPermission(uid, PERMISSION_AUDIO);
    }

    public boolean hasPermissionWhiteBoard() {
        return kit().hasPermission(uid, PERMISSION_WHITEBOARD);
    }

    public boolean hasPermissionScreenShare() {
        return kit().hasPermission(uid, PERMISSION_SCREEN_SHARE);
    }

    /**
     * Returns the list this object keeps and snapshots, not a copy.
     */
    public List<MtgUserVideo> getVctVideoInfo() {
        return mVideos;
    }
}
