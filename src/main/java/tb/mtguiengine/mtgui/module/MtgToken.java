package tb.mtguiengine.mtgui.module;

import org.json.JSONObject;

/**
 * What the meeting's config (JSON from the meeting service) allows: its number, topic, the
 * user's name and role, the chat and the whiteboard.
 */
public class MtgToken {
    private final JSONObject config;
    private final String meetingTopic;
    private final boolean showChatView;
    private final boolean showWB;
    private final boolean meetingImMode;

    MtgToken(JSONObject config) {
        this.config = config;
        meetingTopic = config.optString("meetingTopic", "");
        showChatView = config.optBoolean("showChatView", false);
        showWB = config.optBoolean("showWB", false);
        meetingImMode = config.optBoolean("meetingImMode", false);
    }

    JSONObject getConfig() {
        return config;
    }

    public String getMeetingTopic() {
        return meetingTopic;
    }

    public boolean isShowChatView() {
        return showChatView;
    }

    /** The toolbar's chat button follows the same switch as the chat view. */
    public boolean isShowIMModule() {
        return showChatView;
    }

    public boolean isShowWB() {
        return showWB;
    }

    public boolean isShowDesktopSharing() {
        return config.optBoolean("showDesktopSharing", false);
    }

    public boolean isMeetingImMode() {
        return meetingImMode;
    }

    public String getUserName() {
        return config.optString("userName", "");
    }

    public boolean isHost() {
        return "host".equals(config.optString("role"));
    }

    /** The meeting number in groups of three digits, e.g. "123 456 789". */
    public String getMeetingIdWithSpace() {
        String id = config.optString("meetingId", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            if (i > 0 && (id.length() - i) % 3 == 0) {
                sb.append(' ');
            }
            sb.append(id.charAt(i));
        }
        return sb.toString();
    }
}
