package tb.mtgengine.mtg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the meeting engine SDK (tb.mtgengine.mtg), which can't be had here: the meeting
 * room's control state (users, host, presenter, permissions, raised hands, parameters) as the
 * meeting server would keep it. Every change is applied at once and reported to the event
 * handler; nothing goes over a network.
 */
public class MtgControlKit {

    /** Permission bits: audio, whiteboard, screen share. */
    public static final int PERMISSION_AUDIO = 1;

    /** What a change in the room reports. */
    public interface IMtgControlEvHandler {
        void onUserUpdate(int uid);

        void onUserJoin(int uid);

        void onUserLeave(int uid);

        void onModifyHost(int hostUid, int lastHost);

        /** The meeting was closed for everyone (ended by its host or the server). */
        void onCloseMeeting(int reason);
    }

    public static class GroupInfo {
        public long openTimestamp;
        public int bRoomsOpening;
    }

    public static class RoomInfo {
        public int roomId;
        public String roomName = "";
    }

    static class User {
        String name;
        byte clientType;
        byte role;
        int permission;
        int reqPermission;
        boolean audioOpen;
        boolean handsUp;
        final Map<String, String> videoSources = new LinkedHashMap<>();
        final Set<String> videoPermission = new LinkedHashSet<>();
        final Set<String> videoReq = new LinkedHashSet<>();
        final Set<String> videoOpen = new LinkedHashSet<>();
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final GroupInfo groupInfo = new GroupInfo();
    private final RoomInfo roomInfo = new RoomInfo();
    private IMtgControlEvHandler handler;
    private int selfUid;
    private int hostUid;
    private int presenterUid;
    private long openTimestamp;

    void open(int uid, String name, boolean host, Map<String, String> meetingParams) {
        users.clear();
        params.clear();
        params.putAll(meetingParams);
        selfUid = uid;
        openTimestamp = System.currentTimeMillis() / 1000;
        User self = addUser(uid, name, (byte) 3, (byte) 0);
        if (host) {
            hostUid = uid;
            presenterUid = uid;
            self.permission = 0xFF;
        }
    }

    void close() {
        users.clear();
        selfUid = 0;
        hostUid = 0;
        presenterUid = 0;
    }

    private User addUser(int uid, String name, byte clientType, byte role) {
        User u = new User();
        u.name = name;
        u.clientType = clientType;
        u.role = role;
        String camera = uid + "-camera";
        u.videoSources.put(camera, "camera");
        // a participant joins allowed to speak and show the camera; the host may take it back
        u.permission = PERMISSION_AUDIO;
        u.videoPermission.add(camera);
        users.put(uid, u);
        return u;
    }

    User user(int uid) {
        return users.get(uid);
    }

    void changed(int uid) {
        if (handler != null && users.containsKey(uid)) {
            handler.onUserUpdate(uid);
        }
    }

    void closed(int reason) {
        if (handler != null) {
            handler.onCloseMeeting(reason);
        }
    }

    public void setEventHandler(IMtgControlEvHandler handler) {
        this.handler = handler;
    }

    /** A remote user entering the room, as the meeting server announces it. */
    public void remoteUserJoin(int uid, String name, byte clientType, byte role) {
        addUser(uid, name, clientType, role);
        if (handler != null) {
            handler.onUserJoin(uid);
        }
    }

    public List<Integer> userIds() {
        return new ArrayList<>(users.keySet());
    }

    public String userName(int uid) {
        User u = users.get(uid);
        return u == null ? "" : u.name;
    }

    public byte clientType(int uid) {
        User u = users.get(uid);
        return u == null ? 0 : u.clientType;
    }

    public byte role(int uid) {
        User u = users.get(uid);
        return u == null ? 0 : u.role;
    }

    public int selfUid() {
        return selfUid;
    }

    public int hostUid() {
        return hostUid;
    }

    public boolean isHost(int uid) {
        return uid != 0 && uid == hostUid;
    }

    public boolean isSelfHost() {
        return isHost(selfUid);
    }

    public boolean isPresenter(int uid) {
        return uid != 0 && uid == presenterUid;
    }

    public boolean isSelfPresenter() {
        return isPresenter(selfUid);
    }

    public void setPresenter(int uid) {
        if (users.containsKey(uid)) {
            presenterUid = uid;
            changed(uid);
        }
    }

    public void setHost(int uid) {
        if (!users.containsKey(uid) || uid == hostUid) {
            return;
        }
        int last = hostUid;
        hostUid = uid;
        users.get(uid).permission = 0xFF;
        if (handler != null) {
            handler.onModifyHost(uid, last);
        }
    }

    public boolean hasPermission(int uid, int bit) {
        User u = users.get(uid);
        return u != null && (u.permission & bit) != 0;
    }

    public boolean hasReqPermission(int uid, int bit) {
        User u = users.get(uid);
        return u != null && (u.reqPermission & bit) != 0;
    }

    public void addPermission(int uid, int bit) {
        User u = users.get(uid);
        if (u != null) {
            u.permission |= bit;
            u.reqPermission &= ~bit;
            changed(uid);
        }
    }

    public void removePermission(int uid, int bit) {
        User u = users.get(uid);
        if (u != null) {
            u.permission &= ~bit;
            if ((bit & PERMISSION_AUDIO) != 0) {
                u.audioOpen = false;
            }
            changed(uid);
        }
    }

    /** A participant asking the host for a permission. */
    public void reqPermission(int uid, int bit) {
        User u = users.get(uid);
        if (u != null) {
            u.reqPermission |= bit;
            changed(uid);
        }
    }

    public void addVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        if (u != null && u.videoSources.containsKey(sourceId)) {
            u.videoPermission.add(sourceId);
            u.videoReq.remove(sourceId);
            changed(uid);
        }
    }

    public void removeVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        if (u != null) {
            u.videoPermission.remove(sourceId);
            u.videoOpen.remove(sourceId);
            changed(uid);
        }
    }

    public void reqVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        if (u != null && u.videoSources.containsKey(sourceId)) {
            u.videoReq.add(sourceId);
            changed(uid);
        }
    }

    public void refuseReqVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        if (u != null) {
            u.videoReq.remove(sourceId);
            changed(uid);
        }
    }

    public List<String> videoSources(int uid) {
        User u = users.get(uid);
        return u == null ? new ArrayList<>() : new ArrayList<>(u.videoSources.keySet());
    }

    public String videoSourceName(int uid, String sourceId) {
        User u = users.get(uid);
        return u == null ? "" : u.videoSources.getOrDefault(sourceId, "");
    }

    public boolean hasVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        return u != null && u.videoPermission.contains(sourceId);
    }

    public boolean hasReqVideoPermission(int uid, String sourceId) {
        User u = users.get(uid);
        return u != null && u.videoReq.contains(sourceId);
    }

    public boolean isVideoOpen(int uid, String sourceId) {
        User u = users.get(uid);
        return u != null && u.videoOpen.contains(sourceId);
    }

    public boolean isAudioOpen(int uid) {
        User u = users.get(uid);
        return u != null && u.audioOpen;
    }

    public void handsUp() {
        setHandsUp(true);
    }

    public void handsDown() {
        setHandsUp(false);
    }

    private void setHandsUp(boolean up) {
        User u = users.get(selfUid);
        if (u != null) {
            u.handsUp = up;
            changed(selfUid);
        }
    }

    public boolean isHandsUp(int uid) {
        User u = users.get(uid);
        return u != null && u.handsUp;
    }

    public boolean findParamBool(String name, boolean def) {
        String v = params.get(name);
        return v == null ? def : ("true".equalsIgnoreCase(v) || "1".equals(v));
    }

    public long curServerTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public long mtgOpenTimestamp() {
        return openTimestamp;
    }

    public void modifyDisplayName(int uid, String name) {
        User u = users.get(uid);
        if (u != null) {
            u.name = name;
            changed(uid);
        }
    }

    public void kickOut(int uid) {
        if (uid != selfUid && users.remove(uid) != null && handler != null) {
            handler.onUserLeave(uid);
        }
    }

    public GroupInfo groupInfo() {
        return groupInfo;
    }

    public RoomInfo roomInfo() {
        return roomInfo;
    }
}
