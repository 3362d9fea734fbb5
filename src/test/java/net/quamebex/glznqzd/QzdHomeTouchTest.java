package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.login.LoginActivity;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.mine.about.AboutUsActivity;
import net.quamebex.glznqzd.activity.mine.account.DeleteAccountActivity;
import net.quamebex.glznqzd.activity.mine.account.VerifyAccountActivity;
import net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity;
import net.quamebex.glznqzd.activity.mine.person.PersonInfoActivity;
import net.quamebex.glznqzd.activity.mine.person.PersonSignActivity;
import net.quamebex.glznqzd.activity.mine.pwd.ResetPwdActivity;
import net.quamebex.glznqzd.activity.mine.safe.AccountSafeActivity;
import net.quamebex.glznqzd.activity.mine.setting.SettingActivity;
import net.quamebex.glznqzd.activity.search.SearchActivity;
import net.quamebex.glznqzd.activity.service.ServiceActivity;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.home.HomeNewsFragment;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.fragment.main.home.HomeFragment;
import net.quamebex.glznqzd.fragment.main.mine.MineFragment;
import net.quamebex.glznqzd.fragment.mine.NewMineFragment;
import net.quamebex.glznqzd.fragment.service.Service2Fragment;
import net.quamebex.glznqzd.framework.QzdLoginUtils;
import net.quamebex.glznqzd.server.QzdServer;
import net.quamebex.glznqzd.utils.UserInfoUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The sub-app's home screens, login form and mine/settings/account screens at a phone
 * screen, each opened the way the app opens it and used by touches at its views' places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdHomeTouchTest {

    static final String PHONE = "13700000046";
    static final String PASSWORD = "touch4646";

    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
        server.addAccount(PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(PASSWORD) + "ScP"));
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    static void login() throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        QzdLoginUtils.passwordLogin(PHONE, PASSWORD, s -> { reply.set(s); return kotlin.Unit.INSTANCE; });
        await(() -> reply.get() != null);
    }

    /** A finger's tap at the view, once the scrolling column that holds it has brought it into the window. */
    static void touch(Activity screen, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        QzdScreensTest.tap(screen, view);
    }

    /** The last screen that the app started since the one before (null: none). */
    private static Intent started(Activity from) {
        Intent last = null;
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    /** Touches the view and returns the screen that its touch started. */
    private static Intent opens(Activity from, View view) {
        started(from);
        touch(from, view);
        Intent next = started(from);
        assertNotNull("nothing opened", next);
        return next;
    }

    /** Touches the view and opens the screen of the given class that its touch started. */
    static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        Intent next = opens(from, view);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Touches the view and checks that the web screen opened with the address. */
    static void opensWeb(Activity from, View view, String url) {
        Intent next = opens(from, view);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("web_url"));
    }

    /** Touches the field, which takes the focus, and types the text into it. */
    private static void type(Activity screen, View field, String text) {
        touch(screen, field);
        assertTrue(field.isFocused());
        ((TextView) field).setText(text);
    }

    /** The text of the last toast (null: none yet). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(net.melvono.base.R.id.tv_toast)).getText().toString();
    }

    /** The view of the fragment of the class that the screen holds (a news page: of the type). */
    public static View page(FragmentActivity screen, Class<? extends Fragment> type, String newsType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (newsType == null || newsType.equals(f.requireArguments().getString("type")))) {
                return f.requireView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) throws InterruptedException {
        AtomicReference<View> row = new AtomicReference<>();
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (QzdMoreJobsTest.textsOf(list.getChildAt(i)).contains(text)) row.set(list.getChildAt(i));
            }
            return row.get() != null;
        });
        return row.get();
    }

    /** Dart's QzdMain: the sub-app's home opens over the host's screen (the privacy terms agreed). */
    static MainActivity main() {
        net.quamebex.glznqzd.utils.LocalStoreUtils.setAgreeProtocol();
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        QzdLoginUtils.setActivity(host);
        QzdLoginUtils.toQzdMain();
        return Robolectric.buildActivity(MainActivity.class, started(host)).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        return open(from, from.findViewById(id), type);
    }

    /** The settings, from the mine tab of QzdMain's home. */
    static SettingActivity settings() {
        MainActivity main = main();
        touch(main, main.findViewById(R.id.tv_main_mine));
        return open(main, page(main, NewMineFragment.class, null).findViewById(R.id.iv_setting), SettingActivity.class);
    }

    /** The profile, from the name on the mine tab of QzdMain's home (after a login). */
    private static PersonInfoActivity personInfo() throws InterruptedException {
        login();
        MainActivity main = main();
        touch(main, main.binding.tvMainMine);
        return open(main, page(main, NewMineFragment.class, null).findViewById(R.id.tv_name), PersonInfoActivity.class);
    }

    private static VerifyAccountActivity verifyAccount() {
        return open(open(settings(), R.id.ll_account, AccountSafeActivity.class), R.id.ll_delete_account, VerifyAccountActivity.class);
    }

    // each tab of the launch screen shows its page
    @Test
    public void launchTabsShowTheirPages() throws Exception {
        login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        int[][] tabs = {{R.id.tv_main_mine, 2}, {R.id.tv_main_home, 0}, {R.id.tv_main_community, 1}};
        for (int[] tab : tabs) {
            touch(launch, launch.findViewById(tab[0]));
            assertEquals(tab[1], launch.binding.vpMain.getCurrentItem());
        }
    }

    // QzdMain's home: each tab shows its page (the community only to a logged-in user), 服务 opens the services
    @Test
    public void mainTabsShowTheirPages() throws Exception {
        // the location, which the audio guide's map asks for, is granted
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        touch(main, main.binding.tvMainNews);
        assertEquals(0, main.binding.vpMain.getCurrentItem());
        touch(main, main.binding.tvMainSound);
        assertEquals(2, main.binding.vpMain.getCurrentItem());
        // the audio guide opens with its guide in two steps over the screen; a tap takes each away
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        for (int step = 0; step < 2; step++) {
            QzdScreensTest.tap(main, content.getChildAt(content.getChildCount() - 1));
        }
        assertEquals(1, content.getChildCount());
        touch(main, main.binding.tvMainMine);
        assertEquals(3, main.binding.vpMain.getCurrentItem());
        touch(main, main.binding.tvMainHome);
        assertEquals(0, main.binding.vpMain.getCurrentItem());
        assertEquals(ServiceActivity.class.getName(), opens(main, main.binding.tvMainService).getComponent().getClassName());
        login();
        touch(main, main.binding.tvMainNews);
        assertEquals(1, main.binding.vpMain.getCurrentItem());
    }

    // QzdMain's home column: a service row, 全部, the activities' 更多, search and the news' 更多; it reads 搜索
    // at the top over the services, 活动中心 beside its 更多 over the news, the news tabs beside theirs, each 更多 finger-size
    @Test
    public void homeColumnTakesTouches() throws Exception {
        server.addService("3", "home", "社保查询", "https://h5.example/sb", "1");
        server.addService("3", "middle", "中部1", "https://h5.example/m1", "1");
        login();
        MainActivity main = main();
        View home = page(main, NewHomeFragment.class, null);
        RecyclerView services = home.findViewById(R.id.rv_services);
        row(services, "社保查询");
        TextView activityMore = home.findViewById(R.id.tv_activity_service_more), newsMore = home.findViewById(R.id.tv_news_more);
        Rect column = QzdCommunityPageTest.box(home), search = QzdCommunityPageTest.box(home.findViewById(R.id.tv_home_search)),
                below = QzdCommunityPageTest.box(services), activity = QzdCommunityPageTest.box(activityMore),
                tabs = QzdCommunityPageTest.box(home.findViewById(R.id.news_tabs)), news = QzdCommunityPageTest.box(newsMore);
        assertTrue("搜索 not at the top over the services " + search,
                search.top >= column.top && search.bottom <= column.top + column.height() / 4 && search.bottom <= below.top);
        assertEquals(java.util.Arrays.asList("活动中心", "更多"), QzdMoreJobsTest.textsOf((View) activityMore.getParent()));
        assertTrue("活动中心's 更多 not between the services and the news tabs", below.bottom <= activity.top && activity.bottom <= tabs.top);
        assertTrue("tv_news_more not beside the news tabs", news.top < tabs.bottom && news.bottom > tabs.top);
        for (TextView more : new TextView[]{activityMore, newsMore}) {
            assertEquals("更多", more.getText().toString());
            assertTrue("更多 not finger-size", Math.min(more.getWidth(), more.getHeight()) >= 48 * more.getResources().getDisplayMetrics().density);
            QzdScreensTest.textsApart((View) more.getParent());
        }
        opensWeb(main, row(services, "社保查询"), "https://h5.example/sb");
        assertEquals(ServiceActivity.class.getName(), opens(main, row(services, "全部")).getComponent().getClassName());
        opensWeb(main, home.findViewById(R.id.tv_activity_service_more), "https://h5.example/xfth5/#/ActivityCenter");
        assertEquals(SearchActivity.class.getName(), opens(main, home.findViewById(R.id.tv_home_search)).getComponent().getClassName());
        opensWeb(main, home.findViewById(R.id.tv_news_more), "https://h5.example/xfth5/#/notice-list?active=0");
        // a middle entrance's picture takes its column's width (less its 2.5 dp side) and opens its page
        RecyclerView middle = home.findViewById(R.id.rv_middle);
        await(() -> middle.getChildCount() == 1);
        View entrance = middle.getChildAt(0).findViewById(R.id.iv_home_middle_entrance);
        assertTrue("middle entrance narrower than its column", entrance.getWidth() >= middle.getWidth() / 2 - 3 * main.getResources().getDisplayMetrics().density);
        opensWeb(main, middle.getChildAt(0), "https://h5.example/m1");
    }

    // the launch screen's home column: the home and middle service rows, 更多, search, scan and the news' 更多
    @Test
    public void launchHomeColumnTakesTouches() throws Exception {
        for (int i = 1; i <= 5; i++) {   // five home services run the column past the window
            server.addService("3", "home", "服务" + i, "https://h5.example/s" + i, "1");
        }
        server.addService("3", "middle", "中部1", "https://h5.example/m1", "1");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View home = page(launch, HomeFragment.class, null);
        opensWeb(launch, row(home.findViewById(R.id.rv_home_service), "服务1"), "https://h5.example/s1");
        RecyclerView middle = home.findViewById(R.id.rv_middle_service);   // its rows show an icon only
        await(() -> middle.getChildCount() == 1);
        opensWeb(launch, middle.getChildAt(0), "https://h5.example/m1");
        assertEquals(ServiceActivity.class.getName(), opens(launch, home.findViewById(R.id.tv_home_more)).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), opens(launch, home.findViewById(R.id.tv_home_search)).getComponent().getClassName());
        assertTrue(opens(launch, home.findViewById(R.id.iv_scan)).getComponent().getClassName().contains("Capture"));
        opensWeb(launch, home.findViewById(R.id.tv_news_more), "https://portal.example/xfth5/#/notice-list?active=0");
    }

    // the news page's 登录 opens the login form; a typed number gets a code, the switch
    // goes to the password, a wrong one is refused with the code's message and the right one logs in
    @Test
    public void loginFormByTouch() throws Exception {
        MainActivity main = main();
        LoginActivity login = open(main, page(main, HomeNewsFragment.class, "0").findViewById(R.id.tv_login), LoginActivity.class);
        type(login, login.binding.etMobile, PHONE);
        touch(login, login.binding.tvSendCode);
        await(() -> server.lastSmsCode(PHONE) != null && login.binding.tvSendCode.getText().toString().startsWith("倒计时"));
        touch(login, login.binding.tvTransform);
        assertEquals(java.util.Arrays.asList(View.GONE, View.VISIBLE), java.util.Arrays.asList(
                login.binding.llVerifyCode.getVisibility(), login.binding.llPassword.getVisibility()));
        assertEquals("验证码登录", login.binding.tvTransform.getText().toString());
        type(login, login.binding.etPassword, "wrong-one");
        touch(login, login.binding.cbAgree);
        touch(login, login.binding.tvLogin);
        await(() -> "用户名或密码错误".equals(toast()));
        assertNull(UserInfoUtils.Companion.getUserInfo());
        type(login, login.binding.etPassword, PASSWORD);
        touch(login, login.binding.tvLogin);
        await(login::isFinishing);
        assertEquals(PHONE, UserInfoUtils.Companion.getUserInfo().getMobile());
    }

    // the mine tab of both home screens: a guest's 登录 opens the login form; logged in, the
    // settings icon shows a picture and opens the settings, each top card holds its service's name and
    // opens it, the name opens the profile
    @Test
    public void mineTabsTakeTouches() throws Exception {
        server.addService("6", "top", "办事指南", "https://h5.example/t1", "1");
        server.addService("6", "top", "预约挂号", "https://h5.example/t2", "1");
        for (boolean loggedIn : new boolean[]{false, true}) {
            if (loggedIn) login();
            for (FragmentActivity home : new FragmentActivity[]{main(), Robolectric.buildActivity(LaunchActivity.class).setup().get()}) {
                touch(home, home.findViewById(R.id.tv_main_mine));
                View mine = page(home, home instanceof MainActivity ? NewMineFragment.class : MineFragment.class, null);
                if (!loggedIn) {
                    open(home, mine.findViewById(R.id.tv_login), LoginActivity.class);
                    continue;
                }
                assertNotNull(((ImageView) mine.findViewById(R.id.iv_setting)).getDrawable());
                open(home, mine.findViewById(R.id.iv_setting), SettingActivity.class);
                View card1 = mine.findViewById(R.id.ll_top_item1), card2 = mine.findViewById(R.id.ll_top_item2);
                await(() -> QzdMoreJobsTest.textsOf(card1).contains("办事指南") && QzdMoreJobsTest.textsOf(card2).contains("预约挂号"));
                opensWeb(home, card1, "https://h5.example/t1");
                opensWeb(home, card2, "https://h5.example/t2");
                open(home, mine.findViewById(R.id.tv_name), PersonInfoActivity.class);
            }
        }
    }

    // the settings' rows show their words and open their screens, clear the cache and find an update
    @Test
    public void settingsRowsTakeTouches() throws Exception {
        server.setLatestVersion(229, "2.0.24");
        login();
        SettingActivity settings = settings();
        String[] words = {"账号安全", "关于我们", "清空缓存", "检查更新", "意见反馈"};
        int[] rows = {R.id.ll_account, R.id.ll_gywm, R.id.ll_qkhc, R.id.ll_update, R.id.ll_yjfk};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(words[i], QzdMoreJobsTest.textsOf(settings.findViewById(rows[i])).contains(words[i]));
        }
        open(settings, R.id.ll_account, AccountSafeActivity.class);
        open(settings, R.id.ll_gywm, AboutUsActivity.class);
        open(settings, R.id.ll_yjfk, FeedbackActivity.class);
        touch(settings, settings.findViewById(R.id.ll_qkhc));
        await(() -> toast() != null && toast().startsWith("成功清除"));
        touch(settings, settings.findViewById(R.id.ll_update));
        await(() -> ShadowDialog.getLatestDialog() instanceof net.quamebex.glznqzd.dialog.VersionDialog);
    }

    // 检查更新's dialog shows the update's description, and its 拒绝, touched at its place, closes it
    @Test
    public void versionDialogRefuseCloses() throws Exception {
        server.setLatestVersion(229, "2.0.24");
        SettingActivity settings = settings();
        touch(settings, settings.findViewById(R.id.ll_update));
        await(() -> ShadowDialog.getLatestDialog() instanceof net.quamebex.glznqzd.dialog.VersionDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本 2.0.24", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, dialog.findViewById(R.id.tv_refuse));
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
    }

    // a compilation in a style area: its landscape card shows the area's picture from the back end
    @Test
    public void collectionLandscapeCardShowsItsPicture() throws Exception {
        server.addStyleArea("sa1", "坊巷风情");
        server.addArticle("t1", "坊巷记", "1", "<p>坊巷</p>");
        server.addCompilation("c1", "坊巷合集", 26.08, 119.29, "t1").put("styleAreaId", "sa1");
        Activity page = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        ImageView picture = page.findViewById(R.id.iv_popular_article_detail_landscape);
        await(() -> picture.isShown() && picture.getDrawable() != null);
        assertTrue(server.requests().contains("GET /files/area-sa1/sa1.png"));
    }

    // the audio page's list (its menu button) shows each audio's count of plays, the page's own audio read once
    @Test
    public void audioListRowsShowTheirCounts() throws Exception {
        for (String id : new String[]{"au1", "au2", "au3"}) server.addArticle(id, "讲解" + id, "3", "https://media.example/" + id + ".mp3");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        net.quamebex.glznqzd.manager.AudioPlayerManager.getInstance().play("https://media.example/au1.mp3");
        Activity audio = Robolectric.buildActivity(net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity.class, new Intent()
                .putExtra("audioData", new net.quamebex.glznqzd.bean.sound.AudioInfo("au1", "https://media.example/au1.mp3", ""))).setup().get();
        await(() -> server.article("au1").getIntValue("readNum") == 1);
        touch(audio, audio.findViewById(R.id.iv_classic_menu));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(java.util.Arrays.asList("0", "讲解au3"), QzdMoreJobsTest.textsOf(row(list, "讲解au3")).subList(0, 2));
        assertEquals(java.util.Arrays.asList("1", "讲解au1"), QzdMoreJobsTest.textsOf(row(list, "讲解au1")).subList(0, 2));
    }

    // 61: the audio page's list, opened by a touch on its menu button: 播放列表 lists the audios only, and a touch
    // on a row of 播放历史 or 我点赞的 (an audio read and liked on its article page) plays that article
    @Test
    public void audioListTabsPlayTheirRows() throws Exception {
        login();
        for (String id : new String[]{"au1", "au2", "au3"}) server.addArticle(id, "讲解" + id, "3", "https://media.example/" + id + ".mp3");
        server.addArticle("t1", "坊巷记", "1", "<p>坊巷</p>");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity article = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class,
                new Intent().putExtra("id", "au3")).setup().get();
        String userId = server.account(PHONE).id;
        await(() -> server.marks(userId, "browhis").contains("au3"));
        touch(article, article.findViewById(R.id.iv_good));
        await(() -> server.marks(userId, "likes").contains("au3"));
        net.quamebex.glznqzd.manager.AudioPlayerManager.getInstance().play("https://media.example/au1.mp3");
        Activity audio = Robolectric.buildActivity(net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity.class, new Intent()
                .putExtra("audioData", new net.quamebex.glznqzd.bean.sound.AudioInfo("au1", "https://media.example/au1.mp3", ""))).setup().get();
        ImageView menu = audio.findViewById(R.id.iv_classic_menu);
        assertTrue(menu.getDrawable() != null && menu.getHeight() >= 48 * audio.getResources().getDisplayMetrics().density);
        touch(audio, menu);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.ViewGroup pages = dialog.findViewById(R.id.viewPager);
        RecyclerView playList = pages.getChildAt(0).findViewById(R.id.recyclerView);
        row(playList, "讲解au3");
        assertFalse(QzdMoreJobsTest.textsOf(playList).contains("坊巷记"));
        com.google.android.material.tabs.TabLayout tabs = dialog.findViewById(R.id.tabs);
        // the tab touched (播放历史, 播放列表, 我点赞的), then its row of the audio
        int[] touched = {1, 0, 2};
        String[] audios = {"au3", "au2", "au3"};
        for (int i = 0; i < touched.length; i++) {
            int tab = touched[i];
            QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, tabs.getTabAt(tab).view);
            // the pager slides to the tab's page in the frames that draw it, which Robolectric doesn't draw
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            pages.computeScroll();
            QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent,
                    row(pages.getChildAt(tab).findViewById(R.id.recyclerView), "讲解" + audios[i]));
            String played = "https://media.example/" + audios[i] + ".mp3";
            await(() -> org.robolectric.shadows.util.DataSource.toDataSource(played).equals(
                    shadowOf(net.quamebex.glznqzd.manager.AudioPlayerManager.getInstance().getMediaPlayer()).getDataSource()));
        }
    }

    // account safety's rows open the password reset and the account's deletion
    @Test
    public void accountSafeRowsTakeTouches() throws Exception {
        login();
        AccountSafeActivity safe = open(settings(), R.id.ll_account, AccountSafeActivity.class);
        open(safe, R.id.ll_reset_pwd, ResetPwdActivity.class);
        open(safe, R.id.ll_delete_account, VerifyAccountActivity.class);
    }

    // about us opens the user agreement and the privacy terms
    @Test
    public void aboutUsRowsTakeTouches() throws Exception {
        AboutUsActivity about = open(settings(), R.id.ll_gywm, AboutUsActivity.class);
        opensWeb(about, about.findViewById(R.id.ll_yhxy), "http://203.0.113.10:11188/qzdh5/static/yhxy.html");
        opensWeb(about, about.findViewById(R.id.ll_ystk), "http://203.0.113.10:11188/qzdh5/static/ystk.html");
    }

    // the profile, from the mine tab's name: the sign's row opens its editor, 确定 saves
    @Test
    public void personInfoTakesTouches() throws Exception {
        server.addLabel("l1", "历史");
        PersonInfoActivity info = personInfo();
        await(() -> info.binding.recyclerView.getAdapter().getItemCount() == 1);
        open(info, R.id.ll_person_sign, PersonSignActivity.class);
        touch(info, info.binding.tvConfirm);
        await(info::isFinishing);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.endsWith("/api/user/update")));
    }

    // the sign's editor, from the profile: a typed sign is handed back by 确定
    @Test
    public void personSignTakesTouches() throws Exception {
        PersonSignActivity sign = open(personInfo(), R.id.ll_person_sign, PersonSignActivity.class);
        type(sign, sign.binding.etSign, "新签名");
        touch(sign, sign.binding.tvConfirm);
        assertTrue(sign.isFinishing());
        assertEquals("新签名", shadowOf(sign).getResultIntent().getStringExtra("personSign"));
    }

    // the password reset's send-code and submit buttons check the number
    @Test
    public void resetPwdButtonsTakeTouches() throws Exception {
        login();
        AccountSafeActivity safe = open(settings(), R.id.ll_account, AccountSafeActivity.class);
        ResetPwdActivity reset = open(safe, R.id.ll_reset_pwd, ResetPwdActivity.class);
        touch(reset, reset.binding.tvSendCode);
        assertEquals("请输入11位手机号码", toast());
        type(reset, reset.binding.etMobile, "1370000");
        touch(reset, reset.binding.tvSubmit);
        assertEquals("请输入正确的11位手机号码", toast());
    }

    // the deletion's notice: 确定 opens the deletion only once the agreement is checked
    @Test
    public void verifyAccountConfirmTakesTouches() throws Exception {
        login();
        VerifyAccountActivity verify = verifyAccount();
        started(verify);
        touch(verify, verify.binding.tvConfirm);
        assertNull(started(verify));
        touch(verify, verify.binding.cbAgree);
        open(verify, verify.binding.tvConfirm, DeleteAccountActivity.class);
    }

    // the deletion: a code is sent to the number, and 确定 with the code deletes the login
    @Test
    public void deleteAccountTakesTouches() throws Exception {
        login();
        VerifyAccountActivity verify = verifyAccount();
        touch(verify, verify.binding.cbAgree);
        DeleteAccountActivity delete = open(verify, verify.binding.tvConfirm, DeleteAccountActivity.class);
        touch(delete, delete.binding.tvSendCode);
        await(() -> server.lastSmsCode(PHONE) != null);
        type(delete, delete.binding.etVerifyCode, server.lastSmsCode(PHONE));
        touch(delete, delete.binding.tvConfirm);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(UserInfoUtils.Companion.getUserInfo());
    }

    // feedback's 提交 checks the text
    @Test
    public void feedbackSubmitTakesTouches() throws Exception {
        login();
        FeedbackActivity feedback = open(settings(), R.id.ll_yjfk, FeedbackActivity.class);
        touch(feedback, feedback.binding.tvConfirm);
        assertEquals("请输入反馈内容", toast());
    }

    // switching the community offers 去认证, which opens the certification page (the mine
    // tab's switch shows only to a user of two communities, so the screen is started here)
    @Test
    public void certifyCommunityTakesTouches() throws Exception {
        login();
        CertifyCommunityActivity certify = Robolectric.buildActivity(CertifyCommunityActivity.class).setup().get();
        opensWeb(certify, certify.binding.tvToCertify, "https://service.example/xfth5/#/comm-authenticate");
    }

    // the services, from QzdMain's 服务 tab: search opens the search, back closes
    @Test
    public void serviceTakesTouches() throws Exception {
        MainActivity main = main();
        ServiceActivity service = open(main, main.binding.tvMainService, ServiceActivity.class);
        assertEquals(SearchActivity.class.getName(), opens(service, service.binding.tvHomeSearch).getComponent().getClassName());
        assertFalse(service.isFinishing());
        touch(service, service.binding.ivBack);
        assertTrue(service.isFinishing());
    }

    // QzdMain's news rows show each title beside its date, not over it (two tabs, two rows each); a
    // page opened from 我的 → 我的订单 shows 返回 beside its title
    @Test
    public void newsRowsAndOrderTitleBarKeepTheirTextsApart() throws Exception {
        server.addNotice("n1", "停水通知", "");
        server.addNotice("n2", "停电通知", "");
        server.addKnowledge("k1", "安全教育", "", "防火常识", "");
        server.addKnowledge("k2", "安全教育", "", "防溺水", "");
        server.addService("2", "我的", "我的订单", "page/voice/my/order", "0");
        login();
        MainActivity main = main();
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) page(main, NewHomeFragment.class, null)
                .findViewById(R.id.news_tabs)).getChildAt(0);
        String[][] rows = {{"1", "停水通知", "停电通知"}, {"2", "防火常识", "防溺水"}};
        for (String[] tab : rows) {
            touch(main, tabs.getChildAt(Integer.parseInt(tab[0])));
            RecyclerView list = page(main, HomeNewsFragment.class, tab[0]).findViewById(R.id.rv_data);
            QzdScreensTest.textsApart(row(list, tab[1]));
            QzdScreensTest.textsApart(row(list, tab[2]));
        }
        touch(main, main.binding.tvMainMine);
        RecyclerView groups = page(main, NewMineFragment.class, null).findViewById(R.id.rv_mine);
        Intent order = opens(main, row(row(groups, "我的订单").findViewById(R.id.rv_block), "我的订单"));
        Activity app = Robolectric.buildActivity(com.android.sdk_lfy.activity.web.LfyWebViewActivity.class, order).setup().get();
        ((net.quamebex.webview.view.BridgeWebView) app.findViewById(com.android.sdk_lfy.R.id.webView))
                .dispatch("register", "{\"method\":\"lfyJumpWeb\",\"url\":\"https://h5.example/order/1\"}", "cb1");
        Activity web = Robolectric.buildActivity(com.android.sdk_lfy.activity.web.LfyWebViewActivity.class, started(app)).setup().get();
        android.webkit.WebView view = web.findViewById(com.android.sdk_lfy.R.id.webView);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "订单详情");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        QzdScreensTest.textsApart(web.findViewById(com.android.sdk_lfy.R.id.clTitleBar));
        touch(web, web.findViewById(com.android.sdk_lfy.R.id.tvBack));
        assertTrue(web.isFinishing());
    }

    // 社区's top cards show their name and text, and a touch on a card opens its page
    @Test
    public void communityTopCardsOpenTheirPages() throws Exception {
        server.addService("4", "top_cards", "邻里互助", "https://h5.example/c1", "1").put("remark", "有事找邻居");
        server.addService("4", "top_cards", "社区活动", "https://h5.example/c2", "1").put("remark", "周末一起来");
        JSONObject org = new JSONObject();   // the user is certified in a community, so the tab asks for none
        org.put("orgAuthenticatedTotal", 1);
        server.account(PHONE).orgInfo = org;
        login();
        MainActivity main = main();
        touch(main, main.binding.tvMainNews);
        RecyclerView cards = page(main, net.quamebex.glznqzd.fragment.happyo.HappyOFragment.class, null).findViewById(R.id.rv_top_cards);
        View first = row(cards, "有事找邻居"), second = row(cards, "周末一起来");
        QzdScreensTest.textsApart(cards);
        opensWeb(main, first, "https://h5.example/c1");
        opensWeb(main, second, "https://h5.example/c2");
    }

    // more home services than a line holds: the last item of QzdMain's list (全部) and of the launch screen's opens its page
    @Test
    public void homeServiceListsLayOutTheirLastItem() throws Exception {
        for (int i = 1; i <= 6; i++) server.addService("3", "home", "便民" + i, "https://h5.example/s" + i, "1");
        MainActivity main = main();
        RecyclerView services = page(main, NewHomeFragment.class, null).findViewById(R.id.rv_services);
        assertEquals(ServiceActivity.class.getName(), opens(main, row(services, "全部")).getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        opensWeb(launch, row(page(launch, HomeFragment.class, null).findViewById(R.id.rv_home_service), "便民5"), "https://h5.example/s5");
    }

    // the services screen lays out each service of a 7-service group and the second group; their last ones open
    @Test
    public void servicesScreenLaysOutEveryGroup() throws Exception {
        String[] names = {"社保查询", "公积金", "医保", "户籍", "社保预约", "社保申领", "社保变更"};
        for (int i = 0; i < names.length; i++) server.addService("1", "办事", names[i], "https://h5.example/b" + i, "1");
        server.addService("1", "生活", "水电缴费", "https://h5.example/sd", "1");
        MainActivity main = main();
        ServiceActivity service = open(main, main.binding.tvMainService, ServiceActivity.class);
        await(() -> service.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Service2Fragment && f.getView() != null));
        RecyclerView groups = page(service, Service2Fragment.class, null).findViewById(R.id.rv_services);
        opensWeb(service, row(row(groups, "办事").findViewById(R.id.rv_child_service), "社保变更"), "https://h5.example/b6");
        opensWeb(service, row(row(groups, "生活").findViewById(R.id.rv_child_service), "水电缴费"), "https://h5.example/sd");
    }
}
