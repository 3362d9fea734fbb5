package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.mine.NewMineFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists whose rows were as high as the list lay out every row at a phone screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdListRowsTest {

    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** The last of the list's n rows, once the list holds them and has laid them out. */
    private static View last(RecyclerView list, int n) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() > 0 && !list.isLayoutRequested());
        assertEquals("rows laid out", n, list.getChildCount());
        return list.getChildAt(n - 1);
    }

    // the launch home's middle services (a column) and the mine tab's service groups (a column of
    // five-wide grids): the last row of each opens its page
    @Test
    public void lastRowsOpenTheirPages() throws Exception {
        for (int i = 1; i <= 4; i++) server.addService("3", "middle", "中部" + i, "https://h5.example/m" + i, "1");
        for (int i = 1; i <= 7; i++) server.addService("2", "办事", "办事" + i, "https://h5.example/b" + i, "1");
        server.addService("2", "生活", "生活1", "https://h5.example/l1", "1");
        server.addService("2", "生活", "生活2", "https://h5.example/l2", "1");

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        QzdHomeTouchTest.opensWeb(launch, last(launch.findViewById(R.id.rv_middle_service), 4), "https://h5.example/m4");

        MainActivity main = QzdHomeTouchTest.main();
        QzdScreensTest.tap(main, main.binding.tvMainMine);
        RecyclerView groups = QzdHomeTouchTest.page(main, NewMineFragment.class, null).findViewById(R.id.rv_mine);
        RecyclerView second = last(groups, 2).findViewById(R.id.rv_block);
        RecyclerView first = groups.getChildAt(0).findViewById(R.id.rv_block);
        QzdHomeTouchTest.opensWeb(main, last(first, 7), "https://h5.example/b7");
        QzdHomeTouchTest.opensWeb(main, last(second, 2), "https://h5.example/l2");
    }
}
