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

/** Meeting UI: the screen-capture service and the meeting chat lists. */
@RunWith(RobolectricTestRunner.class)
public class MtgUITest {

    @Test
    public void runsInForegroundAndStopCommandReachesListener() {
        ServiceController<MtgMeetingService> controller = Robolectric.buildService(MtgMeetingService.class).create();
        MtgMeetingService service = controller.get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("In a meeting: public meeting name",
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
}
