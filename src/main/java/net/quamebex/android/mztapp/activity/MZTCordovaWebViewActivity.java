/*
 * Hosts one WebView page whose URL, title and share flag come from the launching Intent. The
 * isLoadSuccess flag is shared across callbacks: a load error clears it, a pull refresh resets it,
 * and onPageFinished reads it to pick the content status and decide whether to show the share
 * button. The progress bar and title view are driven by the WebViewClient and WebChromeClient
 * callbacks. The back key and both toolbar buttons go through canBack, which first asks the page's
 * mztBackMethod and only goes back or finishes when that returns nothing.
 */
package net.quamebex.android.mztapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mzt.com.elvishew.xlog.XLog;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.mylayout.ContentLayout;
import net.quamebex.android.mztapp.utils.ImmersionUtils;
import net.melvono.base.utils.SoftInputUtils;
import net.quamebex.android.mztapp.utils.WebViewUtils;

/**
 * 内嵌的debug h5页面
 */
public class MZTCordovaWebViewActivity extends Activity {

    /**
     * Intent extra keys read in initData; callers put the page title, the URL and the share flag
     * under them.
     */
    public final static String WEBVIEW_TITLE = "webview_title";
    public final static String WEBVIEW_URL = "webview_url";
    public final static String WEBVIEW_SHARE = "webview_share";

    WebView systemWebView;
    ProgressBar progress;
    TextView tvTitle;
    ImageView ivBack;
    ImageView ivClose;
    ImageView ivTransmit;
    ContentLayout contentLayout;

    /**
     * Stays empty unless the Intent carries a non-empty URL; loadUrl is called with it either way.
     */
    private String url = "";

    /**
     * Starts as the Intent title, which may be null, and is replaced in onPageFinished by the
     * page's own title when that title does not look like a URL.
     */
    private String webTitle = "";

    /**
     * Copied from webTitle on the first page finish while still empty, then keeps that first value
     * on later finishes.
     */
    private String webContent = "";
    /**
     * 是否可以分享
     */
    private boolean canShare = false;

    /**
     * 判断网页是否加载成功
     */
    private boolean isLoadSuccess = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionUtils.initImmersionForH5(this);
        setContentView(R.layout.mzt_activity_debug_h5);
        // initData must run before initView, because initView calls loadUrl with the url field
        // that initData sets.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        webTitle = getIntent().getStringExtra(WEBVIEW_TITLE);

        String url = getIntent().getStringExtra(WEBVIEW_URL);

        // A missing or empty extra keeps the default empty string instead of storing null.
        this.url = TextUtils.isEmpty(url) ? this.url : url;

        this.canShare = getIntent().getBooleanExtra(WEBVIEW_SHARE, false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        systemWebView = findViewById(R.ViewId.webView);
        // The clients are installed before WebViewUtils applies its settings, and both happen
        // before loadUrl below, so the first load already reports progress and errors.
        initWebviewSetting();
        WebViewUtils.initWebViewSetting(systemWebView, false);
        progress = findViewById(R.ViewId.progress);
        tvTitle = findViewById(R.ViewId.toolbar_title);
        ivBack = findViewById(R.ViewId.toolbar_back);
        ivClose = findViewById(R.ViewId.toolbar_close);
        ivTransmit = findViewById(R.ViewId.ivTransmit);
        contentLayout = findViewById(R.ViewId.contentLayout);

        contentLayout.setOnRefreshListener(new ContentLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before reloading so an earlier error does not keep the error status after
                // a successful retry; onReceivedError clears it again if the reload fails too.
                isLoadSuccess = true;
                systemWebView.reload();
            }
        });

        systemWebView.loadUrl(url);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断WebView是否能后退
                canBack(systemWebView.canGoBack());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false makes canBack finish the activity instead of stepping back in
                // history, unless the page's mztBackMethod handles it.
                canBack(false);
            }
        });
    }

    /**
     * 初始化webview设置
     */
    private void initWebviewSetting() {
        systemWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the flag changes here; the error status is applied later, when
                // onPageFinished reads it.
                isLoadSuccess = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (!TextUtils.isEmpty(getWebTitle(view.getTitle()))) {
                        webTitle = view.getTitle();
                    }

                    if (TextUtils.isEmpty(webContent)) {
                        webContent = webTitle;
                    }

                    // The share button is only ever made visible, never hidden again, so once
                    // shown it stays after a later failed reload.
                    if (isLoadSuccess && canShare) {
                        ivTransmit.setVisibility(View.VISIBLE);
                    }
                    if (isLoadSuccess) {
                        contentLayout.setContentStatus(0);
                    } else {
                        contentLayout.setContentStatus(1);
                    }
                    tvTitle.setText(webTitle);
                    // Set to 100 before hiding, in case the last onProgressChanged reported a
                    // smaller value.
                    progress.setProgress(100);
                    progress.setVisibility(View.GONE);

                } catch (Exception e) {
                    XLog.e(e.toString());
                }
            }

            /**
             * 加载时执行
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    if (!url.equals("about:blank")) {
                        progress.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    XLog.e(e.toString());
                }
            }

        });


        systemWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 进度条变化时执行
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    progress.setProgress(newProgress);
                } catch (Exception e) {
                    XLog.e(e.toString());
                }
            }

        });
    }

    // 标题是网址时视为无标题
    private String getWebTitle(String title) {
        if (title.startsWith("http://") || title.startsWith("https://")
                || title.startsWith("www.")) {
            return "";
        }
        return title;
    }


    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key's ACTION_DOWN; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 判断WebView是否能后退
            canBack(systemWebView.canGoBack());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按返回键
     *
     * @param canBack
     */
    private void canBack(final boolean canBack) {
        // The callback runs asynchronously, after this method returns. Only the result string
        // "null" lets the native step run; any other value returned by mztBackMethod means the
        // page handled back itself, and nothing more happens.
        systemWebView.evaluateJavascript("javascript:mztBackMethod()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if ("null".equals(s)) {
                    if (canBack) {
                        systemWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        SoftInputUtils.hideSoftInput(this);
        super.onPause();
    }

    /**
     * 销毁页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();//销毁Activity
        if (systemWebView != null) {
            // The WebView is detached from its parent, stopped, has JavaScript disabled and its
            // history and view cleared before destroy; any exception is only logged so onDestroy
            // still completes.
            try {
                ViewParent parent = systemWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(systemWebView);
                }

                systemWebView.stopLoading();

                systemWebView.getSettings().setJavaScriptEnabled(false);
                systemWebView.clearHistory();
                systemWebView.clearView();
                systemWebView.removeAllViews();
                systemWebView.destroy();
            } catch (Exception e) {
                XLog.e(e.toString());
            }
        }
    }
}
