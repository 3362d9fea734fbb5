package net.quamebex.glznqzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import net.melvono.base.utils.JsonUtils;
import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.guide.GuideActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.login.LoginActivity;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.splash.SplashActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.app.MyApp2;
import net.quamebex.glznqzd.bean.UserInfo;
import net.quamebex.glznqzd.framework.QzdLoginUtils;
import net.quamebex.glznqzd.server.QzdServer;
import net.quamebex.glznqzd.utils.LocalStoreUtils;
import net.quamebex.glznqzd.utils.UserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The sub-app's start (Application, splash, guide and consent) and its login through
 * QzdLoginUtils, the class the host's qzd_channel routes every call to, against the back-end
 * stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class QzdStartLoginTest {

    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "abc12345";

    private QzdServer server;

    /** The sub-app's state that static fields carry from an earlier test into the next; the sub-app's tests start without it. */
    public static void forgetEarlierTests() throws Exception {
        // the logged-in user is cached in a static field that outlives Robolectric's application
        UserInfoUtils.Companion.setUserInfo((UserInfo) null);
        // so is the local store's preferences file (an earlier test's consent to the privacy terms)
        for (String name : new String[]{"sp", "dataCache"}) {
            java.lang.reflect.Field field = net.melvono.base.utils.CacheUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the open screens' stack (an earlier test's screens are not live) and the audio player
        net.melvono.base.utils.ActivityStacks.clear();
        net.quamebex.glznqzd.manager.AudioPlayerManager.recycleInstance();
    }

    /** Forgets the earlier tests' state and starts the back-end stand-in, which the sub-app then asks. */
    static QzdServer startServer() throws Exception {
        forgetEarlierTests();
        QzdServer server = new QzdServer();
        System.setProperty("qzd.server", "http://127.0.0.1:" + server.start(0));
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        server.addAccount(PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(PASSWORD) + "ScP"));
    }

    @After
    public void tearDown() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String login(java.util.function.Consumer<kotlin.jvm.functions.Function1<String, kotlin.Unit>> call)
            throws InterruptedException {
        AtomicReference<String> reply = new AtomicReference<>();
        call.accept(s -> {
            reply.set(s);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> reply.get() != null);
        return reply.get();
    }

    // 1.4: the host's start-up hands its Application to the sub-app, whose context is then set
    @Test
    public void hostStartUpSetsTheSubAppContext() {
        Application app = RuntimeEnvironment.getApplication();
        MyApp.setContext(null);
        MyApp2.onCreate(app);
        assertEquals(app, MyApp.getContext());
    }

    // 1.5 + 1.6: first run goes splash -> guide; agreeing to the privacy terms stores the consent
    // and opens the three tabs; the next start skips the guide
    @Test
    public void splashGuideConsentLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertFalse(LocalStoreUtils.getAgreeProtocol());
        // the start button shows, with its word, on the last page only
        android.widget.Button start = null;
        for (androidx.fragment.app.Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof net.quamebex.glznqzd.fragment.guide.GuideFragment)) {
                continue;
            }
            android.widget.Button button = f.requireView().findViewById(R.id.btn_guide);
            boolean last = f.requireArguments().getInt("position") == 2;
            assertEquals(last ? android.view.View.VISIBLE : android.view.View.GONE, button.getVisibility());
            if (last) {
                start = button;
            }
        }
        assertEquals("立即体验", start.getText().toString());
        start.performClick();
        android.app.Dialog protocol = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof net.quamebex.glznqzd.dialog.ProtocolDialog);
        protocol.findViewById(R.id.tv_agree).performClick();
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalStoreUtils.getAgreeProtocol());
        assertTrue(LocalStoreUtils.hasGuide());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    // 1.1: a password login from the host logs the sub-app in, with the audio-guide token too
    @Test
    public void passwordLoginThroughTheChannel() throws Exception {
        String reply = login(cb -> QzdLoginUtils.passwordLogin(PHONE, PASSWORD, cb));
        assertTrue(reply, JsonUtils.toBoolean(reply, "success"));
        UserInfo user = UserInfoUtils.Companion.getUserInfo();
        assertEquals(PHONE, user.getMobile());
        assertEquals(server.account(PHONE).id, user.getDetail().getXft_gzh_user());
        assertNotNull(user.getYsToken());
        assertNotNull(QzdLoginUtils.getUserInfo());
    }

    // 1.1 error path: a wrong password is refused and nobody is logged in
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String reply = login(cb -> QzdLoginUtils.passwordLogin(PHONE, "wrong-one", cb));
        assertFalse(JsonUtils.toBoolean(reply, "success"));
        assertEquals("用户名或密码错误", JsonUtils.toString(reply, "msg"));
        assertNull(QzdLoginUtils.getUserInfo());
    }

    // 1.2: the code texted to the phone logs in; a key handed over by the host logs in as well
    @Test
    public void codeAndKeyLogin() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        QzdLoginUtils.sendVerifyCode(PHONE, (ok, msg) -> {
            sent.set(ok + ":" + msg);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> sent.get() != null);
        assertEquals("true:验证码发送成功", sent.get());
        String code = server.lastSmsCode(PHONE);
        assertTrue(JsonUtils.toBoolean(login(cb -> QzdLoginUtils.loginCode(PHONE, "000000".equals(code) ? "111111" : "000000", cb)), "success") == false);
        assertTrue(JsonUtils.toBoolean(login(cb -> QzdLoginUtils.loginCode(PHONE, code, cb)), "success"));

        UserInfoUtils.Companion.setUserInfo((UserInfo) null);
        server.addHostKey("host-key-1", PHONE);
        assertTrue(JsonUtils.toBoolean(login(cb -> QzdLoginUtils.loginByKey("host-key-1", cb)), "success"));
        assertEquals(PHONE, UserInfoUtils.Companion.getUserInfo().getMobile());
    }

    // 1.3: QzdMain opens the sub-app's main screen over the host's activity (the privacy terms agreed)
    @Test
    public void toQzdMainOpensTheMainScreen() {
        LocalStoreUtils.setAgreeProtocol();
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        QzdLoginUtils.setActivity(host);
        QzdLoginUtils.toQzdMain();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, main.binding.vpMain.getCurrentItem());
    }

    // 1.7: the community tab asks a logged-out user to log in
    @Test
    public void communityTabNeedsLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.binding.tvMainCommunity.performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // 2.1: the login screen texts a code, counts down, and logs in with the code it got
    @Test
    public void loginScreenByCode() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.binding.etMobile.setText(PHONE);
        login.binding.tvSendCode.performClick();
        await(() -> server.lastSmsCode(PHONE) != null && login.binding.tvSendCode.getText().toString().startsWith("倒计时"));
        login.binding.etVerifyCode.setText(server.lastSmsCode(PHONE));
        login.binding.tvLogin.performClick();
        // the agreement is required first
        assertNull(UserInfoUtils.Companion.getUserInfo());
        login.binding.cbAgree.setChecked(true);
        login.binding.tvLogin.performClick();
        await(login::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, UserInfoUtils.Companion.getUserInfo().getMobile());
    }

    // 2.3: deleting the account (after the SMS step) clears the local login after a second
    @Test
    public void deleteAccountClearsTheLogin() throws Exception {
        login(cb -> QzdLoginUtils.passwordLogin(PHONE, PASSWORD, cb));
        net.quamebex.glznqzd.activity.mine.account.DeleteAccountActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.account.DeleteAccountActivity.class).setup().get();
        page.binding.etVerifyCode.setText("123");
        page.binding.tvConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(UserInfoUtils.Companion.getUserInfo());
        page.binding.etVerifyCode.setText("123456");
        page.binding.tvConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(UserInfoUtils.Companion.getUserInfo());
        assertEquals("", net.melvono.base.utils.CacheUtils.getInstance(MyApp.getContext()).getString("userInfo"));
    }

    // 8.3: the AI talk history is kept in the Room database appDB.db and read back a page at a time
    @Test
    public void aiHistoryInRoom() throws Exception {
        net.quamebex.glznqzd.db.bean.AiHistory history = new net.quamebex.glznqzd.db.bean.AiHistory();
        history.setUserPhone(PHONE);
        history.setQuestion("鼓楼在哪里");
        history.setAnswer("在福州");
        net.quamebex.glznqzd.db.manager.AiHistoryManager.INSTANCE.insert(MyApp.getContext(), history);
        AtomicReference<java.util.List<net.quamebex.glznqzd.db.bean.AiHistory>> page = new AtomicReference<>();
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && (page.get() == null || page.get().isEmpty())) {
            net.quamebex.glznqzd.db.manager.AiHistoryManager.INSTANCE.getList(MyApp.getContext(), 1, 10, page::set);
            await(() -> page.get() != null);
            if (page.get().isEmpty()) {
                page.set(null);
                Thread.sleep(50);
            }
        }
        assertEquals("鼓楼在哪里", page.get().get(0).getQuestion());
    }

    // a talk saved when the history holds its 99 entries drops only the oldest one
    @Test
    public void fullAiHistoryDropsOnlyTheOldest() throws Exception {
        net.quamebex.glznqzd.db.dao.AiHistoryDao dao = net.quamebex.glznqzd.db.database.AppDataBase.Companion
                .getInstance(MyApp.getContext()).aiHistoryDao();
        Thread fill = new Thread(() -> {
            dao.clear();
            for (int i = 0; i < 99; i++) {
                net.quamebex.glznqzd.db.bean.AiHistory old = new net.quamebex.glznqzd.db.bean.AiHistory();
                old.setQuestion("问题" + i);
                old.setCreateTime(String.valueOf(1000 + i));
                dao.insert(old);
            }
        });
        fill.start();
        fill.join();
        net.quamebex.glznqzd.db.bean.AiHistory history = new net.quamebex.glznqzd.db.bean.AiHistory();
        history.setQuestion("鼓楼在哪里");
        history.setCreateTime("2000");
        net.quamebex.glznqzd.db.manager.AiHistoryManager.INSTANCE.insert(MyApp.getContext(), history);
        AtomicReference<java.util.List<net.quamebex.glznqzd.db.bean.AiHistory>> page = new AtomicReference<>();
        long end = System.currentTimeMillis() + 60_000;
        do {
            page.set(null);
            net.quamebex.glznqzd.db.manager.AiHistoryManager.INSTANCE.getList(MyApp.getContext(), 1, 200, page::set);
            await(() -> page.get() != null);
        } while (System.currentTimeMillis() < end && (page.get().isEmpty() || !"鼓楼在哪里".equals(page.get().get(0).getQuestion())));
        assertEquals("鼓楼在哪里", page.get().get(0).getQuestion());
        assertEquals(99, page.get().size());
        assertEquals("问题1", page.get().get(98).getQuestion());
    }

    private static String lastToast() {
        android.view.View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) view.findViewById(net.melvono.base.R.id.tv_toast)).getText().toString();
    }

    // 2.2: the new password is checked before anything is sent: one kind of character, or two
    // entries that differ, are refused
    @Test
    public void resetPasswordChecksTheInput() {
        net.quamebex.glznqzd.activity.mine.pwd.ResetPwdActivity page = Robolectric.buildActivity(
                net.quamebex.glznqzd.activity.mine.pwd.ResetPwdActivity.class).setup().get();
        page.binding.etMobile.setText("1380000");
        page.binding.tvSubmit.performClick();
        assertEquals("请输入正确的11位手机号码", lastToast());
        page.binding.etMobile.setText(PHONE);
        page.binding.etVerifyCode.setText("123456");
        page.binding.etPassword.setText("123456");
        page.binding.etPasswordAgain.setText("123456");
        page.binding.tvSubmit.performClick();
        assertEquals("新密码至少包含2种字符组合", lastToast());
        page.binding.etPassword.setText("abc123");
        page.binding.etPasswordAgain.setText("abc124");
        page.binding.tvSubmit.performClick();
        assertEquals("两次密码不相同", lastToast());
    }
}
