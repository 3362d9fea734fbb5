package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static net.quamebex.glznqzd.QzdScreensTest.rowWith;
import static net.quamebex.glznqzd.QzdScreensTest.tap;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.map.ClassicMapActivity;
import net.quamebex.glznqzd.activity.mine.voice.MyVoiceActivity;
import net.quamebex.glznqzd.activity.service.ServiceActivity;
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.fragment.mine.NewMineFragment;
import net.quamebex.glznqzd.fragment.service.Service2Fragment;
import net.quamebex.glznqzd.fragment.sound.SoundFragment;
import net.quamebex.glznqzd.framework.QzdLoginUtils;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A point's 图文 pages, the service tiles and their groups at a phone screen, each
 * reached from QzdMain (or the guide map's detail sheet) by touches at its views' places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdTileLayoutsTest {

    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();   // no account yet: a test that needs a user logs one in
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** A user certified in a community (so 社区 asks for none) logs in. */
    private void loginCertified() throws InterruptedException {
        JSONObject org = new JSONObject();
        org.put("orgAuthenticatedTotal", 1);
        server.addAccount("13700000066", SM3Utils.encrypt(MD5Utils.toMd5Lower("tiles6666") + "ScP")).orgInfo = org;
        AtomicReference<String> reply = new AtomicReference<>();
        QzdLoginUtils.passwordLogin("13700000066", "tiles6666", s -> { reply.set(s); return kotlin.Unit.INSTANCE; });
        await(() -> reply.get() != null);
    }

    /** The row of the list that shows the text, once it is laid out. */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        await(() -> QzdMoreJobsTest.textsOf(list).contains(text));
        return rowWith(list, text);
    }

    /** Touches the view and returns the screen that its touch started. */
    private static Intent opens(Activity from, View view) {
        while (shadowOf(from).getNextStartedActivity() != null) { }
        touch(from, view);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** The tile shows its icon above its name, is a 48dp target, and a touch on its icon starts the screen. */
    private static Intent tileOpens(Activity screen, View tile) {
        View icon = tile.findViewById(R.id.iv_icon), name = tile.findViewById(R.id.tv_name);
        assertTrue("icon over the name", at(icon)[1] + icon.getHeight() <= at(name)[1]);
        assertTrue(tile.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        return opens(screen, icon);
    }

    /** The group's title lies above its tiles, apart from their names. */
    private static void titleAbove(View group, int tiles) {
        View title = group.findViewById(R.id.tv_title);
        assertTrue("title under its tiles", at(title)[1] + title.getHeight() <= at(group.findViewById(tiles))[1]);
        QzdScreensTest.textsApart(group);
    }

    /** The 图文 page's card: a touch on its middle and on its title each open the article. */
    private static void cardOpens(Activity screen, View pages, String article) throws InterruptedException {
        ViewPager pager = ((MyBanner) pages.findViewById(R.id.banner_nav)).getViewPager();
        await(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getHeight() > 0);
        View card = pager.getChildAt(0);
        for (View place : new View[]{card, card.findViewById(R.id.tv_classic_picture_name)}) {
            Intent next = opens(screen, place);
            assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(article, next.getStringExtra("id"));
        }
    }

    // a point's 图文 page, on 有声 and in the guide map's detail sheet, opens its article at a touch on the card or its title
    @Test
    public void picturePagesOpenTheirArticleByTouch() throws Exception {
        server.addArticle("t1", "鼓楼记", "1", "<p>鼓楼</p>");
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "t1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        touch(main, main.binding.tvMainSound);
        View sound = page(main, SoundFragment.class, null);
        TextView point = sound.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> "鼓楼".equals(point.getText().toString()));
        ViewGroup content = main.findViewById(android.R.id.content);
        await(() -> content.getChildCount() > 1);
        while (content.getChildCount() > 1) tap(main, content.getChildAt(content.getChildCount() - 1));
        touch(main, sound.findViewById(R.id.tv_nav_picture));
        cardOpens(main, sound.findViewById(R.id.nav_custom_vp), "t1");

        ClassicMapActivity map = Robolectric.buildActivity(ClassicMapActivity.class).setup().get();
        BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.binding.flClassicMap.getChildAt(0)).getMap();
        await(() -> baidu.getOverlays().size() == 1);
        baidu.performMarkerClick((Marker) baidu.getOverlays().get(0));
        await(() -> map.binding.classicMapDetailDialog.isShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the sheet has slid up
        touch(map, map.binding.tvDialogNavPicture);
        cardOpens(map, map.binding.navDialogCustomVp, "t1");
    }

    // the tiles of the home (全部), 社区, 我的 and the services show their icon above their name and open by a touch on it
    @Test
    public void tilesShowTheirIconAboveTheName() throws Exception {
        server.addService("4", "o_service", "邻里食堂", "https://h5.example/st", "1");
        server.addService("2", "我的", "我的足迹", "page/voice/wdzj", "0");
        server.addService("1", "办事", "社保查询", "https://h5.example/sb", "1");
        loginCertified();
        MainActivity main = main();
        RecyclerView home = page(main, NewHomeFragment.class, null).findViewById(R.id.rv_services);
        assertEquals(ServiceActivity.class.getName(), tileOpens(main, row(home, "全部")).getComponent().getClassName());
        touch(main, main.binding.tvMainNews);
        RecyclerView community = page(main, HappyOFragment.class, null).findViewById(R.id.rv_services);
        assertEquals("https://h5.example/st", tileOpens(main, row(community, "邻里食堂")).getStringExtra("web_url"));
        touch(main, main.binding.tvMainMine);
        RecyclerView mine = row(page(main, NewMineFragment.class, null).findViewById(R.id.rv_mine), "我的足迹").findViewById(R.id.rv_block);
        assertEquals(MyVoiceActivity.class.getName(), tileOpens(main, row(mine, "我的足迹")).getComponent().getClassName());
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, opens(main, main.binding.tvMainService)).setup().get();
        await(() -> service.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Service2Fragment && f.getView() != null));
        RecyclerView services = row(page(service, Service2Fragment.class, null).findViewById(R.id.rv_services), "社保查询").findViewById(R.id.rv_child_service);
        Intent web = tileOpens(service, row(services, "社保查询"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/sb", web.getStringExtra("web_url"));
    }

    // the groups of 我的 and of the services show their title above their tiles
    @Test
    public void groupsShowTheirTitleAboveTheirTiles() throws Exception {
        server.addService("2", "我的", "我的足迹", "page/voice/wdzj", "0");
        server.addService("1", "办事", "社保查询", "https://h5.example/sb", "1");
        MainActivity main = main();
        touch(main, main.binding.tvMainMine);
        titleAbove(row(page(main, NewMineFragment.class, null).findViewById(R.id.rv_mine), "我的足迹"), R.id.rv_block);
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, opens(main, main.binding.tvMainService)).setup().get();
        await(() -> service.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Service2Fragment && f.getView() != null));
        titleAbove(row(page(service, Service2Fragment.class, null).findViewById(R.id.rv_services), "社保查询"), R.id.rv_child_service);
    }
}
