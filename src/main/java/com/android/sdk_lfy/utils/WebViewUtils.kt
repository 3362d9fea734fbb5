package com.android.sdk_lfy.utils

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Settings of the H5 container's web view, and the script the pages get.
 */
object WebViewUtils {

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebViewSetting(webView: WebView, cache: Boolean) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        settings.setGeolocationEnabled(true)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.cacheMode = if (cache) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    }

    /** a javascript: url that runs the bridge script and then the console script */
    fun getLoadUrl(jsBridgeJs: String?, consoleJs: String?): String =
        "javascript:" + (jsBridgeJs ?: "") + "\n" + (consoleJs ?: "")
}
