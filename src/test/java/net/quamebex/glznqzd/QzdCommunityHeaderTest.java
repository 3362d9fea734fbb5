/*
 * Drives the app at a 360×740 dp xxhdpi screen against a local QzdServer that each test fills with
 * accounts, certifications and articles. The first test follows the current community from the
 * home page, through a switch in CertifyCommunityActivity, to 社区's header and the number it dials.
 * The second follows one article picture as the cover on a map point's card, 热门's rows and the
 * audio page. The third goes from a web page, through JsBridge, to an article page and its audio
 * player. A fresh server starts before each test and stops after it, and every wait polls through
 * await.
 */
package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static net.quamebex.glznqzd.QzdScreensTest.tap;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.PermissionUtils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity;
import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.fragment.main.home.HomeFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The current community (street, name, phone) on the home and 社区's header, and an article's
 * picture as its cover (a point's 图文 card, 热门's rows, the audio page; the player of an audio opened from
 * an article page), by touches at a phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdCommunityHeaderTest {

    /**
     * Created in start and stopped in stop, so each test sees only the data it adds.
     */
    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
        // Every media source reports 60000 ms of length, so players opened here have a duration to
        // show.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stop() {
        // The qzd.server property is cleared along with stopping the server, so it does not
        // outlive this test's server.
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** Waits until the text view shows the text. */
    private static void shows(View view, String text) throws InterruptedException {
        // Text arrives from the server after the view exists, hence the wait; the view must be a
        // TextView or the cast throws.
        await(() -> text.equals(((TextView) view).getText().toString()));
    }

    /** Touches the confirm button of the dialog showing. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The touch goes through the dialog's own decor view, since the dialog has a window of its
        // own; tv_ok is the base library's id.
        tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, dialog.findViewById(net.melvono.base.R.id.tv_ok));
    }

    /** Waits until the view shows a loaded picture. */
    private static void showsAPicture(View view) throws InterruptedException {
        // Any drawable set on the ImageView counts as a loaded picture.
        await(() -> ((ImageView) view).getDrawable() != null);
    }

    // the home shows the certified account's street and community; switched there by touch, 社区's header shows
    // the other's, and its phone is the one 社区 dials
    @Test
    public void homeAndCommunityHeaderShowTheCurrentCommunity() throws Exception {
        // The password is registered in hashed form: SM3 over the lowercase MD5 of the password
        // with "ScP" appended.
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        server.certify(QzdHomeTouchTest.PHONE, "71", "鼓楼街道", "三坊社区", "0591-87110071", "南后街71号");
        // With two certifications, 71 and then 72, the home is expected to show the later one,
        // 台江街道/七巷社区, as current.
        server.certify(QzdHomeTouchTest.PHONE, "72", "台江街道", "七巷社区", "0591-87110072", "南后街72号");
        QzdHomeTouchTest.login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View home = page(launch, HomeFragment.class, null);
        shows(home.findViewById(R.id.tv_jdmz), "台江街道");
        // The trailing ">" is part of the shown text, so the match is exact.
        shows(home.findViewById(R.id.tv_sqmz), "七巷社区>");
        CertifyCommunityActivity certify = QzdHomeTouchTest.open(launch, home.findViewById(R.id.tv_sqmz), CertifyCommunityActivity.class);
        RecyclerView streets = certify.binding.rvCertCommunityList;
        // One street row is expected for each of the two certifications.
        await(() -> streets.getChildCount() == 2);
        // The list is nested: find the street row, then its inner list rv_cert_community_parent,
        // then the 三坊社区 row in it.
        touch(certify, row(row(streets, "鼓楼街道").findViewById(R.id.rv_cert_community_parent), "三坊社区"));
        confirm();
        // The certify screen finishing marks that the switch has been confirmed.
        await(certify::isFinishing);

        MainActivity main = main();
        // The tvMainNews tab leads to HappyOFragment, whose header is checked.
        touch(main, main.binding.tvMainNews);
        View header = page(main, HappyOFragment.class, null);
        shows(header.findViewById(R.id.tv_name), "鼓楼街道");
        shows(header.findViewById(R.id.tv_name2), "三坊社区");
        // Call permissions are granted up front, so the touch leads to the confirm dialog and then
        // the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getCallPerms());
        touch(main, header.findViewById(R.id.tv_change_community));
        confirm();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the one certified with 三坊社区 (71), not 七巷社区's, so the dialed phone follows
        // the switch.
        assertEquals("tel://0591-87110071", call.getDataString());
    }

    // an article's picture is its cover: a point's 图文 card, 热门's rows (the video's companions) and the audio
    // page show it
    @Test
    public void articlePictureIsItsCover() throws Exception {
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addArticle("t1", "鼓楼记", "1", "<p>鼓楼</p>");
        server.addCompilation("c1", "鼓楼合集", 26.1058, 119.2513, "v1", "a1");
        // Map point p1 sits at the compilation's coordinates and holds the video, the audio and
        // the 图文 article t1 ("1", an HTML body).
        server.addMapPoint("p1", "鼓楼", "有声公园", 26.1058, 119.2513, "v1", "a1", "t1");
        SoundActivity sound = QzdSoundTouchTest.openSound("鼓楼");
        tap(sound, sound.findViewById(R.id.tv_nav_picture));
        View[] card = new View[1];
        // The card slot is refilled on every poll, because visible gives null until the card is on
        // screen.
        await(() -> (card[0] = QzdSoundTouchTest.visible(sound, R.id.iv_classic_picture)) != null);
        showsAPicture(card[0]);
        Activity popular = QzdSoundTouchTest.popularList(sound);
        RecyclerView list = popular.findViewById(R.id.rv_popular_article_list);
        showsAPicture(row(list, "鼓楼讲解").findViewById(R.id.iv_popular_article_adapter));
        showsAPicture(QzdSoundTouchTest.audioPage(popular, "鼓楼讲解").findViewById(R.id.iv_cover));
    }

    // a web page opens an audio article's page; its 语音 opens the player, whose cover shows the article's picture
    @Test
    public void audioFromAnArticlePageShowsItsPicture() throws Exception {
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/article.html")).setup().get();
        ((JsBridge) shadowOf(web.binding.webView).getJavascriptInterface("JsBridge"))
                .postMessage("{\"method\":\"jumpContentDetailPage\",\"data\":{\"articleId\":\"a1\"},\"callbackJsMethod\":\"\"}");
        // Idling runs what the bridge posted, so WebViewActivity has started the next activity
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The detail page is built from the intent WebViewActivity started, so it carries
        // articleId a1.
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        // Waiting until ivAudio is shown and laid out with a width makes sure the tap lands on it.
        await(() -> page.binding.ivAudio.isShown() && page.binding.ivAudio.getWidth() > 0 && !page.binding.ivAudio.isLayoutRequested());
        tap(page, page.binding.ivAudio);
        // The latest dialog is taken as the player that the ivAudio touch opened.
        Dialog player = ShadowDialog.getLatestDialog();
        await(() -> ((ImageView) player.findViewById(R.id.iv_cover)).getDrawable() != null);
    }
}
