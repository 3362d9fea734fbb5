package tb.sccengine.scc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the RTC engine SDK (tb.sccengine.scc), a native audio/video engine that can't be
 * had here. It keeps the engine's state (key, room, audio/video on or off), joins and leaves its
 * room through the room registry of the call site that its key names (the login's "scc_key", its
 * config's appKey the site's key "scc_secret"; com.bellelin.server.BARoomRegistry), and reports
 * its own join and leave and the other members' joins and leaves through the handler, on the main
 * thread; it captures, sends and renders no media.
 */
public class SccEngine {

    private static SccEngine instance;
    private static String appKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ISccEngineEvHandler handler;
    private SccEngineConfig config;
    private String roomId;
    private Room room;
    private boolean audio;
    private boolean video;
    private boolean loudspeaker;

    private SccEngine() {
    }

    /** @return 0 when the key is given, else -1 */
    public static int init(Context context, String key) {
        appKey = key;
        return key == null || key.isEmpty() ? -1 : 0;
    }

    public static synchronized SccEngine shareInstance() {
        if (instance == null) {
            instance = new SccEngine();
        }
        return instance;
    }

    public int createWithConfig(Context context, SccEngineConfig config) {
        this.config = config;
        return appKey == null ? -1 : 0;
    }

    public void setEngineHandler(ISccEngineEvHandler handler) {
        this.handler = handler;
    }

    public int joinRoom(String token, String roomId, int uid, String name, String extra) {
        this.roomId = roomId;
        Room r = new Room(handler, roomId, uid, "&uid=" + uid + "&name=" + encode(name) + "&info=" + encode(extra));
        room = r;
        Thread t = new Thread(r::join, "SccEngine-room");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the room joined: the registry's request for it and its events, delivered while it is the engine's room */
    private final class Room {
        final ISccEngineEvHandler h;
        final String site = appKey;
        final String request;
        final long id;
        final int uid;
        /** joined at the registry; left by the engine (whichever comes second sends the leave) */
        volatile boolean joined;
        volatile boolean left;

        Room(ISccEngineEvHandler h, String roomId, int uid, String member) {
            this.h = h;
            this.uid = uid;
            // the site's key and room, then the member
            request = "?appKey=" + encode(config == null ? null : config.appKey) + "&roomId=" + encode(roomId) + member;
            long parsed;
            try {
                parsed = Long.parseLong(roomId);
            } catch (NumberFormatException e) {
                parsed = roomId == null ? 0 : roomId.hashCode();
            }
            id = parsed;
        }

        void deliver(java.util.function.Consumer<ISccEngineEvHandler> event) {
            main.post(() -> {
                if (h != null && handler == h && room == this) {
                    event.accept(h);
                }
            });
        }

        /** joins at the registry (a site it can't reach or that refuses it fails the join), then reports the room's events until it is left */
        void join() {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(site + "/rtc/join" + request).openConnection();
                int code = c.getResponseCode();
                joined = true;
                if (left) {
                    leave();
                }
                deliver(h -> h.onJoinRoom(id, uid, code == 200 ? 0 : code));
                if (code != 200) {
                    return;
                }
                deliver(ISccEngineEvHandler::onRoomReady);
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    JSONObject e = new JSONObject(line);
                    int other = e.getInt("uid");
                    if ("join".equals(e.getString("event"))) {
                        deliver(h -> h.onUserJoin(other, e.optString("name"), e.optString("info")));
                    } else {
                        deliver(h -> h.onUserLeave(other, e.optInt("reason")));
                    }
                }
            } catch (IOException | JSONException e) {
                if (!joined) {
                    deliver(h -> h.onJoinRoom(id, uid, -1));
                }
            }
        }

        void leave() {
            left = true;
            if (!joined) {
                return;
            }
            Thread t = new Thread(() -> {
                try {
                    ((HttpURLConnection) new URL(site + "/rtc/leave" + request).openConnection()).getResponseCode();
                } catch (IOException unreachable) {
                    // the site is gone, and the room with it
                }
            }, "SccEngine-leave");
            t.setDaemon(true);
            t.start();
        }
    }

    public int leaveRoom() {
        leave();
        ISccEngineEvHandler h = handler;
        main.post(() -> {
            // an engine destroyed meanwhile reports nothing
            if (h != null && handler == h) {
                h.onLeaveRoom(0);
            }
        });
        return 0;
    }

    /** leaves the registry's room, if any */
    private void leave() {
        roomId = null;
        if (room != null) {
            room.leave();
            room = null;
        }
    }

    public void destroy() {
        leave();
        handler = null;
        config = null;
        roomId = null;
    }

    public int startAudio() {
        audio = true;
        return 0;
    }

    public int stopAudio() {
        audio = false;
        return 0;
    }

    public int startVideo(int profile) {
        video = true;
        return 0;
    }

    public int stopVideo() {
        video = false;
        return 0;
    }

    public int startPreview(int profile) {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
        return 0;
    }

    public int switchVideoDevice() {
        return 0;
    }

    public int subscribeAudio(int uid) {
        return 0;
    }

    public int subscribeVideo(int uid, int profile, String sourceId) {
        return 0;
    }

    public int unsubscribeVideo(int uid, String sourceId) {
        return 0;
    }

    public int addOrUpdatePreviewCanvas(View view, int mode) {
        return 0;
    }

    public int removePreviewCanvas(View view) {
        return 0;
    }

    public int addOrUpdateVideoCanvas(View view, int uid, int mode, String background, String sourceId) {
        return 0;
    }

    public int removeVideoCanvas(View view) {
        return 0;
    }

    public boolean isAudioStarted() {
        return audio;
    }

    public boolean isVideoStarted() {
        return video;
    }

    public boolean isLoudspeakerOn() {
        return loudspeaker;
    }
}
