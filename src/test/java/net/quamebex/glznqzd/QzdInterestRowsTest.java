package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 76.1-2: 社区's 兴趣圈 list under its title, whose rows open their circle's page when touched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdInterestRowsTest {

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

    // 76.1-2: a row of 社区's 兴趣圈 list touched at its centre opens its circle's page, and the list has its title beside its 更多
    @Test
    public void interestRowTouchedOpensItsCircle() throws Exception {
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        server.certify(QzdHomeTouchTest.PHONE, "76", "鼓楼街道", "三坊社区", "0591-87110076", "南后街76号");
        server.addCircle("兴趣圈1");
        server.addCircle("兴趣圈2");
        QzdHomeTouchTest.login();
        MainActivity main = main();
        touch(main, main.binding.tvMainNews);
        View page = page(main, HappyOFragment.class, null);
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_community_activity), "兴趣圈2"),
                "https://community.example/xfth5/#/interest/interest-detail?id=2");
        TextView title = (TextView) ((ViewGroup) page.findViewById(R.id.tv_activity_more).getParent()).getChildAt(0);
        assertEquals("兴趣圈", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
    }
}
