/*
 * WebViewClient that keeps the web view on its current page by refusing link navigation.
 */
package app.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivabex.uiextensions.WebViewFragment;

/**
 * 禁止导航的WebViewClient
 * 
 * 功能说明：
 * 1. 重写URL加载逻辑，禁止页面导航
 */
public class NoNavigationWebViewClient extends WebViewClient {
    public final WebViewFragment fragment;
    public NoNavigationWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true tells WebView the URL is handled, so it never loads the target page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //禁止连接页面跳转
        return true;
    }
}
