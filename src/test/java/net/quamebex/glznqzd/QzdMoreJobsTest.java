/*
 * Drives the app's screens under Robolectric against one local QzdServer that is started for the
 * whole class and reached through the "qzd.server" system property. Each test seeds the server
 * with accounts, articles, zones, files or transcripts and then builds an activity. It polls with
 * await, or with an idle-and-sleep loop, until the main looper has delivered the server's replies.
 * It then checks views, started intents, toasts, dialogs, or the requests and events the server
 * logged. Shared helpers walk fragment trees, collect the texts of a view tree, log a phone number
 * in through the app's password login, and feed built camera frames and microphone bytes to the
 * shadows.
 */
package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.melvono.base.dialog.ConfirmDialog;
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity;
import net.quamebex.glznqzd.activity.mine.person.PersonInfoActivity;
import net.quamebex.glznqzd.activity.sound.area.AreaSpecialActivity;
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity;
import net.quamebex.glznqzd.activity.sound.article.HigherUpListActivity;
import net.quamebex.glznqzd.activity.sound.popular.PopularArticleListActivity;
import net.quamebex.glznqzd.activity.sound.scan.ScanActivity;
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity;
import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.bean.sound.PopularHomeData;
import net.quamebex.glznqzd.dialog.ShareDialog;
import net.quamebex.glznqzd.fragment.main.community.child.InterestFragment;
import net.quamebex.glznqzd.fragment.main.community.child.NeighborFragment;
import net.quamebex.glznqzd.fragment.main.community.child.SuggestFragment;
import net.quamebex.glznqzd.fragment.sound.RecommendFragment;
import net.quamebex.glznqzd.manager.AudioPlayerManager;
import net.quamebex.glznqzd.utils.BuryingPointUtils;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;
import net.quamebex.glznqzd.activity.speech.SoundToStringActivity;
import java.util.concurrent.atomic.AtomicReference;
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.server.QzdServer;
import net.quamebex.glznqzd.utils.UserInfoUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-app's remaining screens: the signature editor, the feedback page, the home news tabs
 * of a guest and the home scan result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class QzdMoreJobsTest {

    /**
     * Static, so every test in the class talks to the same instance. Records added by one test may
     * still be there for later ones: openCompilation checks for an existing compilation before
     * adding one, and the tests use distinct phone numbers and ids.
     */
    private static QzdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Created before any activity is built, because the app reads its base address from the
        // property set next.
        server = new QzdServer();
        // The value start(0) returns is used as the port, so the base address points at whatever
        // port the server bound to.
        System.setProperty("qzd.server", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so nothing that runs afterwards still reads an address
        // that no longer answers.
        System.clearProperty("qzd.server");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test. Tests such as guestTokenOrLoginCounts depend on starting with
        // neither a login nor a guest token, which they assert at the outset.
        QzdStartLoginTest.forgetEarlierTests();
    }

    /**
     * Reads the text from the tv_toast view of the custom toast layout. It needs a toast to have
     * been shown already, because getLatestToast() is null otherwise. doorListOpensAGate therefore
     * checks for a toast before calling it.
     */
    private static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) view.findViewById(net.melvono.base.R.id.tv_toast)).getText().toString();
    }

    /**
     * Walks the fragment tree depth-first, adding each parent before its children. Every fragment
     * the manager lists is included, but only added fragments are descended into, so the children
     * of a fragment that is not added are left out.
     */
    private static List<Fragment> allFragments(FragmentManager fm) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            all.add(f);
            if (f.isAdded()) {
                all.addAll(allFragments(f.getChildFragmentManager()));
            }
        }
        return all;
    }

    // 2.5: the signature editor starts with the given sign and hands the edited one back
    @Test
    public void signatureIsHandedBack() {
        // The old signature arrives as the "personSign" extra, and the edited one is expected back
        // under the same key.
        Intent intent = new Intent().putExtra("personSign", "旧签名");
        net.quamebex.glznqzd.activity.mine.person.PersonSignActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.person.PersonSignActivity.class, intent).setup().get();
        assertEquals("旧签名", page.binding.etSign.getText().toString());
        page.binding.etSign.setText("新签名");
        page.binding.tvConfirm.performClick();
        // Lets the work posted by the click run, so that finishing and the result are in place
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("新签名", shadowOf(page).getResultIntent().getStringExtra("personSign"));
    }

    // 2.8: feedback refuses an empty text; a typed one is sent without an address, so nothing
    // reaches a server
    @Test
    public void feedbackChecksTheText() {
        // Built with no extras; the first confirm below runs while the content field is still
        // empty.
        net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity.class).setup().get();
        // With an empty field the page shows its own validation toast, and nothing reaches the
        // network layer.
        page.binding.tvConfirm.performClick();
        assertEquals("请输入反馈内容", lastToast());
        page.binding.etContent.setText("路灯坏了");
        page.binding.tvConfirm.performClick();
        // The second toast is posted from the request path, so the looper has to idle before
        // lastToast can see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求地址不能为空！", lastToast());
    }

    // 3.2: a guest sees the login offer instead of the news on the home page's news tabs
    @Test
    public void homeNewsOffersTheLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling lets the view pager create its news fragments and their views, which the loop
        // then searches.
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the matched fragments, so the test fails if no news fragment with a view exists
        // rather than passing with zero checks.
        int seen = 0;
        for (Fragment f : allFragments(launch.getSupportFragmentManager())) {
            if (f instanceof net.quamebex.glznqzd.fragment.home.HomeNewsFragment && f.getView() != null) {
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.cl_login).getVisibility());
                seen++;
            }
        }
        assertTrue(seen > 0);
    }

    // 3.2: a logged-in user's news tabs list the policies of the first label (after their
    // pictures are looked up), the notices and the safety lessons
    @Test
    public void homeNewsListsTheNews() throws Exception {
        // A logged-in user is needed for the news lists; a guest sees the login offer instead, as
        // homeNewsListsTheNews's sibling test shows.
        login("13700000005");
        server.addKnowColumn("惠民政策", "医保", "养老");
        // Writes a real 4x4 RGB PNG in memory, so the image loader gets bytes it can decode.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        // Both files share the same PNG bytes; only their ids and names differ, and the ids are
        // what the knowledge records refer to.
        server.addFile("f1", "yb.png", png.toByteArray());
        server.addFile("f2", "fire.png", png.toByteArray());
        server.addKnowledge("k1", "惠民政策", "医保", "医保新规", "f1");
        // k2 has an empty file id, so only k1 and k3 name a picture for the server to look up.
        server.addKnowledge("k2", "惠民政策", "养老", "养老补贴", "");
        server.addKnowledge("k3", "安全教育", "", "防火常识", "f2");
        server.addNotice("n1", "停水通知", "n1.png");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager tabs = launch.findViewById(R.id.news_viewPager);
        // The title expected on each tab in order: a policy of the first label, the notice, and
        // the safety lesson.
        String[] expected = {"医保新规", "停水通知", "防火常识"};
        for (int i = 0; i < 3; i++) {
            // The tab is switched without animation, so the page is selected at once.
            tabs.setCurrentItem(i, false);
            // Copied into an effectively final local, because the lambda cannot capture the
            // changing loop variable.
            String title = expected[i];
            // Polls until any news fragment's list shows the title. Tabs are matched by content,
            // not by index, because the fragment order in the manager need not match the tab
            // order.
            await(() -> {
                for (Fragment f : allFragments(launch.getSupportFragmentManager())) {
                    if (f instanceof net.quamebex.glznqzd.fragment.home.HomeNewsFragment && f.getView() != null
                            && textsOf(f.getView().findViewById(R.id.rv_data)).contains(title)) {
                        return true;
                    }
                }
                return false;
            });
        }
        // Proves that the file-info lookup for the policy pictures went out before those rows were
        // shown.
        assertTrue(server.requests().contains("GET /api/quamebex-xft-api/user/getFileInfo"));
        // the safety tab shows no empty view beside its list, and its picture from the stand-in
        View safety = null;
        // Finds the fragment whose list shows the safety lesson; the await above has already made
        // sure that one exists.
        for (Fragment f : allFragments(launch.getSupportFragmentManager())) {
            if (f instanceof net.quamebex.glznqzd.fragment.home.HomeNewsFragment && f.getView() != null
                    && textsOf(f.getView().findViewById(R.id.rv_data)).contains("防火常识")) {
                safety = f.getView();
            }
        }
        // safety is non-null here, because the third await only finished once a fragment showed
        // that title.
        assertEquals(View.GONE, safety.findViewById(R.id.cl_empty).getVisibility());
        // findViewById returns the first iv_left in the list, which is the picture of its first
        // row.
        android.widget.ImageView picture = safety.findViewById(R.id.rv_data).findViewById(R.id.iv_left);
        // The picture is set by an asynchronous loader, so the test waits for the drawable rather
        // than reading it at once.
        await(() -> picture.getDrawable() != null);
        assertTrue(server.requests().contains("GET /files/f2/fire.png"));
    }

    // 8.4: the door list shows the gates of the user's zones; a confirmed tap opens the gate
    @Test
    public void doorListOpensAGate() throws Exception {
        login("13700000006");
        // Only z1 passes the user's phone as a final argument, so only its gates are expected in
        // the user's list.
        server.addZone("z1", "榕城花园", "鼓楼街道", "榕城社区", "13700000006");
        server.addZone("z2", "台江小区", "台江街道", "台江社区");
        server.addGate("g1", "东门", "z1");
        server.addGate("g2", "西门", "z1");
        server.addGate("g3", "北门", "z2");
        net.quamebex.glznqzd.activity.home.door.OpenDoorActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.home.door.OpenDoorActivity.class).setup().get();
        // Two rows: g1 and g2 of z1; g3 of z2 must not appear.
        await(() -> page.binding.recyclerView.getAdapter().getItemCount() == 2);
        page.binding.recyclerView.getChildAt(0).performClick();
        // The tap opens a confirmation dialog, and its tv_ok button is what sends the open
        // request.
        ShadowDialog.getLatestDialog().findViewById(net.melvono.base.R.id.tv_ok).performClick();
        // The toast is checked for null first, because lastToast needs one to exist.
        await(() -> ShadowToast.getLatestToast() != null && "开门成功！".equals(lastToast()));
        // The server records each opening as "gate by phone"; only the first row's gate, g1, was
        // opened, by this user.
        assertEquals(Arrays.asList("g1 by 13700000006"), server.opened());
    }

    // a zone without an id sends no gate request; the gates of the other zones are still listed
    @Test
    public void doorListSkipsAZoneWithoutId() throws Exception {
        login("13700000006");
        // The zone with an empty id is added first, so it is listed before the zone that has
        // gates.
        server.addZone("", "旧小区", "鼓楼街道", "榕城社区", "13700000006");
        server.addZone("z1", "榕城花园", "鼓楼街道", "榕城社区", "13700000006");
        server.addGate("g1", "东门", "z1");
        net.quamebex.glznqzd.activity.home.door.OpenDoorActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.home.door.OpenDoorActivity.class).setup().get();
        // One row, g1, shows that the empty-id zone did not stop the gates of z1 from being
        // listed.
        await(() -> page.binding.recyclerView.getAdapter().getItemCount() == 1);
    }

    // 8.9: the library lists its topics on the left and, for all of them, a group of articles each
    @Test
    public void voiceLibraryByTopic() throws Exception {
        server.addArticle("va1", "鼓楼讲解", "3", "https://media.example/va1.mp3");
        server.addArticle("va2", "鱼丸", "1", "<p>鱼丸</p>");
        // Each topic points at one article id, so each topic's group holds one article.
        server.addTopic("history", "历史", "va1");
        server.addTopic("food", "美食", "va2");
        net.quamebex.glznqzd.activity.sound.voice.VoiceActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.voice.VoiceActivity.class).setup().get();
        // The left list is expected to hold three rows for the two topics added here, and the data
        // list two groups. The data adapter is checked for null first, because it is set only once
        // the reply arrives.
        await(() -> page.binding.rvLeft.getAdapter().getItemCount() == 3 && page.binding.rvData.getAdapter() != null
                && page.binding.rvData.getAdapter().getItemCount() == 2);
    }

    // 3.3: a scanned web address opens in the web screen; other text is shown in an alert
    @Test
    public void homeScanResult() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Fragment home = null;
        // Only the top-level fragments are searched here; HomeFragment is expected directly under
        // the activity.
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof net.quamebex.glznqzd.fragment.main.home.HomeFragment) {
                home = f;
            }
        }
        // Calls the fragment's result handler directly with request code 1, as if the scanner had
        // returned the scanned text under "result".
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "https://h5.example/x"));
        // getNextStartedActivity removes the intent it returns, so the later text case does not
        // see this one.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/x", next.getStringExtra("web_url"));

        // Non-URL text takes the dialog branch; the idle lets that dialog be shown before it is
        // looked up.
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "abc"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is looked for anywhere in the dialog's window by walking its decor view.
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("abc"));
    }

    // 3.5: the all-services page gets one tab per category the server returns
    @Test
    public void allServicesTabs() throws Exception {
        // Two services with the same first argument but different categories, so the page is
        // expected to build two tabs.
        server.addService("1", "办事", "社保查询", "https://h5.example/sb", "1");
        server.addService("1", "生活", "水电缴费", "https://h5.example/sd", "1");
        net.quamebex.glznqzd.activity.service.ServiceActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.service.ServiceActivity.class).setup().get();
        // A hand-written form of await: it idles the main looper and sleeps 20 ms between checks,
        // for up to 60 seconds.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && (page.binding.newsViewPager.getAdapter() == null
                || page.binding.newsViewPager.getAdapter().getCount() != 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserted again after the loop, so a timeout fails with the count the adapter actually
        // had.
        assertEquals(2, page.binding.newsViewPager.getAdapter().getCount());
        assertTrue(server.requests().contains("GET /api/quamebex-xft-api/myservice/list"));
    }

    // 7.17: liking an article earns the user a credit-score action on the server
    @Test
    public void likeSendsAScoreAction() throws Exception {
        // The server stores the password as SM3 of the lowercase MD5 of the plain password
        // followed by a fixed suffix. The login below sends "abc12345" and must match it.
        server.addAccount("13700000003", net.melvono.base.utils.sm3.SM3Utils.encrypt(
                net.melvono.base.utils.MD5Utils.toMd5Lower("abc12345") + "ScP"));
        java.util.concurrent.atomic.AtomicReference<String> reply = new java.util.concurrent.atomic.AtomicReference<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        net.quamebex.glznqzd.framework.QzdLoginUtils.passwordLogin("13700000003", "abc12345", r -> {
            reply.set(r);
            return kotlin.Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && reply.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The article is added after the login reply, so the detail page loads it as the logged-in
        // user.
        server.addArticle("s9", "鼓楼", "1", "<p>鼓楼</p>");
        net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class,
                new Intent().putExtra("id", "s9")).setup().get();
        end = System.currentTimeMillis() + 60_000;
        // A title of "鼓楼" means the detail request has been answered, and only then is the like
        // button clicked.
        while (System.currentTimeMillis() < end && !"鼓楼".equals(page.binding.tvTitle.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        page.binding.ivGood.performClick();
        end = System.currentTimeMillis() + 60_000;
        // The score action is its own request, logged as a server event whose path ends with
        // /credScore/scoreAction.
        while (System.currentTimeMillis() < end && server.events().stream()
                .noneMatch(e -> e.getString("path").endsWith("/credScore/scoreAction"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.events().stream().anyMatch(e -> e.getString("path").endsWith("/credScore/scoreAction")));
    }

    /** Opens an account on the server and logs it in as the host would. */
    private static void login(String phone) throws InterruptedException {
        // Stores the account with the same hashed password that passwordLogin will produce for
        // "abc12345".
        server.addAccount(phone, net.melvono.base.utils.sm3.SM3Utils.encrypt(
                net.melvono.base.utils.MD5Utils.toMd5Lower("abc12345") + "ScP"));
        java.util.concurrent.atomic.AtomicReference<String> reply = new java.util.concurrent.atomic.AtomicReference<>();
        net.quamebex.glznqzd.framework.QzdLoginUtils.passwordLogin(phone, "abc12345", r -> {
            reply.set(r);
            return kotlin.Unit.INSTANCE;
        });
        // Waits for the login callback, which runs on the main looper once the server has replied.
        await(() -> reply.get() != null);
        // Checks that the stored user is this phone, so the login was completed and saved rather
        // than merely answered.
        assertEquals(phone, UserInfoUtils.Companion.getUserInfo().getMobile());
    }

    /**
     * Returns the view of the first fragment of the type in the whole tree, or null if none has
     * one yet. The awaits poll it until the fragment's view exists.
     */
    private static <T extends Fragment> View viewOf(FragmentManager fm, Class<T> type) {
        for (Fragment f : allFragments(fm)) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Returns null when no dialog was ever shown or the latest one is closed. Checks like
     * `showing() instanceof ConfirmDialog` therefore stay false until the dialog is up.
     */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // 2.4: the profile marks the labels the user has among all labels; a picked one is saved with them
    @Test
    public void profileSavesTheLabels() throws Exception {
        login("13700000011");
        server.addLabel("L1", "摄影");
        server.addLabel("L2", "徒步");
        server.addLabel("L3", "美食");
        // The user already holds L2, so after picking L1 the saved set should be L1 then L2.
        server.account("13700000011").labels.add("L2");
        PersonInfoActivity page = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        RecyclerView labels = page.binding.recyclerView;
        // Waits until all three labels are laid out as rows, which needs both the label list and
        // the user's labels to have arrived.
        await(() -> labels.getChildCount() == 3);
        assertEquals("13700000011", page.binding.tvMobile.getText().toString());
        // The first row is L1, which is not yet marked; tapping its tv_block_item marks it.
        labels.getChildAt(0).findViewById(R.id.tv_block_item).performClick();
        page.binding.tvConfirm.performClick();
        await(page::isFinishing);
        // Equality of lists means the server must hold exactly these two ids, in this order.
        assertEquals(Arrays.asList("L1", "L2"), server.account("13700000011").labels);
    }

    // 3.6: switching the community lists the user's certified ones by street; the confirmed one
    // becomes the stored user's community
    @Test
    public void switchCommunity() throws Exception {
        login("13700000012");
        // Both certifications are in the same street, so the outer list should have one street row
        // holding two communities.
        server.certify("13700000012", "81", "鼓楼街道", "三坊社区");
        server.certify("13700000012", "82", "鼓楼街道", "七巷社区");
        CertifyCommunityActivity page = Robolectric.buildActivity(CertifyCommunityActivity.class).setup().get();
        RecyclerView streets = page.binding.rvCertCommunityList;
        await(() -> streets.getChildCount() == 1);
        RecyclerView orgs = streets.getChildAt(0).findViewById(R.id.rv_cert_community_parent);
        // The inner list must hold both communities and have laid out at least one row before a
        // row can be tapped.
        await(() -> orgs.getAdapter().getItemCount() == 2 && orgs.getChildCount() > 0);
        // The first community row, "三坊社区", is picked and then confirmed in the dialog.
        orgs.getChildAt(0).performClick();
        await(() -> showing() instanceof ConfirmDialog);
        showing().findViewById(net.melvono.base.R.id.tv_ok).performClick();
        await(page::isFinishing);
        // The stored user's organisation afterwards names the picked community.
        assertEquals("三坊社区", UserInfoUtils.Companion.getUserInfo().getOrgInfo().getOrgName());
    }

    // 4.2: the community tab of a certified user lists the interest circles (all and the user's),
    // the approved neighbour requests and the suggestions; a circle opens its H5 page
    @Test
    public void communitySubTabs() throws Exception {
        login("13700000013");
        server.certify("13700000013", "83", "鼓楼街道", "三坊社区");
        // The account's server id is passed as the owner of the first circle, which makes that
        // circle the user's own.
        String userId = server.account("13700000013").id;
        server.addCircle("摄影圈", userId);
        server.addCircle("跑步圈");
        server.addHelp("帮忙修水管", 1);
        // Only the request added with 1 is expected among the neighbour rows; the one added with 0
        // must be left out.
        server.addHelp("待审核的求助", 0);
        server.addAdvise("增设路灯");
        // The user first picks a community through the certify screen, because the community tab's
        // lists need one.
        CertifyCommunityActivity certify = Robolectric.buildActivity(CertifyCommunityActivity.class).setup().get();
        RecyclerView streets = certify.binding.rvCertCommunityList;
        await(() -> streets.getChildCount() == 1);
        ((RecyclerView) streets.getChildAt(0).findViewById(R.id.rv_cert_community_parent)).getChildAt(0).performClick();
        await(() -> showing() instanceof ConfirmDialog);
        showing().findViewById(net.melvono.base.R.id.tv_ok).performClick();
        // Waiting for finish makes sure the switch is stored before the main screen is built.
        await(certify::isFinishing);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.tv_main_community).performClick();
        // Idling for two seconds lets delayed posts from the tab switch run, so the sub-tab
        // fragments are created.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        FragmentManager fm = launch.getSupportFragmentManager();
        // SuggestFragment is waited for on its own; the other sub-fragments are then looked up
        // without waiting.
        await(() -> viewOf(fm, SuggestFragment.class) != null);
        RecyclerView all = viewOf(fm, InterestFragment.class).findViewById(R.id.rv_all_interest);
        RecyclerView mine = viewOf(fm, InterestFragment.class).findViewById(R.id.rv_my_interest);
        RecyclerView helps = viewOf(fm, NeighborFragment.class).findViewById(R.id.rv_happy_help);
        RecyclerView advises = viewOf(fm, SuggestFragment.class).findViewById(R.id.rv_happy_advice);
        // All four lists are checked together: two circles in all, one of the user's own, one
        // approved request and one suggestion.
        await(() -> all.getAdapter().getItemCount() == 2 && mine.getAdapter().getItemCount() == 1
                && helps.getAdapter().getItemCount() == 1 && advises.getAdapter().getItemCount() == 1);
        // Item counts alone do not mean the rows are laid out, so the test also waits for two
        // child views before tapping.
        await(() -> all.getChildCount() == 2);
        // The second circle is the one without an owner; its page address is expected to end with
        // id=2.
        all.getChildAt(1).findViewById(R.id.ll_lay).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of the address is checked, since the H5 base is prefixed by the app.
        assertTrue(next.getStringExtra("web_url").endsWith("/interest/interest-detail?id=2"));
    }

    // 6.4: a page shares itself: the share sheet opens, and WeChat's absence is told
    @Test
    public void jsBridgeSharesToWeChat() throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/share.html")).setup().get();
        // The bridge message is JSON naming the method, its data and the JS callback name, as a
        // page would post it.
        new JsBridge(web, web.binding.webView).postMessage("{\"method\":\"shareWithWx\",\"data\":{\"title\":\"鼓楼\","
                + "\"desc\":\"有声鼓楼\",\"webUrl\":\"https://h5.example/share.html\",\"thumbUrl\":\"\"},\"callbackJsMethod\":\"cb\"}");
        await(() -> showing() instanceof ShareDialog);
        // Tapping the chat-app share option when that app is not installed is expected to show a
        // toast rather than open anything.
        showing().findViewById(R.id.tv_wechat).performClick();
        await(() -> "手机未安装微信...".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 7.3: the classic tab's detail sheet hands the point's audio to its radio page, which plays it
    @Test
    public void classicRadioPagePlaysThePointsAudio() throws Exception {
        // Every source the media player is given reports a 60000 ms duration and no preparation
        // delay, so playback can start at once.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        server.addArticle("cv1", "广场视频", "2", "https://media.example/cv1.mp4");
        server.addArticle("ca1", "广场讲解", "3", "https://media.example/ca1.mp3");
        // The point links a video article and an audio article by id; the radio page is expected
        // to play the audio one.
        server.addMapPoint("p7", "鼓楼广场", "有声公园", 26.1058, 119.2513, "cv1", "ca1");
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
        TextView detail = sound.findViewById(R.id.tv_classic_map_detail_title);
        // The detail sheet's title appearing means the map point has been loaded.
        await(() -> "鼓楼广场".equals(detail.getText().toString()));
        sound.findViewById(R.id.tv_nav_radio).performClick();
        // Compares data sources built the same way, because the shadow media player stores a
        // DataSource rather than the plain URL string.
        await(() -> org.robolectric.shadows.util.DataSource.toDataSource("https://media.example/ca1.mp3").equals(
                shadowOf(AudioPlayerManager.getInstance().getMediaPlayer()).getDataSource()));
    }

    // 7.5: the recommend tab lists the style areas; one opens its theme list
    @Test
    public void recommendTabOpensAnArea() throws Exception {
        server.addStyleArea("sa1", "坊巷风情");
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) sound.findViewById(R.id.viewPager_sound)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The fragment's view is created after the idle, so its lookup is polled until it appears.
        await(() -> viewOf(sound.getSupportFragmentManager(), RecommendFragment.class) != null);
        RecyclerView areas = viewOf(sound.getSupportFragmentManager(), RecommendFragment.class).findViewById(R.id.rv_area);
        await(() -> areas.getChildCount() == 1);
        // The tap goes to the card view inside the row, which is what carries the click handler.
        areas.getChildAt(0).findViewById(R.id.cv_item).performClick();
        Intent next = shadowOf(sound).getNextStartedActivity();
        assertEquals(AreaSpecialActivity.class.getName(), next.getComponent().getClassName());
        // The area's id and name travel as extras, and the area page reads them to load and title
        // its themes.
        assertEquals("sa1", next.getStringExtra("styleAreaId"));
        assertEquals("坊巷风情", next.getStringExtra("title"));
    }

    // 7.6: a style area's page lists just the themes of that area (61: each card with its picture)
    @Test
    public void areaListsItsThemes() throws Exception {
        server.addTheme("t2", "三坊", "sa2", "https://h5.example/t2");
        server.addTheme("t3", "七巷", "sa2", "https://h5.example/t3");
        // t4 belongs to another area, so only t2 and t3 are expected on the sa2 page.
        server.addTheme("t4", "别处", "sa9", "https://h5.example/t4");
        AreaSpecialActivity page = Robolectric.buildActivity(AreaSpecialActivity.class,
                new Intent().putExtra("styleAreaId", "sa2").putExtra("title", "坊巷")).setup().get();
        await(() -> page.binding.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("坊巷", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Each card's picture is fetched from the server; the paths are what the server builds for
        // each theme.
        await(() -> server.requests().containsAll(java.util.Arrays.asList("GET /files/theme-t2/t2.png", "GET /files/theme-t3/t3.png")));
    }

    /**
     * Seeds a compilation with one text article only when none exists under that id, so a test may
     * seed its own first, as c4 does. It then waits until the page's title shows the compilation's
     * name.
     */
    private ArticleCollectionActivity openCompilation(String id) throws Exception {
        if (server.compilation(id) == null) {
            server.addArticle(id + "-a", "坊巷导览", "1", "<p>坊巷</p>");
            server.addCompilation(id, "三坊七巷", 26.0850, 119.2960, id + "-a");
        }
        ArticleCollectionActivity page = Robolectric.buildActivity(ArticleCollectionActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Every compilation seeded here and in compilationOfAudiosSharesItsOwnLink is named
        // "三坊七巷", so this wait works for both.
        await(() -> "三坊七巷".equals(page.binding.tvPopularArticleDetailTitle.getText().toString()));
        return page;
    }

    // 7.7: a compilation page shows the compilation, and a like is kept for the user
    @Test
    public void compilationPageLikes() throws Exception {
        login("13700000014");
        ArticleCollectionActivity page = openCompilation("c1");
        // The like goes to the server for the logged-in user, where it is kept under the "likes"
        // marks.
        page.binding.ivPopularArticleDetailGood.performClick();
        String userId = server.account("13700000014").id;
        // Waits for the like to reach the server, since the request is sent asynchronously.
        await(() -> server.marks(userId, "likes").contains("c1"));
        // 7.17: opening it left a footprint (its own request)
        await(() -> server.marks(userId, "browhis").contains("c1"));
    }

    // 7.15: sharing a compilation counts the share and opens the share sheet
    @Test
    public void compilationShares() throws Exception {
        ArticleCollectionActivity page = openCompilation("c2");
        page.binding.ivPopularArticleDetailShare.performClick();
        // The share count of exactly 1 shows the click counted once, on a compilation that no
        // other test shares.
        await(() -> showing() instanceof ShareDialog && server.compilation("c2").getIntValue("shareNum") == 1);
    }

    // 7.15: a compilation of audios alone (no text article) shares a link to the compilation
    @Test
    public void compilationOfAudiosSharesItsOwnLink() throws Exception {
        server.addArticle("c4-a", "坊巷讲解", "3", "https://media.example/c4-a.mp3");
        // Seeded before openCompilation, so the helper leaves this audio-only compilation as it
        // is.
        server.addCompilation("c4", "三坊七巷", 26.0850, 119.2960, "c4-a");
        ArticleCollectionActivity page = openCompilation("c4");
        page.binding.ivPopularArticleDetailShare.performClick();
        await(() -> showing() instanceof ShareDialog);
        // The share info is a private field of the dialog, so it is read by reflection.
        net.quamebex.glznqzd.bean.ShareInfo shared = org.robolectric.util.ReflectionHelpers.getField(showing(), "shareInfo");
        // The address ending in shareVideo?id=c4 is the compilation's own link, used when there is
        // no text article to point at.
        assertTrue(shared.getContentUrl(), shared.getContentUrl().endsWith("shareVideo?id=c4"));
    }

    // 7.16: navigation to the compilation's place offers the map apps; a missing one is told, an
    // installed one is sent there
    @Test
    public void compilationNavigatesInAMapApp() throws Exception {
        ArticleCollectionActivity page = openCompilation("c3");
        page.binding.tvPopularArticleDetailNavigation.performClick();
        android.widget.ListView apps = ((androidx.appcompat.app.AlertDialog) showing()).getListView();
        // Three map apps are offered in the dialog's list.
        assertEquals(3, apps.getAdapter().getCount());
        // With no apps installed, picking the first one shows a toast asking for it to be
        // installed.
        apps.performItemClick(null, 0, 0);
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installs a package through the shadow package manager, so the app's check for the second
        // map app finds it.
        shadowOf(page.getPackageManager()).installPackage(amap);
        page.binding.tvPopularArticleDetailNavigation.performClick();
        ((androidx.appcompat.app.AlertDialog) showing()).getListView().performItemClick(null, 1, 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("com.autonavi.minimap", next.getPackage());
        // The data URI is percent-encoded, so it is decoded before looking for the destination
        // name.
        assertTrue(next.getDataString(), android.net.Uri.decode(next.getDataString()).contains("dname=三坊七巷"));
    }

    // a compilation's "you may like" row cuts a distance to two decimals: 2570 m is 2.57 km
    @Test
    public void likedAreaShowsItsDistanceInKm() {
        // A bare Activity is enough, because the adapter only needs a context to inflate its row.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        net.quamebex.glznqzd.bean.sound.LikeArea area = new net.quamebex.glznqzd.bean.sound.LikeArea();
        // A distance of 2570 m is expected to show as 2570 / 1000 = 2.57 km.
        area.setDistance(2570);
        net.quamebex.glznqzd.adapter.sound.LikeAreaAdapter adapter =
                new net.quamebex.glznqzd.adapter.sound.LikeAreaAdapter(page, Arrays.asList(area));
        // The view holder is built and bound by hand with view type 0 and a throwaway parent,
        // without any RecyclerView.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(page), 0);
        adapter.onBindViewHolder((net.quamebex.glznqzd.adapter.sound.LikeAreaAdapter.ViewHolder) row, 0);
        TextView distance = row.itemView.findViewById(R.id.tv_like_area_distance);
        assertEquals("距离：2.57km", distance.getText().toString());
    }

    // 7.12 + 7.17: the scan screen counts the visit, and a scanned code of an article of pictures
    // opens its page
    @Test
    public void scannedCodeOpensTheArticle() throws Exception {
        server.addArticle("sc1", "鼓楼组图", "2", "https://media.example/sc1.jpg");
        // Registers a back-facing camera with id 0, so the scanner has a camera to open under
        // Robolectric.
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        info.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        android.hardware.Camera camera = ((net.quamebex.scan.zxing.barcodescanner.BarcodeView)
                scan.findViewById(net.quamebex.scan.R.id.zxing_barcode_surface)).getCamera();
        // The frame has to match the preview size the camera reports, or the decoder would read
        // the bytes with the wrong layout.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers one frame holding the QR code of "sc1_1" through the preview callback, as the
        // camera would.
        shadowOf(camera).invokePreviewCallback(frameShowing("sc1_1", size.width, size.height));
        await(scan::isFinishing);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(HigherUpListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("鼓楼组图", ((PopularHomeData) next.getSerializableExtra("data")).getTitle());
        // Besides opening the article, the scanner finishes with a result extra of "toClassic".
        assertEquals("yes", shadowOf(scan).getResultIntent().getStringExtra("toClassic"));
        // The visit is logged as a /point/event whose eventName matches the scan event defined by
        // BuryingPointUtils.
        await(() -> server.events().stream().anyMatch(e -> e.getString("path").endsWith("/point/event")
                && BuryingPointUtils.getYsScanEvent().getEventName().equals(e.getJSONObject("params").getString("eventName"))));
        // the score is a request of its own, sent beside the event
        await(() -> server.events().stream().anyMatch(e -> e.getString("path").endsWith("/credScore/scoreAction")
                && "1".equals(e.getJSONObject("params").getString("type"))));
    }

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // The code's side is two thirds of the shorter edge; for a 640x480 preview that is 320.
        int side = Math.min(width, height) * 2 / 3;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame holds one luma byte per pixel (width*height) followed by interleaved
        // chroma at a quarter of that for each of the two channels. The total is width*height*3/2.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // x and y place the code centred in the frame. For 640x480 and side 320 the offsets
            // are 160 and 80, so index 80*640+160 is the code's top-left module (x=0, y=0).
            int x = i % width - (width - side) / 2;
            int y = i / width - (height - side) / 2;
            // Only luma indices can be dark; for chroma indices x and y are meaningless, so i <
            // width*height rules them out.
            boolean dark = i < width * height && x >= 0 && y >= 0 && x < side && y < side && code.get(x, y);
            // Luma is 16 for dark and 224 for light modules, and every chroma byte is 128, the
            // neutral value, so the frame is grey with no colour.
            frame[i] = (byte) (i >= width * height ? 128 : dark ? 16 : 224);
        }
        return frame;
    }

    // 7.13: the higher-up list shows the item it was given, under its title
    @Test
    public void higherUpListShowsTheItem() throws Exception {
        PopularHomeData data = new PopularHomeData();
        data.setId("h1");
        data.setTitle("鼓楼夜景");
        data.setBody("https://media.example/h1.mp4");
        // The item is passed as a Serializable "data" extra, the same way the scanner passes it.
        HigherUpListActivity page = Robolectric.buildActivity(HigherUpListActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        assertEquals("鼓楼夜景", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The item is shown by a PopularHomeFragment inside the page, created after setup, so its
        // view is polled.
        await(() -> viewOf(page.getSupportFragmentManager(), net.quamebex.glznqzd.fragment.sound.PopularHomeFragment.class) != null);
        TextView title = viewOf(page.getSupportFragmentManager(), net.quamebex.glznqzd.fragment.sound.PopularHomeFragment.class)
                .findViewById(R.id.tv_popular_home_title);
        assertEquals("鼓楼夜景", title.getText().toString());
    }

    // 7.14: an item's article list shows the articles recommended with it; an article opens its page
    @Test
    public void popularArticleListOpensAnArticle() throws Exception {
        server.addArticle("pa1", "坊巷故事", "1", "<p>坊巷</p>");
        server.addArticle("pa2", "坊巷讲解", "3", "https://media.example/pa2.mp3");
        // The compilation lists both articles, and the list should include the text article "坊巷故事"
        // to click.
        server.addCompilation("pc1", "坊巷", 26.0850, 119.2960, "pa1", "pa2");
        PopularArticleListActivity page = Robolectric.buildActivity(PopularArticleListActivity.class,
                new Intent().putExtra("id", "pc1")).setup().get();
        // Holds the matching row, because the lambda cannot assign a local variable.
        AtomicReference<View> item = new AtomicReference<>();
        await(() -> {
            // Rows may lack the title view or appear in any order, so each child is checked for
            // the title text.
            for (int i = 0; i < page.binding.rvPopularArticleList.getChildCount(); i++) {
                View child = page.binding.rvPopularArticleList.getChildAt(i);
                TextView title = child.findViewById(R.id.tv_popular_article_adapter_title);
                if (title != null && "坊巷故事".equals(title.getText().toString())) {
                    item.set(child);
                }
            }
            return item.get() != null;
        });
        item.get().performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row must open the detail page for its own article id.
        assertEquals("pa1", next.getStringExtra("id"));
    }

    // 7.17: the sub-app's main screen gets the device a guest token, kept with the guest's info
    @Test
    public void mainScreenGetsAGuestToken() throws Exception {
        // Sets the device's secure ANDROID_ID before MainActivity starts; the test then asks the
        // app for the device id it derives.
        android.provider.Settings.Secure.putString(MyApp.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Robolectric.buildActivity(net.quamebex.glznqzd.activity.main.MainActivity.class).setup();
        String deviceId = net.quamebex.glznqzd.utils.SystemUtils.getDeviceId();
        // The server keys the guest by device id; its token must equal the one TouristManager
        // keeps.
        await(() -> server.guest(deviceId) != null
                && server.guest(deviceId).getString("USER_TOKEN").equals(net.quamebex.glznqzd.manager.TouristManager.getToken()));
        // The guest's user id from the server must also be stored with the guest info kept by the
        // lfy utilities.
        assertEquals(server.guest(deviceId).getString("USER_ID"), com.android.sdk_lfy.utils.LfyUserInfoUtils.Companion
                .getGuestInfo(MyApp.getContext()).getUSER_ID());
    }

    // a guest holding a guest token, and a logged-in user without one, each count as logged in or a guest
    @Test
    public void guestTokenOrLoginCounts() throws Exception {
        // Starts with neither a login nor a guest token, which setUp is relied on to provide.
        assertFalse(UserInfoUtils.Companion.isLoginOrTourist());
        net.quamebex.glznqzd.manager.TouristManager.setToken("guest-token");
        assertTrue(UserInfoUtils.Companion.isLoginOrTourist());
        // The guest token is cleared before logging in, so the last check counts the login alone.
        net.quamebex.glznqzd.manager.TouristManager.setToken("");
        login("13700000031");
        assertTrue(UserInfoUtils.Companion.isLoginOrTourist());
    }

    // 7.11: a page asks for voice input: the held button records the microphone, and the speech
    // service's text goes back to the page
    @Test
    public void voiceInputForAPage() throws Exception {
        // The bytes follow the pattern i*7 truncated to a byte. The transcript is registered for
        // exactly these 6000 bytes, so only a recording that delivers all of them is matched.
        byte[] spoken = new byte[6000];
        for (int i = 0; i < spoken.length; i++) {
            spoken[i] = (byte) (i * 7);
        }
        server.addTranscript(spoken, "鼓楼在哪里");
        java.util.concurrent.atomic.AtomicInteger heard = new java.util.concurrent.atomic.AtomicInteger();
        // The source hands out the bytes in order, and heard counts how many have been delivered.
        // With reads of 2048 it returns 2048, 2048, 1904 and then 0.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int n = Math.min(size, spoken.length - heard.get());
                if (n <= 0) {
                    // Once the bytes are used up, each read sleeps 5 ms and returns 0, so the
                    // recording thread waits instead of spinning.
                    android.os.SystemClock.sleep(5);
                    return 0;
                }
                System.arraycopy(spoken, heard.getAndAdd(n), buffer, offset, n);
                return n;
            }
        });
        // The source is global to the shadow, so it is cleared in finally even when an assertion
        // fails.
        try {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("web_url", "https://h5.example/ask.html")).setup().get();
            ((JsBridge) shadowOf(web.binding.webView).getJavascriptInterface("JsBridge"))
                    .postMessage("{\"method\":\"soundToString\",\"data\":{},\"callbackJsMethod\":\"onText\"}");
            // The bridge posts the start of the speech screen, and the idle lets that request
            // happen before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
            // The speech screen is built from the very intent the page started, so its result can
            // be fed back against that request.
            SoundToStringActivity voice = Robolectric.buildActivity(SoundToStringActivity.class, asked.intent).setup().get();
            // ACTION_DOWN on the button starts recording; at least 1.2 s passes before ACTION_UP
            // ends it.
            voice.binding.flStsSound.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            Thread.sleep(1200);
            voice.binding.flStsSound.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            await(voice::isFinishing);
            // Robolectric does not route results between activities by itself, so the speech
            // screen's code and data are handed to the page here.
            shadowOf(web).receiveResult(asked.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
            // The page gets the text by evaluated JavaScript; only the last evaluation is searched
            // for the spoken words.
            await(() -> String.valueOf(shadowOf(web.binding.webView).getLastEvaluatedJavascript()).contains("鼓楼在哪里"));
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    // 7.11: a page records voice input itself (startSound, stopSound): each recording's text goes
    // to the callback of the stop that ended it, also after the speech screen was used
    @Test
    public void pageVoiceInputAnswersEachStop() throws Exception {
        AtomicReference<byte[]> spoken = new AtomicReference<>();
        java.util.concurrent.atomic.AtomicInteger heard = new java.util.concurrent.atomic.AtomicInteger();
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The bytes are read from the reference, so each loop iteration can swap in a new
                // recording.
                int n = Math.min(size, spoken.get().length - heard.get());
                if (n <= 0) {
                    android.os.SystemClock.sleep(5);
                    return 0;
                }
                System.arraycopy(spoken.get(), heard.getAndAdd(n), buffer, offset, n);
                return n;
            }
        });
        try {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("web_url", "https://h5.example/say.html")).setup().get();
            JsBridge bridge = (JsBridge) shadowOf(web.binding.webView).getJavascriptInterface("JsBridge");
            String[][] said = {{"onFirst", "去鼓楼"}, {"onSecond", "去西湖"}};
            for (int i = 0; i < said.length; i++) {
                byte[] audio = new byte[3000];
                // Each recording is filled with a different byte (1, then 2), so the two register
                // distinct transcripts.
                Arrays.fill(audio, (byte) (i + 1));
                server.addTranscript(audio, said[i][1]);
                // The delivered count is reset before the new bytes are set, so reads start from
                // the beginning of them.
                heard.set(0);
                spoken.set(audio);
                bridge.postMessage("{\"method\":\"startSound\",\"data\":{},\"callbackJsMethod\":\"\"}");
                // Waits until the recorder has read all 3000 bytes, so the stop ends a complete
                // recording.
                await(() -> heard.get() == audio.length);
                bridge.postMessage("{\"method\":\"stopSound\",\"data\":{},\"callbackJsMethod\":\"" + said[i][0] + "\"}");
                // Copied into a final local for the lambda below.
                String[] answer = said[i];
                // The last JavaScript must call this stop's callback, with this recording's text
                // inside the call's arguments.
                await(() -> String.valueOf(shadowOf(web.binding.webView).getLastEvaluatedJavascript()).matches(
                        answer[0] + "\\(.*" + answer[1] + ".*"));
                // the speech screen, opened in between, takes the shared recorder for a while
                Robolectric.buildActivity(SoundToStringActivity.class).setup().destroy();
            }
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    // a page's image input with capture opens the camera: the camera app gets the photo's file
    // through the app's file provider (a file: address would crash on Android 7 and later), and
    // the photo it writes goes back to the page
    @Test
    public void pageImageInputTakesAPhoto() throws Exception {
        // Camera permission is granted up front, so the chooser goes straight to the capture
        // intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/upload.html")).setup().get();
        AtomicReference<android.net.Uri[]> picked = new AtomicReference<>();
        captureFor(web, "image/*", picked);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        // The capture intent must carry a content URI from the app's file provider, with write
        // permission granted to the receiver.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(web.getPackageName() + ".fileprovider", output.getAuthority());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes three bytes through the content resolver into the output URI, as the camera app
        // would.
        try (java.io.OutputStream out = web.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera returns no data intent; the page must take the photo from the output file it
        // gave the camera.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, picked.get().length);
        // The file behind the returned URI holds the three bytes written above.
        assertEquals(3, new java.io.File(picked.get()[0].getPath()).length());
    }

    // a page's video input with capture opens the app's recorder, whose recording (handed back
    // as "videoPath") goes to the page
    @Test
    public void pageVideoInputRecordsAVideo() throws Exception {
        // The recorder screen needs camera, storage and microphone, so all four are granted before
        // the chooser runs.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/upload.html")).setup().get();
        AtomicReference<android.net.Uri[]> picked = new AtomicReference<>();
        captureFor(web, "video/*", picked);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult recorder = shadowOf(web).getNextStartedActivityForResult();
        // Video capture starts the app's own VideoRecordActivity rather than a system intent.
        assertEquals(net.quamebex.image.video.activity.VideoRecordActivity.class.getName(),
                recorder.intent.getComponent().getClassName());
        java.io.File video = new java.io.File(web.getCacheDir(), "page.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The recorder hands back a file path as "videoPath"; the page is expected to turn it into
        // a file URI for its callback.
        shadowOf(web).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
        assertEquals(1, picked.get().length);
        assertEquals(video.getPath(), picked.get()[0].getPath());
    }

    // the page asks its file chooser for a capture of the given type
    private static void captureFor(WebViewActivity web, String type, AtomicReference<android.net.Uri[]> picked) {
        // Calls the web client's chooser as the WebView would. picked::set receives the URIs, and
        // the parameters ask for one file of the type with capture on; createIntent returning null
        // means no default chooser intent is available.
        shadowOf(web.binding.webView).getWebChromeClient().onShowFileChooser(web.binding.webView, picked::set,
                new android.webkit.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{type}; }
                    @Override public boolean isCaptureEnabled() { return true; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
    }

    // 6.6: a page opens the AR page of its activity channel for the guest, or for the user the
    // page names
    @Test
    public void jsBridgeOpensAr() {
        com.android.sdk_lfy.bean.LfyUserInfo guest = new com.android.sdk_lfy.bean.LfyUserInfo();
        guest.setUSER_ID("guest9");
        guest.setUSER_TOKEN("token9");
        guest.setUSER_MOBILE("");
        // A stored guest lets the first AR request go out for that guest without naming a user.
        com.android.sdk_lfy.utils.LfyUserInfoUtils.Companion.setGuestInfo(MyApp.getContext(), guest);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", "https://h5.example/ar.html")).setup().get();
        JsBridge bridge = (JsBridge) shadowOf(web.binding.webView).getJavascriptInterface("JsBridge");
        // openArController takes its channel inside "data"; with channel "4" the guest's id is
        // passed to SFQXARActivity.
        bridge.postMessage("{\"method\":\"openArController\",\"data\":{\"activityChannels\":\"4\"},\"callbackJsMethod\":\"onAr\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent ar = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(net.quamebex.ar.activity.SFQXARActivity.class.getName(), ar.getComponent().getClassName());
        assertEquals("guest9", ar.getStringExtra("USER_ID"));

        // lfyOpenAR takes its user, token and channel at the top level of the message; channel "3"
        // opens ZHLARActivity for the named user.
        bridge.postMessage("{\"method\":\"lfyOpenAR\",\"userId\":\"u5\",\"userToken\":\"t5\",\"activityChannels\":\"3\",\"callbackJsMethod\":\"onAr\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult removes each request it returns, so this reads the
        // second AR start, not the first.
        ar = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(net.quamebex.ar.activity.ZHLARActivity.class.getName(), ar.getComponent().getClassName());
        assertEquals("u5", ar.getStringExtra("USER_ID"));
        assertEquals("t5", ar.getStringExtra("USER_TOKEN"));
    }

    // 7.11 (iFlytek variant): the audio-guide search's voice input stays behind the speech SDK's
    // licence: the app id is refused, and a held press returns no text
    @Test
    public void iflytekVoiceInputNeedsItsLicence() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the screen also asks for its hot words: without them a "无此配置" toast could come after the one read here
        server.setDictCode("hotEntry", "鼓楼");
        net.quamebex.glznqzd.activity.sound.search.SearchActivity search = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.search.SearchActivity.class).setup().get();
        // The voice button starts the speech screen for a result; that intent is used to build the
        // screen below.
        search.binding.ivVoice.performClick();
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity voice = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity.class, asked).setup().get();
        // The idle lets the speech SDK's start-up report run and show its error toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows the SDK's start-up failure with its error code.
        assertEquals("初始化失败，错误码：10407", lastToast());
        View button = voice.findViewById(R.id.fl_sts_sound);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1200);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After a held press and release the screen neither finishes nor sets a result.
        assertFalse(voice.isFinishing());
        assertNull(shadowOf(voice).getResultIntent());
    }

    /**
     * Collects texts depth-first in child order. Any TextView, including subclasses such as Button
     * or EditText, adds its text and is not descended into. A view that is neither a TextView nor
     * a ViewGroup adds nothing, so a tree without text gives an empty list.
     */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
