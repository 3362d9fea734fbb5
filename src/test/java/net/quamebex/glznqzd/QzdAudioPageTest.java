package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdScreensTest.rowWith;
import static net.quamebex.glznqzd.QzdScreensTest.tap;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.dialog.AudioPlayerDialog;
import net.quamebex.glznqzd.framework.QzdLoginUtils;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The audio page (有声 → 热门 → 去收听 → a row → the player's cover) with its counts, like, keep, player
 * controls and share, and the sound search's type rows and audio results, by touches at a phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdAudioPageTest {

    private static final String PHONE = "13700000066";
    private static final String PASSWORD = "audio6666";

    private QzdServer server;

    @Before
    public void setUp() throws Exception {
        server = QzdStartLoginTest.startServer();
        server.addAccount(PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(PASSWORD) + "ScP"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** 热门's list of the video 鼓楼夜景's companions (the audio 鼓楼讲解), for the logged-in user. */
    private Activity popularList() throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        QzdLoginUtils.passwordLogin(PHONE, PASSWORD, s -> { reply.set(s); return kotlin.Unit.INSTANCE; });
        await(() -> reply.get() != null);
        server.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        server.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        server.addCompilation("c1", "鼓楼合集", 26.1058, 119.2513, "v1", "a1");
        return QzdSoundTouchTest.popularList(QzdSoundTouchTest.openSound(""));
    }

    /** The audio page, once its article has come and its count of the id shows the number, laid out. */
    private static TextView count(Activity page, int id, String number) throws InterruptedException {
        TextView count = page.findViewById(id);
        await(() -> number.equals(count.getText().toString()) && count.getWidth() > 0 && !count.isLayoutRequested());
        return count;
    }

    /** Touches the view, then runs the clock until the condition holds. */
    private static void touchUntil(Activity page, View view, java.util.function.BooleanSupplier condition) throws InterruptedException {
        tap(page, view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    // the page shows its counts; a like counts up, a second touch back down
    @Test
    public void likeCountsUpAndBackDown() throws Exception {
        Activity page = QzdSoundTouchTest.audioPage(popularList(), "鼓楼讲解");
        TextView like = count(page, R.id.tv_popular_home_good, "0");
        count(page, R.id.tv_popular_home_collection, "0");
        count(page, R.id.tv_popular_home_share, "0");
        touchUntil(page, like, () -> "1".equals(like.getText().toString()));
        touchUntil(page, like, () -> "0".equals(like.getText().toString()));
    }

    // a kept audio counts up and shows as kept when its page opens again
    @Test
    public void keptAudioShowsKeptOnReopening() throws Exception {
        Activity popular = popularList();
        Activity page = QzdSoundTouchTest.audioPage(popular, "鼓楼讲解");
        TextView keep = count(page, R.id.tv_popular_home_collection, "0");
        touchUntil(page, keep, () -> "1".equals(keep.getText().toString()));
        Activity again = QzdSoundTouchTest.audioPage(popular, "鼓楼讲解");
        TextView kept = count(again, R.id.tv_popular_home_collection, "1");
        assertEquals(R.mipmap.icon_ys_collection_select, shadowOf(kept.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    /** Fails unless the view shows on the screen at least 48 dp each way. */
    private static void shows48dp(View view) {
        Rect seen = new Rect();
        float target = 48 * view.getResources().getDisplayMetrics().density;
        assertTrue(view.getGlobalVisibleRect(seen) && seen.width() >= target && seen.height() >= target);
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : QzdMoreJobsTest.textsOf(ShadowToast.getLatestToast().getView()).toString();
    }

    // the player's 上一个/下一个/重播 and 分享 show a picture on a 48 dp target and take their touches
    @Test
    public void playerControlsAndShareShowAndTakeTouches() throws Exception {
        Activity page = QzdSoundTouchTest.audioPage(popularList(), "鼓楼讲解");
        TextView share = count(page, R.id.tv_popular_home_share, "0");
        for (int id : new int[]{R.id.iv_classic_before, R.id.iv_classic_next, R.id.iv_classic_reload, R.id.iv_classic_operate}) {
            assertNotNull(((ImageView) page.findViewById(id)).getDrawable());
        }
        assertNotNull(share.getCompoundDrawables()[1]);
        // each control of the page lies on the screen, at least 48 dp each way
        for (int id : new int[]{R.id.iv_classic_before, R.id.iv_classic_next, R.id.iv_classic_reload, R.id.iv_classic_operate,
                R.id.iv_classic_menu, R.id.tv_popular_home_share, R.id.tv_popular_home_good, R.id.tv_popular_home_collection,
                R.id.tv_popular_home_more}) {
            shows48dp(page.findViewById(id));
        }
        touchUntil(page, page.findViewById(R.id.iv_classic_before), () -> toast().contains("当前是第一个曲目"));
        touchUntil(page, page.findViewById(R.id.iv_classic_next), () -> toast().contains("当前是最后一个曲目"));
        View reload = page.findViewById(R.id.iv_classic_reload);
        touchUntil(page, reload, () -> reload.getRotation() > 0);
        touchUntil(page, share, () -> server.requests().contains("POST /new-ms-api/api/share/save"));
    }

    // the search's 讲解 row keeps the audios only, and a touch on an audio opens it in the player
    @Test
    public void searchTypeRowFiltersAndAnAudioPlays() throws Exception {
        server.addArticle("b1", "白塔讲解", "3", "https://media.example/b1.mp3");
        server.addArticle("b2", "白塔记", "1", "<p>白塔</p>");
        SearchResultActivity result = QzdSoundTouchTest.searchResult("白塔");
        RecyclerView list = result.findViewById(R.id.rv_article_result);
        await(() -> list.getChildCount() == 2);
        touchUntil(result, rowWith(result.findViewById(R.id.rv_voice_type), "讲解"),
                () -> list.getChildCount() == 1 && QzdMoreJobsTest.textsOf(list).contains("白塔讲解"));
        tap(result, rowWith(list, "白塔讲解"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AudioPlayerDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
