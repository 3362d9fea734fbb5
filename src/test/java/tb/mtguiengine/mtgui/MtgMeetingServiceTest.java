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

import static org.robolectric.Shadows.shadowOf;

/** The meeting's screen-capture service: the start_type command reaches the record listener. */
@RunWith(RobolectricTestRunner.class)
public class MtgMeetingServiceTest {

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
}
