package tb.mtguiengine.mtgui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tb.mtguiengine.mtgui.activity.MtgUIMeetingActivity;
import tb.mtguiengine.mtgui.model.MtgUser;

/**
 * The meeting UI: initialised with the meeting site's key, joins a meeting by opening the meeting
 * screen and reports to the host's listener.
 */
public class MtgUISDK {

    /** notification type of the members button */
    public static final int NOTIFY_MEMBERS = 1;

    private static MtgUISDK instance;
    private Context context;
    private String siteKey;
    private final java.util.Map<Integer, String> options = new java.util.HashMap<>();
    private IMtgUIMeetingListener listener;
    private long meetingId;
    private String meetingConfig;

    private MtgUISDK() {
    }

    public static synchronized MtgUISDK getInstance() {
        if (instance == null) {
            instance = new MtgUISDK();
        }
        return instance;
    }

    /** @return 0, or 1 when no site key is given */
    public int initUISDK(Context context, String siteKey) {
        if (TextUtils.isEmpty(siteKey)) {
            return 1;
        }
        this.context = context.getApplicationContext();
        this.siteKey = siteKey;
        return 0;
    }

    public void unInitUISDK() {
        context = null;
        siteKey = null;
        meetingId = 0;
    }

    public void setOption(int key, String value) {
        options.put(key, value);
    }

    public void setMeetingListener(IMtgUIMeetingListener listener) {
        this.listener = listener;
    }

    public IMtgUIMeetingListener getMeetingListener() {
        return listener;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public String getMeetingConfig() {
        return meetingConfig;
    }

    /**
     * Opens the meeting screen for the meeting.
     *
     * @param config the meeting's permissions (JSON) from the meeting service
     * @return 0, or -1 before initUISDK
     */
    public int joinMeeting(String config, String token, String userName, long meetingId, String password, String extra) {
        if (context == null) {
            return -1;
        }
        this.meetingId = meetingId;
        this.meetingConfig = config;
        Intent intent = new Intent(context, MtgUIMeetingActivity.class);
        intent.putExtra(MtgUIMeetingActivity.EXTRA_MEETING_ID, meetingId);
        intent.putExtra(MtgUIMeetingActivity.EXTRA_MEETING_CONFIG, config);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }


    public void leaveMeeting() {
        long id = meetingId;
        meetingId = 0;
        if (listener != null && id != 0) {
            listener.onMeetingLeft(id);
        }
    }

    /** The meeting was closed for everyone. */
    public void closeMeeting() {
        long id = meetingId;
        meetingId = 0;
        if (listener != null && id != 0) {
            listener.onMeetingClose(id);
        }
    }
}
