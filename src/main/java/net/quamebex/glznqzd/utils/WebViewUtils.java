package net.quamebex.glznqzd.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The sub-app's WebView settings and the JavaScript strings it sends into pages.
 */
public class WebViewUtils {

    /**
     * Turns on JavaScript, DOM storage and zoom-free wide view; cache says whether pages may be
     * served from the cache first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSetting(WebView webView, boolean cache) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(cache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
    }

    /**
     * The call of the page's function with the JSON text as its one argument, for
     * evaluateJavascript.
     */
    public static String getEvaluateJavascript(String function, String json) {
        return function + "(" + json + ")";
    }

    /**
     * The script as a javascript: URL, for loadUrl.
     */
    public static String getLoadUrl(String js) {
        return "javascript:" + js;
    }
}
