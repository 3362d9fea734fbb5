package tb.sccengine.scc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the RTC engine SDK (tb.sccengine.scc), a native audio/video engine that can't be
 * had here. It keeps the engine's state (key, room, audio/video on or off) and answers joining
 * and leaving a room through the handler, on the main thread; it captures, sends and renders no
 * media.
 */
public class SccEngine {

    private static SccEngine instance;
    private static String appKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ISccEngineEvHandler handler;
    private SccEngineConfig config;
    private String roomId;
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
        ISccEngineEvHandler h = handler;
        main.post(() -> {
            if (h != null) {
                long id;
                try {
                    id = Long.parseLong(roomId);
                } catch (NumberFormatException e) {
                    id = roomId == null ? 0 : roomId.hashCode();
                }
                h.onJoinRoom(id, uid, 0);
                h.onRoomReady();
            }
        });
        return 0;
    }

    public int leaveRoom() {
        roomId = null;
        ISccEngineEvHandler h = handler;
        main.post(() -> {
            // an engine destroyed meanwhile reports nothing
            if (h != null && handler == h) {
                h.onLeaveRoom(0);
            }
        });
        return 0;
    }

    public void destroy() {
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
