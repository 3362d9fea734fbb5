/*
 * Hosts a web page in a WebView, configured from launch extras for URL, fallback title and font
 * size, and exposes a JsBridge object to page scripts. initData reads the extras and builds the
 * bridge, which initView registers before loading the URL, so initData must run first. The
 * WebViewClient handles links that viewModel.isTelUrl accepts, WeChat Pay pages and payment-app
 * schemes. The WebChromeClient turns file choosers, geolocation, permission requests and JS
 * dialogs into viewModel calls or native dialogs. Fullscreen custom views, onConfigurationChanged
 * and the back key keep orientation and status bar in step.
 */
package net.quamebex.glznqzd.activity.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.HashMap
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.ReadUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.UrlUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.databinding.ActivityWebview2Binding
import net.quamebex.glznqzd.manager.AudioRecorderManager
import net.quamebex.glznqzd.utils.OpenSystemUtils
import net.quamebex.glznqzd.utils.RegularUtils
import net.quamebex.glznqzd.utils.WebViewUtils

class WebViewActivity : BaseAppActivity<ActivityWebview2Binding, WebViewModel>() {
    companion object {
        /**
         * Intent extra keys; FONT_SIZE takes an Int where -1 selects SMALLEST, 1 selects LARGEST,
         * and anything else, including a missing extra read as 0, leaves NORMAL.
         */
        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
        const val FONT_SIZE = "font_size"
    }

    private var webUrl: String? = null
    /**
     * Created in initData and used by initView and onActivityResult; touching it before initData
     * has run throws UninitializedPropertyAccessException.
     */
    private lateinit var jsBridge: JsBridge
    private var fontSize = WebSettings.TextSize.NORMAL
    private var webTitle: String? = null

    override fun getTitleName(): String = ""

    /**
     * Steps back through the WebView history when there is any, otherwise closes the activity;
     * goBack below does the same for outside callers.
     */
    private fun back() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }

    fun goBack() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }

    override fun initData() {
        webUrl = intent.getStringExtra(WEB_URL)
        webTitle = intent.getStringExtra(WEB_TITLE)
        when (intent.getIntExtra(FONT_SIZE, 0)) {
            -1 -> fontSize = WebSettings.TextSize.SMALLEST
            1 -> fontSize = WebSettings.TextSize.LARGEST
        }
        jsBridge = JsBridge(this, binding.webView)
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersionForH5(this)
    }

    override fun initView() {
        // The bar is hidden only when the URL carries isShowBar and its value is not "true"
        // (ignoring case): "isShowBar=false" or "isShowBar=0" hides it, while a missing parameter
        // keeps it.
        val isShowBar: String? = UrlUtils.getUrlParams(webUrl)["isShowBar"]
        if (isShowBar != null && !isShowBar.toBoolean()) setTitle(false, "")
        setBackListener {
            back()
        }
        showRight(R.mipmap.icon_close).setOnClickListener {
            finish()
        }
        WebViewUtils.initWebViewSetting(binding.webView, false)
        binding.webView.settings.textSize = fontSize
        // Registered before loadUrl so the first page's scripts can reach the bridge as
        // window.JsBridge.
        binding.webView.addJavascriptInterface(jsBridge, "JsBridge")
        binding.webView.loadUrl(webUrl.toString())
        binding.webView.webViewClient = object : WebViewClient() {
            // Holds the URL of the most recently started page; it becomes the Referer header when
            // a wx.tenpay.com URL is loaded again below.
            var referer: String = ""  //微信支付必须要设置referer
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return super.shouldOverrideUrlLoading(view, null as String?)
                //处理拨打电话的链接
                if (viewModel.isTelUrl(url)) return true
                when {
                    // The payment URL is loaded again by hand with the Referer header, and the
                    // true returned at the end cancels the WebView's own load of it.
                    url.contains("https://wx.tenpay.com") -> { //处理微信支付
                        val extraHeaders: MutableMap<String, String> = HashMap() //new一个map集合
                        extraHeaders["Referer"] = referer
                        view!!.loadUrl(url, extraHeaders)
                    }
                    url.startsWith("weixin://") || url.startsWith("alipays://") -> {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (e: Exception) {
                            return false
                        }
                    }
                    else -> return super.shouldOverrideUrlLoading(view, url)
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (url != null) referer = url
                binding.progress.visibility = View.VISIBLE
                binding.progress.progress = 0
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // In debug builds, console/console.js from assets is run in the page after every
                // load, through the URL that WebViewUtils.getLoadUrl builds.
                if (MyApp.isDebug()) {
                    val consoleJs = ReadUtils.getFileFromAssets(this@WebViewActivity, "console/console.js")
                    binding.webView.loadUrl(WebViewUtils.getLoadUrl(consoleJs))
                }
                binding.progress.visibility = View.GONE
                binding.progress.progress = 100
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            //打开文件
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Capture-enabled requests set choose to false. The first matching check picks
                // fileType, so accept types that pass both hasCamera and hasVideo give 1, and
                // neither gives 0. Returning true means viewModel.openFile now owns
                // filePathCallback.
                val choose = !fileChooserParams!!.isCaptureEnabled
                val acceptTypes = fileChooserParams.acceptTypes
                val fileType = when {
                    OpenSystemUtils.hasCamera(acceptTypes) -> 1
                    OpenSystemUtils.hasVideo(acceptTypes) -> 2
                    else -> 0
                }
                viewModel.openFile(filePathCallback, choose, fileType)
                return true
            }

            //定位
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                viewModel.showGeolocation(origin.toString(), origin, callback)
            }

            //强制横屏
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // The custom view replaces the WebView inside frameLayout while the screen is
                // locked to landscape; onHideCustomView undoes each step and empties frameLayout.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.webView.visibility = View.GONE
                binding.frameLayout.visibility = View.VISIBLE
                binding.frameLayout.addView(view)
            }

            //退出横屏
            override fun onHideCustomView() {
                super.onHideCustomView()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                binding.webView.visibility = View.VISIBLE
                binding.frameLayout.visibility = View.GONE
                binding.frameLayout.removeAllViews()
            }

            //进度
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progress.progress = newProgress
            }

            //标题
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // When RegularUtils.isIp accepts the page title, the title extra (or an empty
                // string) is shown instead.
                val name = if (RegularUtils.isIp(title)) webTitle.orEmpty() else title
                setTitle(name)
            }

            //js弹窗
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Returning true tells the WebView the dialog is handled; page script waits until
                // result is confirmed or cancelled, which here happens only through the dialog
                // buttons.
                alert("提示", message, "好的") {
                    result?.confirm()
                }
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                confirm("提示", message, "确定", {
                    result?.confirm()
                }, "取消", {
                    result?.cancel()
                })
                return true
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                // The entered text, or null, is passed back to the page's prompt() call; cancel
                // makes prompt() return null.
                prompt("提示", message, defaultValue, "确定", { text ->
                    result?.confirm(text?.toString())
                }, "取消", { _ ->
                    result?.cancel()
                })
                return true
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                viewModel.showPermission(request)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait restores the status bar and the non-fullscreen flag, while landscape hides it
        // and sets FLAG_FULLSCREEN; the portrait immersion call runs 100 ms later on the WebView's
        // message queue.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                //显示状态栏
                binding.webView.postDelayed({ ImmersionUtils.initImmersionForH5(this) }, 100)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                //隐藏状态栏
                ImmersionUtils.resetImmersion(this)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also forwarded to the bridge once the base class has handled
        // it.
        jsBridge.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The WebView is destroyed and the shared audio recorder released before the base class
        // tears down.
        binding.webView.destroy()
        AudioRecorderManager.instance.destoryAudioRecorder()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // In landscape the first back press only returns to portrait; in portrait it steps
            // back or closes. Either way the key is consumed.
            if (!ScreenUtils.isScreenOrientationPortrait(this)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun reloadWebView() {
        binding.webView.reload()
    }

    /**
     * show=true applies the H5 immersion style and shows the title bar with the given title; false
     * switches immersion through initImmersion and hides the bar, ignoring title.
     */
    fun setTitle(show: Boolean, title: String) {
        if (show) {
            ImmersionUtils.initImmersionForH5(this)
            binding.titleBar.visibility = View.VISIBLE
            setTitle(title)
        } else {
            ImmersionUtils.initImmersion(this, true, false, true)
            binding.titleBar.visibility = View.GONE
        }
    }
}
