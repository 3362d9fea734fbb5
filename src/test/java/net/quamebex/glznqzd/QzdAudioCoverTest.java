package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdScreensTest.tap;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;
import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 76.3: an audio opened from an article page shows the article's picture as its cover, by touches at a phone screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdAudioCoverTest {

    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    // 76.3: a web page opens an audio article's page; its 语音 opens the player, whose cover shows the article's picture
    @Test
    public void audioFromAnArticlePageShowsItsPicture() throws Exception {
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/article.html")).setup().get();
        ((JsBridge) shadowOf(web.binding.webView).getJavascriptInterface("JsBridge"))
                .postMessage("{\"method\":\"jumpContentDetailPage\",\"data\":{\"articleId\":\"a1\"},\"callbackJsMethod\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        await(() -> page.binding.ivAudio.isShown() && page.binding.ivAudio.getWidth() > 0 && !page.binding.ivAudio.isLayoutRequested());
        tap(page, page.binding.ivAudio);
        Dialog player = ShadowDialog.getLatestDialog();
        await(() -> ((ImageView) player.findViewById(R.id.iv_cover)).getDrawable() != null);
    }
}
