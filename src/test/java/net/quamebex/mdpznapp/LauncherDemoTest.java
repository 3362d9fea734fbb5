package net.quamebex.mdpznapp;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.QzdHomeTouchTest;
import net.quamebex.glznqzd.QzdStartLoginTest;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.manager.TouristManager;
import net.quamebex.glznqzd.server.QzdServer;

import static org.junit.Assert.assertTrue;

/** The start command's sub-app, on the device the command plays and against its stand-in's own small set. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDemoTest {
    private QzdServer server;

    @Before
    public void start() throws Exception {
        QzdStartLoginTest.forgetEarlierTests();
        server = QzdServer.demo();
        // The app finds its back end through this property, so it must be set before any activity
        // is built.
        System.setProperty("qzd.server", server.url());
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    // the README's QzdLoginPass logs in with the set's account; the home (the Activity form) shows its services and gets a guest token
    @Test
    public void subAppLogsInAndItsHomeShowsContentWithAGuestToken() throws Exception {
        // The sub-app's guest login sends the ANDROID_ID, which Robolectric's device lacks.
        Launcher.device();
        // deviceClock is left off, so each step idles the looper without moving its clock.
        Dart dart = new Dart(Robolectric.buildActivity(Launcher.hostClass()).setup().get().getFlutterEngine(), "qzd_channel");
        Map<String, Object> login = new HashMap<>();
        login.put("phone", "13800000000");
        login.put("password", "123456");
        dart.call("QzdLoginPass", login);
        // await lets the looper run for up to about 60 s until the reply comes; the reply is a
        // JSON string, also used as the failure message.
        String reply = (String) dart.await();
        assertTrue(reply, JSON.parseObject(reply).getBooleanValue("success"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        QzdHomeTouchTest.row((RecyclerView) QzdHomeTouchTest.page(home, NewHomeFragment.class, null).findViewById(R.id.rv_services), "社保查询");
        // The token arrives later, so the condition is polled while the main looper runs.
        assertTrue("no guest token", dart.await(() -> TouristManager.getToken() != null && !TouristManager.getToken().isEmpty()));
    }
}
