package tb.mtguiengine.mtgui;

import tb.mtguiengine.mtgui.model.MtgUser;

/**
 * What the meeting UI tells its host: joined, left, closed, disconnected, users coming and
 * going, and notifications (a tap on the members button hands an MtgUIShareInfo).
 */
public abstract class IMtgUIMeetingListener {

    public void onMeetingJoined(long meetingId, MtgUser self) {
    }

    public void onMeetingLeft(long meetingId) {
    }

    public void onMeetingClose(long meetingId) {
    }

    public void onMeetingDisconnect(long meetingId) {
    }

    public void onUserJoined(MtgUser user) {
    }

    public void onUserLeft(MtgUser user) {
    }

    public Object onNotification(int type, Object data) {
        return null;
    }
}
