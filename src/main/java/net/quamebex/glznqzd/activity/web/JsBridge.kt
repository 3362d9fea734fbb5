/*
 * Receives JSON messages from the page's JavaScript, runs each named action on the bridge's
 * Handler thread, and answers by evaluating a named JavaScript function in the WebView.
 * postMessage splits each message into method, data and callbackJsMethod, stores the callback name
 * under the method in params, then dispatches through a when block. Actions that finish at once
 * answer through successCallback or errorCallback. Actions that open another screen answer later,
 * when the hosting activity forwards its results to onActivityResult, which finds the callback
 * stored under the method that started the screen. The request codes in the companion object link
 * each started screen to its result branch.
 */
package net.quamebex.glznqzd.activity.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.android.sdk_lfy.utils.LfyUserInfoUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.melvono.base.rxjava.RxSchedulers
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.ImageUtils
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.LoadingUtils
import net.melvono.base.utils.LogUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.Sm4CBCUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.ar.EzArUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.launch.LaunchActivity
import net.quamebex.glznqzd.activity.login.LoginActivity
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity
import net.quamebex.glznqzd.activity.speech.SoundToStringActivity
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.ShareInfo
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.dialog.ShareDialog
import net.quamebex.glznqzd.fragment.sound.ClassicFragment
import net.quamebex.glznqzd.manager.AudioRecorderManager
import net.quamebex.glznqzd.manager.LocateManager
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.share.utils.BitmapUtils
import net.quamebex.glznqzd.utils.ClipboardUtils
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.MapOpenUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils
import net.quamebex.glznqzd.utils.WebViewUtils
import net.quamebex.image.MultiImageSelector
import net.quamebex.scan.utils.ScanUtils

import pub.devrel.easypermissions.EasyPermissions

/**
 * Bridge object exposed to the page; activity supplies screen-level operations (permissions,
 * title, reload, back) and webView receives every JavaScript answer.
 */
class JsBridge(private val activity: WebViewActivity, private val webView: WebView) {
    /**
     * Maps each method name to the callback name from its latest message, so a later message for
     * the same method replaces the earlier name; onActivityResult reads it to answer results that
     * arrive after the original call has returned.
     */
    internal val params = HashMap<String, String>()

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the bridge;
     * JavascriptInterface methods are called on a WebView background thread, so postMessage posts
     * its work here before touching views or the WebView.
     */
    private val handler: Handler = Handler()

    /**
     * 接收H5调用
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        // Missing keys become empty strings, so a message with no known method falls through the
        // when without any action or answer; e.g. {"method":"getToken","callbackJsMethod":"cb"}
        // stores params["getToken"] = "cb" and runs getToken with empty data.
        LogUtils.d(json)
        val map = JsonUtils.toHashMap(json)
        val method = map["method"] ?: ""
        val data = map["data"] ?: ""
        val callbackJsMethod = map["callbackJsMethod"] ?: ""

        // Stored before dispatch so that results arriving through onActivityResult can find the
        // callback; this happens even for methods the when does not handle.
        params[method] = callbackJsMethod

        handler.post {
            //APP操作
            when (method) {
                // getUserInfo
                "getUserInfo" -> getUserInfo(data, callbackJsMethod)

                // getToken
                "getToken" -> getToken(data, callbackJsMethod)

                // goLoginReturnToken
                "goLoginReturnToken" -> goLoginReturnToken(data, callbackJsMethod)

                // getapitoken
                "getApiToken" -> getApiToken(data, callbackJsMethod)

                // choosePhoto
                "choosePhoto" -> choosePhoto(data, callbackJsMethod)

                // getScan
                "getScan" -> getScan(data, callbackJsMethod)

                // soundToString
                "soundToString" -> activity.startActivityForResult(
                    Intent(
                        activity,
                        SoundToStringActivity::class.java
                    ), REQUEST_SOUND_TO_STRING
                )

                // shareWithWx
                "shareWithWx" -> shareWithWx(data, callbackJsMethod)

                // getBdmapLocation
                "getBdmapLocation" -> getBdmapLocation(data, callbackJsMethod)

                // callPhone
                "callPhone" -> callPhone(data, callbackJsMethod)

                // jumpThirdMapApp
                "jumpThirdMapApp" -> jumpThirdMapApp(data, callbackJsMethod)

                "startSound" -> {
                    // Only the first permission in the audio list is checked to decide whether to
                    // ask the user first.
                    val perms = PermissionUtils.getAudioPerms()
                    if (!EasyPermissions.hasPermissions(activity, perms[0])) {
                        // Explain the microphone need before requesting; choosing cancel does
                        // nothing, and recording starts only after the grant handler runs.
                        DialogUtils.confirm(
                            activity, "提示", "此功能需要麦克风权限，是否开启权限？", "确定",
                            {
                                activity.getPermissions(perms, {
                                    val manager = AudioRecorderManager.instance
                                    manager.startSound()
                                }, {
                                    ToastUtils.showBad(activity, "已拒绝开启麦克风权限")
                                })
                            }, "取消", {})
                    } else {
                        val manager = AudioRecorderManager.instance
                        manager.startSound()
                    }
                }

                "stopSound" -> {
                    // Stops recording and then registers the listener; recognised text is moved to
                    // the UI thread and sent back as {"text": ...} through the stopSound callback.
                    AudioRecorderManager.instance.stopSound()
                    AudioRecorderManager.instance.setListener({ text ->
                        activity.runOnUiThread {
                            val map = HashMap<String, Any>()
                            map["text"] = text
                            successCallback(callbackJsMethod, map)
                        }
                    })
                }
                // replaceH5
                "replaceH5" -> replaceH5(data, callbackJsMethod)

                "setDataToClipboard" -> {
                    // Nothing is copied and no answer is sent when content is absent; any present
                    // value is copied as its toString form.
                    val map = JsonUtils.toHashMapObj(data)
                    if (map["content"] != null) {
                        ClipboardUtils.copy(activity, map["content"].toString())
                    }
                }

                "openNewH5" -> openNewH5(data, callbackJsMethod)

                "showTitleBar" -> showTitleBar(data, callbackJsMethod)
                "reloadH5" -> reloadH5(data, callbackJsMethod)
                "closeWebView" -> closeWebView(data, callbackJsMethod)
                "new2CameraPage" -> {
                    // Reopens the launch screen on tab 0 with the toScan extra; no JavaScript
                    // answer is sent.
                    val intent = Intent(activity, LaunchActivity::class.java)
                    intent.putExtra("tabPos", 0)
                    intent.putExtra("toScan", "0")
                    activity.startActivity(intent)
                }
                // openArController
                "openArController" -> openArController(data, callbackJsMethod)
                // refreshYSHomePage
                "refreshYSHomePage" -> {
                    // An absent id reaches refreshYSHomePage as the text "null", because
                    // null.toString() yields that in Kotlin.
                    val map = JsonUtils.toHashMapObj(data)
                    refreshYSHomePage(map["id"].toString())
                }

                "jumpContentDetailPage" -> {
                    val map = JsonUtils.toHashMapObj(data)
                    val id = map["articleId"].toString()
                    val intent = Intent(activity, ArticleDetailActivity::class.java)
                    intent.putExtra("id", id)
                    activity.startActivity(intent)
                    // The article id is also passed to FootPrintOkHttp().postAction after the
                    // detail screen is started.
                    FootPrintOkHttp().postAction(id)
                }

                // nativeNavBack
                "nativeNavBack" -> nativeNavBack(data, callbackJsMethod)

                // goMyInfoPage
                "myInfoPage" -> {
                    // Reopens the launch screen on tab 2 with the toPersonInfo extra; no answer is
                    // sent.
                    val intent = Intent(activity, LaunchActivity::class.java)
                    intent.putExtra("tabPos", 2)
                    intent.putExtra("toPersonInfo", "0")
                    activity.startActivity(intent)
                }

                "jumpToYsglHome" -> {
                    val intent = Intent(activity, SoundActivity::class.java)
                    intent.putExtra("tabPos", 0)
                    activity.startActivity(intent)
                }

                "lfyOpenAR" -> {
                    // Starts from the top-level message fields and adds the fields parsed from
                    // data, so a data key with the same name as a top-level key wins; empty data
                    // is not parsed at all.
                    val lfyMap = HashMap(map)
                    if (data.isNotEmpty()) {
                        lfyMap.putAll(JsonUtils.toHashMap(data))
                    }
                    lfyOpenAR(lfyMap)
                }

            }
        }
    }

    /**
     * 打开联法云AR浏览
     */
    private fun lfyOpenAR(map: HashMap<String, String>) {
        // Builds the user map passed to the AR entry screen: the stored user, or the guest info
        // when none is stored, then any values supplied by the page. For example, a stored USER_ID
        // of "7" and a message userId of "9" produce USER_ID "9". The result returns under
        // REQUEST_AR.
        val userInfoMap = HashMap<String, String>()
        var lfyUserInfo = LfyUserInfoUtils.getUserInfo(activity)
        if (lfyUserInfo == null) {
            lfyUserInfo = LfyUserInfoUtils.getGuestInfo(activity)
        }
        // 设置当前APP的登录用户数据
        if (lfyUserInfo != null) {
            userInfoMap["USER_TOKEN"] = lfyUserInfo.useR_TOKEN
            userInfoMap["USER_ID"] = lfyUserInfo.useR_ID
            userInfoMap["USER_PHONE"] = lfyUserInfo.useR_MOBILE
        }
        if (map["userToken"] != null) {
            userInfoMap["USER_TOKEN"] = map["userToken"].toString()
        }
        if (map["userId"] != null) {
            userInfoMap["USER_ID"] = map["userId"].toString()
        }
        if (map["mobile"] != null) {
            // The page sends the mobile number encrypted; it is decrypted with
            // Sm4CBCUtils.decrypt1 before being stored, and this replaces the stored user's phone.
            val mobile = Sm4CBCUtils.decrypt1(map["mobile"].toString())
            userInfoMap["USER_PHONE"] = mobile
        }
        if (map["activityChannels"] != null) {
            userInfoMap["ACTIVITY_CHANNELS"] = map["activityChannels"].toString()
        }

        EzArUtils.startAREntryActivity(userInfoMap, activity, REQUEST_AR)
    }

    /**
     * 打开AR
     */
    private fun openArController(data: String, callbackJsMethod: String) {
        // Same user map as lfyOpenAR, but only activityChannels can come from the page; token, id
        // and phone always come from stored or guest info. The result returns under
        // REQUEST_OPEN_AR.
        val map = JsonUtils.toHashMap(data)

        val userInfoMap = HashMap<String, String>()
        var lfyUserInfo = LfyUserInfoUtils.getUserInfo(activity)
        if (lfyUserInfo == null) {
            lfyUserInfo = LfyUserInfoUtils.getGuestInfo(activity)
        }
        // 设置当前APP的登录用户数据
        if (lfyUserInfo != null) {
            userInfoMap["USER_TOKEN"] = lfyUserInfo.useR_TOKEN
            userInfoMap["USER_ID"] = lfyUserInfo.useR_ID
            userInfoMap["USER_PHONE"] = lfyUserInfo.useR_MOBILE
        }
        if (map["activityChannels"] != null) {
            userInfoMap["ACTIVITY_CHANNELS"] = map["activityChannels"].toString()
        }

        EzArUtils.startAREntryActivity(userInfoMap, activity, REQUEST_OPEN_AR)
    }

    /**
     * 刷新首页标记列表
     */
    private fun refreshYSHomePage(id: String) {
        // Only sets static flags on ClassicFragment for it to act on; nothing happens when its
        // marks are null.
        val marks = ClassicFragment.marks
        if (marks != null) {
            var flag = true
            // The loop does not stop at a match, so when several marks share the id, the last one
            // becomes changeMark.
            for (i in marks) {
                if (id == i.extraInfo.getString("id", "")) {
                    flag = false
                    ClassicFragment.refreshYSHomePage = true
                    ClassicFragment.changeMark = i
                }
            }
            // 新增的标记
            if (flag) {
                ClassicFragment.refreshYSHomePage = true
                ClassicFragment.newMark = true
                ClassicFragment.newMarkId = id
            }
        }
    }

    /**
     * 重新加载webview
     */
    private fun reloadH5(data: String, callbackJsMethod: String) {
        activity.reloadWebView()
    }


    private fun closeWebView(data: String, callbackJsMethod: String) {
        activity.finish()
    }

    private fun showTitleBar(data: String, callbackJsMethod: String) {
        // isShow must be a Boolean, and title must be a String when isShow is true, or the casts
        // throw; hiding clears the title text.
        val map = JsonUtils.toHashMapObj(data)

        val isShow = map["isShow"] as Boolean
        if (isShow) {
            activity.setTitle(true, map["title"] as String)
        } else {
            activity.setTitle(false, "")
        }


    }

    /**
     * 打开新的H5页
     */
    private fun openNewH5(data: String, callbackJsMethod: String) {
        // Opens the page while keeping the current one, unlike replaceH5, which finishes this
        // activity after navigating.
        val map = JsonUtils.toHashMapObj(data)
        val loadUrl = map["loadUrl"].toString()
        val title = map["title"].toString()
        NavigationUtils.navigation(activity, loadUrl, title)
    }

    /**
     * 拨打电话
     */
    private fun callPhone(data: String, callbackJsMethod: String) {
        // Permission comes first, then a confirmation dialog; no answer is sent when permission is
        // refused or data has no phone key.
        val perms = PermissionUtils.getCallPerms()
        activity.getPermissions(perms, {
            val map = JsonUtils.toHashMap(data)
            val phone: String? = map["phone"]

            phone?.let {
                val resultMap = HashMap<String, Any>()

                DialogUtils.confirm(
                    activity, "提示", "确定拨打电话:${phone}吗?", "确定",
                    {
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        // Confirming dials straight away through ACTION_CALL and answers success;
                        // cancelling answers through errorCallback with message "取消拨打".
                        intent.data = Uri.parse("tel://$phone")
                        activity.startActivity(intent, null)

                        resultMap["message"] = "确认拨打"
                        successCallback(callbackJsMethod, resultMap)
                    },
                    "取消",
                    {
                        resultMap["message"] = "取消拨打"
                        errorCallback(callbackJsMethod, resultMap)
                    })
            }
        }, null)
    }

    /**
     * 调起第三方地图应用导航
     */
    private fun jumpThirdMapApp(data: String, callbackJsMethod: String) {
        // Both start and destination are converted with MapDataUtils.baiduToGaode, whose result
        // holds latitude at index 0 and longitude at index 1. The start is always DefaultConst's
        // stored position, not a new fix. No JavaScript answer is sent on success or failure.
        try {
            val map = JsonUtils.toHashMapObj(data)

            //获取起始坐标
            val latitude = DefaultConst.latitude.toDouble()
            val longitude = DefaultConst.longitude.toDouble()
            val currentGDCoord = MapDataUtils.baiduToGaode(latitude, longitude)
            val currentLatitude = currentGDCoord[0].toString()
            val currentLongitude = currentGDCoord[1].toString()
            //获取目的坐标
            val desGDCoord = MapDataUtils.baiduToGaode(
                map["latitude"].toString().toDouble(),
                map["longitude"].toString().toDouble()
            )
            val desLatitude = desGDCoord[0].toString()
            val desLongitude = desGDCoord[1].toString()
            val desName = map["address"].toString()

            MapOpenUtils.navigateToDestination(
                activity,
                currentLatitude,
                currentLongitude,
                "当前位置",
                desLatitude,
                desLongitude,
                desName
            )
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }
    }

    /**
     * 获取手机当前位置信息
     */
    private fun getBdmapLocation(data: String, callbackJsMethod: String) {
        // When location permission is already held, the location request runs at once; otherwise a
        // dialog explains the request first, and cancelling it sends no answer.
        val perms = PermissionUtils.getLocationPerms()

        if (EasyPermissions.hasPermissions(activity, *perms)) {
            activity.getPermissions(perms, {
                activity.getPermissions(perms, {
                    // The grant handler requests the same permissions again and then starts
                    // locating. Success answers with latitude, longitude and address; failure
                    // answers errorCallback with an empty map.
                    val locateManager = LocateManager()
                    locateManager.start { success, _, latitude, longitude, address ->
                        val resMap = HashMap<String, Any>()
                        if (success) {
                            resMap["latitude"] = latitude
                            resMap["longitude"] = longitude
                            resMap["address"] = address

                            successCallback(callbackJsMethod, resMap)
                        } else {
                            errorCallback(callbackJsMethod, resMap)
                        }
                    }
                }, null)
            }, {
                ToastUtils.showBad(activity, "已拒绝开启地理位置授权")
            })
        } else {
            // Same locate-and-answer sequence as above, entered only after the user accepts the
            // dialog.
            DialogUtils.confirm(
                activity, "地理位置授权", "允许访问您当前的地理位置信息？", "确定",
                {
                    activity.getPermissions(perms, {
                        activity.getPermissions(perms, {
                            val locateManager = LocateManager()
                            locateManager.start { success, _, latitude, longitude, address ->
                                val resMap = HashMap<String, Any>()
                                if (success) {
                                    resMap["latitude"] = latitude
                                    resMap["longitude"] = longitude
                                    resMap["address"] = address
                                    successCallback(callbackJsMethod, resMap)
                                } else {
                                    errorCallback(callbackJsMethod, resMap)
                                }
                            }
                        }, null)
                    }, {
                        ToastUtils.showBad(activity, "已拒绝开启地理位置授权")
                    })
                }, "取消", {})
        }

    }

    /**
     * 分享
     */
    private fun shareWithWx(data: String, callbackJsMethod: String) {
        // Shows a progress dialog, builds the share data inside the Observable with
        // RxSchedulers.applyObservableAsync, then hides the progress and opens ShareDialog. No
        // JavaScript answer is sent, and an error only hides the progress.
        LoadingUtils.showProgress(activity, "")
        Observable.create<ShareInfo> {
            val map = JsonUtils.toHashMap(data)
            val title = map["title"]
            val desc = map["desc"]
            val webUrl = map["webUrl"]
            val thumbUrl = map["thumbUrl"]
            val info = ShareInfo()
            info.title = title
            info.summary = desc
            info.contentUrl = webUrl
            info.bitmap = BitmapUtils.getNetImage(thumbUrl)
            // A thumbnail that cannot be loaded from thumbUrl is replaced by the launcher icon, so
            // the dialog always gets a bitmap.
            if (info.bitmap == null) {
                info.bitmap = BitmapUtils.getResourceImage(activity, R.mipmap.ic_launcher)
            }
            it.onNext(info)
        }.compose(RxSchedulers.applyObservableAsync())
            .subscribe(object : Observer<ShareInfo> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ShareInfo) {
                    LoadingUtils.hideProgress()
                    ShareDialog(activity).setData(t).show()
                }

                override fun onError(e: Throwable) {
                    LoadingUtils.hideProgress()
                }

            })
    }

    /**
     * 获取apiToken
     */
    private fun getApiToken(data: String, callbackJsMethod: String) {
        // A logged-in user gets a request whose gl_url parameter names the endpoint; the
        // response's data field is returned as apiToken. A logged-out user gets an error answer,
        // the login screen opens and this activity finishes.
        val userInfo = UserInfoUtils.getUserInfo()
        val res = HashMap<String, Any>()
        if (userInfo != null) {
            val params = HashMap<String, String>()
            params["gl_url"] = "https://api.example/api/user/geApiToken"

            OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
                override fun onSuccess(json: String?) {
                    val baseBean = JsonUtils.toObject(json, BaseBean::class.java)

                    res["apiToken"] = baseBean.data
                    successCallback(callbackJsMethod, res)
                }

                override fun onFailure(message: String?) {
                    // Network failure answers with an empty data map.
                    errorCallback(callbackJsMethod, res)
                }
            })
        } else {
            errorCallback(callbackJsMethod, res)
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * 扫一扫
     */
    private fun getScan(data: String, callbackJsMethod: String) {
        // The scan result is answered later in the REQUEST_SCAN branch of onActivityResult;
        // refusing camera permission sends no answer.
        val perms = PermissionUtils.getCameraPerms()

        activity.getPermissions(perms, {
            ScanUtils.openScanActivity(activity, REQUEST_SCAN)
        }, null)
    }

    /**
     * 选图片
     */
    private fun choosePhoto(data: String, callbackJsMethod: String) {
        // maxImages must arrive as an Int and enableCamera as a Boolean, or the casts throw before
        // any permission is asked.
        val map = JsonUtils.toHashMapObj(data)
        val maxImages = map["maxImages"] as Int
        val enableCamera = map["enableCamera"] as Boolean


        val perms = PermissionUtils.getStoragePerms()
        activity.getPermissions(perms, {
            // Opens the multi-select picker with at most maxImages choices; the chosen paths come
            // back under REQUEST_IMAGE.
            val selector = MultiImageSelector.create()
            selector.showCamera(enableCamera)
            selector.count(maxImages)
            selector.multi()
            selector.start(activity, REQUEST_IMAGE)
        }, null)
    }

    private fun nativeNavBack(data: String, callbackJsMethod: String) {
        activity.goBack()
    }

    /**
     * 获取token
     */
    private fun getToken(data: String, callbackJsMethod: String) {
        // Unlike getUserInfo, a logged-out user only gets an error with empty tokens; no login
        // screen is opened.
        val userInfo = UserInfoUtils.getUserInfo()

        val map = HashMap<String, Any>()
        if (userInfo != null) {
            map["token"] = userInfo.accessToken
            map["ysToken"] = userInfo.ysToken

            successCallback(callbackJsMethod, map)
        } else {
            map["token"] = ""
            map["ysToken"] = ""
            errorCallback(callbackJsMethod, map)
        }
    }

    /**
     * 获取用户信息，未登录时跳转登录页
     */
    private fun getUserInfo(data: String, callbackJsMethod: String) {
        // When no user is stored, the page gets an error with placeholder values, then the login
        // screen opens and this activity finishes. Otherwise the whole user object is serialised
        // by JsonUtils into the answer, and null tokens become empty strings.
        val userInfo = UserInfoUtils.getUserInfo()

        val map = HashMap<String, Any>()
        if (userInfo == null) {
            map["userinfo"] = "{}"
            map["token"] = ""
            map["ysToken"] = ""
            errorCallback(callbackJsMethod, map)
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        } else {
            map["userinfo"] = userInfo
            map["token"] = userInfo.accessToken ?: ""
            map["ysToken"] = userInfo.ysToken ?: ""

            successCallback(callbackJsMethod, map)
        }
    }

    private fun goLoginReturnToken(data: String, callbackJsMethod: String) {
        // When isLogin returns true the answer is sent at once; otherwise nothing is sent here,
        // and the REQUEST_LOGIN branch of onActivityResult answers using the callback stored under
        // "goLoginReturnToken".
        val login = UserInfoUtils.isLogin(REQUEST_LOGIN)
        if (login) {
            getUserInfo(data, callbackJsMethod)
        }
    }

    /**
     * 替换当前h5页
     */
    private fun replaceH5(data: String, callbackJsMethod: String) {
        val map = JsonUtils.toHashMapObj(data)
        val loadUrl = map["loadUrl"].toString()
        val title = map["title"].toString()
        // Navigate first and then finish, so going back skips the replaced page.
        NavigationUtils.navigation(activity, loadUrl, title)

        activity.finish()
    }

    /**
     * Wraps data as {"code":404,"data":...} and runs the script built by
     * WebViewUtils.getEvaluateJavascript; evaluateJavascript must be called on the WebView's UI
     * thread, so callers off that thread go through runOnUiThread.
     */
    private fun errorCallback(callbackJsMethod: String, data: HashMap<String, Any>) {
        val map = HashMap<String, Any>()
        map["code"] = 404
        map["data"] = data
        val jsCodeEvent =
            WebViewUtils.getEvaluateJavascript(callbackJsMethod, JsonUtils.toJson(map))
        webView.evaluateJavascript(jsCodeEvent, null)
    }

    /**
     * Same envelope as errorCallback, but with code 200; the page tells success from failure only
     * by this code.
     */
    private fun successCallback(callbackJsMethod: String, data: HashMap<String, Any>) {
        val map = HashMap<String, Any>()
        map["code"] = 200
        map["data"] = data
        val jsCodeEvent =
            WebViewUtils.getEvaluateJavascript(callbackJsMethod, JsonUtils.toJson(map))
        webView.evaluateJavascript(jsCodeEvent, null)
    }

    /**
     * The hosting activity must forward its results here; request codes not listed below are
     * ignored. Each branch answers the callback stored in params under the method that started the
     * screen, and sends nothing when none is stored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 扫一扫返回结果回调
            REQUEST_SCAN -> {
                // Only RESULT_OK answers, so a cancelled scan leaves the page without a reply.
                val resMap = HashMap<String, Any>()
                if (resultCode == Activity.RESULT_OK) {
                    // 扫码成功回调
                    resMap["scanResult"] = data?.getStringExtra("result") ?: ""
                    resMap["msg"] = "扫码成功"
                    resMap["success"] = true

                    val callbackMethod = params["getScan"]
                    if (callbackMethod != null)
                    //调用js方法
                        successCallback(callbackMethod, resMap)
                }
            }

            REQUEST_IMAGE -> {
                val resMap = HashMap<String, Any>()
                if (resultCode == Activity.RESULT_OK) {
                    // Each selected path is turned into a data URI of the form
                    // "data:image/<type>;base64,<data>", using the file format from FileUtils and
                    // the encoding from ImageUtils.pathToBase64String. The list keeps the picker's
                    // order and is returned as chooseImgBase64List.
                    Observable.create<ArrayList<String>> {
                        val imagePathList = ArrayList<String>();

                        // 1.获取选择的图片路径
                        val path2 = data!!.getStringArrayListExtra("select_result")!!
                        for (path in path2) {
                            // 2.获取文件类型
                            val fileType = FileUtils.getFileFormatByPath(path);
                            // 3.图片转base64
                            val base64ImageData = ImageUtils.pathToBase64String(path, 300)
                            // 4.拼接请求参数
                            val requestStrPrefix = "data:image/${fileType};base64,"
                            imagePathList.add(requestStrPrefix + base64ImageData)
                        }
                        it.onNext(imagePathList)
                    }.compose(RxSchedulers.applyObservableAsync())
                        .`as`(RxSchedulers.converter())
                        .subscribe(object : Observer<List<String>> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: List<String>) {
                                resMap["chooseImgBase64List"] = t
                                val callbackMethod = params["choosePhoto"]
                                if (callbackMethod != null) {
                                    successCallback(callbackMethod, resMap)
                                }
                            }

                            override fun onError(e: Throwable) {
                                val callbackMethod = params["choosePhoto"]
                                if (callbackMethod != null) {
                                    errorCallback(callbackMethod, resMap)
                                }
                            }

                        })
                } else {
                    // A cancelled picker answers errorCallback with an empty map.
                    val callbackMethod = params["choosePhoto"]
                    if (callbackMethod != null) {
                        errorCallback(callbackMethod, resMap)
                    }
                }
            }
            REQUEST_LOGIN -> {
                // token获取
                val userInfo = UserInfoUtils.getUserInfo()
                if (userInfo != null) {
                    val callbackMethod = params["goLoginReturnToken"]
                    if (callbackMethod != null)
                        //调用js方法
                        getUserInfo("{}", callbackMethod)
                } else {
                    val resMap = HashMap<String, Any>()
                    resMap["msg"] = "登录失败"
                    resMap["success"] = false

                    val callbackMethod = params["goLoginReturnToken"]
                    if (callbackMethod != null)
                        //调用js方法
                        errorCallback(callbackMethod, resMap)
                }
            }

            // AR pages answer "result" 4 (buy) or 3 (cards) to the page that opened them
            REQUEST_AR, REQUEST_OPEN_AR -> {
                val resMap = HashMap<String, Any>()
                // lfyOpenAR and openArController share this branch; the request code decides which
                // stored callback is answered.
                val callbackMethod = params[if (requestCode == REQUEST_AR) "lfyOpenAR" else "openArController"]
                if (callbackMethod != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // type is -1 when the intent is null or has no result extra; a non-OK
                        // result answers errorCallback with an empty map.
                        resMap["type"] = data?.getIntExtra("result", -1) ?: -1
                        successCallback(callbackMethod, resMap)
                    } else {
                        errorCallback(callbackMethod, resMap)
                    }
                }
            }

            REQUEST_SOUND_TO_STRING -> {
                // Only RESULT_OK answers, with the recognised text under stringResult, or an empty
                // string when the extra is absent.
                if (resultCode == Activity.RESULT_OK) {
                    val resMap = HashMap<String, Any>()
                    resMap["stringResult"] = data?.getStringExtra("stringResult") ?: ""

                    val callbackMethod = params["soundToString"]
                    if (callbackMethod != null)
                        //调用js方法
                        successCallback(callbackMethod, resMap)
                }
            }
        }
    }

    /**
     * Request codes passed to the screens this bridge starts; each must stay distinct, because
     * onActivityResult uses the code alone to pick the branch and the stored callback.
     */
    companion object {
        private const val REQUEST_IMAGE = 10002
        private const val REQUEST_SCAN = 10001
        private const val REQUEST_LOGIN = 10003
        private const val REQUEST_SOUND_TO_STRING = 10004
        private const val REQUEST_AR = 10005
        private const val REQUEST_OPEN_AR = 10006
    }

}
