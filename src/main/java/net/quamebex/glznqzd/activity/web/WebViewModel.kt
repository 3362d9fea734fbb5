/*
 * Bridges a web page's requests to native Android features. Requests from tel: links, file inputs,
 * geolocation and microphone or camera capture each go through runtime permissions and an in-app
 * confirm dialog or choice sheet. openFile stores the page's file chooser callback in
 * valueCallback before any picker opens, and callbackForSystem answers it and clears it. Cancel
 * and denial paths answer at once; otherwise onActivityResult answers by matching the request code
 * used to launch the system screen. cameraPath carries the photo file from openCamera to the
 * camera result, where it is turned into a URI or deleted.
 */
package net.quamebex.glznqzd.activity.web

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.ActivityUtils
import net.melvono.base.utils.FileUtils
import net.melvono.base.utils.PermissionUtils
import net.quamebex.glznqzd.utils.OpenSystemUtils

class WebViewModel: BaseViewModel() {
    /**
     * Request codes tell results apart in onActivityResult; the image album, video album and file
     * manager share REQUEST_FILE because each returns a single Uri in the result Intent's data.
     */
    companion object {
        //相机
        private const val REQUEST_CAMERA = 2
        //视频
        private const val REQUEST_VIDEO = 3
        //文件选择
        private const val REQUEST_FILE = 4
    }

    /**
     * Pending file chooser callback from the WebView, set by openFile and null once answered.
     */
    private var valueCallback: ValueCallback<Array<Uri>>?=null
    //拍照后文件的路径
    private var cameraPath=""
    /**
     * 回调给web
     */
    private fun callbackForSystem(result: Uri?) {
        // A null result still sends an empty array so the page's input is completed rather than
        // left waiting; clearing the field afterwards makes further calls no-ops until openFile
        // stores a new callback.
        if (valueCallback != null) {
            if (result != null) {
                val results = arrayOf(result)
                valueCallback!!.onReceiveValue(results)
            } else {
                valueCallback!!.onReceiveValue(arrayOf())
            }
            valueCallback=null
        }
    }
    /**
     * 判断是否拨打电话
     */
    fun isTelUrl(url: String): Boolean {
        // Returns true for every tel: URL, even when no number can be extracted, so the caller
        // treats the link as handled; dialing happens only for a non-empty number.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (url.startsWith("tel:")) {
            val tel = getTel(url)
            if (!TextUtils.isEmpty(tel)) {
                dial(tel, url)
            }
            return true
        }
        return false
    }

    /**
     * 获取电话号码
     */
    private fun getTel(url: String): String {
        val s = url.replace("/","")
        val ss = s.split(":".toRegex()).toTypedArray()
        return if (ss.size == 2) ss[1] else ""
    }

    /**
     * 拨打电话
     */
    private fun dial(tel: String, url: String) {
        // Call permission is requested before the confirm dialog; the intent uses the original URL
        // rather than the extracted number, and a denial does nothing because no failure callback
        // is given.
        val perms = PermissionUtils.getCallPerms()
        getPermissions(perms,{
            confirm("提示",
                "确定拨打电话:${tel}吗?","确定",{
                    val intent = Intent()
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse(url)
                    startActivity(intent,null)
                },"取消",null)
        },null)
    }
    /**
     * 打开相机
     */
    private fun openCamera() {
        val perms = PermissionUtils.getCameraPerms()
        getPermissions(perms, {
            // The returned path is kept so the camera result can resolve it to a URI or delete it;
            // a permission denial answers the page with an empty result.
            cameraPath =
                OpenSystemUtils.openCamera(ActivityUtils.getCurrentActivity(), REQUEST_CAMERA)
        }, { callbackForSystem(null) })

    }
    /**
     * 打开视频
     */
    private fun openVideo() {
        val perms = PermissionUtils.getVideoPerms()
        getPermissions(perms, {
            OpenSystemUtils.openVideo(
                ActivityUtils.getCurrentActivity(),
                REQUEST_VIDEO
            )
        }, { callbackForSystem(null) })

    }

    /**
     * 打开相册图片
     */
    private fun openAlbumForImage() {
        val perms = PermissionUtils.getStoragePerms()
        getPermissions(perms, {
            OpenSystemUtils.openAlbumForImage(
                ActivityUtils.getCurrentActivity(),
                REQUEST_FILE
            )
        }, { callbackForSystem(null) })

    }



    /**
     * 打开相册视频
     */
    private fun openAlbumForVideo() {
        val perms = PermissionUtils.getStoragePerms()
        getPermissions(perms, {
            OpenSystemUtils.openAlbumForVideo(
                ActivityUtils.getCurrentActivity(),
                REQUEST_FILE
            )
        }, { callbackForSystem(null) })
    }

    /**
     * 打开选择文件
     */
    private fun openSystemFiles() {
        val perms = PermissionUtils.getStoragePerms()
        getPermissions(perms, {
            OpenSystemUtils.openSystemFiles(
                ActivityUtils.getCurrentActivity(),
                REQUEST_FILE
            )
        }, { callbackForSystem(null) })
    }

    /**
     * 上传文件
     * @param filePathCallback 回调
     * @param isShowDialog 是否显示选择弹窗
     * @param type 文件类型 0，文件，1图片，2视频
     */
    fun openFile(filePathCallback: ValueCallback<Array<Uri>>?, isShowDialog: Boolean, type: Int) {
        // Type 0 offers camera, image album and file manager; type 1 offers camera and album, or
        // goes straight to the camera without the dialog; type 2 offers recording and video album,
        // or goes straight to recording. Dismissing any sheet or giving an unknown type answers
        // the page with an empty result.
        valueCallback = filePathCallback
        when (type) {
            0->{
                val items= arrayListOf("拍照","相册","文件管理器")
                sheet(items,{ index, _ ->
                    when(index){
                        0->{ openCamera() }
                        1->{ openAlbumForImage() }
                        2->{ openSystemFiles() }
                        else->{ callbackForSystem(null) }
                    }
                },{ callbackForSystem(null) })
            }
            1->{
                if(isShowDialog){
                    val items= arrayListOf("拍照","相册")
                    sheet(items,{ index, _ ->
                        when(index){
                            0->{ openCamera() }
                            1->{ openAlbumForImage() }
                            else->{ callbackForSystem(null) }
                        }
                    },{ callbackForSystem(null) })
                }else{
                    openCamera()
                }

            }
            2->{
                if(isShowDialog){
                    val items= arrayListOf("录像","视频")
                    sheet(items,{ index, _ ->
                        when(index){
                            0->{ openVideo() }
                            1->{ openAlbumForVideo() }
                            else->{ callbackForSystem(null) }
                        }
                    },{ callbackForSystem(null) })
                }else{
                    openVideo()
                }
            }
            else->{
                callbackForSystem(null)
            }
        }

    }

    /**
     * 请求位置授权
     */

    fun showGeolocation(msg: String, origin: String?, callback: GeolocationPermissions.Callback?) {
        // The system location permission comes first, then the in-app confirm; allowing passes
        // retain as true so the WebView remembers the grant, while refusing or a permission denial
        // passes false for both.
        getPermissions(PermissionUtils.getLocationPerms(), {
            confirm("地理位置授权",
                "允许${msg}访问您当前的地理位置信息？","允许", {
                    callback?.invoke(origin, true, true)
                },"拒绝", {
                    callback?.invoke(origin, false, false)
                })
        },{
            callback?.invoke(origin, false, false)
        })
    }
    /**
     * 请求录音或相机授权
     */
    fun showPermission( request: PermissionRequest?) {
        // Only the first requested resource decides which dialog is shown, but a grant passes the
        // whole requested array.
        val perms = request!!.resources
        if (perms.isNotEmpty()) {
           val desc=getString(perms[0])
            if (desc== PermissionRequest.RESOURCE_AUDIO_CAPTURE){
                confirm("录音授权",
                    "允许${request.origin}申请使用您的麦克风？","允许", {
                        getPermissions(PermissionUtils.getAudioPerms(), {
                            request.grant(perms)
                        }, {
                            request.deny()
                        })
                    }, "拒绝", {
                        request.deny()
                    })
            }else if (desc== PermissionRequest.RESOURCE_VIDEO_CAPTURE){
                confirm("相机授权",
                    "允许${request.origin}申请使用您的相机？","允许", {
                        getPermissions(PermissionUtils.getVideoPerms(), {
                            request.grant(perms)
                        }, {
                            request.deny()
                        })
                    }, "拒绝", {
                        request.deny()
                    })
            }else{
                request.deny()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by request code, and other codes are left to the base class.
        if (requestCode == REQUEST_CAMERA) {
            //相机
            if (resultCode == RESULT_OK) {
                callbackForSystem(OpenSystemUtils.getMediaUriFromPath(cameraPath))
            } else {
                // A cancelled photo leaves the file prepared for it, so it is deleted before
                // answering empty.
                FileUtils.deleteFile(cameraPath)
                //需要制空  不然input标签多次调用就都没用了
                callbackForSystem(null)
            }
        }else if (requestCode == REQUEST_VIDEO) {
            //视频拍摄
            if (resultCode == RESULT_OK){
                // The recorder reports its file through the "videoPath" extra rather than the
                // result Uri, so the path is converted to a media URI here.
                val mVideoPath=data?.getStringExtra("videoPath")
                callbackForSystem(OpenSystemUtils.getMediaUriFromPath(mVideoPath))
            }else{
                callbackForSystem(null)
            }
        } else if (requestCode == REQUEST_FILE) {
            // 文件选择器
            if (resultCode == RESULT_OK){
                // A picker result with no data Uri gives null, which callbackForSystem turns into
                // an empty array.
                callbackForSystem(data?.data)
            }else{
                callbackForSystem(null)
            }
        }
    }

}
