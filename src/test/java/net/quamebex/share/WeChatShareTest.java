package net.quamebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import net.quamebex.share.wechat.WeChatShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C9: a WeChat share goes out and its result broadcast reaches the OnShareListener. */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes carry no stack map frames: instrumenting them lets the JVM verify them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class WeChatShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static WeChatShareManager.WeChat page() {
        return new WeChatShareManager.WeChat("标题", "摘要", "https://example.org/page",
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void shareResultReachesListener() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("30820001")};
        shadowOf(app.getPackageManager()).installPackage(wechat);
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
        assertEquals("手机未安装微信...", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent("WECHAT_SHARE_BROADCAST").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }
}
