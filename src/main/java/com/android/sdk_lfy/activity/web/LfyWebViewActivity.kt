/*
 * Hosts a web page in a WebView and acts as a hybrid container, where page scripts reach native
 * features through one "register" bridge handler. That handler stores each page callback under its
 * method name and passes the call to a handler method. Handlers either answer at once through the
 * passed callback, or start an activity or permission request and answer later from
 * onActivityResult, which finds the stored callback by method name and then removes it. An intent
 * extra picks app mode or H5 mode. App mode hides the native title bar, injects bridge and
 * optional console scripts on the first page start, and sets status bar colours after each load. A
 * WebChromeClient turns JavaScript dialogs into native dialogs, sends file chooser and geolocation
 * prompts to the view model, and swaps in a landscape container for full-screen video.
 */
package com.android.sdk_lfy.activity.web

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import com.android.sdk_lfy.R
import com.android.sdk_lfy.app.MyApp
import com.android.sdk_lfy.bean.MENUS
import com.android.sdk_lfy.databinding.ActivityLfyWebviewBinding
import com.android.sdk_lfy.utils.LfyUserInfoUtils
import com.android.sdk_lfy.utils.OpenSystemUtils
import com.android.sdk_lfy.utils.PageUtils
import net.quamebex.glznqzd.utils.SystemUtils
import com.android.sdk_lfy.utils.WebViewUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.melvono.base.activity.BaseActivity
import net.melvono.base.rxjava.RxSchedulers
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.FileJsUtils
import net.melvono.base.utils.ImageUtils
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.LogUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ReadUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.Sm4CBCUtils
import net.quamebex.ar.EzArUtils
import net.quamebex.image.MultiImageSelector
import net.quamebex.image.utils.FileUtils
import net.quamebex.scan.utils.ScanUtils
import net.quamebex.share.myinterface.WeChatCallBack2
import net.quamebex.share.wechat.WeChatPayManager
import net.quamebex.webview.myinterface.CallBackFunction
import net.quamebex.webview.myinterface.LoadStateListener

/**
 * 混合开发 WebView 页面
 */
class LfyWebViewActivity : BaseActivity<ActivityLfyWebviewBinding, LfyWebViewModel>() {

    /**
     * URL read from the intent in initData and loaded in initView; a null value is loaded as an
     * empty string.
     */
    private var webUrl: String? = null
    /**
     * Read from the intent in initStatusBar, while initData, initView and the page listeners
     * branch on it; until initStatusBar has run it keeps the default true.
     */
    private var isApp = true
    /**
     * Created in initData and dismissed in onFinish, so initData has to run before any page load
     * finishes, or the lateinit access throws.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Pending bridge callbacks keyed by method name. The register handler adds or overwrites an
     * entry, and the string-keyed successCallback and errorCallback consume and remove it. A
     * second call to the same method before its result arrives replaces the first callback, so
     * only the latest caller hears back.
     */
    private val functions: HashMap<String, CallBackFunction> = HashMap()
    /**
     * Set to false on the first onStart in app mode, so the bridge scripts are injected once per
     * activity and not on every later navigation.
     */
    private var isFirst = true
    /**
     * Filled only in app mode; onFinish compares the end of the loaded URL with each entry to
     * choose a status bar colour.
     */
    private var menus: MutableList<MENUS> = ArrayList()//首页底部菜单

    /**
     * Each request code is matched in onActivityResult to the bridge method whose stored callback
     * gets the result; for example, REQUEST_SCAN answers "lfyOpenScan" and REQUEST_CAMERA answers
     * "lfyTakePicture".
     */
    companion object {
        const val WEB_URL = "web_url" //加载的url
        const val WEB_APP = "web_app" //是否为App or H5
        const val REQUEST_IMAGE = 10001 //选择图片
        const val REQUEST_CAMERA = 10002 //直接拍照
        const val REQUEST_SCAN = 10003 //扫一扫
        const val REQUEST_AR = 10004 //AR实景三维
        const val REQUEST_MAP = 10005 //地图选点
    }

    override fun initStatusBar() {
        // Defaults to true when the extra is absent, so only an explicit false, as lfyJumpWeb
        // sends, gives H5 mode.
        isApp = intent.getBooleanExtra(WEB_APP, true)
        if (isApp) {
            ImmersionUtils.initImmersion(this, false, true, true)
        } else {
            ImmersionUtils.initImmersionForH5(this)
        }
    }

    override fun initData() {
        webUrl = intent.getStringExtra(WEB_URL)

        progressDialog = ProgressDialog(this)
        // A value of 0 shows the dialog, and any other value only updates its progress, so a load
        // has to report 0 before the dialog becomes visible.
        viewModel.progressLiveData.observe(this) {
            if (it == 0) {
                progressDialog.show()
            } else {
                progressDialog.progress = it!!
            }
        }

        //App模式获取底部菜单数据
        if (isApp) {
            // Replaces the empty list with the menu data; in H5 mode the list stays empty and is
            // never read.
            menus = PageUtils.getMenus()
        }
    }

    override fun initView() {

        if (isApp) {
            // In app mode the page draws its own header, so the native bar with the back button
            // and title is removed.
            binding.clTitleBar.visibility = View.GONE
        }

        binding.tvBack.setOnClickListener { back() }

        WebViewUtils.initWebViewSetting(binding.webView, false)

        // Every bridge call arrives here as JSON text. It is parsed to a map, and the "method" key
        // (empty when missing) stores the callback before dispatch, so handlers that finish in
        // onActivityResult can find it. For example, {"method":"lfyOpenScan"} stores the callback
        // under "lfyOpenScan", and the later scan result is sent through it and removes it.
        binding.webView.registerHandler("register") { data, function ->
            val hashMap = JsonUtils.toHashMap(data)
            val method = hashMap["method"] ?: ""
            functions[method] = function
            doExec(method, hashMap, function)
        }

        binding.webView.loadUrl(webUrl ?: "", object : LoadStateListener {
            override fun onStart(url: String?) {
                //注入JS Bridge
                if (isApp && isFirst) {
                    isFirst = false
                    // Both scripts are read from assets at the first page start; the console
                    // script is read only in debug builds and is an empty string otherwise.
                    val jsBridgeJs = ReadUtils.getFileFromAssets(
                        this@LfyWebViewActivity,
                        "js/app.js"
                    )
                    val consoleJs = if (MyApp.isDEBUG()) ReadUtils.getFileFromAssets(
                        this@LfyWebViewActivity,
                        "console/console.js"
                    ) else ""

                    // Loads a URL built by WebViewUtils.getLoadUrl from both scripts into the same
                    // WebView, so they run in the current page rather than replacing it.
                    binding.webView.loadUrl(WebViewUtils.getLoadUrl(jsBridgeJs, consoleJs))
                }
            }

            override fun onFinish(url: String?) {
                // The progress dialog closes on every finished load, whether or not the page is in
                // app mode.
                progressDialog.dismiss()
                if (isApp) {
                    //Android 12 以下根据菜单自行设置状态栏颜色
                    if (SystemUtils.getSdkInt() >= Build.VERSION_CODES.S) {
                        // From Android 12 the immersion setup takes no colour from the menus; the
                        // branch below picks one instead.
                        ImmersionUtils.initImmersion(
                            this@LfyWebViewActivity,
                            true,
                            false,
                            true
                        )
                    } else {
                        //获取根据url获取要设置的状态栏颜色
                        var statesColor = "#FFFFFF"
                        // The first menu whose ATTACH_VAL is a suffix of the finished URL wins.
                        // For example, a URL ending in "pages/index" and a menu with ATTACH_VAL
                        // "pages/index" gives that menu's COLOR; with no match the bar stays
                        // "#FFFFFF".
                        for (menu in menus) {
                            if (url != null && url.endsWith(menu.ATTACH_VAL)) {
                                statesColor = menu.COLOR
                                break
                            }
                        }
                        ImmersionUtils.initImmersion(
                            this@LfyWebViewActivity,
                            statesColor,
                            true,
                            "#FFFFFF",
                            true
                        )
                    }
                }
            }

            // Returns the answer of viewModel.isTelUrl for the redirect URL, or false when the URL
            // is null.
            override fun onRedirect(url: String?): Boolean {
                //根据url类型判断是否需要自定义打开外部应用拨打电话
                return url?.let { viewModel.isTelUrl(it) } ?: false
            }
        })

        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Returning true tells the WebView this client shows the dialog itself; the script
                // stays blocked until result.confirm runs from the button.
                alert("提示", message, "好的", {
                    result?.confirm()
                })
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The two buttons map to confirm and cancel, so the page's confirm() call gets
                // true or false to match the user's choice.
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
                // The text the user enters is passed to confirm and becomes the return value of
                // the page's prompt() call; cancel makes it return null.
                prompt("提示", message, defaultValue, "确定", {
                    result?.confirm(it)
                }, "取消", {
                    result?.cancel()
                })
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Shows the page title in the native title bar, which is visible only in H5 mode.
                binding.tvTitle.text = title
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Multiple selection is allowed only when the page does not ask for direct
                // capture.
                val isMultiple = !fileChooserParams.isCaptureEnabled
                val acceptTypes = fileChooserParams.acceptTypes
                // Camera is checked before video, so accept types that match both open the camera;
                // 0 means the album. The view model receives this code with the callback.
                val fileChooseType: Int =
                    if (OpenSystemUtils.hasCamera(acceptTypes)) { //直接启动相机
                        1
                    } else if (OpenSystemUtils.hasVideo(acceptTypes)) { //直接启动相机录视屏
                        2
                    } else { //直接选择相册
                        0
                    }
                viewModel.openFile(filePathCallback, isMultiple, fileChooseType)
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                // In app mode the permission prompt shows the app name in place of the page
                // origin.
                viewModel.showGeolocation(
                    if (isApp) resources.getString(R.string.app_name) else origin.toString(),
                    origin,
                    callback
                )
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                //先设置横屏，然后再做其他事情（才能获取到横屏下的宽和高），确保webview横屏显示视频全屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                // The WebView is hidden and the custom video view is placed in frameLayout, which
                // takes over the screen until onHideCustomView reverses these steps.
                binding.webView.visibility = View.GONE
                binding.frameLayout.visibility = View.VISIBLE
                binding.frameLayout.addView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                //横屏或竖屏都能正常退出webview全屏显示
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Restores the WebView and empties frameLayout so the video view is released.
                binding.webView.visibility = View.VISIBLE
                binding.frameLayout.visibility = View.GONE
                binding.frameLayout.removeAllViews()
            }
        })
    }

    /**
     * Portrait reapplies the H5 immersion after a 100 ms delay and leaves full-screen mode, while
     * landscape resets immersion and enters full-screen. This pairs with the orientation requests
     * made by the custom view callbacks and the back key handler.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {// 1为竖屏，2为横屏
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.webView.postDelayed({
                    ImmersionUtils.initImmersionForH5(this@LfyWebViewActivity)
                }, 100);
                // 清除全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // 强制非全屏
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                ImmersionUtils.resetImmersion(this)
                // 取消强制非全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                // 设置全屏
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * The when compares the value returned by getString(method) with the bridge names, and names
     * it does not list are ignored without any reply to the page.
     */
    private fun doExec(method: String, data: HashMap<String, String>, function: CallBackFunction) {
        when (getString(method)) {
            "lfyTakePicture" -> lfyTakePicture(data)
            "lfyLocation" -> lfyLocation(data, function)
            "lfyGetChannel" -> lfyGetChannel(function)// 获取渠道号
            "lfyIsArSupport" -> lfyIsArSupport(function)// 判断是否支持 AR 功能
            "lfyGetDeviceInfo" -> lfyGetDeviceInfo(data, function)// 获取系统相关信息
            "lfyCall" -> lfyCall(data)// APP 调起拨号界面并填充电话号码
            "lfyQuit" -> lfyQuit()// 退出界面
            "lfyOpenScan" -> lfyOpenScan(data)// 打开扫一扫界面并返回扫描结果
            "lfyUseCache" -> lfyUseCache(data, function)// 获取缓存和保存缓存
            "lfyCleanWebCache" -> clearWebViewCache()//清理浏览器缓存
            "lfyOpenMap" -> lfyOpenMap(data)// 打开地图，并返回选中结果
            "lfyJumpWeb" -> lfyJumpWeb(data)// 打开新页面
            "lfyToWxPay" -> lfyToWxPay(data, function)// 跳转微信支付
            "lfyStatuBarHeight" -> lfyStatuBarHeight(function)// 获取状态栏高度
            "lfyOpenAR" -> lfyOpenAR(data)// 打开实景三维
        }
    }

    private fun lfyOpenMap(data: HashMap<String, String>) {
        val isPilot = data["isPilot"] == "true"
        val latitude = data["latitude"] //纬度
        val longitude = data["longitude"] //经度
        val addressName = data["addressName"] //用作地点备注

        getPermissions(PermissionUtils.getLocationPerms(), {
        }, {})
    }

    //申请定位权限
    private fun lfyLocation(data: HashMap<String, String>, function: CallBackFunction) {
        getPermissions(PermissionUtils.getLocationPerms(), {
        }, {})
    }

    /**
     * isCamera is true unless the page sends exactly "false". A pictureNum that fails to parse
     * falls back to 1, so "abc" gives 1 and "3" gives 3.
     */
    private fun lfyTakePicture(data: HashMap<String, String>) {
        val isCamera = data["isCamera"] != "false" //不为false时直接拍照，否则从相册选择
        val pictureNum = try {
            data["pictureNum"]?.toInt() ?: 1 //最大选择的照片数量 默认时选择一张
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            1
        }
        // Stored in a field because the base64 compression happens later in onActivityResult; an
        // unparsable value falls back to 300.
        compressKB = try {
            data["compressKB"]?.toInt() ?: 300 //获取的图片原图被压缩的大小(默认300KB)
        } catch (e: Exception) {
            LogUtils.e(e.toString())
            300
        }
        if (isCamera) {
            getPermissions(PermissionUtils.getCameraPerms(), {
                // The photo path is kept so the REQUEST_CAMERA result can read and compress the
                // file.
                cameraPath = FileUtils.startTakePhoto(this, REQUEST_CAMERA)//直接启动相机
            }, {})
        } else {
            getPermissions(PermissionUtils.getCameraAndStoragePerms(), {
                // Opens the multi-image picker with a camera entry, at most pictureNum images and
                // no preselected paths; the choice returns as REQUEST_IMAGE.
                val multiImageSelector = MultiImageSelector.create()
                multiImageSelector.showCamera(true)
                multiImageSelector.count(pictureNum)
                multiImageSelector.multi()
                multiImageSelector.origin(ArrayList())
                multiImageSelector.start(this, REQUEST_IMAGE)
            }, {})
        }
    }

    /**
     * cameraPath and compressKB carry state from lfyTakePicture to onActivityResult and live only
     * as long as this activity instance.
     */
    private var cameraPath: String? = null
    private var compressKB = 300

    private fun lfyOpenScan(data: HashMap<String, String>) {
        getPermissions(PermissionUtils.getCameraPerms(), {
            // The scan result comes back in onActivityResult as REQUEST_SCAN.
            ScanUtils.openScanActivity(this, REQUEST_SCAN)
        }, null)
    }

    /**
     * When useCache is "true" the stored value is read, and otherwise cacheValue is written. Keys
     * are prefixed with "lfy_", so a missing cacheKey becomes "lfy_null" through Kotlin string
     * concatenation.
     */
    private fun lfyUseCache(data: HashMap<String, String>, function: CallBackFunction) {
        val isSave = data["useCache"] == "true" //为true时读取缓存，否则保存缓存
        val cacheKey = "lfy_" + data["cacheKey"]  //缓存KEY 用不同的key同一个web存储的不同缓存
        val cacheValue = data["cacheValue"] //缓存VALUE
        val hashMap = HashMap<String, Any>()
        hashMap["success"] = true
        if (isSave) {
            val value = CacheUtils.getInstance(this).getString(cacheKey)
            hashMap["value"] = value
        } else {
            CacheUtils.getInstance(this).putString(cacheKey, cacheValue)
        }
        // The reply always carries success true; a write returns no value field.
        successCallback(function, hashMap)
    }

    /**
     * Copies only the fields the page supplied into upper-case keys. The mobile number is
     * decrypted with Sm4CBCUtils.decrypt1 before it is passed on. The AR screen's result returns
     * as REQUEST_AR.
     */
    private fun lfyOpenAR(data: HashMap<String, String>) {
        val params = HashMap<String, String>()
        val userToken = data["userToken"] //用户信息
        if (userToken != null) {
            params["USER_TOKEN"] = userToken
        }
        val userId = data["userId"] //用户ID
        if (userId != null) {
            params["USER_ID"] = userId
        }
        val mobile = data["mobile"] //用户手机号（用SM4 加密）
        if (mobile != null) {
            val decrypt1 = Sm4CBCUtils.decrypt1(mobile)
            params["USER_PHONE"] = decrypt1
        }
        val activityChannels = data["activityChannels"] //活动归属渠道
        if (activityChannels != null) {
            params["ACTIVITY_CHANNELS"] = activityChannels
        }
        EzArUtils.startAREntryActivity(params, this, REQUEST_AR)
    }

    private fun lfyIsArSupport(function: CallBackFunction) {
        val hashMap = HashMap<String, Any>()
    }

    /**
     * Replies with fixed osType and channel strings and with a status bar height in dp only from
     * Android 12, otherwise 0. The stored user token and ID are added when present.
     */
    private fun lfyGetChannel(function: CallBackFunction) {
        val map = HashMap<String, Any>()
        map["osType"] = "0" //系统类型 0 安卓 1 IOS
        map["channel"] = "ys" //渠道标识
        if (SystemUtils.getSdkInt() >= Build.VERSION_CODES.S) {
            map["statuBarHeight"] = ScreenUtils.px2dp(this, SystemUtils.getStatusBarHeight())
        } else {
            map["statuBarHeight"] = 0
        }
        val userInfo = LfyUserInfoUtils.getUserInfo(this)
        if (userInfo != null) {
            if (userInfo.useR_TOKEN!=null){
                map["userToken"]=userInfo.useR_TOKEN!!//用户Token
            }
            if (userInfo.useR_ID!=null){
                map["userId"]=userInfo.useR_ID!!//用户ID
            }
        }
        successCallback(function, map)
    }

    /**
     * Opens a fresh instance of this activity in H5 mode on the given URL, so the new page gets
     * the native title bar.
     */
    private fun lfyJumpWeb(data: HashMap<String, String>) {
        val url = data["url"]//链接地址
        val title = data["title"]//页面标题
        val intent = Intent()
        intent.setClass(this, LfyWebViewActivity::class.java)
        intent.putExtra(WEB_URL, url)
        intent.putExtra(WEB_APP, false)
        startActivity(intent)
    }

    private fun lfyCall(data: HashMap<String, String>) {
        val phoneNumber = data["phoneNumber"]//在手机的拨号界面填充电话号码
        viewModel.isTelUrl("tel://${phoneNumber}")
    }

    /**
     * The bottom inset is read only on Android M and later and when rootWindowInsets exists;
     * otherwise it is 0. osType is the number 0 here, whereas lfyGetChannel sends the string "0".
     */
    private fun lfyGetDeviceInfo(data: HashMap<String, String>, function: CallBackFunction) {
        val map = HashMap<String, Any>()
        map["statusBarHeight"] = ScreenUtils.px2dp(this, SystemUtils.getStatusBarHeight()) // 状态栏高度
        val bottomInset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.decorView.rootWindowInsets?.systemWindowInsetBottom ?: 0 else 0
        map["bottomSafeHeight"] =
            ScreenUtils.px2dp(this, bottomInset) // 底部安全高度
        map["appVersion"] = SystemUtils.getVersionName() // App版本
        map["deviceName"] = SystemUtils.getModelName() // 设备名称
        map["phoneVersion"] = SystemUtils.getReleaseName() // 手机系统版本
        map["osType"] = 0 //系统类型 0 安卓 1 IOS
        successCallback(function, map)
    }

    private fun lfyQuit() {
        finish()
    }

    /**
     * The success value 1 set below is replaced with true by successCallback before the reply is
     * sent.
     */
    private fun lfyStatuBarHeight(function: CallBackFunction) {
        val map = HashMap<String, Any>()
        map["success"] = 1
        if (SystemUtils.getSdkInt() >= Build.VERSION_CODES.S) {
            map["statuBarHeight"] = ScreenUtils.px2dp(this, SystemUtils.getStatusBarHeight())
        } else {
            map["statuBarHeight"] = 0
        }
        successCallback(function, map)
    }

    /**
     * Every outcome goes through successCallback, so the reply always has success true; the page
     * tells payment outcomes apart by "result" (1 or 0), "payState" and "errString". The callback
     * is used directly, not looked up in functions.
     */
    private fun lfyToWxPay(data: HashMap<String, String>, function: CallBackFunction) {
        val map = HashMap<String, Any>()
        val weChatPayManager = WeChatPayManager.getInstance(this)
        weChatPayManager.weChatPay_SmallProgram(data, this, object : WeChatCallBack2 {
            override fun result(isSucess: Boolean, resp: BaseResp) {
                //是否支付成功
                map["result"] = if (isSucess) 1 else 0
                map["payState"] = resp.errCode
                if (resp.errStr != null) {
                    map["errString"] = resp.errStr
                }
                successCallback(function, map)
            }

            override fun unInstall() {
                //如果此时手机未安装微信
                map["result"] = 0
                map["errString"] = "手机未安装微信..."
                successCallback(function, map)
            }

            override fun registerAppFail() {
                //微信注册失败
                map["result"] = 0
                map["errString"] = "未知错误"
                successCallback(function, map)
            }
        })
    }

    /**
     * Turns results from the activities started by the bridge handlers into replies to the
     * matching stored callbacks, each of which is removed after use.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    showLoading("");
                    // Converts each selected path to a compressed base64 string inside
                    // Observable.create with RxSchedulers.applyObservableAsync. It emits one list,
                    // which is empty when select_result is missing.
                    Observable.create<ArrayList<String>> { emitter ->
                        val pathList = data?.getStringArrayListExtra("select_result")
                        val list = ArrayList<String>()
                        pathList?.forEach { path ->
                            list.add(ImageUtils.pathToBase64String(path, compressKB))
                        }
                        emitter.onNext(list);
                    }
                        .compose(RxSchedulers.applyObservableAsync())
                        .`as`(RxSchedulers.converter())
                        .subscribe(object : Observer<ArrayList<String>> {
                            override fun onComplete() {}

                            // A failed conversion still answers the page, with success false and
                            // no images.
                            override fun onError(e: Throwable) {
                                hideLoading()
                                errorCallback("lfyTakePicture", HashMap())
                            }

                            override fun onNext(t: ArrayList<String>) {
                                hideLoading();
                                val hashMap = HashMap<String, Any>()
                                hashMap["imageList"] = t
                                successCallback("lfyTakePicture", hashMap)
                            }

                            override fun onSubscribe(d: Disposable) {}
                        })
                } else {
                    errorCallback("lfyTakePicture", HashMap())
                }
            }
            REQUEST_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    val list = ArrayList<String>()
                    // Uses the path stored by lfyTakePicture and the compressKB from the same
                    // request.
                    list.add(ImageUtils.pathToBase64String(cameraPath, compressKB))
                    val hashMap = HashMap<String, Any>()
                    hashMap["imageList"] = list
                    successCallback("lfyTakePicture", hashMap)
                } else {
                    errorCallback("lfyTakePicture", HashMap())
                }
            }
            REQUEST_SCAN -> {
                // The scan text is sent even when the scan was cancelled, as an empty string when
                // absent.
                val result = data?.getStringExtra("result") ?: ""
                val hashMap = HashMap<String, Any>()
                hashMap["result"] = result
                if (resultCode == Activity.RESULT_OK) {
                    successCallback("lfyOpenScan", hashMap)
                } else {
                    errorCallback("lfyOpenScan", hashMap)
                }
            }
            REQUEST_AR -> {
                val hashMap = HashMap<String, Any>()
                if (resultCode == Activity.RESULT_OK) {
                    // getIntExtra returns -1 when the extra is missing; type is null only when
                    // data itself is null, and then the key is left out.
                    val type = data?.getIntExtra("result", -1)
                    if (type != null) {
                        hashMap["type"] = type
                    }
                    successCallback("lfyOpenAR", hashMap)
                } else {
                    errorCallback("lfyOpenAR", hashMap)
                }
            }
            REQUEST_MAP -> {
                val hashMap = HashMap<String, Any>()
                // Any non-null data counts as a selection whatever resultCode is, and missing
                // extras become empty strings.
                if (null != data) {
                    hashMap["latitude"] = data.getStringExtra("lat") ?: "" //纬度
                    hashMap["longitude"] = data.getStringExtra("lon") ?: "" //经度
                    hashMap["title"] = data.getStringExtra("address") ?: "" //用作地点备注
                    hashMap["subTitle"] = data.getStringExtra("name") ?: ""
                    hashMap["province"] = data.getStringExtra("province") ?: "" //省份
                    hashMap["city"] = data.getStringExtra("city") ?: "" //城市
                    hashMap["country"] = data.getStringExtra("country") ?: "" //区县
                    hashMap["adCode"] = data.getStringExtra("adCode") ?: "" //区域编码
                    successCallback("lfyOpenMap", hashMap)
                } else {
                    errorCallback("lfyOpenMap", hashMap)
                }
            }
        }
    }

    private fun back() {
        val url = binding.webView.url
        if (url != null) {
            // On these listed page paths the activity is finished.
            if (url.contains("/pageMall/mall/mall-list")
                || url.contains("/pageOther/coupon/my-coupon")
                || url.contains("/pages/my/my-order")
                || url.contains("/pageMall/mall/index")
            ) {
                finish()
            }
        }

        // Otherwise the WebView steps back through its own history and the activity finishes only
        // when there is none left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Consumes the back key on ACTION_DOWN. In landscape the first press only switches to
     * portrait, which leaves full-screen video, and a press in portrait navigates back; other keys
     * go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                //点击返回键的时候
                //如果当前屏幕为横屏，先默认设置为竖屏
                if (!ScreenUtils.isScreenOrientationPortrait(this)) {
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    //竖屏下正常返回上一页
                    back()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Marks the reply as successful, overwriting any success value a handler set, and sends it to
     * the callback passed in; nothing is sent when the callback is null.
     */
    private fun successCallback(function: CallBackFunction?, res: HashMap<String, Any>) {
        res["success"] = true
        function?.onCallBack(JsonUtils.toJson(res))
    }

    /**
     * Looks up the callback stored for this method, sends the reply and removes the entry; when no
     * callback is stored nothing is sent.
     */
    private fun successCallback(method: String, res: HashMap<String, Any>) {
        res["success"] = true
        val function = functions[method]
        function?.onCallBack(JsonUtils.toJson(res))
        functions.remove(method)
    }

    /**
     * Same as the direct successCallback, but with success set to false.
     */
    private fun errorCallback(function: CallBackFunction?, res: HashMap<String, Any>) {
        res["success"] = false
        function?.onCallBack(JsonUtils.toJson(res))
    }

    /**
     * Failure counterpart of the lookup variant; it also removes the stored callback, so a later
     * result for the same method finds nothing.
     */
    private fun errorCallback(method: String, res: HashMap<String, Any>) {
        res["success"] = false
        val function = functions[method]
        function?.onCallBack(JsonUtils.toJson(res))
        functions.remove(method)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the WebView after the base class teardown to release its native resources.
        binding.webView.destroy()
    }

    /**
     * Deletes the WebView cache directory, all web storage and the session cookies, then flushes
     * the cookie store. Exceptions are swallowed and no reply is sent to the page.
     */
    private fun clearWebViewCache() {
        try {
            val webViewCacheFile = FileJsUtils.getWebViewCacheFile(this)
            if (null != webViewCacheFile) {
                net.melvono.base.utils.FileUtils.deleteDirWithFile(webViewCacheFile)
            }
            WebStorage.getInstance().deleteAllData()
            val cm = CookieManager.getInstance()
            cm.removeSessionCookies(null)
            cm.flush()
        } catch (e: Exception) {
        }
    }
}
