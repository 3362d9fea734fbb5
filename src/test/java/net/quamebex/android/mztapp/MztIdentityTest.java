/*
 * Drives the identity module's screens and its Flutter channel end to end in Robolectric, against
 * one MztIdentityServer started for the whole class, and checks what the app shows and stores as
 * well as what the server recorded. setUp points MZTConstant.MAIN_IP at that server, takes a
 * snapshot of its call count and clears the stored user, so each test logs in on its own through
 * loginByPassword, loginAsCompany or loginBySmsCode. Requests run on OkHttp threads and their
 * answers land on the main looper, so every wait goes through waitFor, which polls a condition
 * while idling the looper; answered reports when nothing is left in flight. Screens built
 * separately are chained by hand: the test takes each started Intent to build the next screen and
 * passes results back with receiveResult.
 */
package net.quamebex.android.mztapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import io.flutter.embedding.android.FlutterFragmentActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import mztservice.MztIdentityServer;

import net.quamebex.android.mztapp.activity.MZTAddAddressActivity;
import net.quamebex.android.mztapp.activity.MZTAuthentication2Activity;
import net.quamebex.android.mztapp.activity.MZTAuthenticationActivity;
import net.quamebex.android.mztapp.activity.MZTModifyMobileActivity;
import net.quamebex.android.mztapp.activity.MZTPersonAuthResultActivity;
import net.quamebex.android.mztapp.activity.MZTPersonBankAuthenActivity;
import net.quamebex.android.mztapp.activity.MZTPersonAppealActivity;
import net.quamebex.android.mztapp.activity.MZTPersonCenterActivity;
import net.quamebex.android.mztapp.activity.MZTPersonFaceAuthenActivity;
import net.quamebex.android.mztapp.activity.MZTPersonPerfectActivity;
import net.quamebex.android.mztapp.activity.MZTAuthorizeSDK;
import net.quamebex.android.mztapp.activity.MZTCordovaWebViewActivity;
import net.quamebex.android.mztapp.activity.MZTLoginActivity;
import net.quamebex.android.mztapp.activity.MZTModifyInfoActivity;
import net.quamebex.android.mztapp.activity.MZTModifyPasswordActivity;
import net.quamebex.android.mztapp.activity.MZTModifySecretActivity;
import net.quamebex.android.mztapp.activity.MZTSecretQuestionActivity;
import net.quamebex.android.mztapp.activity.MZTSetPasswordActivity;
import net.quamebex.android.mztapp.activity.MZTVerifySecretActivity;
import net.quamebex.android.mztapp.activity.MZTSafeCenterActivity;
import net.quamebex.android.mztapp.activity.ScanLoginActivity;
import net.quamebex.android.mztapp.activity.delete.MZTDeleteLedgerActivity;
import net.quamebex.android.mztapp.activity.delete.MZTDeletePersonActivity;
import net.quamebex.android.mztapp.activity.delete.MZTDeleteSelectActivity;
import net.quamebex.android.mztapp.activity.verify.MZTBankCardVerifyActivity;
import net.quamebex.android.mztapp.activity.verify.MZTRealNameVerifyActivity;
import net.quamebex.android.mztapp.activity.verify.MZTSelectVerifyActivity;
import net.quamebex.android.mztapp.activity.MZTPwdResetActivity;
import net.quamebex.android.mztapp.activity.MZTRegisterActivity;
import net.quamebex.android.mztapp.activity.MZTVerifyMobileActivity;
import net.quamebex.android.mztapp.constant.CommonValues;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.utils.AESOperator;
import net.quamebex.android.mztapp.utils.APIUtils;
import net.quamebex.android.mztapp.utils.LiveCheckUtils;
import net.quamebex.android.mztapp.utils.StartMZTActivity;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.base.myview.VerificationCodeView;
import net.quamebex.glznqzd.QzdMoreJobsTest;
import net.quamebex.glznqzd.QzdScreensTest;
import net.quamebex.mdpznapp.Dart;
import net.quamebex.mdpznapp.Launcher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The identity module's jobs, each from where the host reaches it, against the identity service's
 * local replacement (stubs/mztservice). The caller authorisation stays in force: the channel's
 * MZTLogin is refused by it, and the screen jobs start behind it, at the screen the check opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MztIdentityTest {
    /**
     * Every account the tests add gets this password, and the login helpers type it; tests that
     * change or reset a password switch to another value afterwards.
     */
    private static final String PASSWORD = "Abc12345";
    /**
     * One instance serves every test, so whatever a test adds to it is still there in the next
     * one; that is why each test uses a mobile number of its own.
     */
    private static MztIdentityServer server;
    /** the server's calls before this test (it serves the whole class) */
    private int firstCall;
    /**
     * Set in setUp and used wherever a Context is needed, both to build Intents and to read the
     * stored user through UserInfoUtils.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns the server itself, so the started instance is what the tests keep.
        server = new MztIdentityServer().start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test of the class, because the server is shared by all of them.
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before each test so that activities recorded by an earlier test are not seen by
        // this one.
        net.melvono.base.utils.ActivityStacks.clear();
        // The call list keeps growing across tests, so callsSince(firstCall) keeps only the calls
        // made during the current test.
        firstCall = server.calls.size();
        // Must be set before any screen is built, because screens and helpers read the base
        // address when they make requests; one test later points it at an unreachable address.
        MZTConstant.MAIN_IP = server.url();
        app = RuntimeEnvironment.getApplication();
        // Runs the SDK's initialisation once per test with the application object, so screens
        // built directly from Intents find it done.
        MZTAuthorizeSDK.initMZTAuthorizeSDK(app, "YOUR_MZT_APP_ID", null);
        // Each test starts signed out; tests that need a user log in through the UI, and the
        // "nothing stored" assertions rely on this.
        UserInfoUtils.clearUserInfo(app);
    }

    /** The services asked from the n-th call on (the server's threads add to its list under its lock: read a copy under it). */
    private static List<String> callsSince(int n) {
        // Locking on the server object matches how its threads append, so the list cannot change
        // while it is copied.
        synchronized (server) {
            // subList is only a view into the live list, so it is copied before the lock is
            // released; for example, with n = 5 and eight recorded calls the copy holds entries 5
            // to 7.
            return new java.util.ArrayList<>(server.calls.subList(n, server.calls.size()));
        }
    }

    /** The app's requests are all answered and their answers handled (none in flight, none left on the main looper). */
    private static boolean answered() {
        // Draining the looper first runs any answer callbacks already posted, which may start
        // further requests before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Both parts are needed: no call in flight on OkHttpUtils' shared client, and no
        // main-looper work left that could send another one or still handle an answer.
        return com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The 60-second deadline is measured on the wall clock, since the server and HTTP threads
        // run in real time while the looper is under test control.
        long end = System.currentTimeMillis() + 60_000;
        // The condition is tested before the looper is idled, so a condition that already holds
        // returns after only the final idle.
        while (!condition.getAsBoolean()) {
            // fail throws, so a timeout ends the test with the waited-for description in the
            // message.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Answers delivered by posting to the main looper are only handled when the test idles
            // it, so without this the loop would wait forever.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the server and network threads time to make progress between
            // checks.
            Thread.sleep(20);
        }
        // A final idle runs whatever the event that met the condition posted, such as a finish or
        // a dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        // getLatestToast is null when nothing has been shown in this test, and the null is passed
        // on to the callers' equals checks.
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use their own layout, so the text is read from its R.id.tv_toast view
        // and not from a plain toast message.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * The text is set directly, with no key events; text watchers still fire, which is what lets
     * the SMS login proceed without a tap.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener synchronously, but any work it posts only runs when the
        // looper is idled next.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's touch on the view, once the screen is scrolled to show it. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The rectangle covers the whole view in its own coordinates; passing true asks the
        // parents to scroll at once, so the view is on screen before the tap.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // The tap itself is done by QzdScreensTest.tap, which gets the activity and the view that
        // is now scrolled into place.
        QzdScreensTest.tap(activity, view);
    }

    private static boolean broadcastWith(String extra) {
        // Robolectric keeps every broadcast the application has sent, so the scan sees all
        // broadcasts made so far.
        List<Intent> intents = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : intents) {
            // Both the action and the boolean extra must match; a missing extra counts as false.
            if (CommonValues.BROADCASE_RECEIVER_ACTION.equals(intent.getAction()) && intent.getBooleanExtra(extra, false)) return true;
        }
        return false;
    }

    private MZTLoginActivity loginByPassword(String mobile) throws InterruptedException {
        // Each helper builds a fresh login screen; setup() takes it through create, start and
        // resume.
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, mobile);
        type(login, R.id.et_password, PASSWORD);
        // The login screen finishes itself on success, which is why finishing is the condition
        // waited on.
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        // The finished activity is returned so callers can read its result code and the next
        // activity it started.
        return login;
    }

    /** Logs in on the corporate tab, once the mobile's company code (that of the tests' company) is filled in. */
    private MZTLoginActivity loginAsCompany(String mobile) throws InterruptedException {
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, mobile);
        // The mobile is typed before switching tabs, because the switch looks up the company of
        // that mobile.
        click(login, R.id.stv_login_corporation);
        TextView code = login.findViewById(R.id.et_uniform_code);
        // The expected code is the one the corporate tests give the company with setCompany; login
        // only goes ahead once the lookup has filled it in.
        waitFor("the company lookup", () -> "91350100MA2AAAAA1N".contentEquals(code.getText()));
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        return login;
    }

    private MZTLoginActivity loginBySmsCode(String mobile) throws InterruptedException {
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        // Switching the login type first shows the SMS-code fields.
        click(login, R.id.tv_change_login_type);
        type(login, R.id.et_user_name, mobile);
        click(login, R.id.tv_get_message_code);
        // The server stores each code by mobile and a type argument; "3" is the one this flow and
        // the reset and cancellation flows wait on.
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "3") != null);
        // No tap follows: entering the full code is what makes the screen log in.
        type(login, R.id.et_message_code, server.lastSmsCode(mobile, "3"));
        waitFor("login", login::isFinishing);
        return login;
    }

    /** A1, A3: the registrant's plugin on "mzt"; MZTLogin first asks the service to accept the caller code. */
    @Test
    public void channelLoginIsRefusedByTheCallerCheck() throws Exception {
        // Launcher.hostClass() gives the Flutter host activity; its engine carries the "mzt"
        // channel that the Dart helper calls on.
        FlutterFragmentActivity host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        Dart dart = new Dart(host.getFlutterEngine(), "mzt");
        // A first call that gets a direct answer shows the channel is wired up before the refusal
        // is tested.
        assertEquals("Android " + Build.VERSION.RELEASE, dart.call("getPlatformVersion", null));

        // An empty caller code makes the service refuse; the test waits for the refusal toast.
        MZTConstant.invokecallerCode = "";
        dart.call("MZTLogin", null);
        waitFor("the caller check", () -> "该授权码无效".equals(toastText()));
        // Nothing was started: after the refusal no login screen opens.
        assertNull(shadowOf(host).getNextStartedActivity());
        // The outcome is still "no reply", so the channel call was never answered.
        assertEquals("no reply", dart.outcome);
    }

    /** A2's rule: the app's package is not on R.array.package_name, so init blanks the code and never answers. */
    @Test
    public void initWithAnUnlistedPackageNeverAnswers() throws Exception {
        FlutterFragmentActivity host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        Dart dart = new Dart(host.getFlutterEngine(), "mzt");
        int calls = server.calls.size();
        // A non-empty value first, so that waiting for it to become empty shows the package check
        // cleared it.
        MZTConstant.invokecallerCode = "unchecked";
        dart.call("initMZTAuthorizeSDK", null);
        // MZTConstant.invokecallerCode is a static field read across threads; the poll picks up
        // the change once it is made.
        waitFor("the package check", () -> MZTConstant.invokecallerCode.isEmpty());
        // The sleep and idle give a late answer time to arrive, so the "no reply" assertion is not
        // only a race.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no reply", dart.outcome);
        // Calls are counted from before the channel call, so this only looks at calls the init
        // could have made.
        assertFalse(callsSince(calls).contains("004"));
    }

    /** A4: MZTInitLogin runs the same check first: with the package unlisted it never answers, even with a user stored. */
    @Test
    public void initLoginWithAnUnlistedPackageNeverAnswers() throws Exception {
        // A stored user is created by a real login first, so the refusal cannot be explained by
        // there being no user.
        server.addAccount("13800000018", 1, PASSWORD);
        loginByPassword("13800000018");
        FlutterFragmentActivity host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        Dart dart = new Dart(host.getFlutterEngine(), "mzt");
        dart.call("MZTInitLogin", null);
        waitFor("the package check", () -> MZTConstant.invokecallerCode.isEmpty());
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no reply", dart.outcome);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A7: register a personal account with the SMS code the service sent; it logs in at once. */
    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        String mobile = "13900000007";
        MZTRegisterActivity register = Robolectric.buildActivity(MZTRegisterActivity.class).setup().get();
        type(register, R.id.etMobile, mobile);
        // touch, not click, because the code button may sit below the visible part of the form and
        // must be scrolled into view first.
        touch(register, R.id.tv_verify);
        // Registration codes are stored under type "1".
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "1") != null);
        type(register, R.id.et_verify_code, server.lastSmsCode(mobile, "1"));
        type(register, R.id.etPwd, PASSWORD);
        type(register, R.id.etConfirmPwd, PASSWORD);
        // The iv_select view is touched before submitting, as registration needs.
        touch(register, R.id.iv_select);
        touch(register, R.id.tvRegister);
        // Registration ends by logging in and finishing, so finishing covers both steps.
        waitFor("registration and login", register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        JSONObject account = server.account(mobile);
        assertNotNull(account);
        // The stored password is looked up by the new account's USER_ID, which also must match the
        // locally stored user.
        assertEquals(PASSWORD, server.password(account.getString("USER_ID")));
        assertEquals(account.getString("USER_ID"), UserInfoUtils.getUserId(app));
        // The "login" extra on the app's broadcast reports the automatic login.
        assertTrue(broadcastWith("login"));
    }

    /** A7 from A6's 注册: 个人注册 shows only the personal fields, 法人注册 adds the company's, each picker named by what it picks. */
    @Test
    public void registerTabsShowTheirOwnFields() throws Exception {
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        touch(login, R.id.tv_register);
        // The register screen is built from the Intent the login screen started, just as the app
        // would open it.
        MZTRegisterActivity register = Robolectric.buildActivity(MZTRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // isShown needs the view and all of its ancestors to be visible, so hidden containers
        // count as not shown.
        int[] corporate = {R.id.etName, R.id.etUniformCode, R.id.etLedger, R.id.etLedgerIDCard, R.id.tvLedgerType, R.id.tvNationCentCode,
                R.id.tvLedgerAccountType, R.id.tvHasUniformCode, R.id.etOperator, R.id.etOperatorIDCard, R.id.tvLedgerIDCardType};
        for (int id : corporate) assertFalse(register.findViewById(id).isShown());
        assertTrue(register.findViewById(R.id.etMobile).isShown());
        touch(register, R.id.stv_register_corporation);
        for (int id : corporate) assertTrue(register.findViewById(id).isShown());
        // The labels inside the company block are collected by QzdMoreJobsTest.textsOf, and each
        // picker's label must be among them.
        assertTrue(QzdMoreJobsTest.textsOf(register.findViewById(R.id.llLedger)).containsAll(
                java.util.Arrays.asList("法人类型", "国家/地区", "法人账号类型", "有无统一信用代码", "法人证件类型")));
        // Switching back to the personal tab hides the company fields again.
        touch(register, R.id.stv_register_person);
        assertFalse(register.findViewById(R.id.etName).isShown());
    }

    /** A6: log in with mobile and password; the user is stored and the caller gets RESULT_OK. */
    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        String userId = server.addAccount("13800000001", 1, PASSWORD);
        // The service returns the user id from addAccount, and the login must store the same id.
        MZTLoginActivity login = loginByPassword("13800000001");

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(userId, UserInfoUtils.getUserId(app));
        assertFalse(UserInfoUtils.getUserToken(app).isEmpty());
        // A password login reports itself with the "iNDLogin" extra.
        assertTrue(broadcastWith("iNDLogin"));
    }

    /** A6 on a device whose model name is not ASCII: the requests still go out and the login works. */
    @Test
    public void loginWorksOnANonAsciiDeviceModel() throws Exception {
        // Build.MODEL is set to a name with non-ASCII characters before any request is made.
        org.robolectric.shadows.ShadowBuild.setModel("荣耀 X10");
        String userId = server.addAccount("13800000031", 1, PASSWORD);
        loginByPassword("13800000031");
        assertEquals(userId, UserInfoUtils.getUserId(app));
    }

    /** A6's rule: a wrong password is refused by the service and nothing is stored. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addAccount("13800000002", 1, PASSWORD);
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, "13800000002");
        type(login, R.id.et_password, "Wrong9999");
        click(login, R.id.tv_login);
        // The refusal is only known once the answer's toast is shown, so the test waits for the
        // toast.
        waitFor("the refusal", () -> "账号或密码错误".equals(toastText()));
        assertFalse(login.isFinishing());
        // setUp cleared the user, so null here means the failed login stored nothing.
        assertNull(UserInfoUtils.getUserInfo(app));
    }

    /** A6: SMS-code login; typing the sixth digit logs in without a tap. */
    @Test
    public void smsCodeLoginOnTheSixthDigit() throws Exception {
        String mobile = "13800000003";
        String userId = server.addAccount(mobile, 1, PASSWORD);
        // The helper returns once the screen finishes after the sixth digit.
        MZTLoginActivity login = loginBySmsCode(mobile);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(userId, UserInfoUtils.getUserId(app));
    }

    /** A9: forgot password: the mobile is checked, the SMS code verified, then the password reset. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String mobile = "13800000004";
        String userId = server.addAccount(mobile, 1, PASSWORD);
        MZTLoginActivity login = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, mobile);
        // The account check is made on the service, so the next screen's Intent only appears after
        // its answer.
        click(login, R.id.tvPwdFindback);
        // A one-element array lets the lambda keep the Intent it sees, because
        // getNextStartedActivity removes the Intent from Robolectric's queue and a second call
        // would return a different one.
        final Intent[] next = new Intent[1];
        waitFor("the account check", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MZTVerifyMobileActivity.class.getName(), next[0].getComponent().getClassName());

        MZTVerifyMobileActivity verify = Robolectric.buildActivity(MZTVerifyMobileActivity.class, next[0]).setup().get();
        click(verify, R.id.tv_verify);
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "3") != null);
        // The picture code comes from the VerificationCodeView itself, so it matches what the
        // screen checks against.
        type(verify, R.id.et_pic_code, ((VerificationCodeView) verify.findViewById(R.id.cv_pic_code)).getVerificationCode());
        type(verify, R.id.et_verify_code, server.lastSmsCode(mobile, "3"));
        click(verify, R.id.tv_next);
        waitFor("the code check", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertEquals(MZTPwdResetActivity.class.getName(), next[0].getComponent().getClassName());

        MZTPwdResetActivity reset = Robolectric.buildActivity(MZTPwdResetActivity.class, next[0]).setup().get();
        type(reset, R.id.etNewPwd, "Xyz98765");
        type(reset, R.id.etConfirmPwd, "Xyz98765");
        click(reset, R.id.tvNext);
        // The server is checked first, then the tip dialog, since the dialog only appears after
        // the reset has been answered.
        waitFor("the reset", () -> "Xyz98765".equals(server.password(userId)));
        // The latest dialog must be showing and use the layout that has R.id.tv_message, so a
        // progress dialog shown earlier does not count.
        waitFor("the tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The reset screen shows the title 密码找回 in this flow.
        assertEquals("密码找回", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) tip.findViewById(R.id.tv_message)).getText().toString().contains("成功"));
    }

    /** A14: an expired session: the next call answers -1, the user is cleared and asked to log in again. */
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        server.addAccount("13800000005", 1, PASSWORD);
        loginByPassword("13800000005");
        assertNotNull(UserInfoUtils.getUserInfo(app));
        // From here on the server treats existing tokens as expired, so the next authenticated
        // call gets the expired answer.
        server.expireSessions();

        // TYPE 2 opens the e-mail edit, the same screen emailIsSaved uses.
        Intent intent = new Intent(app, MZTModifyInfoActivity.class).putExtra(MZTModifyInfoActivity.TYPE, 2);
        MZTModifyInfoActivity modify = Robolectric.buildActivity(MZTModifyInfoActivity.class, intent).setup().get();
        type(modify, R.id.et_info, "user@example.com");
        click(modify, R.id.tvRight);
        // Clearing the stored user is the first visible effect of the expiry, so it is the
        // condition waited on.
        waitFor("the expiry", () -> UserInfoUtils.getUserInfo(app) == null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog that follows offers to log in again through its R.id.tv_ok button.
        assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
    }

    /** A5: MZTExitSdk ends the session on the service and, a second later, clears the stored user. */
    @Test
    public void exitSdkClearsTheUser() throws Exception {
        server.addAccount("13800000006", 1, PASSWORD);
        loginByPassword("13800000006");
        // The token is kept so the test can show it survives the logout call at first.
        String token = UserInfoUtils.getUserToken(app);
        FlutterFragmentActivity host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        Dart dart = new Dart(host.getFlutterEngine(), "mzt");
        dart.call("MZTExitSdk", null);
        // The wait ends when the service records the call "172", which the wait names as the
        // logout call.
        waitFor("the logout call", () -> callsSince(firstCall).contains("172"));
        // Right after that call the stored token and the missing reply show that clearing is
        // delayed.
        assertEquals(token, UserInfoUtils.getUserToken(app));
        assertEquals("no reply", dart.outcome);
        // Advancing the looper clock by one second runs the delayed step, which answers the
        // channel with true and clears the token and user.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("success", dart.outcome);
        assertEquals(true, dart.reply);
        assertEquals("", UserInfoUtils.getUserToken(app));
        assertNull(UserInfoUtils.getUserInfo(app));
    }

    /** A8: an account without a password signs in by SMS code and is led to set one. */
    @Test
    public void newUserSetsAPassword() throws Exception {
        String mobile = "13800000008";
        // A null password creates the account with no password set, which is what sends the SMS
        // login to the set-password screen.
        String userId = server.addAccount(mobile, 1, null);
        MZTLoginActivity login = loginBySmsCode(mobile);
        // The login screen started the set-password screen as it finished.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MZTSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // A login without a password is reported with the "newUser" extra.
        assertTrue(broadcastWith("newUser"));

        MZTSetPasswordActivity set = Robolectric.buildActivity(MZTSetPasswordActivity.class, next).setup().get();
        assertEquals("《示例省社会用户实名认证和授权平台用户协议》", ((TextView) set.findViewById(R.id.tv_xieyi)).getText().toString());
        // The agreement link opens the web page screen.
        touch(set, R.id.tv_xieyi);
        assertEquals(MZTCordovaWebViewActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        type(set, R.id.et_password, PASSWORD);
        type(set, R.id.et_password_again, PASSWORD);
        click(set, R.id.tv_submit);
        // The set-password screen finishes once the service has accepted the password.
        waitFor("the new password", set::isFinishing);
        assertEquals(PASSWORD, server.password(userId));
        // Success is reported with the "isPwdSuccess" extra.
        assertTrue(broadcastWith("isPwdSuccess"));
    }

    /** A30: change the password: the old one must match. */
    @Test
    public void passwordIsChanged() throws Exception {
        String userId = server.addAccount("13800000009", 1, PASSWORD);
        loginByPassword("13800000009");
        MZTModifyPasswordActivity modify = Robolectric.buildActivity(MZTModifyPasswordActivity.class).setup().get();
        // The old password must match the one the account was created with; the new one is typed
        // twice.
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_new_password, "Pqr54321");
        type(modify, R.id.et_again_password, "Pqr54321");
        click(modify, R.id.tv_submit);
        waitFor("the change", modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("Pqr54321", server.password(userId));
    }

    /** A26: edit the e-mail address of the signed-in user. */
    @Test
    public void emailIsSaved() throws Exception {
        server.addAccount("13800000010", 1, PASSWORD);
        loginByPassword("13800000010");
        Intent intent = new Intent(app, MZTModifyInfoActivity.class).putExtra(MZTModifyInfoActivity.TYPE, 2);
        MZTModifyInfoActivity modify = Robolectric.buildActivity(MZTModifyInfoActivity.class, intent).setup().get();
        type(modify, R.id.et_info, "user@example.com");
        click(modify, R.id.tvRight);
        // Finishing follows the service's answer, so the server already holds the address when it
        // is read.
        waitFor("the save", modify::isFinishing);
        assertEquals("user@example.com", server.account("13800000010").getString("USER_EMAIL"));
    }

    /** A13: a web page's login QR code, confirmed by the signed-in user. */
    @Test
    public void scanLoginConfirmsTheCode() throws Exception {
        String userId = server.addAccount("13800000011", 1, PASSWORD);
        MZTLoginActivity login = loginByPassword("13800000011");
        // A string that does not decrypt to a login code is refused without starting a screen.
        assertFalse(StartMZTActivity.startScanLoginActivity(login, "not a code"));
        // The QR text is the encrypted JSON the app expects: DATA_TYPE 1 and the web session value
        // "web-42".
        String qr = AESOperator.aesEncrypt("{\"DATA_TYPE\":1,\"DATA_VALUE\":\"web-42\"}");
        assertTrue(StartMZTActivity.startScanLoginActivity(login, qr));
        Intent next = shadowOf(login).getNextStartedActivity();
        ScanLoginActivity scan = Robolectric.buildActivity(ScanLoginActivity.class, next).setup().get();
        click(scan, R.id.tv_login_confirm);
        waitFor("the confirmation", scan::isFinishing);
        // The server logs each confirmation as "<session> by <user id>", so the last entry ties
        // this session to the logged-in user.
        assertEquals("web-42 by " + userId, server.scanLogins.get(server.scanLogins.size() - 1));
    }

    /** A web page's login code that names an address other than the identity service is refused; the token is not sent. */
    @Test
    public void scanLoginRefusesAnotherAddress() throws Exception {
        server.addAccount("13800000032", 1, PASSWORD);
        MZTLoginActivity login = loginByPassword("13800000032");
        // The same kind of code, but with DATA_URL naming an address other than the identity
        // service.
        String qr = AESOperator.aesEncrypt("{\"DATA_TYPE\":1,\"DATA_VALUE\":\"web-43\",\"DATA_URL\":\"http://127.0.0.1:1/qrlogin\"}");
        assertTrue(StartMZTActivity.startScanLoginActivity(login, qr));
        ScanLoginActivity scan = Robolectric.buildActivity(ScanLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(scan, R.id.tv_login_confirm);
        // Waiting for all requests and callbacks to settle, rather than for a finish, lets the
        // assertions show that the screen stayed open.
        waitFor("the answers", MztIdentityTest::answered);
        assertEquals("二维码无效", toastText());
        assertFalse(scan.isFinishing());
    }

    /** A31: pick three security questions from the service's list, answer them, then verify one. */
    @Test
    public void securityQuestionsAreSetAndVerified() throws Exception {
        String userId = server.addAccount("13800000012", 1, PASSWORD);
        loginByPassword("13800000012");
        MZTModifySecretActivity modify = Robolectric.buildActivity(MZTModifySecretActivity.class).setup().get();
        // Row and answer field ids are paired by index, so the i-th row gets the i-th answer.
        int[] rows = {R.id.ll_secret_question1, R.id.ll_secret_question2, R.id.ll_secret_question3};
        int[] answers = {R.id.et_secret_answer1, R.id.et_secret_answer2, R.id.et_secret_answer3};
        for (int i = 0; i < 3; i++) {
            click(modify, rows[i]);
            // Each row click starts the picker; the Intent is kept so its result can be delivered
            // back to the same request.
            Intent pick = shadowOf(modify).getNextStartedActivity();
            MZTSecretQuestionActivity picker = Robolectric.buildActivity(MZTSecretQuestionActivity.class, pick).setup().get();
            RecyclerView list = picker.findViewById(R.id.rv_question);
            // The list fills from the service, and four questions are expected before one is
            // picked.
            waitFor("the questions", () -> list.getAdapter().getItemCount() == 4);
            // Row i is picked for the i-th question, so each question gets a different entry.
            clickRow(list, i, R.id.llItem);
            assertTrue(picker.isFinishing());
            // Separately built activities do not pass results to each other in Robolectric, so the
            // picker's result code and Intent are handed to the modify screen by hand.
            shadowOf(modify).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            type(modify, answers[i], "answer" + i);
        }
        click(modify, R.id.tv_submit);
        waitFor("the answers", modify::isFinishing);
        assertEquals(3, server.answers(userId).size());
        // The second row picked the list's second entry, which the server stores under question id
        // "2" with "answer1".
        assertEquals("answer1", server.answers(userId).get("2"));

        Intent intent = new Intent(app, MZTVerifySecretActivity.class);
        MZTVerifySecretActivity verify = Robolectric.buildActivity(MZTVerifySecretActivity.class, intent).setup().get();
        ((TextView) verify.findViewById(R.id.tv_secret_question)).setTag("2");
        type(verify, R.id.et_secret_answer, "answer1");
        click(verify, R.id.tv_verify);
        final Intent[] next = new Intent[1];
        waitFor("the verification", () -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertEquals(MZTModifySecretActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private static void clickRow(RecyclerView list, int index, int id) {
        // Without a measure and layout the RecyclerView has no child views, and getChildAt would
        // return null.
        list.measure(0, 0);
        // The 1000x2000 bounds give enough room for the short lists used here, so the child index
        // matches the adapter position.
        list.layout(0, 0, 1000, 2000);
        // The click goes to the given view inside the row, since that view holds the listener.
        list.getChildAt(index).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A10: the register screen's agreement link opens the H5 page with the agreement's address. */
    @Test
    public void agreementOpensInTheWebPage() throws Exception {
        MZTRegisterActivity register = Robolectric.buildActivity(MZTRegisterActivity.class).setup().get();
        TextView link = register.findViewById(R.id.tvXieYi);
        Spanned text = (Spanned) link.getText();
        // All clickable spans of the agreement text are collected in text order.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second span is clicked; its onClick starts the web page screen.
        spans[1].onClick(link);
        Intent web = shadowOf(register).getNextStartedActivity();
        MZTCordovaWebViewActivity page = Robolectric.buildActivity(MZTCordovaWebViewActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webView);
        // The address the page loaded must be the "webview_url" extra it was given.
        assertEquals(web.getStringExtra("webview_url"), shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/userprotocol.html"));
    }

    /** A27: add the usual address: city and area from the service's lists, then save. */
    @Test
    public void addressIsSaved() throws Exception {
        server.addAccount("13800000013", 1, PASSWORD);
        loginByPassword("13800000013");
        Intent intent = new Intent(app, MZTAddAddressActivity.class).putExtra("isAdd", true);
        MZTAddAddressActivity add = Robolectric.buildActivity(MZTAddAddressActivity.class, intent).setup().get();
        // The wait for call "006", named as the cities, and then for all answers makes sure the
        // city list is loaded before it is opened.
        waitFor("the cities", () -> callsSince(firstCall).contains("006"));
        waitFor("the answers", MztIdentityTest::answered);
        assertTrue(QzdMoreJobsTest.textsOf(add.findViewById(R.id.ll_city)).contains("所在城市"));
        touch(add, R.id.ll_city);
        // One dialog serves both the city and the area pick, so the reference taken here is reused
        // for the areas.
        Dialog places = ShadowDialog.getLatestDialog();
        // Row 1 in the service's city list is 厦门市, as the next assertion checks.
        clickRow(places.findViewById(R.id.rv_content), 1, R.id.tv_item);
        assertEquals("厦门市", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
        // Picking a city closes the dialog; it is shown again for the areas.
        assertFalse(places.isShowing());
        assertTrue(QzdMoreJobsTest.textsOf(add.findViewById(R.id.ll_area)).contains("所在区县"));
        touch(add, R.id.ll_area);
        // The same dialog reopens once the areas for the chosen city have loaded.
        waitFor("the areas", places::isShowing);
        clickRow(places.findViewById(R.id.rv_content), 1, R.id.tv_item);
        assertEquals("湖里区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());
        type(add, R.id.et_address, "1 Example Road");
        click(add, R.id.tv_submit);
        waitFor("the save", add::isFinishing);
        JSONObject account = server.account("13800000013");
        // The saved area code is the one from the picked area row.
        assertEquals("350206", account.getString("CZD_AREACODE"));
        assertEquals("1 Example Road", account.getString("CZD_ADDRESS"));
    }

    /** A24: a corporate user without a CA key is told where to certify; the screen always returns OK. */
    @Test
    public void corporateCaStatusWithoutKey() throws Exception {
        server.addAccount("13800000014", 1, PASSWORD);
        loginByPassword("13800000014");
        MZTAuthentication2Activity ca = Robolectric.buildActivity(MZTAuthentication2Activity.class).setup().get();
        // Without a CA key the status row shows a tip dialog with R.id.tv_message.
        click(ca, R.id.tv_ca_status);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(R.id.tv_message)).getText().toString().contains("暂不支持企业CA认证"));
        // The screen is finished by hand to show that its result is OK whatever was shown.
        ca.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(ca).getResultCode());
    }

    /** A28: a user without real-name level changes the mobile with an SMS code sent to the new number. */
    @Test
    public void mobileIsChanged() throws Exception {
        String userId = server.addAccount("13800000016", 1, PASSWORD);
        loginByPassword("13800000016");
        MZTModifyMobileActivity modify = Robolectric.buildActivity(MZTModifyMobileActivity.class).setup().get();
        // The new number goes into the field with id et_password.
        type(modify, R.id.et_password, "13900000016");
        click(modify, R.id.tv_verify);
        // Codes for a mobile change are stored under type "2" and sent to the new number.
        waitFor("the SMS code", () -> server.lastSmsCode("13900000016", "2") != null);
        type(modify, R.id.et_pic_code, ((VerificationCodeView) modify.findViewById(R.id.cv_pic_code)).getVerificationCode());
        type(modify, R.id.et_verify_code, server.lastSmsCode("13900000016", "2"));
        click(modify, R.id.tv_next);
        waitFor("the change", modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The server moves the account to the new number and keeps its USER_ID; the old number no
        // longer finds an account.
        assertEquals(userId, server.account("13900000016").getString("USER_ID"));
        assertNull(server.account("13800000016"));
        // The locally stored user is updated as well.
        assertEquals("13900000016", UserInfoUtils.getUserInfo(app).getUSER_MOBILE());
    }

    /** A19, A23, A21: real-name authentication by bank card, then the result screen. */
    @Test
    public void realNameByBankCard() throws Exception {
        String mobile = "13800000015";
        server.addAccount(mobile, 1, PASSWORD);
        loginByPassword(mobile);
        MZTAuthenticationActivity auth = Robolectric.buildActivity(MZTAuthenticationActivity.class).setup().get();
        TextView bank = auth.findViewById(R.id.tv_bank_auth);
        // The row's text becomes 去认证> once the user's records have come back; clicking before that
        // could act on stale state.
        waitFor("the records", () -> "去认证>".contentEquals(bank.getText()));
        click(auth, R.id.tv_bank_auth);
        Intent next = shadowOf(auth).getNextStartedActivity();
        MZTPersonBankAuthenActivity card = Robolectric.buildActivity(MZTPersonBankAuthenActivity.class, next).setup().get();
        type(card, R.id.et_idCard_name, "张三");
        type(card, R.id.et_idCard_number, "11010519491231002X");
        type(card, R.id.et_credit_number, "6222020000000000000");
        type(card, R.id.et_mobile, mobile);
        click(card, R.id.tv_verify);
        // Bank-card checks use SMS type "4".
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "4") != null);
        type(card, R.id.et_verify_code, server.lastSmsCode(mobile, "4"));
        // The iv_select toggle is clicked before confirming.
        click(card, R.id.iv_select);
        click(card, R.id.tv_confirm);
        // The dialog must have R.id.tv_ok, so the loading dialog shown while checking is not taken
        // for the result.
        waitFor("the bank check", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // A passed bank check raises the account's USER_AUTHLEVEL to 2 on the server and stores
        // the name locally.
        assertEquals(2, server.account(mobile).getIntValue("USER_AUTHLEVEL"));
        assertEquals("张三", UserInfoUtils.getUserInfo(app).getUSER_NAME());

        // The card screen's OK result is passed back to the method list, which then opens the
        // result screen.
        shadowOf(auth).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(MZTPersonAuthResultActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

        // with the bank card on record, a mobile change's identity check offers it (as MZTModifyMobileActivity opens the check)
        Intent select = new Intent(app, MZTSelectVerifyActivity.class).putExtra("fromType", 1);
        // fromType 1 opens the check as the mobile change would.
        MZTSelectVerifyActivity verify = Robolectric.buildActivity(MZTSelectVerifyActivity.class, select).setup().get();
        assertTrue(QzdMoreJobsTest.textsOf(verify.findViewById(R.id.ll_verify_c)).contains("银行卡鉴权"));
        assertEquals("实名核验", ((TextView) verify.findViewById(R.id.ll_verify_a)).getText().toString());
        assertEquals("人脸核验", ((TextView) verify.findViewById(R.id.ll_verify_b)).getText().toString());
        touch(verify, R.id.ll_verify_c);
        assertEquals(MZTBankCardVerifyActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    /** A11: the public API: without a user the token is reported invalid at once; with one, the auth records come back. */
    @Test
    public void apiReportsTokenAndAuthRecords() throws Exception {
        final Object[] status = new Object[2];
        int calls = server.calls.size();
        // Without a stored user the callback runs before the method returns and no request is
        // sent, as the unchanged call count shows.
        new APIUtils(app).setOnCheckTokenStatus((ok, msg) -> { status[0] = ok; status[1] = msg; });
        assertEquals(false, status[0]);
        assertEquals("Token失效", status[1]);
        assertEquals(calls, server.calls.size());

        server.addAccount("13800000019", 1, PASSWORD);
        MZTLoginActivity login = loginByPassword("13800000019");
        final List<?>[] records = new List<?>[1];
        // With a user logged in, the records come back from the service through the callback.
        new APIUtils(login).setOnUserAuthentication((codes, msg) -> records[0] = codes);
        waitFor("the records", () -> records[0] != null);
        // The service returns three authentication records for this account.
        assertEquals(3, records[0].size());
    }

    /** A16: the face check asks for the camera, then the liveness SDK (its stand-in refuses the licence) reports failure. */
    @Test
    public void faceCheckReportsTheRefusal() throws Exception {
        MZTLoginActivity screen = Robolectric.buildActivity(MZTLoginActivity.class).setup().get();
        // The camera permission is granted before the check, so the flow reaches the liveness
        // step.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        final Object[] result = new Object[4];
        // Only the flag and the fourth argument are kept; the others are not checked.
        LiveCheckUtils.checkFace(screen, (flag, msg, imgCode, data) -> { result[0] = flag; result[3] = data; });
        waitFor("the liveness result", () -> result[0] != null);
        assertEquals(false, result[0]);
        // The liveness SDK refuses the licence here, so the failure message arrives in the data
        // argument.
        assertEquals("检测失败！", result[3]);
    }

    /** A18: the personal centre shows the stored user and opens the mobile change from its row. */
    @Test
    public void personCentreShowsTheUser() throws Exception {
        server.addAccount("13800000017", 1, PASSWORD);
        loginByPassword("13800000017");
        MZTPersonCenterActivity centre = Robolectric.buildActivity(MZTPersonCenterActivity.class).setup().get();
        // The stored mobile is shown with its middle four digits masked: 13800000017 becomes
        // 138****0017.
        assertEquals("138****0017", ((TextView) centre.findViewById(R.id.tv_phone_number)).getText().toString());
        click(centre, R.id.ll_mobile_number);
        assertEquals(MZTModifyMobileActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** A18: with the identity records out of reach, the personal centre's status row still opens the identity data. */
    @Test
    public void personCentreOpensTheIdentityDataWithoutItsRecords() throws Exception {
        server.addAccount("13800000028", 1, PASSWORD);
        loginByPassword("13800000028");
        // the service is out of reach from here on
        MZTConstant.MAIN_IP = "http://127.0.0.1:1/";
        MZTPersonCenterActivity centre = Robolectric.buildActivity(MZTPersonCenterActivity.class).setup().get();
        // Waiting until the failed request has been handled shows the row still works after the
        // failure.
        waitFor("the failed records request", MztIdentityTest::answered);
        click(centre, R.id.ll_auth_status);
        assertEquals(MZTPersonPerfectActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the first entry of the option picker that the screen just opened. */
    private static void pickFirst() {
        // The picker the screen just opened is the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> found = new java.util.ArrayList<>();
        // findViewsWithText searches the dialog's whole view tree; found is an ArrayList, so the
        // cast holds.
        picker.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The first matching view is clicked, which confirms the picker's current selection, its
        // first entry.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A29 (from A28): a user with real-name level 1 changing the mobile must confirm name and ID number first. */
    @Test
    public void mobileChangeAsksForIdentity() throws Exception {
        String userId = server.addAccount("13800000020", 1, PASSWORD);
        // A real name at level 1 is what makes the mobile change ask for identity first.
        server.setRealName(userId, "李四", "11010519491231002X", 1);
        loginByPassword("13800000020");
        MZTModifyMobileActivity modify = Robolectric.buildActivity(MZTModifyMobileActivity.class).setup().get();
        type(modify, R.id.et_password, "13900000020");
        click(modify, R.id.tv_verify);
        waitFor("the SMS code", () -> server.lastSmsCode("13900000020", "2") != null);
        type(modify, R.id.et_pic_code, ((VerificationCodeView) modify.findViewById(R.id.cv_pic_code)).getVerificationCode());
        type(modify, R.id.et_verify_code, server.lastSmsCode("13900000020", "2"));
        click(modify, R.id.tv_next);
        final Intent[] next = new Intent[1];
        // At this level the screen does not finish after the code check but opens the real-name
        // check.
        waitFor("the risk check", () -> (next[0] = shadowOf(modify).getNextStartedActivity()) != null);
        assertEquals(MZTRealNameVerifyActivity.class.getName(), next[0].getComponent().getClassName());

        // The count is taken before building the check screen, so the "004" wait only matches its
        // own request.
        int calls = server.calls.size();
        MZTRealNameVerifyActivity verify = Robolectric.buildActivity(MZTRealNameVerifyActivity.class, next[0]).setup().get();
        // The card types, call "004", must load before the type picker can be opened.
        waitFor("the card types", () -> callsSince(calls).contains("004"));
        waitFor("the answers", MztIdentityTest::answered);
        click(verify, R.id.tv_type);
        pickFirst();
        // Picking the first card type sets the nation view's tag to "CHN".
        assertEquals("CHN", verify.findViewById(R.id.tv_nation).getTag());
        type(verify, R.id.et_idCard_name, "李四");
        type(verify, R.id.et_idCard_number, "11010519491231002X");
        click(verify, R.id.tv_confirm);
        waitFor("the identity check", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The server has already moved the account to the new number once the check passes.
        assertEquals(userId, server.account("13900000020").getString("USER_ID"));

        // Passing the check's OK back lets the modify screen finish and update the stored mobile.
        shadowOf(modify).receiveResult(next[0], Activity.RESULT_OK, null);
        assertTrue(modify.isFinishing());
        assertEquals("13900000020", UserInfoUtils.getUserInfo(app).getUSER_MOBILE());
    }

    /** A32: the safe centre's account cancellation for a personal user: SMS code, then the account is gone. */
    @Test
    public void accountIsCancelled() throws Exception {
        String mobile = "13800000021";
        server.addAccount(mobile, 1, PASSWORD);
        loginByPassword(mobile);
        MZTSafeCenterActivity safe = Robolectric.buildActivity(MZTSafeCenterActivity.class).setup().get();
        // For a personal user the safe centre goes straight to the personal cancellation screen.
        click(safe, R.id.tv_goto_delete);
        Intent next = shadowOf(safe).getNextStartedActivity();
        MZTDeletePersonActivity delete = Robolectric.buildActivity(MZTDeletePersonActivity.class, next).setup().get();
        click(delete, R.id.tv_verify);
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "3") != null);
        type(delete, R.id.et_pic_code, ((VerificationCodeView) delete.findViewById(R.id.cv_pic_code)).getVerificationCode());
        type(delete, R.id.et_verify_code, server.lastSmsCode(mobile, "3"));
        click(delete, R.id.tv_next);
        waitFor("the cancellation", delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertNull(server.account(mobile));
        assertNull(UserInfoUtils.getUserInfo(app));
        // The delete screen's OK result is handed back to the safe centre, which then finishes as
        // well.
        shadowOf(safe).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(safe.isFinishing());
    }

    /** The safe centre's cancellation for a corporate user, by login password and SMS code: a wrong password keeps the account. */
    @Test
    public void ledgerCancellationChecksThePassword() throws Exception {
        String mobile = "13800000033";
        // Type 2 and a company make this a corporate account, so loginAsCompany is used.
        String userId = server.addAccount(mobile, 2, PASSWORD);
        server.setCompany(userId, "示例科技有限公司", "91350100MA2AAAAA1N");
        loginAsCompany(mobile);
        MZTSafeCenterActivity safe = Robolectric.buildActivity(MZTSafeCenterActivity.class).setup().get();
        click(safe, R.id.tv_goto_delete);
        Activity select = Robolectric.buildActivity(MZTDeleteSelectActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        // The password row of the select screen opens the corporate cancellation with the login
        // password.
        click(select, R.id.rl_password);
        Intent next = shadowOf(select).getNextStartedActivity();
        MZTDeleteLedgerActivity delete = Robolectric.buildActivity(MZTDeleteLedgerActivity.class, next).setup().get();
        click(delete, R.id.tv_verify);
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "3") != null);
        type(delete, R.id.et_verify_code, server.lastSmsCode(mobile, "3"));
        // A password that differs from PASSWORD only in its last digit.
        type(delete, R.id.et_login_password, "Abc12346");
        click(delete, R.id.tv_do_delete);
        // Submitting opens a confirmation dialog; its R.id.tv_ok sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("the answers", MztIdentityTest::answered);
        // With the wrong password the screen stays open and the server keeps the account.
        assertFalse(delete.isFinishing());
        assertNotNull(server.account(mobile));

        type(delete, R.id.et_login_password, PASSWORD);
        click(delete, R.id.tv_do_delete);
        // The second attempt with the right password goes through the same confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("the cancellation", delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertNull(server.account(mobile));
    }

    /** A25: complete the identity data of a real-name user: pick the sex, give the domicile, save. */
    @Test
    public void identityDataIsCompleted() throws Exception {
        String mobile = "13800000022";
        String userId = server.addAccount(mobile, 1, PASSWORD);
        server.setRealName(userId, "王五", "11010519491231002X", 1);
        loginByPassword(mobile);
        int calls = server.calls.size();
        // IDENTITY_EDIT true opens the screen for editing.
        Intent intent = new Intent(app, MZTPersonPerfectActivity.class).putExtra(MZTPersonPerfectActivity.IDENTITY_EDIT, true);
        MZTPersonPerfectActivity perfect = Robolectric.buildActivity(MZTPersonPerfectActivity.class, intent).setup().get();
        // Call "142", named as the dictionaries, must finish so the sex picker has entries.
        waitFor("the dictionaries", () -> callsSince(calls).contains("142"));
        waitFor("the answers", MztIdentityTest::answered);
        click(perfect, R.id.tv_sex);
        pickFirst();
        // The first entry of the sex picker shows 男 and is saved on the server as POPULATION_SEX
        // "1".
        assertEquals("男", ((TextView) perfect.findViewById(R.id.tv_sex)).getText().toString());
        type(perfect, R.id.et_address, "福州市鼓楼区示例路1号");
        click(perfect, R.id.tv_next);
        waitFor("the save", perfect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        JSONObject account = server.account(mobile);
        assertEquals("1", account.getString("POPULATION_SEX"));
        assertEquals("福州市鼓楼区示例路1号", account.getString("POPULATION_HJDZ"));
    }

    /** A19 to A20: the signed-in user opens face authentication from the method list and picks the ID card type. */
    private MZTPersonFaceAuthenActivity openFaceAuthentication(String mobile) throws Exception {
        server.addAccount(mobile, 1, PASSWORD);
        loginByPassword(mobile);
        // The camera permission is granted up front, since the face step needs it.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        MZTAuthenticationActivity auth = Robolectric.buildActivity(MZTAuthenticationActivity.class).setup().get();
        TextView face = auth.findViewById(R.id.tv_rx_auth);
        // The face row reads 去认证> once the records are back; all answers are then awaited before
        // clicking.
        waitFor("the records", () -> "去认证>".contentEquals(face.getText()));
        waitFor("the answers", MztIdentityTest::answered);
        click(auth, R.id.tv_rx_auth);
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(MZTPersonFaceAuthenActivity.class.getName(), next.getComponent().getClassName());
        // Calls are counted from here, so the card-type wait only matches this screen's request.
        int calls = server.calls.size();
        MZTPersonFaceAuthenActivity check = Robolectric.buildActivity(MZTPersonFaceAuthenActivity.class, next).setup().get();
        waitFor("the card types", () -> callsSince(calls).contains("004"));
        waitFor("the answers", MztIdentityTest::answered);
        click(check, R.id.tv_type);
        // Picking the first card type leaves the screen ready for name and ID number.
        pickFirst();
        return check;
    }

    /** A20 (from A19): face authentication: name and ID pass the service's check, then the liveness SDK's stand-in refuses. */
    @Test
    public void faceAuthenticationStopsAtTheLivenessRefusal() throws Exception {
        MZTPersonFaceAuthenActivity check = openFaceAuthentication("13800000023");
        type(check, R.id.et_idCard_name, "赵六");
        type(check, R.id.et_idCard_number, "350102199002020021");
        click(check, R.id.tv_confirm);
        waitFor("the liveness result", () -> "检测失败！".equals(toastText()));
        // The service call "H033" was made, but "H025" was not, because the liveness step failed
        // before it.
        assertTrue(callsSince(firstCall).contains("H033"));
        assertFalse(callsSince(firstCall).contains("H025"));
        // The level stays 0 because the refused liveness check kept authentication from finishing.
        assertEquals(0, server.account("13800000023").getIntValue("USER_AUTHLEVEL"));
    }

    /** A22 (from A20): an ID number held by another account is appealed: two-factor check, bank card, then the face step, which the liveness stand-in refuses. */
    @Test
    public void appealProvesTheBankCardThenStopsAtTheLivenessRefusal() throws Exception {
        String holder = server.addAccount("13800000026", 1, PASSWORD);
        // A second account already holds this name and ID number, so the face check runs into it.
        server.setRealName(holder, "周九", "350102198505050033", 1);
        MZTPersonFaceAuthenActivity check = openFaceAuthentication("13800000027");
        type(check, R.id.et_idCard_name, "周九");
        type(check, R.id.et_idCard_number, "350102198505050033");
        click(check, R.id.tv_confirm);
        // The refusal dialog has a cancel button, which tells it apart from the later one-button
        // tip.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        final Intent[] next = new Intent[1];
        waitFor("the two-factor check", () -> (next[0] = shadowOf(check).getNextStartedActivity()) != null);
        // The appeal screen gets the disputed ID number as its "idCardNumber" extra.
        assertEquals("350102198505050033", next[0].getStringExtra("idCardNumber"));

        MZTPersonAppealActivity appeal = Robolectric.buildActivity(MZTPersonAppealActivity.class, next[0]).setup().get();
        type(appeal, R.id.et_mobile, "13800000027");
        click(appeal, R.id.tv_verify_code);
        // The appeal's code is sent with SMS type "4", like the bank check.
        waitFor("the SMS code", () -> server.lastSmsCode("13800000027", "4") != null);
        type(appeal, R.id.et_verify_code, server.lastSmsCode("13800000027", "4"));
        type(appeal, R.id.et_credit_number, "6222020000000000001");
        click(appeal, R.id.iv_select);
        click(appeal, R.id.tv_identity_ok);
        // This time the dialog has a message and no cancel button, which marks the bank check's
        // result.
        waitFor("the bank check", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("the liveness result", () -> "检测失败！".equals(toastText()));
        // The appeal reached call "121" but not "122", since the face step failed in between.
        assertTrue(callsSince(firstCall).contains("121"));
        assertFalse(callsSince(firstCall).contains("122"));
    }

    /** A6, corporate tab: the mobile's company is looked up, its code filled in, and the corporate account logs in. */
    @Test
    public void corporateLoginWithTheCompanyOfTheMobile() throws Exception {
        String mobile = "13800000024";
        String userId = server.addAccount(mobile, 2, PASSWORD);
        server.setCompany(userId, "示例科技有限公司", "91350100MA2AAAAA1N");
        MZTLoginActivity login = loginAsCompany(mobile);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(userId, UserInfoUtils.getUserId(app));
        // The stored user's USER_TYPE is 2, the corporate type given to addAccount.
        assertEquals(2, UserInfoUtils.getUserInfo(app).getUSER_TYPE());
    }

    /** Opens the screen's select dialog from the given row and picks an entry of it. */
    private static void select(Activity activity, int row, int index) {
        touch(activity, row);
        // The dialog's rows are clicked on R.id.ll_item, unlike the address picker's R.id.tv_item.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_content), index, R.id.ll_item);
    }

    /** A7, corporate tab: the company form is checked (credit code, operator's ID number) and the account registered. */
    @Test
    public void corporateRegistration() throws Exception {
        String mobile = "13800000025";
        int calls = server.calls.size();
        MZTRegisterActivity register = Robolectric.buildActivity(MZTRegisterActivity.class).setup().get();
        // Call "142", named as the dictionaries, fills the corporate pickers; they are loaded
        // before the tab is switched.
        waitFor("the dictionaries", () -> callsSince(calls).contains("142"));
        waitFor("the answers", MztIdentityTest::answered);
        touch(register, R.id.stv_register_corporation);
        type(register, R.id.etName, "示例贸易有限公司");
        select(register, R.id.tvLedgerType, 0);
        select(register, R.id.tvLedgerAccountType, 0);
        select(register, R.id.tvHasUniformCode, 0);
        // This credit code differs from the accepted one only in its last character and is
        // rejected.
        type(register, R.id.etUniformCode, "91350100MA2AAAAA1X");
        type(register, R.id.etOperator, "钱七");
        type(register, R.id.etOperatorIDCard, "110105198001010016");
        type(register, R.id.etLedger, "孙八");
        select(register, R.id.tvLedgerIDCardType, 0);
        type(register, R.id.etLedgerIDCard, "350102199002020021");
        select(register, R.id.tvNationCentCode, 0);
        type(register, R.id.etMobile, mobile);
        touch(register, R.id.tv_verify);
        waitFor("the SMS code", () -> server.lastSmsCode(mobile, "1") != null);
        type(register, R.id.et_verify_code, server.lastSmsCode(mobile, "1"));
        type(register, R.id.etPwd, PASSWORD);
        type(register, R.id.etConfirmPwd, PASSWORD);
        touch(register, R.id.iv_select);
        touch(register, R.id.tvRegister);
        // The toast is checked with no wait, so the rejection comes from the screen's own check
        // before anything is sent.
        assertEquals("请输入正确的统一社会信用代码", toastText());

        // With the corrected code the same form registers and logs in.
        type(register, R.id.etUniformCode, "91350100MA2AAAAA1N");
        touch(register, R.id.tvRegister);
        waitFor("registration and login", register::isFinishing);
        JSONObject account = server.account(mobile);
        assertEquals(2, account.getIntValue("USER_TYPE"));
        // The company's credit code is stored as the account's USER_IDCARD.
        assertEquals("91350100MA2AAAAA1N", account.getString("USER_IDCARD"));
        assertEquals(account.getString("USER_ID"), UserInfoUtils.getUserId(app));
    }
}
