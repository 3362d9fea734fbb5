/*
 * Robolectric tests that drive the app's screens, web container and JsBridge against a local
 * QzdServer, then check what the views show, which activities are started and which requests reach
 * the server. setUp gives each test a fresh server holding one registered account, and tearDown
 * stops it. A test seeds the server with services, articles, map points, zones or files, builds an
 * activity, and polls with await until the expected state appears rather than assuming a load
 * finished during setup. Tests that call login() sign in through QzdLoginUtils first, so screens
 * built afterwards start as a logged-in user. The static helpers tap, rowWith and textsApart send
 * real touch events or inspect laid-out rows and texts; allFragments and mine locate fragments.
 */
package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.mine.setting.SettingActivity;
import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.dialog.VersionDialog;
import net.quamebex.glznqzd.framework.QzdLoginUtils;
import net.quamebex.glznqzd.server.QzdServer;
import net.quamebex.glznqzd.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The sub-app's main screens against the back-end stand-in: the home tab's services, the mine
 * tab's login state, the web container with its JS bridge, and the settings' update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class QzdScreensTest {

    /**
     * The only account setUp registers; login() signs in with it, and the mine tab is expected to
     * show this number followed by " >" as the user's name.
     */
    private static final String PHONE = "13900000002";
    /**
     * Plain password for login(); setUp stores only its digest on the server.
     */
    private static final String PASSWORD = "pass9876";

    /**
     * Replaced in every setUp and stopped in tearDown, so seeded data never carries over between
     * tests.
     */
    private QzdServer server;

    @Before
    public void setUp() throws Exception {
        // startServer comes from QzdStartLoginTest; the same server start is reused here.
        server = QzdStartLoginTest.startServer();
        // The account is stored under the digest the login must match: SM3 over the lower-case MD5
        // of the password with a fixed suffix appended.
        server.addAccount(PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(PASSWORD) + "ScP"));
    }

    @After
    public void tearDown() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /**
     * Signs in as PHONE and returns only once the login has answered and a user is stored, so
     * callers can build screens that read the login state.
     */
    private void login() throws InterruptedException {
        // The callback may run on another thread, so the reply goes through an AtomicReference
        // that the polling lambda can read.
        AtomicReference<String> reply = new AtomicReference<>();
        // The callback is a Kotlin function type, which is why the lambda must return
        // kotlin.Unit.INSTANCE.
        QzdLoginUtils.passwordLogin(PHONE, PASSWORD, s -> {
            reply.set(s);
            return kotlin.Unit.INSTANCE;
        });
        // Any reply ends the wait, including a failure; the assertion below is what proves the
        // login succeeded.
        await(() -> reply.get() != null);
        assertNotNull(UserInfoUtils.Companion.getUserInfo());
    }

    // 3.1: the home tab shows the first five home services and the first four middle ones
    @Test
    public void homeTabShowsTheServices() throws Exception {
        // Six home services are seeded against an expected five, so the count check fails if the
        // tab shows the whole list.
        for (int i = 1; i <= 6; i++) {
            server.addService("3", "home", "服务" + i, "https://h5.example/s" + i, "1");
        }
        // Five middle services against an expected four, so the cap on the middle list is checked
        // the same way.
        for (int i = 1; i <= 5; i++) {
            server.addService("3", "middle", "中部" + i, "https://h5.example/m" + i, "1");
        }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for findViewById.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        RecyclerView home = launch.findViewById(R.id.rv_home_service);
        RecyclerView middle = launch.findViewById(R.id.rv_middle_service);
        // Both adapters may still be null just after setup, so each is checked before its count is
        // read.
        await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 5
                && middle.getAdapter() != null && middle.getAdapter().getItemCount() == 4);
    }

    /**
     * Returns the root view of the MineFragment the activity currently holds; only the top-level
     * fragments are searched.
     */
    private static View mine(LaunchActivity launch) {
        for (androidx.fragment.app.Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof net.quamebex.glznqzd.fragment.main.mine.MineFragment) {
                return f.requireView();
            }
        }
        // Failing with a named AssertionError makes a missing tab clearer than a
        // NullPointerException later on.
        throw new AssertionError("no mine tab");
    }

    // 5.1: the mine tab offers the login to a guest and shows the mobile of a logged-in user
    @Test
    public void mineTabFollowsTheLogin() throws Exception {
        // This activity is built before any login, so the mine tab renders its guest state.
        LaunchActivity guest = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        guest.findViewById(R.id.tv_main_mine).performClick();
        // Idling the main looper for two seconds runs the delayed tasks the tab switch posts
        // before the visibility checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, mine(guest).findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, mine(guest).findViewById(R.id.ll_is_login).getVisibility());

        // A new activity is built after the login, so its mine tab is created with the user
        // already stored.
        login();
        LaunchActivity user = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        user.findViewById(R.id.tv_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, mine(user).findViewById(R.id.tv_login).getVisibility());
        assertEquals(PHONE + " >", ((TextView) mine(user).findViewById(R.id.tv_name)).getText().toString());
    }

    // the mine tab's door access: the gates of each of the user's two blocks are all published
    @Test
    public void mineTabPublishesTheGatesOfEveryBlock() throws Exception {
        // Login comes first so that the zones below can be tied to the same phone as the logged-in
        // user.
        login();
        server.addZone("z1", "榕城花园", "鼓楼街道", "榕城社区", PHONE);
        server.addZone("z2", "台江小区", "台江街道", "台江社区", PHONE);
        server.addGate("g1", "东门", "z1");
        server.addGate("g2", "北门", "z2");
        // The zones and gates are seeded before the activity is built, so its first load can
        // already see them.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        net.quamebex.glznqzd.fragment.main.mine.MineViewModel model = null;
        for (androidx.fragment.app.Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof net.quamebex.glznqzd.fragment.main.mine.MineFragment) {
                // A ViewModelProvider scoped to the fragment returns the instance that fragment
                // already uses, so the test observes the tab's own state. If no MineFragment is
                // found, model stays null and the next lines fail.
                model = new androidx.lifecycle.ViewModelProvider(f).get(net.quamebex.glznqzd.fragment.main.mine.MineViewModel.class);
            }
        }
        // Copied into a new local so the lambda below can capture it.
        net.quamebex.glznqzd.fragment.main.mine.MineViewModel mine = model;
        mine.getBlock();
        // The wait needs both blocks and two counted requests, so the assertion below cannot read
        // the guides before the second block's reply has landed.
        await(() -> mine.getBlocks().size() == 2 && mine.getRequestCount() == 2);
        // Two gates in total, one per zone, are expected in the published guides.
        assertEquals(2, mine.getLiveDataGuides().getValue().size());
    }

    // 6.1 + 6.2: the web container loads its page with the JsBridge; a page asking for the token
    // of a guest gets 404, of a logged-in user 200 with the tokens
    @Test
    public void webContainerAndTokenBridge() throws Exception {
        // web_url and web_title are the extras WebViewActivity reads for its page and title.
        Intent intent = new Intent().putExtra("web_url", "https://h5.example/page.html").putExtra("web_title", "页面");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://h5.example/page.html", shadowOf(web.binding.webView).getLastLoadedUrl());

        // The bridge is built on the activity's own WebView, so postMessage acts as the page
        // calling into the app and the reply shows up as evaluated JavaScript.
        JsBridge bridge = new JsBridge(web, web.binding.webView);
        bridge.postMessage("{\"method\":\"getToken\",\"callbackJsMethod\":\"onToken\"}");
        // The reply is evaluated later, so the test waits until some JavaScript has been evaluated
        // at all.
        await(() -> shadowOf(web.binding.webView).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web.binding.webView).getLastEvaluatedJavascript();
        // The reply must call the requested callback, onToken, with code 404 because no user is
        // stored yet.
        assertTrue(js, js.startsWith("onToken(") && js.contains("\"code\":404"));

        login();
        bridge.postMessage("{\"method\":\"getToken\",\"callbackJsMethod\":\"onToken\"}");
        // The token is read after login() so the wait below can recognise the new reply.
        String ysToken = UserInfoUtils.Companion.getUserInfo().getYsToken();
        // Until the second reply lands, the last evaluated JavaScript is still the 404 one;
        // waiting for the token text avoids reading it.
        await(() -> shadowOf(web.binding.webView).getLastEvaluatedJavascript().contains(ysToken));
        assertTrue(shadowOf(web.binding.webView).getLastEvaluatedJavascript().contains("\"code\":200"));

        // the API token is one the server handed out
        bridge.postMessage("{\"method\":\"getApiToken\",\"callbackJsMethod\":\"onApiToken\"}");
        // Waiting for the onApiToken callback tells this reply apart from the earlier onToken
        // ones.
        await(() -> shadowOf(web.binding.webView).getLastEvaluatedJavascript().startsWith("onApiToken("));
        // The group captures the quoted value after "apiToken":, stopping at the next double
        // quote.
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("\"apiToken\":\"([^\"]+)\"")
                .matcher(shadowOf(web.binding.webView).getLastEvaluatedJavascript());
        // find() must succeed before group(1) is read; isApiToken then checks the value against
        // the tokens the server issued.
        assertTrue(token.find() && server.isApiToken(token.group(1)));
    }

    // 2.6: a newer version on the server shows the update dialog (the forced-update gate)
    @Test
    public void settingsFindsANewerVersion() throws Exception {
        server.setLatestVersion(229, "2.0.24");   // the app is 228 (2.0.23)
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_update).performClick();
        // The update check answers after the click returns, so the test polls for the dialog
        // instead of checking it right away.
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    // 6.5: a page opens another page in a new web screen, and sends the user to their profile tab
    @Test
    public void jsBridgeNavigates() {
        // No web_title is passed here; only the URL extra is needed.
        Intent intent = new Intent().putExtra("web_url", "https://h5.example/a.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        JsBridge bridge = new JsBridge(web, web.binding.webView);
        bridge.postMessage("{\"method\":\"openNewH5\",\"data\":{\"loadUrl\":\"https://h5.example/b.html\",\"title\":\"B\"},\"callbackJsMethod\":\"cb\"}");
        // Idling runs whatever the bridge posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/b.html", next.getStringExtra("web_url"));

        bridge.postMessage("{\"method\":\"myInfoPage\",\"data\":{},\"callbackJsMethod\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(web).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing tabPos extra fail instead of passing.
        assertEquals(2, next.getIntExtra("tabPos", -1));
    }

    // 7.8: an article page asks for its article by id and shows its title
    @Test
    public void articleDetailShowsTheArticle() throws Exception {
        // Type "1" with HTML content is the text-only article in this test, which is why no media
        // button may show.
        server.addArticle("5", "三坊七巷", "1", "<p>坊巷</p>");
        Intent intent = new Intent().putExtra("id", "5");
        net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_title);
        // The title is set once the detail request has answered, so the test polls for it through
        // the binding.
        await(() -> "三坊七巷".equals(page.binding.tvTitle.getText().toString()));
        // The server logs requests as the method, a space and the path, which is why an exact
        // entry is looked for.
        assertTrue(server.requests().contains("GET /new-ms-api/api/scenicSpot/detail"));
        assertNotNull(title);
        // an article without media shows none of its buttons
        assertEquals(java.util.Arrays.asList(View.GONE, View.GONE, View.GONE), java.util.Arrays.asList(page.binding.ivAudio.getVisibility(),
                page.binding.ivVideo.getVisibility(), page.binding.ivVr.getVisibility()));
        // an article without audio plays nothing; an audio article plays its audio
        Dialog before = ShadowDialog.getLatestDialog();
        page.binding.ivAudio.performClick();
        // Identity comparison: a click that opened no dialog leaves the latest dialog unchanged,
        // even when it is still null.
        assertTrue(before == ShadowDialog.getLatestDialog());
        // Type "3" with an mp3 link is the audio article; it is added after the first page was
        // built, and a second page is opened for it.
        server.addArticle("6", "鼓楼讲解", "3", "https://media.example/6.mp3");
        // Robolectric's shadow MediaPlayer refuses data sources it has no info for; this provider
        // answers for any source with a 60000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity audio = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class, new Intent().putExtra("id", "6")).setup().get();
        await(() -> "鼓楼讲解".equals(audio.binding.tvTitle.getText().toString()));
        assertEquals(View.VISIBLE, audio.binding.ivAudio.getVisibility());
        audio.binding.ivAudio.performClick();
        // The test does not wait here, so the dialog must be shown as part of the click itself.
        assertTrue(ShadowDialog.getLatestDialog() instanceof net.quamebex.glznqzd.dialog.AudioPlayerDialog);
    }

    // 7.1 + 7.2: the audio guide opens on its classic tab, which marks the points near the user
    // on the map and shows the nearest one's detail
    @Test
    public void classicTabMarksThePoints() throws Exception {
        // The article is linked to p1 through the last argument of addMapPoint below; p2 has no
        // article.
        server.addArticle("a1", "鼓楼的声音", "3", "https://media.example/a1.mp3");
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "a1");
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        net.quamebex.glznqzd.activity.sound.sound.SoundActivity sound =
                Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.sound.SoundActivity.class).setup().get();
        // The marks are read through the companion, so no reference to the fragment is needed; the
        // null check covers the time before the first load.
        await(() -> net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks() != null
                && net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks().size() == 2);
        // The first mark must carry p1 in its extra info bundle under "id".
        assertEquals("p1", net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks().get(0).getExtraInfo().getString("id"));
        TextView detail = sound.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> "鼓楼".equals(detail.getText().toString()));
    }

    // 7.2 + 6.x: a web page picks a point the classic tab doesn't show; the reopened sound home
    // asks for that point and adds its marker
    @Test
    public void reopenedClassicTabAddsThePickedPoint() throws Exception {
        // Only p1 exists when the sound home first loads, so its first load must end with exactly
        // one mark.
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513);
        Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.sound.SoundActivity.class).setup();
        await(() -> net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks() != null
                && net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks().size() == 1);
        // p9 is added after that first load, so the first load could not have shown it.
        server.addMapPoint("p9", "闽江", "景点", 26.0500, 119.3000);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/map.html")).setup().get();
        // The page asks the app to refresh the sound home with the chosen point's id, as a web
        // page would through postMessage.
        new JsBridge(web, web.binding.webView).postMessage("{\"method\":\"refreshYSHomePage\",\"data\":{\"id\":\"p9\"},\"callbackJsMethod\":\"cb\"}");
        // Runs what the bridge posted before the sound home is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        // A second SoundActivity is built, standing for the reopened sound home.
        Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.sound.SoundActivity.class).setup();
        // The wait needs exactly three marks with p9 at index 2; the log check below proves that
        // the picked point was fetched by its detail request.
        await(() -> {
            java.util.List<com.baidu.mapapi.map.Marker> marks = net.quamebex.glznqzd.fragment.sound.ClassicFragment.Companion.getMarks();
            return marks != null && marks.size() == 3 && "p9".equals(marks.get(2).getExtraInfo().getString("id"));
        });
        assertTrue(server.requests().contains("GET /new-ms-api/api/map/newGetNoLoginDetail"));
    }

    // 7.10: the audio-guide search offers the hot words, and a search opens the results, which
    // are asked for by the word and kept in the history
    @Test
    public void soundSearch() throws Exception {
        // One dictionary value holding three comma-separated words; the hot list is expected to
        // show three entries.
        server.setDictCode("hotEntry", "鼓楼,西湖,三坊七巷");
        server.addArticle("7", "鼓楼的故事", "1", "");
        net.quamebex.glznqzd.activity.sound.search.SearchActivity search = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.search.SearchActivity.class).setup().get();
        await(() -> search.binding.rvHot.getAdapter() != null && search.binding.rvHot.getAdapter().getItemCount() == 3);
        search.binding.etSearch.setText("鼓楼");
        // Firing IME_ACTION_SEARCH stands in for the keyboard's search key, which is what starts
        // the search.
        search.binding.etSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals("鼓楼", next.getStringExtra("keyWord"));

        // The result screen is built from the captured intent, so it gets the same keyWord extra.
        Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity.class, next).setup();
        // The search request is logged once the results page has asked for them; only then is the
        // history read.
        await(() -> server.requests().contains("GET /new-ms-api/api/searchHis/searchPage"));
        // The word just searched must be the first entry of the local history.
        assertEquals("鼓楼", net.quamebex.glznqzd.utils.LocalStoreUtils.getSearchKeyList().get(0));
    }

    // 3.4: the service search lists the services whose name holds the word, and shows the empty
    // state when none does
    @Test
    public void serviceSearch() throws Exception {
        server.addService("3", "home", "社保查询", "https://h5.example/sb", "1");
        server.addService("3", "home", "公积金", "https://h5.example/gjj", "1");
        // The type extra of 1 selects the kind of search this screen runs in this test.
        Intent intent = new Intent().putExtra("type", 1);
        net.quamebex.glznqzd.activity.search.SearchActivity search = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.search.SearchActivity.class, intent).setup().get();
        search.binding.etSearch.setText("社保");
        search.binding.etSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Waits for the list to be visible with exactly one entry: only the 社保 service holds the
        // word.
        await(() -> search.binding.rvSearch.getVisibility() == View.VISIBLE
                && search.binding.rvSearch.getAdapter().getItemCount() == 1);
        // A second search on the same screen matches neither seeded service, so the empty view
        // must appear.
        search.binding.etSearch.setText("医保");
        search.binding.etSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.binding.llNull.getVisibility() == View.VISIBLE);
    }

    // 2.7: the about page opens the user agreement in the web screen at the largest font
    @Test
    public void aboutOpensTheAgreement() {
        net.quamebex.glznqzd.activity.mine.about.AboutUsActivity about = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.about.AboutUsActivity.class).setup().get();
        // performClick goes straight to the row's listener; no touch dispatch is involved.
        about.binding.llYhxy.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the path's end is checked, so the test does not depend on the configured host.
        assertTrue(next.getStringExtra("web_url").endsWith("/qzdh5/static/yhxy.html"));
        // The default of 0 makes a missing font_size fail; 1 is the value this test expects for
        // the largest font.
        assertEquals(1, next.getIntExtra("font_size", 0));
    }

    // 5.2 + 5.3: a native entry of the mine tab's service list opens the user's footprints page
    @Test
    public void mineServiceOpensFootprints() throws Exception {
        // Group "我的" with a relative page path and a last argument of "0" is the native entry this
        // test expects to open a screen rather than a web page.
        server.addService("2", "我的", "我的足迹", "page/voice/wdzj", "0");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        RecyclerView sections = mine(launch).findViewById(R.id.rv_mine);
        // The child counts are polled because RecyclerView rows exist only after the adapter is
        // set and a layout pass has run.
        await(() -> sections.getChildCount() == 1);
        // Each section row holds its own nested list of entries.
        RecyclerView entries = sections.getChildAt(0).findViewById(R.id.rv_block);
        await(() -> entries.getChildCount() == 1);
        entries.getChildAt(0).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(net.quamebex.glznqzd.activity.mine.voice.MyVoiceActivity.class.getName(),
                next.getComponent().getClassName());
        // The -1 default makes a missing position extra fail.
        assertEquals(2, next.getIntExtra("position", -1));
    }

    // 7.4: the popular tab pages through the liked videos, and a like is kept for the user
    @Test
    public void popularTabLikes() throws Exception {
        // Type "2" with an mp4 link is the video article; both ids start with "v", which the final
        // assertion relies on.
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        server.addArticle("v2", "西湖晨光", "2", "https://media.example/v2.mp4");
        login();
        net.quamebex.glznqzd.activity.sound.sound.SoundActivity sound =
                Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.sound.SoundActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) sound.findViewById(R.id.viewPager_sound)).setCurrentItem(1, false);
        // One second of idling lets the page switch and fragment creation finish before the search
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AtomicReference<View> page = new AtomicReference<>();
        await(() -> {
            // The popular fragment may be nested inside another fragment, so every level is
            // searched.
            for (androidx.fragment.app.Fragment f : allFragments(sound.getSupportFragmentManager())) {
                if (f instanceof net.quamebex.glznqzd.fragment.sound.PopularHomeFragment && f.getView() != null) {
                    // compareAndSet keeps the first view found and ignores later matches across
                    // polling rounds.
                    page.compareAndSet(null, f.getView());
                }
            }
            return page.get() != null;
        });
        page.get().findViewById(R.id.tv_popular_home_good).performClick();
        // Likes are recorded under the server's id for the account, not under the phone number.
        String userId = server.account(PHONE).id;
        // The like is sent after the click returns, so the count on the server is polled.
        await(() -> server.marks(userId, "likes").size() == 1);
        assertTrue(server.marks(userId, "likes").get(0).startsWith("v"));
    }

    // 3.2: a news tab that was empty (the safety lessons, then the notices) lists what the stand-in
    // has after the home is pulled down, and hides its empty view
    @Test
    public void emptyNewsTabsFillOnRefresh() throws Exception {
        login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = launch.findViewById(R.id.news_viewPager);
        net.melvono.base.myview.springview.SpringView spring = launch.findViewById(R.id.sv_spring);
        // Each pass handles one tab; the tab's type string is also its page index, so "2" opens
        // page 2 and "1" opens page 1.
        for (String type : new String[]{"2", "1"}) {
            pager.setCurrentItem(Integer.parseInt(type), false);
            AtomicReference<View> tab = new AtomicReference<>();
            // The tab is taken only once it has finished its first, empty load, so the data added
            // next can only come from the refresh.
            await(() -> {
                for (androidx.fragment.app.Fragment f : allFragments(launch.getSupportFragmentManager())) {
                    if (f instanceof net.quamebex.glznqzd.fragment.home.HomeNewsFragment && f.getView() != null
                            && type.equals(f.getArguments().getString("type"))
                            && f.getView().findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE) {
                        tab.set(f.getView());
                    }
                }
                return tab.get() != null;
            });
            // The title each pass checks for in the list after the refresh.
            String last = "2".equals(type) ? "用电安全" : "停水通知";
            if ("2".equals(type)) {
                for (String title : new String[]{"防火常识", "防溺水", last}) {
                    // Three knowledge items for the safety tab, so three list rows are expected
                    // after the refresh.
                    server.addKnowledge(title, "安全教育", "", title, "");
                }
            } else {
                // A single notice, so the notice tab expects one row.
                server.addNotice("n1", last, "n1.png");
            }
            // The new data is on the server before the looper is idled and the refresh is
            // triggered.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // callFresh triggers the pull-down refresh of the home.
            spring.callFresh();
            RecyclerView list = tab.get().findViewById(R.id.rv_data);
            // 3 rows for type "2", 1 row for type "1", matching what was seeded above.
            await(() -> list.getAdapter().getItemCount() == ("2".equals(type) ? 3 : 1));
            assertEquals(View.GONE, tab.get().findViewById(R.id.cl_empty).getVisibility());
            assertEquals(View.VISIBLE, list.getVisibility());
            await(() -> QzdMoreJobsTest.textsOf(list).contains(last));
        }
    }

    // 7.x: the map screen, the one-spot-one-file list and the popular video's screen, started
    // directly, open and show what the stand-in has
    @Test
    public void mapListAndVideoScreensOpen() throws Exception {
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513);
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        net.quamebex.glznqzd.activity.map.ClassicMapActivity map = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.map.ClassicMapActivity.class).setup().get();
        // The MapView is taken as the first child of the map container, and the BaiduMap comes
        // from it.
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.binding.flClassicMap.getChildAt(0)).getMap();
        // Two overlays, one per seeded point, mean both markers have been placed.
        await(() -> baidu.getOverlays().size() == 2);
        // The test takes the first overlay to be p1's marker, which is why 鼓楼 is the expected
        // detail title.
        baidu.performMarkerClick((com.baidu.mapapi.map.Marker) baidu.getOverlays().get(0));
        await(() -> "鼓楼".equals(map.binding.tvDialogClassicMapDetailTitle.getText().toString()));

        net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity spots = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity.class).setup().get();
        await(() -> spots.binding.rvClassicMapList.getAdapter().getItemCount() == 2
                && QzdMoreJobsTest.textsOf(spots.binding.rvClassicMapList).contains("鼓楼"));

        // A real 4x4 PNG is encoded so that the cover URL serves image bytes that can be decoded.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        server.addFile("c1", "cover.png", png.toByteArray());
        // Sixteen zero bytes are enough because playback goes through the shadow MediaPlayer,
        // which is given media info for this exact URL below.
        server.addFile("v1", "night.mp4", new byte[16]);
        // Both URLs are built from the server's base URL in the qzd.server property, plus the
        // files path and the id and name given to addFile.
        String url = System.getProperty("qzd.server") + "/files/v1/night.mp4";
        Intent intent = new Intent().putExtra("url", url).putExtra("pictureCover", System.getProperty("qzd.server") + "/files/c1/cover.png");
        // Media info is added for this URL only: a 60 000 ms duration and a 100 ms preparation
        // delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 100));
        net.quamebex.glznqzd.activity.sound.popular.PopularVideoDialogActivity video = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.popular.PopularVideoDialogActivity.class, intent).setup().get();
        net.quamebex.image.video.view.MyVideoView player = video.findViewById(net.quamebex.image.R.id.player);
        // 500 ms of idling covers the 100 ms preparation delay, so the player can be playing when
        // it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(url, player.getUrl());
        assertTrue(player.isPlaying());
    }

    /** A finger's tap at the view's centre on the screen, through the activity's window. */
    public static void tap(android.app.Activity activity, View view) {
        // Passing the activity's dispatchTouchEvent sends the events through the window's hit
        // testing, unlike performClick, so a view covered by another one does not get the tap.
        tap(activity::dispatchTouchEvent, view);
    }

    /** The same through another window, e.g. a popup's root view: its dispatchTouchEvent. */
    public static void tap(java.util.function.Predicate<android.view.MotionEvent> window, View view) {
        // Window coordinates match what the window's dispatchTouchEvent expects. Example: a 40x20
        // view at (100, 200) is tapped at (120, 210).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events share the down time t; the up event is stamped 50 ms later, which gives a
        // short press.
        long t = android.os.SystemClock.uptimeMillis();
        // The boolean each dispatch returns is ignored; the tap is judged by what the screen does
        // afterwards.
        window.test(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.test(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click handling that the view posts after ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text. */
    static View rowWith(RecyclerView list, String text) {
        // Only the rows laid out as children are searched, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (QzdMoreJobsTest.textsOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Fails when two of the shown texts in the view lie over each other on the screen. */
    static void textsApart(View view) {
        java.util.List<android.graphics.Rect> boxes = new java.util.ArrayList<>();
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Depth-first walk using the deque as a stack, starting from the given view.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(view));
        while (!todo.isEmpty()) {
            View v = todo.pop();
            // Skipping a view that is not shown also skips its whole subtree, because its children
            // are never pushed.
            if (!v.isShown()) continue;
            // Only non-empty TextViews count; their boxes are in window coordinates, so views in
            // different parents can be compared.
            if (v instanceof TextView && ((TextView) v).length() > 0) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                boxes.add(new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()));
                texts.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        for (int i = 0; i < boxes.size(); i++) {
            for (int j = i + 1; j < boxes.size(); j++) {
                // Every pair is checked once. Rect.intersects needs a positive overlap, so two
                // boxes that only share an edge pass.
                assertTrue(texts.get(i) + " over " + texts.get(j), !android.graphics.Rect.intersects(boxes.get(i), boxes.get(j)));
            }
        }
    }

    /**
     * One 有声公园 point and two 景点 points, which give the type counts 1 and 2 (3 in total) that the
     * map and list tests expect.
     */
    private void addThreePoints() {
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513);
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        server.addMapPoint("p3", "华林寺", "景点", 26.0950, 119.2950);
    }

    // the classic map's top row takes touches: voice starts the dictation, back closes the screen
    @Test
    public void classicMapTopRowTakesTouches() throws Exception {
        net.quamebex.glznqzd.activity.map.ClassicMapActivity map = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.map.ClassicMapActivity.class).setup().get();
        // The tap goes through touch dispatch, so it also checks that nothing above the top row
        // takes the touch first.
        tap(map, map.binding.ivVoice);
        assertEquals(net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        tap(map, map.binding.ivClassicMapBack);
        assertTrue(map.isFinishing());
    }

    // the map lists the stand-in's types with their counts; a touch on a type's row
    // shows only that type's points, on the map and in the list
    @Test
    public void classicMapTypeRowFilters() throws Exception {
        addThreePoints();
        net.quamebex.glznqzd.activity.map.ClassicMapActivity map = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.map.ClassicMapActivity.class).setup().get();
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.binding.flClassicMap.getChildAt(0)).getMap();
        RecyclerView types = map.binding.rvClassicMapTypes;
        // Waiting for all three overlays and the "景点 2" row makes sure the map has loaded before
        // the tap.
        await(() -> baidu.getOverlays().size() == 3 && QzdMoreJobsTest.textsOf(types).contains("景点 2"));
        tap(map, rowWith(types, "景点 2"));
        RecyclerView list = map.binding.rvClassicMapList;
        // After filtering, both the overlays and the list must drop to the two 景点 points.
        await(() -> baidu.getOverlays().size() == 2 && list.getAdapter().getItemCount() == 2);
        // Every remaining marker's id must be one of the two 景点 points.
        for (Object marker : baidu.getOverlays()) {
            assertTrue(java.util.Arrays.asList("p2", "p3").contains(((com.baidu.mapapi.map.Marker) marker).getExtraInfo().getString("id")));
        }
    }

    // the classic map's 全部 row shows the sum of all types' counts (1 + 2), not its own 0
    @Test
    public void classicMapAllTypeShowsTheTotal() throws Exception {
        addThreePoints();
        net.quamebex.glznqzd.activity.map.ClassicMapActivity map = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.map.ClassicMapActivity.class).setup().get();
        RecyclerView types = map.binding.rvClassicMapTypes;
        await(() -> QzdMoreJobsTest.textsOf(types).contains("景点 2"));
        // The failure message lists every text in the types list, so a wrong total can be read
        // straight off it.
        assertTrue(QzdMoreJobsTest.textsOf(types).toString(), QzdMoreJobsTest.textsOf(types).contains("全部 3"));
    }

    // on the one-spot list a touch on back closes the screen, not a spot's detail
    @Test
    public void oneScreenListBackCloses() throws Exception {
        addThreePoints();
        net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity spots = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity.class).setup().get();
        // Waiting for the full list first means the back tap cannot race the screen's first load.
        await(() -> spots.binding.rvClassicMapList.getAdapter().getItemCount() == 3);
        tap(spots, spots.binding.ivBack);
        assertTrue(spots.isFinishing());
    }

    // the one-spot list's tabs are the stand-in's types, each as wide as its name,
    // which it shows in its state's container; a touch on a tab lists only its spots
    @Test
    public void oneScreenTabFilters() throws Exception {
        addThreePoints();
        net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity spots = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity.class).setup().get();
        RecyclerView tabs = spots.binding.scenicSpotTabs, list = spots.binding.rvClassicMapList;
        await(() -> QzdMoreJobsTest.textsOf(tabs).contains("景点 2") && list.getAdapter().getItemCount() == 3);
        // A tab narrower than half the strip shows that the tab is sized to its name rather than
        // stretched.
        assertTrue(rowWith(tabs, "景点 2").getWidth() < tabs.getWidth() / 2);
        tap(spots, rowWith(tabs, "景点 2"));
        // both rows show (a row is as high as its content)
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && !QzdMoreJobsTest.textsOf(list).contains("鼓楼"));
        // The selected tab's rv_selected must show exactly its own name with its count, and
        // nothing else.
        assertEquals(java.util.Collections.singletonList("景点 2"),
                QzdMoreJobsTest.textsOf(rowWith(tabs, "景点 2").findViewById(R.id.rv_selected)));
    }

    // the classic tab offers only the content a point has: a text-only point, no audio tab
    @Test
    public void classicTabShowsOnlyItsContentTabs() throws Exception {
        // A text-only article linked to the only point, so that point's detail offers only the
        // picture tab.
        server.addArticle("t1", "华林寺记", "1", "<p>寺</p>");
        server.addMapPoint("p1", "华林寺", "景点", 26.0950, 119.2950, "t1");
        net.quamebex.glznqzd.activity.sound.sound.SoundActivity sound =
                Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.sound.SoundActivity.class).setup().get();
        TextView detail = sound.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> "华林寺".equals(detail.getText().toString()));
        assertEquals(java.util.Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), java.util.Arrays.asList(
                sound.findViewById(R.id.tv_nav_video).getVisibility(), sound.findViewById(R.id.tv_nav_radio).getVisibility(),
                sound.findViewById(R.id.tv_nav_vr).getVisibility(), sound.findViewById(R.id.tv_nav_picture).getVisibility()));
        // and the picture page shows
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) sound.findViewById(R.id.nav_custom_vp)).getCurrentItem());
    }

    /**
     * Collects fragments depth-first, each parent before its children. Only added fragments are
     * recursed into, because getChildFragmentManager throws for a fragment that is not attached to
     * a host.
     */
    private static java.util.List<androidx.fragment.app.Fragment> allFragments(androidx.fragment.app.FragmentManager fm) {
        java.util.List<androidx.fragment.app.Fragment> all = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            all.add(f);
            if (f.isAdded()) {
                all.addAll(allFragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    // 6.3: a page asks to call a number; after the user confirms, the call is placed and the page
    // is told so
    @Test
    public void jsBridgeCallsAfterConfirm() throws Exception {
        // The CALL_PHONE grant lets the call go out as an ACTION_CALL intent without a runtime
        // permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Intent intent = new Intent().putExtra("web_url", "https://h5.example/contact.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        JsBridge bridge = new JsBridge(web, web.binding.webView);
        bridge.postMessage("{\"method\":\"callPhone\",\"data\":{\"phone\":\"059112345\"},\"callbackJsMethod\":\"onCall\"}");
        // The bridge shows a confirm dialog first; the test waits until it is both the latest
        // dialog and showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof net.melvono.base.dialog.ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Clicks the dialog's confirm button, found by its id in the base library.
        ShadowDialog.getLatestDialog().findViewById(net.melvono.base.R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://059112345", call.getDataString());
        // After the call, the page's callback is evaluated, and its text must carry the
        // confirmation message.
        await(() -> shadowOf(web.binding.webView).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(web.binding.webView).getLastEvaluatedJavascript().contains("确认拨打"));
    }

    // 4.1: a user with no community yet is asked to certify one; declining goes back home
    @Test
    public void communityAsksForACommunity() throws Exception {
        login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Only a logged-in user reaches the community tab here; login() ran just above.
        launch.findViewById(R.id.tv_main_community).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Page 1 of the main ViewPager is the community tab.
        assertEquals(1, launch.binding.vpMain.getCurrentItem());
        await(() -> ShadowDialog.getLatestDialog() instanceof net.melvono.base.dialog.ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the certify dialog must send the user back to the home page, index 0.
        ShadowDialog.getLatestDialog().findViewById(net.melvono.base.R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, launch.binding.vpMain.getCurrentItem());
        // The community check is made through this request, so the log must contain it.
        assertTrue(server.requests().contains("GET /api/xft-api/user/getUmpsInfo"));
    }

    // 7.9: the full audio page asks for its audio's article
    @Test
    public void audioPageLoadsItsArticle() throws Exception {
        server.addArticle("au1", "鼓楼讲解", "3", "https://media.example/au1.mp3");
        // the page is opened from the floating player, which is already playing the audio
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        // Playing through the shared manager first matches the page being opened from a player
        // that is already playing.
        net.quamebex.glznqzd.manager.AudioPlayerManager.getInstance().play("https://media.example/au1.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        // AudioInfo is passed under audioData with the article id and its audio URL; the third
        // argument is left empty.
        Intent intent = new Intent().putExtra("audioData",
                new net.quamebex.glznqzd.bean.sound.AudioInfo("au1", "https://media.example/au1.mp3", ""));
        Robolectric.buildActivity(net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity.class, intent).setup();
        // A read count of 1 on the server shows the page fetched the article exactly once.
        await(() -> server.article("au1").getIntValue("readNum") == 1);
        // Matched by path end, so the check does not depend on the method prefix in the logged
        // entry.
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("/api/article/noLoginFindById")));
    }
}
