/*
 * Checks under Robolectric that WeChat share and login answers, sent as broadcasts, reach the
 * listeners set on WeChatShareManager and WeChatLoginManager. It also checks that a share without
 * WeChat installed shows a toast and delivers nothing, and that the share sheet's WeChat button
 * starts a page share. Tests that need WeChat present first register a package in the shadow
 * package manager. Each then sends the broadcast that WXEntryActivity would send and idles the
 * main looper so the receiver runs before the assertions.
 */
package net.quamebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import net.melvono.base.utils.ThreadPoolUtils;

import net.quamebex.share.dialog.ShareDialog;
import net.quamebex.share.utils.MyShareUtils;
import net.quamebex.share.wechat.WeChatApiManager;
import net.quamebex.share.wechat.WeChatLoginManager;
import net.quamebex.share.wechat.WeChatShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** C9, C12: WeChat shares go out and their result broadcast reaches the OnShareListener; C11 login. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    /**
     * Robolectric gives each test a new application, so a manager cached by an earlier test would
     * hold a different one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test; without it getInstance could return a manager on a stale
     * application, so broadcasts sent on this test's app would not reach it.
     */
    @Before
    public void freshManagers() {
        // both keep the first application's context in a static field
        ReflectionHelpers.setStaticField(WeChatShareManager.class, "manager", null);
        // The fields are named as strings, so renaming them in these classes fails only at run
        // time, not at compile time.
        ReflectionHelpers.setStaticField(WeChatApiManager.class, "api", null);
        ReflectionHelpers.setStaticField(WeChatLoginManager.class, "manager", null);
    }

    /**
     * A new 300 by 300 ARGB_8888 bitmap on each call serves as the shared page's thumbnail.
     */
    private static WeChatShareManager.WeChat page() {
        return new WeChatShareManager.WeChat("标题", "摘要", "https://example.org/page",
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void shareResultReachesListener() {
        // Registering a package under WeChat's name, with one signature, in the shadow package
        // manager lets the manager's install check pass; withoutWeChatNothingIsSent leaves this
        // step out.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("30820001")};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // An array because the lambda may capture only effectively final locals: slot 0 gets
        // success, slot 1 the message.
        final Object[] got = new Object[2];
        WeChatShareManager manager = WeChatShareManager.getInstance(app);
        manager.setOnShareListener((success, msg) -> {
            got[0] = success;
            got[1] = msg;
        });
        manager.shareWebPage(page(), WeChatShareManager.WECHAT_SHARE_TYPE_FRENDS);

        // what the WXEntryActivity sends back when WeChat answers
        app.sendBroadcast(new Intent("WECHAT_SHARE_BROADCAST").setPackage(app.getPackageName())
                .putExtra("success", true).putExtra("msg", "分享成功"));
        // sendBroadcast only queues delivery on the main looper; idling runs the receiver so got
        // is filled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, got[0]);
        assertEquals("分享成功", got[1]);
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        final Object[] got = new Object[1];
        WeChatShareManager manager = WeChatShareManager.getInstance(app);
        manager.setOnShareListener((success, msg) -> got[0] = msg);
        manager.shareWebPage(page(), WeChatShareManager.WECHAT_SHARE_TYPE_TALK);
        // No package is installed in this test, so the share stops at the not-installed toast.
        assertEquals("手机未安装微信...", ShadowToast.getTextOfLatestToast());
        // The same answer broadcast as in the share test, here without extras; the test expects
        // the listener to leave got[0] null.
        app.sendBroadcast(new Intent("WECHAT_SHARE_BROADCAST").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }

    /** C12: the share sheet built from the share parameters; its WeChat button shares the page. */
    @Test
    public void shareSheetSharesPageToWeChat() throws Exception {
        ThreadPoolUtils.initThreadPool();   // as the app's start does (MyApp2)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Share parameters keyed title, desc and webUrl; no image entry is given.
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "标题");
        map.put("desc", "摘要");
        map.put("webUrl", "https://example.org/page");
        MyShareUtils.shareWithWx(activity, map);
        Dialog sheet = null;
        // Polls every 10 ms for up to 6000 rounds, about 60 s, idling the main looper each time,
        // since the sheet can appear after shareWithWx returns; it stops once the latest dialog is
        // a ShareDialog, otherwise sheet may be null or another dialog and the next assert fails.
        for (int i = 0; i < 6000 && !(sheet instanceof ShareDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sheet = ShadowDialog.getLatestDialog();
        }
        assertTrue(sheet.isShowing());
        // Clicking the WeChat entry is expected to dismiss the sheet.
        sheet.findViewById(R.id.tv_wechat).performClick();
        assertFalse(sheet.isShowing());
        // The same 60 s polling, until any toast has been shown.
        for (int i = 0; i < 6000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no WeChat package installed here, the not-installed toast shows that the button led
        // to a page share attempt.
        assertEquals("手机未安装微信...", ShadowToast.getTextOfLatestToast());
    }

    /** C11: a WeChat login's answer broadcast reaches the OnLoginListener. */
    @Test
    public void loginAnswerReachesListener() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("30820001")};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        final Object[] got = new Object[2];
        WeChatLoginManager login = WeChatLoginManager.getInstance(app);
        // The login listener also receives a code, which this test does not check.
        login.setOnLoginListener((success, code, msg) -> {
            got[0] = success;
            got[1] = msg;
        });
        // The login is requested first; the answer broadcast that follows carries a cancel with
        // success false.
        login.weChatLogin();
        // what the WXEntryActivity sends when WeChat answers the login
        app.sendBroadcast(new Intent("WECHAT_LOGIN_BROADCAST").setPackage(app.getPackageName())
                .putExtra("success", false).putExtra("msg", "用户取消"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, got[0]);
        assertEquals("用户取消", got[1]);
    }
}
