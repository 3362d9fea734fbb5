package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdCommunityPageTest.box;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.main.home.HomeFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 76.4: the first-run home (LaunchActivity's HomeFragment) reads in order at a phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdFirstHomeOrderTest {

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

    // 76.4: street, community and 搜索 show at the top, above the services, unscrolled; each 更多 stands by its list;
    // the community opens 切换社区
    @Test
    public void firstHomeReadsInOrder() throws Exception {
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        server.certify(QzdHomeTouchTest.PHONE, "76", "安泰街道", "朱紫坊社区");
        for (int i = 1; i <= 3; i++) server.addService("3", "home", "便民" + i, "https://h5.example/s" + i, "1");
        QzdHomeTouchTest.login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View home = page(launch, HomeFragment.class, null);
        TextView community = home.findViewById(R.id.tv_sqmz);
        await(() -> "朱紫坊社区>".equals(community.getText().toString()));
        row(home.findViewById(R.id.rv_home_service), "便民3");
        Rect screen = box(home.findViewById(R.id.sv_main)), services = box(home.findViewById(R.id.rv_home_service));
        for (int id : new int[]{R.id.tv_jdmz, R.id.tv_sqmz, R.id.tv_home_search, R.id.iv_scan}) {
            Rect at = box(home.findViewById(id));
            assertTrue(home.getResources().getResourceEntryName(id) + " not at the top " + at,
                    at.top >= screen.top && at.bottom <= screen.top + screen.height() / 4 && at.bottom <= services.top);
        }
        Rect homeMore = box(home.findViewById(R.id.tv_home_more)), tabs = box(home.findViewById(R.id.news_tabs));
        assertTrue("tv_home_more not over the services", homeMore.bottom <= services.top && services.top - homeMore.bottom < homeMore.height());
        Rect newsMore = box(home.findViewById(R.id.tv_news_more));
        assertTrue("tv_news_more not by the news tabs", newsMore.top < tabs.bottom && newsMore.bottom > tabs.top);
        QzdScreensTest.textsApart(home.findViewById(R.id.ll_title_bar));
        QzdHomeTouchTest.open(launch, community, CertifyCommunityActivity.class);
    }
}
