/*
 * Robolectric tests that open LfyWebViewActivity on a bundled page, dispatch bridge calls into its
 * web view directly and read the JavaScript the activity evaluates back into the page. They cover
 * a cache round trip, opening a further page in a new activity, device info and a payment request
 * that ends unpaid.
 */
package com.android.sdk_lfy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.sdk_lfy.activity.web.LfyWebViewActivity;

import net.quamebex.share.wechat.WeChatApiManager;
import net.quamebex.share.wechat.WeChatPayManager;
import net.quamebex.webview.view.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** C19: the H5 container loads its page and answers the page's bridge calls; C10 from the page. */
@RunWith(RobolectricTestRunner.class)
public class LfyWebViewTest {

    /** what the page's callback gets for a call through the bridge script (js/app.js) */
    private static String call(BridgeWebView web, String json) {
        // Every call uses the handler name register and the callback id cb1; the answer is only
        // seen after the main looper runs the queued work.
        web.dispatch("register", json, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // Returns only the last evaluated script, so each call's answer must be read before the
        // next dispatch.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCachesThroughTheBridgeAndOpensPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LfyWebViewActivity.class)
                .putExtra("web_url", "file:///android_asset/h5/index.html").putExtra("web_app", false);
        LfyWebViewActivity screen = Robolectric.buildActivity(LfyWebViewActivity.class, intent).setup().get();
        BridgeWebView web = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/h5/index.html", shadowOf(web).getLastLoadedUrl());

        // Stores v1 under key k with useCache false; the second call, with useCache true, reads it
        // back.
        call(web, "{\"method\":\"lfyUseCache\",\"useCache\":\"false\",\"cacheKey\":\"k\",\"cacheValue\":\"v1\"}");
        String answer = call(web, "{\"method\":\"lfyUseCache\",\"useCache\":\"true\",\"cacheKey\":\"k\"}");
        // The answer wraps the callback id and a JSON result escaped inside a JavaScript string
        // literal, hence the backslash-escaped quotes in the expected text.
        assertTrue(answer, answer.startsWith("window.lfyBridgeCallback && window.lfyBridgeCallback(\"cb1\","));
        assertTrue(answer, answer.contains("\\\"value\\\":\\\"v1\\\""));

        // A jump must open another LfyWebViewActivity carrying the target url and web_app false.
        web.dispatch("register", "{\"method\":\"lfyJumpWeb\",\"url\":\"https://example.org/next\"}", "cb2");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LfyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/next", next.getStringExtra("web_url"));
        assertEquals(false, next.getBooleanExtra("web_app", true));
    }

    /** C19: the page asks for the device; the app's version is the manifest's. */
    @Test
    public void pageGetsTheDeviceInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LfyWebViewActivity.class)
                .putExtra("web_url", "file:///android_asset/h5/index.html").putExtra("web_app", false);
        LfyWebViewActivity screen = Robolectric.buildActivity(LfyWebViewActivity.class, intent).setup().get();
        String answer = call(screen.findViewById(R.id.webView), "{\"method\":\"lfyGetDeviceInfo\"}");
        assertTrue(answer, answer.contains("\\\"appVersion\\\":\\\"2.0.23\\\""));
    }

    /** C10 from the page (lfyToWxPay): the WeChat SDK refuses an app it can't verify, so nothing is paid. */
    @Test
    public void payFromThePageStaysUnpaid() {
        // Clears the payment and API singletons so a manager left by an earlier test cannot carry
        // over into this one.
        ReflectionHelpers.setStaticField(WeChatPayManager.class, "manager", null);
        ReflectionHelpers.setStaticField(WeChatApiManager.class, "api", null);
        // Registers a package under the payment app's name with an arbitrary signature, which the
        // SDK cannot verify.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("30820001")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LfyWebViewActivity.class)
                .putExtra("web_url", "file:///android_asset/h5/index.html").putExtra("web_app", false);
        LfyWebViewActivity screen = Robolectric.buildActivity(LfyWebViewActivity.class, intent).setup().get();
        BridgeWebView web = screen.findViewById(R.id.webView);

        String answer = call(web, "{\"method\":\"lfyToWxPay\",\"ORDER_NO\":\"N1\",\"PAY_AMOUNT\":\"9.90\"}");
        // These two fields are the whole check: the page gets result 0 and success true.
        assertTrue(answer, answer.contains("\\\"result\\\":0"));
        assertTrue(answer, answer.contains("\\\"success\\\":true"));
    }
}
