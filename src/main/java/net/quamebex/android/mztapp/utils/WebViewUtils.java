package net.quamebex.android.mztapp.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common settings of the module's H5 pages.
 */
public class WebViewUtils {

    /**
     * Scripts, DOM storage and wide viewport on; useCache picks the cache mode.
     */
    public static void initWebViewSetting(WebView webView, boolean useCache) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
