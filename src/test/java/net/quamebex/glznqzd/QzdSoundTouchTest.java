package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdScreensTest.rowWith;
import static net.quamebex.glznqzd.QzdScreensTest.tap;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dueeeke.videoplayer.player.VideoView;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.utils.PermissionUtils;
import net.quamebex.glznqzd.activity.haihuman.HaiHumanHistoryActivity;
import net.quamebex.glznqzd.activity.map.ClassicMapActivity;
import net.quamebex.glznqzd.activity.sound.oneScreen.OneScreenListActivity;
import net.quamebex.glznqzd.activity.sound.scan.ScanActivity;
import net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity;
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity;
import net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity;
import net.quamebex.glznqzd.bean.sound.AudioInfo;
import net.quamebex.glznqzd.dialog.LookDialog;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.sound.ClassicFragment;
import net.quamebex.glznqzd.fragment.sound.classic.VideoFragment;
import net.quamebex.glznqzd.manager.AudioPlayerManager;
import net.quamebex.glznqzd.myview.sound.BottomDialogView;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The sub-app's sound pages, articles, search, scan and map sheets by touches at a phone
 * screen, on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdSoundTouchTest {

    private QzdServer server;

    @Before
    public void setUp() throws Exception {
        server = QzdStartLoginTest.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** The sound home once it shows the nearest point (firstPoint; "" with none), its first entry's guide tapped away as a user does. */
    static SoundActivity openSound(String firstPoint) throws InterruptedException {
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
        TextView detail = sound.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> firstPoint.equals(detail.getText().toString()));
        ViewGroup content = sound.findViewById(android.R.id.content);
        await(() -> content.getChildCount() > 1);
        while (content.getChildCount() > 1) tap(sound, content.getChildAt(content.getChildCount() - 1));
        return sound;
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // the sound home's icons show and take touches; each content tab shows its page; the player
    // row has its pictures; the 一景一档 card shows the stand-in's home window
    @Test
    public void soundHomeIconsAndContentTabs() throws Exception {
        server.addHomeWindow("1", "一景一档", "三坊七巷");
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addArticle("r1", "鼓楼全景", "4", "https://vr.example/r1");
        server.addArticle("t1", "鼓楼记", "1", "<p>鼓楼</p>");
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "v1", "a1", "r1", "t1");
        SoundActivity sound = openSound("鼓楼");
        await(() -> "一景一档".equals(((TextView) sound.findViewById(R.id.tv_screen_title)).getText().toString()));
        ViewPager pages = sound.findViewById(R.id.nav_custom_vp);
        int[] tabs = {R.id.tv_nav_video, R.id.tv_nav_radio, R.id.tv_nav_vr, R.id.tv_nav_picture};
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(sound, sound.findViewById(tabs[i]));
            assertEquals(i, pages.getCurrentItem());
        }
        for (int id : new int[]{R.id.iv_classic_operate, R.id.iv_classic_before, R.id.iv_classic_next, R.id.iv_sound_scan}) {
            assertNotNull(((ImageView) sound.findViewById(id)).getDrawable());
        }
        tap(sound, sound.findViewById(R.id.iv_sound_search));
        assertEquals(net.quamebex.glznqzd.activity.sound.search.SearchActivity.class.getName(), started(sound));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getCameraPerms());
        tap(sound, sound.findViewById(R.id.iv_sound_scan));
        assertEquals(ScanActivity.class.getName(), started(sound));
    }

    // the sound home's guide shows on the first entry only: once tapped away, the next entry shows none
    @Test
    public void soundGuideShowsOnTheFirstEntryOnly() throws Exception {
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        openSound("西湖");
        SoundActivity again = Robolectric.buildActivity(SoundActivity.class).setup().get();
        TextView detail = again.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> "西湖".equals(detail.getText().toString()));
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    // after a point with audio, a point with no content shows no content page and its audio stops
    @Test
    public void pointWithoutContentShowsNoPage() throws Exception {
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addArticle("a2", "鼓楼故事", "3", "https://media.example/a2.mp3");
        com.alibaba.fastjson.JSONObject nearest = server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "a1", "a2");
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        SoundActivity sound = openSound("鼓楼");
        ViewPager pages = sound.findViewById(R.id.nav_custom_vp);
        // the clock runs while waiting: what the answers' arrival schedules comes due however late they arrive
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return pages.getCurrentItem() == 1 && AudioPlayerManager.getInstance().getMediaPlayer().isPlaying();
        });
        // its detail was asked for once (a second answer could come after the touch below and show it again)
        assertEquals(1, nearest.getIntValue("browNum"));
        BaiduMap map = ((com.baidu.mapapi.map.MapView) ((ViewGroup) sound.findViewById(R.id.fl_classic)).getChildAt(0)).getMap();
        map.performMarkerClick((Marker) ClassicFragment.Companion.getMarks().get(1));
        TextView detail = sound.findViewById(R.id.tv_classic_map_detail_title);
        await(() -> "西湖".equals(detail.getText().toString()));
        assertEquals(View.GONE, pages.getVisibility());
        assertFalse(sound.findViewById(R.id.iv_classic_next).isShown());
        assertFalse(AudioPlayerManager.getInstance().getMediaPlayer().isPlaying());
    }

    // a video picked from the point's list plays that video, also past the pages the banner keeps
    @Test
    public void pickedVideoPlaysThatVideo() throws Exception {
        String[] ids = {"v0", "v1", "v2", "v3", "v4"};
        for (String id : ids) server.addArticle(id, "鼓楼视频" + id, "2", "https://media.example/" + id + ".mp4");
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, ids);
        SoundActivity sound = openSound("鼓楼");
        MyBanner[] banner = new MyBanner[1];
        tap(sound, sound.findViewById(R.id.tv_nav_video));
        await(() -> (banner[0] = sound.findViewById(R.id.banner_classic_video)) != null
                && banner[0].getViewPager().getChildCount() > 0);
        VideoFragment video = androidx.fragment.app.FragmentManager.findFragment(banner[0]);
        video.setCurrentPosition(3);
        VideoView picked = null;
        for (int i = 0; i < banner[0].getViewPager().getChildCount(); i++) {
            VideoView player = banner[0].getViewPager().getChildAt(i).findViewById(net.quamebex.image.R.id.player);
            if ("https://media.example/v3.mp4".equals(player.getUrl())) picked = player;
        }
        assertNotEquals(VideoView.STATE_IDLE, picked.getCurrentPlayState());
    }

    // the article page's and the collection's top bars, the popular page's counters and its row to the
    // collection take their touches
    @Test
    public void articleAndPopularPagesTakeTouches() throws Exception {
        server.addArticle("5", "三坊七巷", "1", "<p>坊巷</p>");
        server.addCompilation("c1", "坊巷合集", 26.08, 119.29, "5");
        Activity article = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class,
                new Intent().putExtra("id", "5")).setup().get();
        await(() -> "三坊七巷".equals(((TextView) article.findViewById(R.id.tv_title)).getText().toString()));
        tap(article, article.findViewById(R.id.iv_back));
        assertTrue(article.isFinishing());
        Activity collection = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        tap(collection, collection.findViewById(R.id.iv_popular_article_detail_back));
        assertTrue(collection.isFinishing());

        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        SoundActivity sound = openSound("");
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) sound.findViewById(R.id.tabs)).getChildAt(0);
        tap(sound, tabStrip.getChildAt(1));
        View[] page = new View[1];
        await(() -> (page[0] = visible(sound, R.id.tv_popular_home_collection)) != null);
        tap(sound, page[0]);
        await(() -> server.requests().contains("GET /new-ms-api/api/collection/add"));
        assertFalse(server.requests().contains("GET /new-ms-api/api/likes/add"));
        tap(sound, visible(sound, R.id.ll_popular_home_to_sound));
        assertEquals(net.quamebex.glznqzd.activity.sound.popular.PopularArticleListActivity.class.getName(), started(sound));
    }

    // the search, voice and hold-to-talk screens' controls show and take their touches
    @Test
    public void searchAndVoiceScreensTakeTouches() throws Exception {
        Activity services = Robolectric.buildActivity(net.quamebex.glznqzd.activity.search.SearchActivity.class).setup().get();
        tap(services, services.findViewById(R.id.iv_back));
        assertTrue(services.isFinishing());
        Activity voice = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.voice.VoiceActivity.class).setup().get();
        tap(voice, voice.findViewById(R.id.ll_search));
        Intent result = shadowOf(voice).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        Intent talk = null;
        for (Activity search : new Activity[]{Robolectric.buildActivity(SearchResultActivity.class, result).setup().get(),
                Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.search.SearchActivity.class).setup().get()}) {
            ImageView mic = search.findViewById(R.id.iv_voice);
            assertNotNull(mic.getDrawable());
            tap(search, mic);
            talk = shadowOf(search).getNextStartedActivity();
            assertEquals(SoundToStringXFActivity.class.getName(), talk.getComponent().getClassName());
        }
        // the hold-to-talk area asks for the microphone (the screen asked once as it opened)
        Activity speech = Robolectric.buildActivity(SoundToStringXFActivity.class, talk).setup().get();
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        tap(speech, speech.findViewById(R.id.fl_sts_sound));
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    // the digital human's page: the input, the icons and back take their touches; history opens and closes
    @Test
    public void digitalHumanTakesTouches() throws Exception {
        Activity human = Robolectric.buildActivity(net.quamebex.glznqzd.activity.haihuman.HaiHumanHomeActivity.class).setup().get();
        for (int id : new int[]{R.id.key_board, R.id.sound_btn, R.id.info_more}) {
            assertNotNull(((ImageView) human.findViewById(id)).getDrawable());
        }
        View input = human.findViewById(R.id.et_hai_content);
        tap(human, input);
        assertTrue(input.isFocused());
        tap(human, human.findViewById(R.id.info_more));
        Intent history = shadowOf(human).getNextStartedActivity();
        assertEquals(HaiHumanHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity historyPage = Robolectric.buildActivity(HaiHumanHistoryActivity.class, history).setup().get();
        tap(historyPage, historyPage.findViewById(R.id.iv_back));
        assertTrue(historyPage.isFinishing());
        tap(human, human.findViewById(R.id.iv_back));
        assertTrue(human.isFinishing());
    }

    // an open detail sheet leaves the top row in view, its tabs in one row, and a touch there closes
    // it; the list gives each point its view count
    @Test
    public void mapSheetsLeaveTheTopRow() throws Exception {
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "a1");
        server.addMapPoint("p2", "西湖", "景点", 26.0900, 119.2900);
        ClassicMapActivity map = Robolectric.buildActivity(ClassicMapActivity.class).setup().get();
        BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.binding.flClassicMap.getChildAt(0)).getMap();
        await(() -> baidu.getOverlays().size() == 2);
        baidu.performMarkerClick((Marker) baidu.getOverlays().get(0));
        await(() -> map.binding.classicMapDetailDialog.isShow());
        sheetLeavesTheTopRow(map, map.binding.classicMapDetailDialog, map.binding.ivClassicMapBack);

        OneScreenListActivity spots = Robolectric.buildActivity(OneScreenListActivity.class).setup().get();
        RecyclerView list = spots.binding.rvClassicMapList;
        await(() -> list.getChildCount() == 2);
        // 鼓楼's detail was viewed once, on the map
        assertTrue(QzdMoreJobsTest.textsOf(rowWith(list, "鼓楼")).contains("1人浏览"));
        assertTrue(QzdMoreJobsTest.textsOf(rowWith(list, "西湖")).contains("0人浏览"));
        tap(spots, rowWith(list, "西湖"));
        // the list asks for the spot's detail half a second after the touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> spots.binding.classicMapDetailDialog.isShow());
        sheetLeavesTheTopRow(spots, spots.binding.classicMapDetailDialog, spots.binding.ivBack);
    }

    private static void sheetLeavesTheTopRow(Activity activity, BottomDialogView sheet, View topRow) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] panel = new int[2], top = new int[2], tab = new int[2];
        sheet.getChildAt(0).getLocationInWindow(panel);
        topRow.getLocationInWindow(top);
        assertTrue(panel[1] >= top[1] + topRow.getHeight());
        activity.findViewById(R.id.tv_dialog_nav_video).getLocationInWindow(top);
        for (int id : new int[]{R.id.tv_dialog_nav_radio, R.id.tv_dialog_nav_vr, R.id.tv_dialog_nav_picture}) {
            activity.findViewById(id).getLocationInWindow(tab);
            assertEquals(top[1], tab[1]);
        }
        tap(activity, topRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShow());
    }

    // the audio page shows its compilation and the languages it is told in; a touch on one loads that audio
    @Test
    public void audioPageShowsCompilationAndLanguages() throws Exception {
        server.addDict("audioType", "1", "普通话");
        server.addDict("audioType", "2", "福州话");
        server.addArticle("au1", "鼓楼讲解", "3", "https://media.example/au1.mp3").put("audioType", "1");
        server.addArticle("au2", "鼓楼讲古", "3", "https://media.example/au2.mp3").put("audioType", "2");
        server.addCompilation("c1", "鼓楼合集", 26.1058, 119.2513, "au1", "au2");
        // the page is opened from the floating player, which is already playing the audio
        AudioPlayerManager.getInstance().play("https://media.example/au1.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        Activity audio = Robolectric.buildActivity(net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity.class, new Intent()
                .putExtra("audioData", new AudioInfo("au1", "https://media.example/au1.mp3", ""))).setup().get();
        TextView more = audio.findViewById(R.id.tv_popular_home_more), title = audio.findViewById(R.id.tv_popular_home_title);
        RecyclerView languages = audio.findViewById(R.id.recyclerView);
        await(() -> "鼓楼合集 | 了解更多>".equals(more.getText().toString()) && languages.getChildCount() == 2
                && "鼓楼讲解".equals(title.getText().toString()));
        tap(audio, rowWith(languages, "福州话"));
        await(() -> "鼓楼讲古".equals(title.getText().toString()));
    }

    // 看一看 names the point whose picture a photo from the album shows; another photo finds no point
    // (real pictures: native graphics)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanLooksUpThePointOfAPhoto() throws Exception {
        byte[] gulou = picture(0x2266AA);
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addFile("g1", "gulou.png", gulou);
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "a1").put("pictureCover", "/files/g1/gulou.png");
        ScanActivity scan = lookMode();
        for (byte[] photo : new byte[][]{gulou, picture(0x00AA00)}) {
            android.app.Dialog look = look(scan, photo);
            java.util.List<String> texts = QzdMoreJobsTest.textsOf(look.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains(photo == gulou ? "鼓楼讲解" : "暂无数据"));
            // the dialog shows the photo before it is closed (closing frees the photo)
            await(() -> ((ImageView) look.findViewById(R.id.iv_photo)).getDrawable() != null);
            look.dismiss();
        }
        tap(scan, scan.findViewById(R.id.iv_back));
        assertTrue(scan.isFinishing());
    }

    /** The scan screen on its 看一看 mode. */
    private static ScanActivity lookMode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getStoragePerms());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
        tap(scan, ((ViewGroup) ((ViewGroup) scan.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0));
        return scan;
    }

    /** 看一看 of the photo, picked from the album: the dialog of its results once it shows. */
    private static android.app.Dialog look(ScanActivity scan, byte[] photo) throws Exception {
        tap(scan, scan.findViewById(R.id.iv_photo));
        java.io.File file = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(file.toPath(), photo);
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.List.of(file.getPath()))));
        await(() -> ShadowDialog.getLatestDialog() instanceof LookDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static byte[] picture(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The view of the id that is in view (of the page shown), or null. */
    static View visible(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    // 看一看 with five results lays out each; a touch on the last opens its article
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lookDialogLaysOutEveryResult() throws Exception {
        byte[] baita = picture(0xEEEEEE);
        server.addFile("f1", "baita.png", baita);
        String[] ids = {"b1", "b2", "b3", "b4", "b5"};
        for (String id : ids) server.addArticle(id, "白塔" + id, id.equals("b5") ? "1" : "3", "https://media.example/" + id + ".mp3");
        server.addMapPoint("p1", "白塔", "景点", 26.0800, 119.2900, ids).put("pictureCover", "/files/f1/baita.png");
        ScanActivity scan = lookMode();
        android.app.Dialog look = look(scan, baita);
        RecyclerView results = look.findViewById(R.id.recyclerView);
        await(() -> results.getChildCount() == 5);
        tap(look.getWindow().getDecorView()::dispatchTouchEvent, rowWith(results, "白塔b5"));
        startedArticle(scan, "b5");
    }

    /** Checks that the screen the activity started last is the article page of the id. */
    private static void startedArticle(Activity from, String id) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
    }

    /** The view's top on the screen. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    // a collection with a VR article, an article to read and a landscape area: VR, 更多, the landscape
    // card, 换一换 and 导航 each do their job
    @Test
    public void collectionVrMoreAndLandscapeTakeTouches() throws Exception {
        server.addArticle("t1", "坊巷记", "1", "<p>坊巷</p>");
        server.addArticle("r1", "坊巷全景", "4", "https://vr.example/r1");
        server.addStyleArea("sa1", "坊巷风情");
        server.addCompilation("c1", "坊巷合集", 26.08, 119.29, "t1", "r1").put("styleAreaId", "sa1");
        Activity page = Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity.class,
                new Intent().putExtra("id", "c1")).setup().get();
        await(() -> page.findViewById(R.id.cv_popular_article_detail_like).isShown());
        QzdHomeTouchTest.touch(page, page.findViewById(R.id.iv__popular_article_detail_vr));
        assertEquals("https://vr.example/r1", shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));
        QzdHomeTouchTest.touch(page, page.findViewById(R.id.popular_article_detail_more));
        assertEquals("t1", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
        QzdHomeTouchTest.touch(page, page.findViewById(R.id.cv_popular_article_detail_landscape));
        assertEquals("sa1", shadowOf(page).getNextStartedActivity().getStringExtra("styleAreaId"));
        long asked = server.requests().stream().filter(r -> r.endsWith("/article/noLoginLikePage")).count();
        QzdHomeTouchTest.touch(page, page.findViewById(R.id.tv_popular_article_detail_like_refresh));
        await(() -> server.requests().stream().filter(r -> r.endsWith("/article/noLoginLikePage")).count() > asked);
        QzdHomeTouchTest.touch(page, page.findViewById(R.id.tv_popular_article_detail_navigation));
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** 热门's list of the first video's companions, from the 更多 row under the video. */
    static Activity popularList(SoundActivity sound) throws InterruptedException {
        tap(sound, ((ViewGroup) ((ViewGroup) sound.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
        View[] more = new View[1];
        await(() -> (more[0] = visible(sound, R.id.ll_popular_home_to_sound)) != null);
        tap(sound, more[0]);
        return Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.popular.PopularArticleListActivity.class,
                shadowOf(sound).getNextStartedActivity()).setup().get();
    }

    /** The page of the audio in the list, as a user opens it: the audio's row plays it, the player's cover opens its page. */
    static Activity audioPage(Activity popular, String audio) throws InterruptedException {
        RecyclerView list = popular.findViewById(R.id.rv_popular_article_list);
        await(() -> QzdMoreJobsTest.textsOf(list).contains(audio));
        tap(popular, rowWith(list, audio));
        android.app.Dialog player = ShadowDialog.getLatestDialog();
        tap(player.getWindow().getDecorView()::dispatchTouchEvent, player.findViewById(R.id.iv_cover));
        return Robolectric.buildActivity(net.quamebex.glznqzd.activity.common.audio.AudioDetailActivity.class,
                shadowOf(popular).getNextStartedActivity()).setup().get();
    }

    /** The collection of the audio in the list, as a user opens it: the audio's page, whose 了解更多 opens the collection. */
    private static Activity collectionOf(Activity popular, String audio) throws InterruptedException {
        Activity page = audioPage(popular, audio);
        TextView more = page.findViewById(R.id.tv_popular_home_more);
        // shown and laid out (it was GONE); a touch before the page's article has come does nothing, so it is touched again
        await(() -> more.getText().toString().endsWith("了解更多>") && more.getWidth() > 0 && !more.isLayoutRequested());
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> {
            if (shadowOf(page).peekNextStartedActivity() == null) tap(page, more);
            return (next[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        return Robolectric.buildActivity(net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity.class, next[0]).setup().get();
    }

    // the sound pages' texts lie apart: 热门's list (two rows, under its title bar), a collection's rows
    // and 推荐's areas
    @Test
    public void soundRowsKeepTheirTextsApart() throws Exception {
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        for (int i = 1; i <= 3; i++) server.addArticle("a" + i, "鼓楼讲解" + i, "3", "https://media.example/a" + i + ".mp3");
        server.addCompilation("c1", "鼓楼合集", 26.1058, 119.2513, "v1", "a1", "a2", "a3");
        server.addStyleArea("sa1", "坊巷风情");
        server.addStyleArea("sa2", "闽都古韵");
        SoundActivity sound = openSound("");
        Activity popular = popularList(sound);
        RecyclerView list = popular.findViewById(R.id.rv_popular_article_list);
        await(() -> list.getChildCount() == 3);
        View bar = (View) popular.findViewById(R.id.iv_back).getParent();
        assertTrue(top(list) >= top(bar) + bar.getHeight());
        QzdScreensTest.textsApart(popular.findViewById(android.R.id.content));
        Activity collection = collectionOf(popular, "鼓楼讲解1");
        RecyclerView rows = collection.findViewById(R.id.rv_popular_article_detail_info);
        await(() -> rows.getChildCount() == 3);
        QzdScreensTest.textsApart(rows);
        tap(sound, ((ViewGroup) ((ViewGroup) sound.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2));
        View[] areas = new View[1];
        await(() -> (areas[0] = visible(sound, R.id.rv_area)) != null && ((ViewGroup) areas[0]).getChildCount() == 2);
        QzdScreensTest.textsApart(areas[0]);
    }

    // 推荐's banner page, reached by touch, shows the picture the stand-in serves for it and opens its address
    @Test
    public void recommendBannerShowsItsPicture() throws Exception {
        server.addBanner("3", "tj", "https://h5.example/tj1");
        SoundActivity sound = openSound("");
        tap(sound, ((ViewGroup) ((ViewGroup) sound.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2));
        MyBanner[] banner = new MyBanner[1];
        await(() -> (banner[0] = (MyBanner) visible(sound, R.id.banner_recommend)) != null
                && banner[0].getViewPager().getChildCount() > 0);
        ViewGroup shown = (ViewGroup) banner[0].getViewPager().getChildAt(0);
        await(() -> ((ImageView) shown.getChildAt(0)).getDrawable() != null);
        QzdHomeTouchTest.opensWeb(sound, shown, "https://h5.example/tj1");
    }

    /** The results of the word, searched as a user does from the sound home's search. */
    static SearchResultActivity searchResult(String word) throws InterruptedException {
        SoundActivity sound = openSound("");
        tap(sound, sound.findViewById(R.id.iv_sound_search));
        net.quamebex.glznqzd.activity.sound.search.SearchActivity search = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.search.SearchActivity.class, shadowOf(sound).getNextStartedActivity()).setup().get();
        tap(search, search.binding.etSearch);
        search.binding.etSearch.setText(word);
        search.binding.etSearch.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    // the sound search's results (白塔, four) fill the rest of the screen; a touch on the last opens it
    @Test
    public void soundSearchResultsOpenByTouch() throws Exception {
        for (int i = 1; i <= 4; i++) server.addArticle("b" + i, "白塔" + i, "1", "<p>白塔</p>");
        SearchResultActivity result = searchResult("白塔");
        RecyclerView list = result.findViewById(R.id.rv_article_result);
        await(() -> list.getChildCount() == 4);
        View content = result.findViewById(android.R.id.content);
        assertEquals(top(content) + content.getHeight(), top(list) + list.getHeight());
        tap(result, rowWith(list, "白塔4"));
        startedArticle(result, "b4");
    }

    // a voice search whose one type group fills a page loads the next page at the list's end
    @Test
    public void voiceSearchLoadsTheNextPage() throws Exception {
        String[] ids = new String[25];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "w" + i;
            server.addArticle(ids[i], "白塔" + i, "1", "<p>白塔</p>");
        }
        server.addTopic("history", "历史", ids);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("searchType", "2").putExtra("keyWord", "白塔")).setup().get();
        RecyclerView list = result.findViewById(R.id.rv_article_result);
        await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getItemCount() == 25);
    }

    // a collection's 猜你喜欢 rows show their picture with the name below it, and a touch on the picture
    // opens the article
    @Test
    public void likeRowsShowThePictureAboveTheName() throws Exception {
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addArticle("t1", "鼓楼志", "1", "<p>鼓楼</p>");
        server.addCompilation("c1", "鼓楼合集", 26.1058, 119.2513, "v1", "a1");
        Activity page = collectionOf(popularList(openSound("")), "鼓楼讲解");
        RecyclerView likes = page.findViewById(R.id.rv_popular_article_detail_like);
        await(() -> likes.getChildCount() == 3);
        View row = rowWith(likes, "鼓楼志"), picture = row.findViewById(R.id.iv_like_area_top), name = row.findViewById(R.id.tv_like_area_name);
        assertTrue(picture.getHeight() >= 48 * page.getResources().getDisplayMetrics().density
                && top(name) >= top(picture) + picture.getHeight());
        QzdHomeTouchTest.touch(page, picture);
        startedArticle(page, "t1");
    }
}
