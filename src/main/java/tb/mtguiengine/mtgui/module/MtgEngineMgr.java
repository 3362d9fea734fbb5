/*
 * Sits between the meeting engine and the meeting screen. joinMeeting passes MtgUISDK's config to
 * the engine and installs this class as the engine's control event handler. It then keeps a
 * uid-to-MtgUIUser map in step with the engine's user, host and close events. Each event first
 * updates that map and then goes to every registered listener. leaveMeeting undoes the join, drops
 * users and listeners, and reports the leave through MtgUISDK.
 */
package tb.mtguiengine.mtgui.module;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;

/**
 * The meeting the UI is in, as MtgUISDK.joinMeeting left it, and the meeting engine's state as
 * the UI reads it: who is self and host, the users of the room and their changes.
 */
public class MtgEngineMgr implements MtgControlKit.IMtgControlEvHandler {
    /** Room status of the waiting room, as chat attachments name it. */
    public static final int ROOM_STATUS_WAITING = 2;

    private static MtgEngineMgr sInstance;
    /**
     * Maps uid to user in the engine's order. It is filled on a successful join, changed by join
     * and leave events, and emptied on leave.
     */
    private final Map<Integer, MtgUIUser> mUsers = new LinkedHashMap<>();
    /**
     * Receivers of engine events once the map is updated. The list is cleared on leave, so each
     * join needs a fresh add.
     */
    private final List<MtgControlKit.IMtgControlEvHandler> mListeners = new ArrayList<>();

    public static synchronized MtgEngineMgr getInstance() {
        if (sInstance == null) {
            sInstance = new MtgEngineMgr();
        }
        return sInstance;
    }

    public MtgToken getMtgToken() {
        // The config is parsed again on every call, so each token reflects the latest
        // MtgUISDK.joinMeeting. A missing or unparsable config gives an empty object, where every
        // switch reads false and every text reads empty.
        String config = MtgUISDK.getInstance().getMeetingConfig();
        JSONObject json;
        try {
            json = config == null ? new JSONObject() : new JSONObject(config);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return new MtgToken(json);
    }

    private MtgControlKit kit() {
        return (MtgControlKit) MtgEngine.shareInstance().getInterface(MtgEngine.INTERFACE_CONTROL);
    }

    /**
     * Enters the engine's meeting with the meeting config: the host role, the user's name and the
     * config's switches as the meeting's parameters. @return the user's uid, or -1
     */
    public int joinMeeting(long meetingId) {
        MtgToken token = getMtgToken();
        Map<String, String> params = new HashMap<>();
        // Every config key goes to the engine as a string. For example, {"showWB":true} becomes
        // showWB → "true".
        for (Iterator<String> it = token.getConfig().keys(); it.hasNext(); ) {
            String key = it.next();
            params.put(key, token.getConfig().optString(key));
        }
        // Installed before the join so that engine events raised during the join already reach
        // this class.
        kit().setEventHandler(this);
        int result = MtgEngine.shareInstance().joinMeeting(meetingId, token.getUserName(),
                token.isHost(), params);
        // The old users are dropped even when the join fails; only a positive result, which is the
        // new uid, loads the room's users.
        mUsers.clear();
        if (result > 0) {
            for (int id : kit().userIds()) {
                mUsers.put(id, new MtgUIUser(id));
            }
        }
        return result;
    }

    /** Leaves the engine's meeting and reports it to the host's meeting listener. */
    public void leaveMeeting() {
        MtgEngine.shareInstance().leaveMeeting();
        // Detaches this class so later engine events no longer reach the cleared map.
        kit().setEventHandler(null);
        mUsers.clear();
        mListeners.clear();
        // MtgUISDK zeroes its meeting id here, so only the first leave after a join reaches the
        // host's listener.
        MtgUISDK.getInstance().leaveMeeting();
    }

    public void addEngineListener(MtgControlKit.IMtgControlEvHandler listener) {
        mListeners.add(listener);
    }

    public MtgUIUser getUser(int uid) {
        return mUsers.get(uid);
    }

    public List<MtgUIUser> getUsers() {
        // Returns a copy, so callers can keep or change the list without touching the map.
        return new ArrayList<>(mUsers.values());
    }

    public int selfUid() {
        return kit().selfUid();
    }

    public boolean isSelfUid(int uid) {
        return uid == selfUid();
    }

    public boolean isHostUid(int uid) {
        return kit().isHost(uid);
    }

    public boolean isSelfHost() {
        return kit().isSelfHost();
    }

    /** The host and the assisters control the meeting. */
    public boolean isSelfMeetingController() {
        MtgUIUser self = mUsers.get(selfUid());
        // A missing entry for self counts as not an assister, which leaves only the host check.
        return isSelfHost() || (self != null && self.isAssister());
    }

    public boolean isAutoOpenVideo() {
        return kit().findParamBool("autoOpenVideo", false);
    }

    public boolean isGroupingMeeting() {
        // A roomId of 0 means the user is not in a group room.
        return getRoomInfo().roomId != 0;
    }

    public boolean isWaitingRoom(int roomStatus) {
        return roomStatus == ROOM_STATUS_WAITING;
    }

    public MtgControlKit.GroupInfo getGroupInfo() {
        return kit().groupInfo();
    }

    public MtgControlKit.RoomInfo getRoomInfo() {
        return kit().roomInfo();
    }

    public int doOpenAudio() {
        return MtgEngine.shareInstance().openLocalAudio();
    }

    public int doCloseAudio() {
        return MtgEngine.shareInstance().closeLocalAudio();
    }

    public int doOpenVideo(String sourceId) {
        return MtgEngine.shareInstance().openLocalVideo(sourceId);
    }

    public int closeLocalVideoWithReason(String sourceId, int reason) {
        return MtgEngine.shareInstance().closeLocalVideo(sourceId);
    }

    @Override
    public void onUserUpdate(int uid) {
        MtgUIUser user = mUsers.get(uid);
        if (user != null) {
            user.refresh();
        }
        // Iterates over a copy, so a change to mListeners during dispatch, such as a leave
        // clearing it, does not disturb the loop.
        for (MtgControlKit.IMtgControlEvHandler l : new ArrayList<>(mListeners)) {
            l.onUserUpdate(uid);
        }
    }

    @Override
    public void onUserJoin(int uid) {
        // A repeated join for the same uid replaces the entry with a fresh user.
        mUsers.put(uid, new MtgUIUser(uid));
        for (MtgControlKit.IMtgControlEvHandler l : new ArrayList<>(mListeners)) {
            l.onUserJoin(uid);
        }
    }

    @Override
    public void onUserLeave(int uid) {
        // Listeners hear of the leave even for a uid that is not in the map.
        MtgUIUser user = mUsers.remove(uid);
        if (user != null) {
            user.left();
        }
        for (MtgControlKit.IMtgControlEvHandler l : new ArrayList<>(mListeners)) {
            l.onUserLeave(uid);
        }
    }

    @Override
    public void onModifyHost(int hostUid, int lastHost) {
        // The new and the previous host are both refreshed first, and each refresh also reaches
        // listeners as onUserUpdate before onModifyHost does.
        onUserUpdate(hostUid);
        onUserUpdate(lastHost);
        for (MtgControlKit.IMtgControlEvHandler l : new ArrayList<>(mListeners)) {
            l.onModifyHost(hostUid, lastHost);
        }
    }

    /** The engine closed the meeting: the screen closes and the host's meeting listener hears of it. */
    @Override
    public void onCloseMeeting(int reason) {
        for (MtgControlKit.IMtgControlEvHandler l : new ArrayList<>(mListeners)) {
            l.onCloseMeeting(reason);
        }
        // Runs after the listeners, so the meeting screen has already begun finishing when the
        // host's listener hears of the close. MtgUISDK then holds meeting id 0.
        MtgUISDK.getInstance().closeMeeting();
    }
}
