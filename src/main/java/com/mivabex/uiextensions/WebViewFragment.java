/*
 * Shows a local file in a MyWebView and drives the page's own script: paging and image toggling
 * are sent as javascript: URLs, page queries go through evaluateJavascript, and the page can read
 * the debug flag through the "android" bridge. Uri, text zoom, step, margin, colour and scroll
 * callback are plain fields set before the view exists. onCreateView inflates the layout, and
 * initWebView applies those fields and loads the file. onDestroyView destroys the WebView and
 * nulls webView and webSettings. Paging, image and zoom commands then hit their null checks, while
 * zoom changes are kept in textZoom for the next view.
 */
package com.mivabex.uiextensions;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.widgets.MyWebView;

import java.io.File;

import app.ui.fragment.NoNavigationWebViewClient;
import app.ui.fragment.ProgressChromeClient;
import app.ofd.freetext.util.DisplayUtils;

/**
 * A fragment that shows the page in a WebView.
 *
 */
public class WebViewFragment extends BaseFragment {
    public static String TAG = "WebViewFragment";
    public String uri;
    /**
     * Given in dp and converted to pixels in initWebView, so it must be set before the view is
     * created.
     */
    public int marginLR = 12;
    public MyWebView webView;
    public WebSettings webSettings;
    /**
     * Percentage passed to WebSettings.setTextZoom, where 100 is normal size; it outlives the
     * WebView.
     */
    public int textZoom = 100;
    public MyWebView.OnScrollChangedCallback scrollCallback;

    /**
     * Records the last show or hide request even when no WebView exists yet.
     */
    public boolean showImage = true;
    public boolean debug = false;
    public int backgroundColor = Color.WHITE;
    /**
     * Amount added or removed per zoom step: with the defaults, addZoom takes 100 to 110.
     */
    public int zoomStep = 10;


    public static String getLogTag() {
        return TAG;
    }

    /**
     * Same value as isShowImage, reached through a static call.
     */
    public static boolean getShowImage(WebViewFragment webViewFragment) {
        return webViewFragment.showImage;
    }

    public int getTextZoom() {
        return textZoom;
    }

    public String getUri() {
        return uri;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void addZoom() {
        // There is no upper limit: three calls from 100 with step 10 give 130. Without settings
        // the value is only stored, and initWebView applies it later.
        textZoom = textZoom + zoomStep;
        LogUtil.d(TAG, "addZoom delta=" + textZoom);
        if (webSettings != null) {
            webSettings.setTextZoom(textZoom);
        }
    }

    /**
     * Always returns 0. The real index arrives later in the callback as the string result of the
     * page's getCurrentPageNum(). Below KITKAT, or with a null callback, nothing is evaluated.
     */
    public int getCurrentPageIndex(ValueCallback<String> callback) {
        if (webView == null) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 大于等于4.4的版本 可以直接用evaluateJavascript执行方法并获取执行结果
            if (callback != null) {
                webView.evaluateJavascript("javascript:getCurrentPageNum()", callback);
            }
        }

        return 0;
    }

    /**
     * 供js调用的是否调试跟标志
     *
     * @return 是否调试
     */
    @JavascriptInterface
    public boolean getDebug() {
        return debug;
    }

    public void getPageCount(ValueCallback<String> callback) {
        LogUtil.d(TAG, "getPageCount is called!");
        if (webView == null) {
            return;
        }

        // The count is delivered only through the callback, as evaluateJavascript's string result;
        // below KITKAT the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 大于等于4.4的版本 可以直接用evaluateJavascript执行方法并获取执行结果
            webView.evaluateJavascript("javascript:getPageCount()", callback);
        }
    }

    public int getPageCount() {
        // Constant 0; the count from the page comes only through the callback overload.
        return 0;
    }

    /**
     * 通过 js 隐藏所有 img
     */
    public void hideImage() {
        LogUtil.d(TAG, "hideImage() is called!");
        // The flag is set before the null check, so the request is kept even without a WebView.
        showImage = false;
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:hideImage()");
    }

    /**
     * 初始化 界面
     */
    public WebView initWebView(View rootView) {
        final ProgressBar bar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        // The layout must contain these ids, and the webView id must be a MyWebView for this cast.
        webView = (MyWebView) rootView.findViewById(R.id.webView);
        // Only applied here, so setOnScrollChangedCallback must be called before onCreateView for
        // this view to use it.
        webView.setOnScrollChangedCallback(scrollCallback);

        LinearLayout contentViewLL = (LinearLayout) rootView.findViewById(R.id.contentViewLL);
        contentViewLL.setBackgroundColor(backgroundColor);

        webView.setBackgroundColor(backgroundColor);

        FrameLayout webViewFL = (FrameLayout) rootView.findViewById(R.id.webViewFL);
        // This cast needs webViewFL's parent to be a LinearLayout.
        LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) webViewFL.getLayoutParams();
        // marginLR is converted from dp to pixels and applied to the left and right sides only.
        int margin = DisplayUtils.dpToPx(getActivity(), marginLR);
        frameLayoutParams.setMargins(margin, 0, margin, 0);
        webViewFL.setLayoutParams(frameLayoutParams);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        if (Build.VERSION.SDK_INT >= 21) {
            //允许混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setUseWideViewPort(true); //使用宽视口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setDisplayZoomControls(false); //不显示缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // The H5 AppCache settings (setAppCacheEnabled/MaxSize/Path) are gone from the SDK since
        // API 33; the DOM storage above is what remains of them.
        webSettings.setTextZoom(textZoom);

        // Exposes this fragment to page script as "android". From API 17, only
        // @JavascriptInterface methods such as getDebug can be called.
        webView.addJavascriptInterface(this, "android");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new ProgressChromeClient(this, bar));

        // Runs last, so the file loads with the settings and the bridge already in place.
        reloadPage(false);
        return webView;
    }

    public void nextPage() {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:next()");
    }

    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Back pages come from the cache when it has them. The mode stays set for later loads
            // in this WebView.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            // true tells the activity that back was handled here.
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView is called!");
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        initWebView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is stopped and cleared first and destroyed last.
            webView.stopLoading();
            webView.clearFormData();
            webView.clearCache(true);
            webView.removeAllViews();
            webView.destroy();
        }
        // Nulled even when already null, so the zoom, paging and image methods skip their WebView
        // work until the view is created again.
        webView = null;
        webSettings = null;
        super.onDestroyView();
    }

    public void previousPage() {
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:previous()");
    }

    public void reduceZoom() {
        // Stops zoom from reaching 0 or below: at 10 with step 10 the result would be 0, so
        // textZoom stays 10.
        if (textZoom - zoomStep <= 0) {
            return;
        }

        textZoom = textZoom - zoomStep;
        LogUtil.d(TAG, "reduceZoom delta=" + textZoom);
        if (webSettings != null) {
            webSettings.setTextZoom(textZoom);

        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDelta(int delta) {
        // The activity passes its defaultZoom here as the starting textZoom.
        this.textZoom = delta;
    }

    public void setMarginLR(int marginLR) {
        this.marginLR = marginLR;
    }

    public void setOnScrollChangedCallback(MyWebView.OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setStep(int step) {
        this.zoomStep = step;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * 通过 js 显示所有 img
     */
    public void showImage() {
        LogUtil.d(TAG, "showImage() is called!");
        showImage = true;
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:showImage()");
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static WebViewFragment newInstance(int sectionNumber) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // The section number is stored under "section_number" in the fragment's arguments.
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public final void reloadPage(boolean refresh) {
        // Both values of refresh do the same thing: loadUri is called with an empty string and
        // loads from the uri field.
        loadUri("");
    }

    /**
     * 加载url
     */
    public final void loadUri(String strUrl) {

        if (uri != null) {
            // The tablet check only logs a message; the URL is the same on every device.
            if (DisplayUtils.isTablet(getActivity())) {
                LogUtil.d(TAG, "适配 pad 的 尺寸");
            }
            webView.loadUrl("file://" + uri);
        }
        // Installed even when uri is null and nothing is loaded; the client holds this fragment.
        webView.setWebViewClient(new NoNavigationWebViewClient(this));
    }


}
