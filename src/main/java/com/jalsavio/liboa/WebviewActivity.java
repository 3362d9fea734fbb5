/*
 * Hosts a WebView that loads the "url" intent extra, shows the "title" extra in a top bar and
 * exposes a MyJavascriptInterface to page script as JsBridge. Links with the same scheme, host and
 * port as the start URL stay in the WebView, and others open externally through ACTION_VIEW. The
 * back key and fh share one rule: go back in history, otherwise call window.closePage() when the
 * "jsClose" extra is true, or finish the activity.
 */
package com.jalsavio.liboa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalsavio.liboa.utils.MyJavascriptInterface;

public class WebviewActivity extends Activity {
    private WebView mWebView;
    private TextView mTvTopBar;

    /**
     * Same value as KeyEvent.KEYCODE_BACK.
     */
    private static final int KEYCODE_BACK = 4;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webView1);
        mTvTopBar = (TextView) findViewById(R.id.tv_top_bar);
        WebSettings settings = mWebView.getSettings();
        //设置支持js的开启和关闭
        mWebView.getSettings().setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);  //适配屏幕
        //设置webview支持页面内跳转网页
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("访问网址：", url);
                // 其他站点的网页不在带 JsBridge 的本页打开，交给浏览器
                Uri page = Uri.parse(getIntent().getStringExtra("url"));
                Uri link = Uri.parse(url);
                if (!TextUtils.equals(page.getScheme(), link.getScheme()) || !TextUtils.equals(page.getHost(), link.getHost())
                        || page.getPort() != link.getPort()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                    return true;
                }
                // Loads same-origin links here itself and returns true, so the WebView does not
                // also load them.
                mWebView.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mTvTopBar.setText(title);
        // Registered before the first load so page script can find JsBridge from the start.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this), "JsBridge");

        mWebView.loadUrl(url);
    }

    public void fh(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (getIntent().getBooleanExtra("jsClose", false)) {
                // The activity stays open in this case, and closing is left to the page's
                // closePage function.
                mWebView.loadUrl("javascript:window.closePage()");
            } else {
                this.finish();
            }
        }

    }

    //android 页面回退操作 区分 webview 回退操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys keep their default handling.
        if (keyCode != KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if ((keyCode == KEYCODE_BACK) && mWebView.canGoBack()) {        //表示按返回键 时的操作
            mWebView.goBack();
            return true;
        } else {
            if (getIntent().getBooleanExtra("jsClose", false)) {
                mWebView.loadUrl("javascript:window.closePage()");
            } else {
                this.finish();
            }
            // Back is always consumed here, so the default back behaviour never runs.
            return true;
        }

    }

}
