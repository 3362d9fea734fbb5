package tb.mtguiengine.mtgui.module;

import org.json.JSONObject;

/**
 * What the meeting's config (JSON from the meeting service) allows: its topic, the chat and the
 * whiteboard.
 */
public class MtgToken {
    private final String meetingTopic;
    private final boolean showChatView;
    private final boolean showWB;
    private final boolean meetingImMode;

    MtgToken(JSONObject config) {
        meetingTopic = config.optString("meetingTopic", "");
        showChatView = config.optBoolean("showChatView", false);
        showWB = config.optBoolean("showWB", false);
        meetingImMode = config.optBoolean("meetingImMode", false);
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public boolean isShowChatView() {
        return showChatView;
    }

    public boolean isShowWB() {
        return showWB;
    }

    public boolean isMeetingImMode() {
        return meetingImMode;
    }
}
