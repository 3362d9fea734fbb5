package net.quamebex.glznqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.bean.UserInfo;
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

    private static QzdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new QzdServer();
        System.setProperty("qzd.server", "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    @Before
    public void setUp() {
        UserInfoUtils.Companion.setUserInfo((UserInfo) null);
    }

    private static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) view.findViewById(net.melvono.base.R.id.tv_toast)).getText().toString();
    }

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
        Intent intent = new Intent().putExtra("personSign", "旧签名");
        net.quamebex.glznqzd.activity.mine.person.PersonSignActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.person.PersonSignActivity.class, intent).setup().get();
        assertEquals("旧签名", page.binding.etSign.getText().toString());
        page.binding.etSign.setText("新签名");
        page.binding.tvConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("新签名", shadowOf(page).getResultIntent().getStringExtra("personSign"));
    }

    // 2.8: feedback refuses an empty text; a typed one is sent without an address, so nothing
    // reaches a server
    @Test
    public void feedbackChecksTheText() {
        net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity.class).setup().get();
        page.binding.tvConfirm.performClick();
        assertEquals("请输入反馈内容", lastToast());
        page.binding.etContent.setText("路灯坏了");
        page.binding.tvConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求地址不能为空！", lastToast());
    }

    // 3.2: a guest sees the login offer instead of the news on the home page's news tabs
    @Test
    public void homeNewsOffersTheLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int seen = 0;
        for (Fragment f : allFragments(launch.getSupportFragmentManager())) {
            if (f instanceof net.quamebex.glznqzd.fragment.home.HomeNewsFragment && f.getView() != null) {
                assertEquals(View.VISIBLE, f.getView().findViewById(R.id.cl_login).getVisibility());
                seen++;
            }
        }
        assertTrue(seen > 0);
    }

    // 3.3: a scanned web address opens in the web screen; other text is shown in an alert
    @Test
    public void homeScanResult() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Fragment home = null;
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof net.quamebex.glznqzd.fragment.main.home.HomeFragment) {
                home = f;
            }
        }
        home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "https://h5.example/x"));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/x", next.getStringExtra("web_url"));

        home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "abc"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("abc"));
    }

    // 3.5: the all-services page gets one tab per category the server returns
    @Test
    public void allServicesTabs() throws Exception {
        server.addService("1", "办事", "社保查询", "https://h5.example/sb", "1");
        server.addService("1", "生活", "水电缴费", "https://h5.example/sd", "1");
        net.quamebex.glznqzd.activity.service.ServiceActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.service.ServiceActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (page.binding.newsViewPager.getAdapter() == null
                || page.binding.newsViewPager.getAdapter().getCount() != 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, page.binding.newsViewPager.getAdapter().getCount());
        assertTrue(server.requests().contains("GET /api/quamebex-xft-api/myservice/list"));
    }

    // 7.17: liking an article earns the user a credit-score action on the server
    @Test
    public void likeSendsAScoreAction() throws Exception {
        server.addAccount("13700000003", net.melvono.base.utils.sm3.SM3Utils.encrypt(
                net.melvono.base.utils.MD5Utils.toMd5Lower("abc12345") + "ScP"));
        java.util.concurrent.atomic.AtomicReference<String> reply = new java.util.concurrent.atomic.AtomicReference<>();
        net.quamebex.glznqzd.framework.QzdLoginUtils.passwordLogin("13700000003", "abc12345", r -> {
            reply.set(r);
            return kotlin.Unit.INSTANCE;
        });
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && reply.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        server.addArticle("s9", "鼓楼", "1", "<p>鼓楼</p>");
        net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity.class,
                new Intent().putExtra("id", "s9")).setup().get();
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !"鼓楼".equals(page.binding.tvTitle.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        page.binding.ivGood.performClick();
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && server.events().stream()
                .noneMatch(e -> e.getString("path").endsWith("/credScore/scoreAction"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.events().stream().anyMatch(e -> e.getString("path").endsWith("/credScore/scoreAction")));
    }

    private static List<String> textsOf(View view) {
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
