/*
 * Backs a web page screen in four ways: it compares a server version list with local config, turns
 * tel: links into a confirmed phone call, asks the user before granting page geolocation, and
 * serves the page's file chooser. The chooser flow spans several calls. openFile stores the page's
 * callback, and a sheet choice or a direct choice starts a system screen under one of three
 * request codes. onActivityResult then maps that code's result to a Uri for callbackForSystem.
 * cameraPath carries the camera's output path from openCamera to that result.
 */
package com.android.sdk_lfy.activity.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback

import androidx.lifecycle.MutableLiveData

import net.quamebex.glznqzd.bean.BaseBean
import com.android.sdk_lfy.bean.VERSIONLIST
import com.android.sdk_lfy.bean.Version
import com.android.sdk_lfy.okhttp.OkHttp
import com.android.sdk_lfy.utils.OpenSystemUtils
import com.android.sdk_lfy.utils.PageUtils
import com.android.sdk_lfy.utils.UpdateUtils

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.ActivityUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.GsonUtils
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.PermissionUtils

class LfyWebViewModel : BaseViewModel() {
    var progressLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * On success, parses the wrapped data into a Version and compares each server entry with each
     * local entry of the same UPDATE_TYPE. An entry that UpdateUtils.isH5 accepts goes to updateH5
     * only when its VER_VAL is higher, e.g. server 5 against local 4 triggers it, while 4 against
     * 4 does not.
     */
    fun checkVersion() {
        val map = HashMap<String, String>()
        map["love_url"] = "H_getNewVersion"
        OkHttp().micro(map,
            object : OkHttp.OnPostListener {
                override fun onSuccess(rsp: String) {
                    val baseBean = JsonUtils.toObject<BaseBean>(rsp, BaseBean::class.java)
                    if (baseBean.isSuccess) {
                        val data = GsonUtils.objectFromJson<Version>(baseBean.data, Version::class.java)
                        val localVer = PageUtils.getVersion() //获取本地配置
                        // Because the loops are nested, a server entry that matches several local
                        // entries of the same type can reach updateH5 more than once.
                        for (serviceVer in data.VERSION_LIST) { //循环服务器配置
                            for (localVerNum in localVer.VERSION_LIST) { //循环本地配置
                                if (serviceVer.UPDATE_TYPE == localVerNum.UPDATE_TYPE) { //服务器同本地配置更新结构相同
                                    if (UpdateUtils.isH5(serviceVer) && serviceVer.VER_VAL > localVerNum.VER_VAL) { //更新h5
                                        updateH5(data, serviceVer)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(errorMsg: String) {
                }
            }
        )
    }

    private fun updateH5(data: Version, versionService: VERSIONLIST) {
        val url = versionService.FILE_PATH
        val dir = UpdateUtils.getH5ZipDir()
        val fileName = versionService.FILE_NAME

    }

    /**
     * 判断是否为电话链接
     */
    fun isTelUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // Any tel: URL counts as handled and returns true, even when no number can be parsed;
        // dialing only starts when a number is found.
        if (url.startsWith("tel:")) {
            val tel = getTel(url)
            if (!TextUtils.isEmpty(tel)) {
                dial(tel, url)
            }
            return true
        }
        return false
    }

    private fun getTel(url: String): String {
        val array = url.replace("/", "").split(":")
        return if (array.size == 2) array[1] else ""
    }

    /**
     * 拨打电话
     */
    private fun dial(tel: String, url: String) {
        // The call starts only after the call permission is granted and the user confirms.
        // ACTION_CALL gets the original url, not the parsed number, which is used only in the
        // dialog text.
        getPermissions(PermissionUtils.getCallPerms(),
            {
                confirm(
                    "提示",
                    "确定拨打电话:${tel}吗?",
                    "确定",
                    {
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        intent.data = Uri.parse(url)
                        startActivity(intent, null)
                    },
                    "取消", null
                )
            },
            null
        )
    }

    /**
     * 授予查看地理位置权限
     */
    fun showGeolocation(msg: String, origin: String?, callback: GeolocationPermissions.Callback?) {
        // Allow answers the page with allow and retain both true, and reject with both false. No
        // action is given here for a denied location permission.
        getPermissions(PermissionUtils.getLocationPerms(),
            {
                confirm(
                    "地理位置授权",
                    "允许${msg}访问您当前的地理位置信息？", "允许",
                    {
                        callback?.invoke(origin, true, true)
                    },
                    "拒绝",
                    {
                        callback?.invoke(origin, false, false)
                    }
                )
            },
            null
        )
    }

    /**
     * Holds the page's pending chooser callback between openFile and the result. It is cleared
     * after one answer, so a later result has nothing to answer.
     */
    private var valueCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set when the camera opens and read in onActivityResult, either to build the result Uri or to
     * delete the unused file.
     */
    private var cameraPath: String = ""

    /**
     * 打开文件,isShowDialog:弹出框选择 type:文件类型，0图片视频，1图片 2视频
     */
    fun openFile(filePathCallback: ValueCallback<Array<Uri>>?, isShowDialog: Boolean, type: Int) {
        // Stored before any choice so every later path can answer it. A new call replaces any
        // earlier pending callback.
        this.valueCallback = filePathCallback
        // Type 0 always shows the three-way sheet and ignores isShowDialog. Type 1 covers images
        // and type 2 video; any other type answers at once with an empty result.
        when (type) {
            0 -> {
                val array = ArrayList<String>()
                array.add("拍照")
                array.add("相册")
                array.add("文件管理器")
                sheet(array,
                    { index, _ ->
                        when (index) {
                            0 -> {
                                openCamera()
                            }
                            1 -> {
                                openAlbumForImage()
                            }
                            2 -> {
                                openSystemFiles()
                            }
                            else -> {
                                // An index outside the listed items answers with an empty result,
                                // so the page is not left waiting.
                                callbackForSystem(null)
                            }
                        }
                    },
                    {
                        // The sheet's second handler also answers with an empty result.
                        callbackForSystem(null)
                    }
                )
            }
            1 -> {
                if (isShowDialog) {
                    val array = ArrayList<String>()
                    array.add("拍照")
                    array.add("相册")
                    sheet(array,
                        { index, _ ->
                            when (index) {
                                0 -> {
                                    openCamera()
                                }
                                1 -> {
                                    openAlbumForImage()
                                }
                                else -> {
                                    callbackForSystem(null)
                                }
                            }
                        },
                        {
                            callbackForSystem(null)
                        }
                    )
                } else {
                    // Without a dialog, images go straight to the camera, as video goes straight
                    // to recording.
                    openCamera()
                }
            }
            2 -> {
                if (isShowDialog) {
                    val array = ArrayList<String>()
                    array.add("录像")
                    array.add("视频")
                    sheet(array,
                        { index, _ ->
                            when (index) {
                                0 -> {
                                    openVideo()
                                }
                                1 -> {
                                    openAlbumForVideo()
                                }
                                else -> {
                                    callbackForSystem(null)
                                }
                            }
                        },
                        {
                            callbackForSystem(null)
                        }
                    )
                } else {
                    openVideo()
                }
            }
            else -> {
                callbackForSystem(null)
            }
        }
    }

    /**
     * 拍照
     */
    private fun openCamera() {
        getPermissions(PermissionUtils.getCameraPerms(),
            {
                // openCamera returns the path the photo will be written to; it is kept for the
                // result.
                cameraPath = OpenSystemUtils.openCamera(ActivityUtils.getCurrentActivity() as Activity, REQUEST_CAMERA)
            },
            {
                // A denied permission ends the chooser with an empty result, as in each open
                // method below.
                callbackForSystem(null)
            }
        )
    }

    /**
     * 从相册选择图片
     */
    private fun openAlbumForImage() {
        getPermissions(PermissionUtils.getStoragePerms(),
            {
                // The album, file manager and video album all use REQUEST_FILE, so their results
                // are read the same way, from the returned Intent's data.
                OpenSystemUtils.openAlbumForImage(ActivityUtils.getCurrentActivity() as Activity, REQUEST_FILE)
            },
            {
                callbackForSystem(null)
            }
        )
    }

    /**
     * 打开系统文件
     */
    private fun openSystemFiles() {
        getPermissions(PermissionUtils.getStoragePerms(),
            {
                OpenSystemUtils.openSystemFiles(ActivityUtils.getCurrentActivity() as Activity, REQUEST_FILE)
            },
            {
                callbackForSystem(null)
            }
        )
    }

    /**
     * 录像
     */
    private fun openVideo() {
        getPermissions(PermissionUtils.getVideoPerms(),
            {
                // The recorder's result gives back its file path in the "videoPath" extra, not as
                // a Uri.
                OpenSystemUtils.openVideo(ActivityUtils.getCurrentActivity() as Activity, REQUEST_VIDEO)
            },
            {
                callbackForSystem(null)
            }
        )
    }

    /**
     * 从相册选取影像
     */
    private fun openAlbumForVideo() {
        getPermissions(PermissionUtils.getStoragePerms(),
            {
                OpenSystemUtils.openAlbumForVideo(ActivityUtils.getCurrentActivity() as Activity, REQUEST_FILE)
            },
            {
                callbackForSystem(null)
            }
        )
    }

    companion object {
        /**
         * Distinct codes let onActivityResult tell which source answered; results with other codes
         * are left to super only.
         */
        private const val REQUEST_CAMERA = 2
        private const val REQUEST_VIDEO = 3
        private const val REQUEST_FILE = 4
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful photo is read from the path saved when the camera opened, not from
                // the returned Intent.
                callbackForSystem(OpenSystemUtils.getMediaUriFromPath(cameraPath))
            } else {
                // A cancelled capture leaves its planned file at cameraPath, so it is removed
                // before answering empty.
                FileUtils.deleteFile(cameraPath)
                callbackForSystem(null)
            }
        } else if (requestCode == REQUEST_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // A null Intent or a missing extra passes null to getMediaUriFromPath.
                callbackForSystem(OpenSystemUtils.getMediaUriFromPath(data?.getStringExtra("videoPath")))
            } else {
                callbackForSystem(null)
            }
        } else if (requestCode == REQUEST_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                callbackForSystem(data?.data)
            } else {
                callbackForSystem(null)
            }
        }
    }

    /**
     * A non-null Uri is sent as a one-element array and null as an empty array. The callback is
     * cleared afterwards so it is answered once, and the call does nothing when no callback is
     * pending.
     */
    private fun callbackForSystem(result: Uri?) {
        if (valueCallback != null) {
            if (result != null) {
                valueCallback?.onReceiveValue(arrayOf(result))
            } else {
                valueCallback?.onReceiveValue(arrayOf())
            }
            valueCallback = null
        }
    }
}
