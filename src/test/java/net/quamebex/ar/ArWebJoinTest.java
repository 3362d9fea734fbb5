package net.quamebex.ar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.activity.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;


/** A3: the AR page's answer (result 4 = buy) reaches the web page that asked for AR through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ArWebJoinTest {

    @Test
    public void arResultGoesBackToTheCallingPage() throws Exception {
        // the web page's host; its own screen is the sub-app's, only its bridge is used here
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).get();
        android.webkit.WebView webView = new android.webkit.WebView(activity);
        ShadowWebView shadowWebView = shadowOf(webView);
        JsBridge bridge = new JsBridge(activity, webView);
        bridge.postMessage("{\"method\":\"lfyOpenAR\",\"callbackJsMethod\":\"onArBack\",\"activityChannels\":\"1\"}");
        bridge.postMessage("{\"method\":\"openArController\",\"callbackJsMethod\":\"onArCtl\",\"data\":\"{}\"}");
        shadowOf(Looper.getMainLooper()).idle();

        bridge.onActivityResult(10005, Activity.RESULT_OK, new Intent().putExtra("result", 4));
        String js = shadowWebView.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onArBack") && js.contains("\"type\":4") && js.contains("200"));

        bridge.onActivityResult(10006, Activity.RESULT_OK, new Intent().putExtra("result", 3));
        js = shadowWebView.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onArCtl") && js.contains("\"type\":3"));
    }

}
