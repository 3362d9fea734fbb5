package tb.mtguiengine.mtgui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tb.mtguiengine.mtgui.IMtgUIMeetingListener;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.model.MtgUIShareInfo;

/**
 * The meeting screen: the meeting's number, the members button (a notification to the host) and
 * leave. Audio and video of the meeting belong to the meeting engine, which is not part of this
 * screen.
 */
public class MtgUIMeetingActivity extends Activity {

    public static final String EXTRA_MEETING_ID = "meetingID";
    public static final String EXTRA_MEETING_CONFIG = "meetingConfig";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long meetingId = getIntent().getLongExtra(EXTRA_MEETING_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        number.setText(String.valueOf(meetingId));
        root.addView(number);
        Button members = new Button(this);
        members.setText("成员");
        members.setOnClickListener(v -> {
            IMtgUIMeetingListener l = MtgUISDK.getInstance().getMeetingListener();
            if (l != null) {
                l.onNotification(MtgUISDK.NOTIFY_MEMBERS, new MtgUIShareInfo(this));
            }
        });
        root.addView(members);
        Button leave = new Button(this);
        leave.setText("离开会议");
        leave.setOnClickListener(v -> finish());
        root.addView(leave);
        setContentView(root);
        IMtgUIMeetingListener l = MtgUISDK.getInstance().getMeetingListener();
        if (l != null) {
            l.onMeetingJoined(meetingId, new tb.mtguiengine.mtgui.model.MtgUser(0, ""));
        }
    }

    @Override
    protected void onDestroy() {
        MtgUISDK.getInstance().leaveMeeting();
        super.onDestroy();
    }
}
