package tb.mtguiengine.mtgui;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import tb.mtguiengine.mtgui.module.waiting.IMtgWaitingUIModuleKit;
import tb.mtguiengine.mtgui.module.waiting.MtgWaitingUIModuleImpl;
import tb.mtguiengine.mtgui.service.MtgMeetingService;
import tb.mtguiengine.mtgui.view.chat.adapter.AnswerContentAdapter;
import tb.mtguiengine.mtgui.view.chat.base.ChatViewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.guahao.jupiter.core.MsgType;
import com.guahao.jupiter.response.live.WDRoomMessage;
import com.guahao.jupiter.response.user.UserProfile;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.guahao.jupiter.core.JupiterIM;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtguiengine.mtgui.activity.MtgUIMeetingActivity;
import tb.mtguiengine.mtgui.model.MtgUIShareInfo;
import tb.mtguiengine.mtgui.model.MtgUser;
import tb.mtguiengine.mtgui.view.switchbutton.MtgUISwitchButton;
import tb.mtguiengine.mtgui.view.whiteboard.PaintBoardContainer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Meeting UI: the screen-capture service and the meeting chat lists. */
@RunWith(RobolectricTestRunner.class)
public class MtgUITest {

    @Test
    public void runsInForegroundAndStopCommandReachesListener() {
        ServiceController<MtgMeetingService> controller = Robolectric.buildService(MtgMeetingService.class).create();
        MtgMeetingService service = controller.get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在会议中",
                foreground.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        List<String> calls = new ArrayList<>();
        service.setRecordListener(new MtgMeetingService.RecordListener() {
            @Override
            public void onStartRecord(MediaProjection mediaProjection, int result) {
                calls.add("start " + result);
            }

            @Override
            public void onStopRecord() {
                calls.add("stop");
            }
        });

        Intent stop = new Intent().putExtra("start_type", MtgMeetingService.RECORD_SERVICE_TYPE_STOP);
        service.onStartCommand(stop, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("stop"), calls);

        // No start_type: nothing is posted.
        service.onStartCommand(new Intent(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());

        controller.destroy();
    }

    private static WDRoomMessage message(int type, String content, String attachment) {
        WDRoomMessage m = new WDRoomMessage();
        m.type = type;
        m.content = content;
        m.attachment = attachment;
        m.ts = 0L;
        m.senderUserProfile = new UserProfile("Li");
        return m;
    }

    private static ChatViewHolder bind(AnswerContentAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ChatViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void answerListBindsQuestionAnswerAndNoticeAndHostAsksFromQuestion() {
        WDRoomMessage ask = message(MsgType.TYPE_TXT.getValue(), "When?", null);
        WDRoomMessage answer = message(19, "At ten", "{\"sendUser\":\"Wang\",\"content\":\"When?\"}");
        WDRoomMessage notice = message(MsgType.TYPE_ANNOUNCE.getValue(), "Break", null);
        AnswerContentAdapter adapter = new AnswerContentAdapter(RuntimeEnvironment.getApplication(),
                List.of(ask, answer, notice));
        List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, data) -> clicked.add(data));

        ChatViewHolder askRow = bind(adapter, 0);
        assertEquals(View.GONE, askRow.getView(R.id.answer_bt_item_ask).getVisibility());
        adapter.setSelfHost(true);
        askRow = bind(adapter, 0);
        assertEquals(View.VISIBLE, askRow.getView(R.id.answer_bt_item_ask).getVisibility());
        askRow.getView(R.id.answer_bt_item_ask).performClick();
        assertEquals(List.of(ask), clicked);

        ChatViewHolder answerRow = bind(adapter, 1);
        assertEquals("Wang:", ((TextView) answerRow.getView(R.id.answer_tv_item_ask_name)).getText().toString());
        TextView question = answerRow.getView(R.id.answer_tv_item_ask_content);
        assertEquals("When?", question.getText().toString());
        assertEquals(2, question.getMaxLines());
        question.performClick();
        // The expanded question stays expanded when its row is bound again.
        assertEquals(Integer.MAX_VALUE, ((TextView) bind(adapter, 1).getView(R.id.answer_tv_item_ask_content)).getMaxLines());

        ChatViewHolder noticeRow = bind(adapter, 2);
        assertEquals("主持人（Li）", ((TextView) noticeRow.getView(R.id.answer_notice_tv_item_name)).getText().toString());
    }

    @Test
    public void waitingRoomShowsJoinedMeetingAndForwardsCloseAndChat() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MtgUISDK.getInstance().initUISDK(app, "site");
        MtgUISDK.getInstance().joinMeeting("{\"meetingTopic\":\"Weekly\",\"showChatView\":false}",
                "token", "Li", 42L, "", "");
        MtgWaitingUIModuleImpl waiting = new MtgWaitingUIModuleImpl(app);
        waiting.initModule();
        FrameLayout parent = new FrameLayout(app);
        waiting.setParentView(parent);
        View root = parent.getChildAt(0);
        assertEquals("Weekly", ((TextView) root.findViewById(R.id.tv_meeting_topic)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.ll_message).getVisibility());

        List<String> clicks = new ArrayList<>();
        waiting.setOnUIViewClickListener(new IMtgWaitingUIModuleKit.OnUIViewClickListener() {
            @Override
            public void onChatButtonClick() {
                clicks.add("chat");
            }

            @Override
            public void onCloseWaitingRoomClick() {
                clicks.add("close");
            }
        });
        root.findViewById(R.id.btn_close).performClick();
        root.findViewById(R.id.ll_message).performClick();
        assertEquals(List.of("close", "chat"), clicks);
        MtgUISDK.getInstance().leaveMeeting();
    }

    private ActivityController<MtgUIMeetingActivity> meeting;

    @After
    public void leaveMeeting() {
        if (meeting != null) {
            meeting.pause().stop().destroy();
            meeting = null;
        }
    }

    /** Joins a meeting as the meeting kit does (MtgUISDK) and opens the meeting screen it starts. */
    private MtgUIMeetingActivity join(String role) {
        return join(role, "\"showWB\":true");
    }

    private MtgUIMeetingActivity join(String role, String share) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MtgUISDK.getInstance().initUISDK(app, "site");
        MtgUISDK.getInstance().joinMeeting("{\"meetingId\":123456,\"meetingTopic\":\"Weekly\",\"userName\":\"Li\","
                + "\"role\":\"" + role + "\",\"showChatView\":true," + share + "}", null, null, 123456L, null, null);
        meeting = Robolectric.buildActivity(MtgUIMeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return meeting.get();
    }

    /** Taps closer than 500 ms are dropped; the clock starts anew in each test, the last tap stays. */
    private static long lastTap;

    private static void click(MtgUIMeetingActivity activity, int id) {
        long wait = Math.max(1000, lastTap + 1000 - android.os.SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        lastTap = android.os.SystemClock.uptimeMillis();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MtgControlKit kit() {
        return (MtgControlKit) MtgEngine.shareInstance().getInterface(MtgEngine.INTERFACE_CONTROL);
    }

    @Test
    public void toolbarOpensAndMutesMicrophoneOpensCameraAndLeaves() {
        List<String> events = new ArrayList<>();
        MtgUISDK.getInstance().setMeetingListener(new IMtgUIMeetingListener() {
            @Override
            public void onMeetingJoined(long meetingId, MtgUser self) {
                events.add("joined " + meetingId + " " + self.getName());
            }

            @Override
            public void onMeetingLeft(long meetingId) {
                events.add("left " + meetingId);
            }

            @Override
            public Object onNotification(int type, Object data) {
                events.add("notify " + type + " " + (((MtgUIShareInfo) data).getActivity() != null));
                return data;
            }
        });
        MtgUIMeetingActivity activity = join("participant");
        int self = kit().selfUid();
        assertEquals("123 456", ((TextView) activity.findViewById(R.id.tv_toolbar_meeting_code)).getText().toString());

        click(activity, R.id.ll_toolbar_audio);
        assertTrue(kit().isAudioOpen(self));
        assertEquals(activity.getString(R.string.mtg_fb_audio_open),
                ((TextView) activity.findViewById(R.id.tv_Audio_float)).getText().toString());
        click(activity, R.id.ll_toolbar_audio);
        assertFalse(kit().isAudioOpen(self));
        assertEquals(activity.getString(R.string.mtg_fb_audio_close),
                ((TextView) activity.findViewById(R.id.tv_Audio_float)).getText().toString());

        click(activity, R.id.ll_toolbar_video);
        assertTrue(kit().isVideoOpen(self, self + "-camera"));

        click(activity, R.id.ll_toolbar_more);
        click(activity, R.id.ll_toolbar_exit);
        assertTrue(activity.isFinishing());
        leaveMeeting();
        assertEquals(0, MtgEngine.shareInstance().meetingId());
        assertEquals(List.of("joined 123456 Li", "notify " + MtgUISDK.NOTIFY_MEMBERS + " true", "left 123456"), events);
        MtgUISDK.getInstance().setMeetingListener(null);
    }

    @Test
    public void participantWithoutMicrophonePermissionAsksTheHostInstead() {
        MtgUIMeetingActivity activity = join("participant");
        int self = kit().selfUid();
        kit().removePermission(self, MtgControlKit.PERMISSION_AUDIO);
        click(activity, R.id.ll_toolbar_audio);
        assertFalse(kit().isAudioOpen(self));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kit().hasReqPermission(self, MtgControlKit.PERMISSION_AUDIO));
        assertEquals(activity.getString(R.string.mtg_fb_audio_forbid),
                ((TextView) activity.findViewById(R.id.tv_Audio_float)).getText().toString());
    }

    @Test
    public void chatMessageSentIsListedAndOthersMessageMarksTheToolbar() {
        MtgUIMeetingActivity activity = join("participant");
        click(activity, R.id.rl_toolbar_chat);
        ((EditText) activity.findViewById(R.id.chat_et_input)).setText("Hello");
        activity.findViewById(R.id.chat_tv_send).performClick();
        RecyclerView list = activity.findViewById(R.id.chat_rv_messages);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.Adapter<ChatViewHolder> adapter = (RecyclerView.Adapter<ChatViewHolder>) list.getAdapter();
        ChatViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Hello", ((TextView) row.getView(R.id.chat_tv_message)).getText().toString());
        assertEquals(activity.getString(R.string.mtgui_meeting_chat_me_to_everyone),
                ((TextView) row.getView(R.id.chat_tv_name_from_to)).getText().toString());

        // The chat is closed; a message from another participant lights the chat button's mark.
        ((View) list.getParent().getParent().getParent()).performClick();
        JupiterIM other = new JupiterIM();
        other.login("2001", "Wang");
        other.sendMessage(123456L, MsgType.TYPE_TXT.getValue(), "Hi", null);
        assertEquals(2, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_toolbar_chat_new).getVisibility());
    }

    @Test
    public void privateMessageInTheOldFormatIsShownToItsReceiver() {
        MtgUIMeetingActivity activity = join("participant");
        click(activity, R.id.rl_toolbar_chat);
        JupiterIM other = new JupiterIM();
        other.login("2001", "Wang");
        other.sendMessage(123456L, MsgType.TYPE_TXT.getValue(), "Psst",
                "{\"priviteId\":" + tb.mtguiengine.mtgui.view.chat.jupiter.manager.Jupiter.get().getVideoUid() + ",\"priviteName\":\"Li\"}");
        RecyclerView list = activity.findViewById(R.id.chat_rv_messages);
        RecyclerView.Adapter<ChatViewHolder> adapter = (RecyclerView.Adapter<ChatViewHolder>) list.getAdapter();
        ChatViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
        assertEquals(activity.getString(R.string.mtgui_meeting_chat_to_me),
                ((TextView) row.getView(R.id.chat_tv_name_say)).getText().toString());
    }

    @Test
    public void hostUserListMoreMenuTakesMicrophonePermissionAndRemovesUser() {
        MtgUIMeetingActivity activity = join("host");
        kit().remoteUserJoin(2001, "Wang", (byte) 3, (byte) 0);
        click(activity, R.id.ll_toolbar_userlist);
        ListView users = activity.findViewById(R.id.mtgui_meeting_user_list);
        assertEquals(2, users.getAdapter().getCount());
        assertEquals("Wang", users.getAdapter().getItem(1));
        users.performItemClick(null, 1, 1);
        assertEquals("Wang", ((TextView) activity.findViewById(R.id.tv_meeting_permission_name)).getText().toString());

        MtgUISwitchButton audio = activity.findViewById(R.id.sb_meeting_permission_audio);
        assertTrue(audio.isChecked());
        audio.performClick();
        assertFalse(kit().hasPermission(2001, MtgControlKit.PERMISSION_AUDIO));

        activity.findViewById(R.id.ll_meeting_permission_kickout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(kit().selfUid()), kit().userIds());
        assertNull(activity.findViewById(R.id.tv_meeting_permission_name));
    }

    @Test
    public void shareOpensWhiteboardWithToolsAndCloseHidesIt() {
        MtgUIMeetingActivity activity = join("host");
        click(activity, R.id.ll_toolbar_share);
        PaintBoardContainer board = activity.getWhiteboard();
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals("Li", ((TextView) board.findViewById(R.id.wb_create_user_tv)).getText().toString());
        assertTrue(board.findViewById(R.id.iv_wb_brush).isSelected());
        board.findViewById(R.id.iv_wb_eraser).performClick();
        assertTrue(board.findViewById(R.id.iv_wb_eraser).isSelected());
        assertFalse(board.findViewById(R.id.iv_wb_brush).isSelected());
        board.findViewById(R.id.circle_button_paint_color).performClick();
        assertEquals(1, ((android.view.ViewGroup) board.findViewById(R.id.rl_top_pop_container)).getChildCount());
        board.findViewById(R.id.tv_wb_close).performClick();
        assertEquals(View.GONE, board.getVisibility());
    }

    @Test
    public void shareWithDesktopSharingOnlyHandsTheCapturedScreenToTheCaptureService() {
        MtgUIMeetingActivity activity = join("host", "\"showDesktopSharing\":true");
        click(activity, R.id.ll_toolbar_share);
        assertNull(activity.getWhiteboard());
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, android.app.Activity.RESULT_OK, new Intent());
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MtgMeetingService.class.getName(), capture.getComponent().getClassName());
        assertEquals(MtgMeetingService.RECORD_SERVICE_TYPE_START, capture.getIntExtra("start_type", 0));
    }

    @Test
    public void appsRealApplicationIsTheImApplication() {
        Application real = ((com.taobao.sophix.SophixApplication) RuntimeEnvironment.getApplication()).getRealApplication();
        assertTrue(real instanceof com.bellelin.imm.application.IMApplication);
        assertEquals(real, com.bellelin.imm.application.IMApplication.getContext());
    }
}
