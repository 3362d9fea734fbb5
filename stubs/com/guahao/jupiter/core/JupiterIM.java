// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// the chat connection of a meeting room. A logged-in client sends a message to its room; the
// stand-in stamps it with the time and the sender and hands it to every client listening to that
// room in this process, the sender included, as the chat server would fan it out.
package com.guahao.jupiter.core;

import com.guahao.jupiter.response.live.WDRoomMessage;
import com.guahao.jupiter.response.user.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JupiterIM {

    public interface MessageListener {
        void onMessage(WDRoomMessage message);
    }

    private static final Map<Long, List<MessageListener>> ROOMS = new HashMap<>();
    private UserProfile self;

    /** @return 0, or -1 without a user id */
    public int login(String userId, String nickName) {
        if (userId == null || userId.isEmpty()) {
            return -1;
        }
        self = new UserProfile(userId, nickName);
        return 0;
    }

    public void logout() {
        self = null;
    }

    public boolean isLogin() {
        return self != null;
    }

    public void joinRoom(long roomId, MessageListener listener) {
        synchronized (ROOMS) {
            ROOMS.computeIfAbsent(roomId, k -> new ArrayList<>()).add(listener);
        }
    }

    public void leaveRoom(long roomId, MessageListener listener) {
        synchronized (ROOMS) {
            List<MessageListener> room = ROOMS.get(roomId);
            if (room != null) {
                room.remove(listener);
            }
        }
    }

    /** @return 0, or -1 before login */
    public int sendMessage(long roomId, int type, String content, String attachment) {
        if (self == null) {
            return -1;
        }
        WDRoomMessage m = new WDRoomMessage();
        m.type = type;
        m.content = content;
        m.attachment = attachment;
        m.ts = System.currentTimeMillis();
        m.senderUserProfile = self;
        List<MessageListener> room;
        synchronized (ROOMS) {
            room = new ArrayList<>(ROOMS.getOrDefault(roomId, new ArrayList<>()));
        }
        for (MessageListener l : room) {
            l.onMessage(m);
        }
        return 0;
    }
}
