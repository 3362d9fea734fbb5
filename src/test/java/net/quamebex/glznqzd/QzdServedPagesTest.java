/*
 * Robolectric tests that drive the app's screens from the main page against a local QzdServer,
 * which is started before each test and stopped after. Each test first seeds the server with
 * services, versions or accounts, then opens screens through helpers shared with QzdHomeTouchTest,
 * QzdStartLoginTest and QzdScreensTest. It polls with await until the served data shows up in
 * views, dialogs or started intents. certifiedLogin must run before main() so that the page opens
 * already logged in.
 */
package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import net.melvono.base.dialog.ConfirmDialog;
import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.mine.setting.SettingActivity;
import net.quamebex.glznqzd.activity.service.ServiceActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.dialog.VersionDialog;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.fragment.service.Service2Fragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

/**
 * What the back end serves, as a user meets it at a phone screen from QzdMain's home: the
 * services' pictures and texts, the update's package, and the community of a certified account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdServedPagesTest {

    /**
     * A fresh server for each test: start() creates it, and stop() shuts it down.
     */
    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
    }

    @After
    public void stop() {
        // Cleared so that no later test sees the property value this test ran with.
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** QzdHomeTouchTest's account, certified in a community, logged in. */
    private void certifiedLogin() throws InterruptedException {
        // The account is stored in the form the code builds here: the lowercase MD5 of the
        // password with "ScP" appended, then passed through SM3.
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        // Certifying before login lets the 社区 tab open as a certified account would see it.
        server.certify(QzdHomeTouchTest.PHONE, "91", "鼓楼街道", "三坊社区");
        QzdHomeTouchTest.login();
    }

    /** Waits until the tile's or card's icon shows the picture that the back end serves for it. */
    private static void showsItsPicture(View tile) throws InterruptedException {
        ImageView icon = tile.findViewById(R.id.iv_icon);
        // isShown needs the icon and all its ancestors to be visible, and the drawable appears
        // only once the served picture has loaded.
        await(() -> icon.isShown() && icon.getDrawable() != null);
    }

    // the home's, 社区's and 服务's service tiles show their pictures, 社区's top cards their pictures and texts
    @Test
    public void servicesShowTheirPicturesAndCardsTheirTexts() throws Exception {
        server.addService("3", "home", "社保查询", "https://h5.example/sb", "1");
        JSONObject card = server.addService("4", "top_cards", "邻里互助", "https://h5.example/c1", "1");
        server.addService("4", "o_service", "物业报修", "https://h5.example/o1", "1");
        server.addService("1", "办事", "公积金查询", "https://h5.example/gjj", "1");
        certifiedLogin();
        MainActivity main = main();
        // page() takes the home fragment's view, and row() picks the service tile whose text
        // matches.
        showsItsPicture(row(page(main, NewHomeFragment.class, null).findViewById(R.id.rv_services), "社保查询"));
        touch(main, main.binding.tvMainNews);
        View community = page(main, HappyOFragment.class, null);
        // The top card is found by the remark the server stored on it, so this checks its text as
        // well as its picture.
        showsItsPicture(row(community.findViewById(R.id.rv_top_cards), card.getString("remark")));
        showsItsPicture(row(community.findViewById(R.id.rv_services), "物业报修"));
        ServiceActivity service = QzdHomeTouchTest.open(main, main.binding.tvMainService, ServiceActivity.class);
        // The fragment attaches after the activity opens, so the test waits until its view exists
        // before looking up the list inside it.
        await(() -> service.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Service2Fragment && f.getView() != null));
        RecyclerView groups = page(service, Service2Fragment.class, null).findViewById(R.id.rv_services);
        // The services are grouped: the 办事 row holds its own child RecyclerView, and the tile sits
        // inside that list.
        showsItsPicture(row(row(groups, "办事").findViewById(R.id.rv_child_service), "公积金查询"));
    }

    // 立即更新 downloads the update's package and hands it to the installer
    @Test
    public void updateHandsThePackageToTheInstaller() throws Exception {
        // The served version code is one above the app's, so tapping update opens a VersionDialog.
        server.setLatestVersion(229, "2.0.24");   // the app is 228 (2.0.23)
        SettingActivity settings = QzdHomeTouchTest.settings();
        touch(settings, settings.findViewById(R.id.ll_update));
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so the tap goes through that window's decor view and not
        // the activity's.
        QzdScreensTest.tap(dialog.getWindow().getDecorView()::dispatchTouchEvent, dialog.findViewById(R.id.tv_agree));
        AtomicReference<Intent> install = new AtomicReference<>();
        // getNextStartedActivity takes the intent off the queue, so the first non-null intent is
        // kept instead of being lost on the next poll.
        await(() -> install.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        // An installable package is a zip archive, so reading at least one entry shows that the
        // download is a real archive.
        try (ZipInputStream apk = new ZipInputStream(settings.getContentResolver().openInputStream(install.get().getData()))) {
            assertNotNull("not a package", apk.getNextEntry());
        }
    }

    // a certified account's 社区 asks for no certification: it stays and lists the interest circles
    @Test
    public void certifiedAccountStaysOverTheCommunity() throws Exception {
        certifiedLogin();
        MainActivity main = main();
        touch(main, main.binding.tvMainNews);
        // Both outcomes end the wait, so the test does not hang when no certification dialog
        // appears.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                || server.requests().stream().anyMatch(r -> r.endsWith("/interestCircle/page")));
        // An older ConfirmDialog may still be the latest one, so it only counts as a failure if it
        // is showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        // Item 1 is the page that tvMainNews switched to, which means the account stayed on 社区.
        assertEquals(1, main.binding.vpMain.getCurrentItem());
    }
}
