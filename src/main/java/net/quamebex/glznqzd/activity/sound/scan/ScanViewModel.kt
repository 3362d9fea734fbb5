/*
 * Performs the network calls for the scan screen and publishes their outcomes as LiveData.
 * analyseLook posts a scenic list, or null, to scenicLiveData. getArticleId posts an Article to
 * getIdData or a message to scanError. The user info read in onCreate decides whether getArticleId
 * sends a token and which article endpoint it uses. A loading indicator is shown only around
 * analyseLook.
 */
package net.quamebex.glznqzd.activity.sound.scan

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.bean.sound.Scenic
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class ScanViewModel : BaseViewModel() {

    /**
     * Observers can receive null here, which means recognition failed or was rejected.
     */
    val scenicLiveData = MutableLiveData<List<Scenic>>()
    val getIdData = MutableLiveData<Article>()
    val scanError = MutableLiveData<String>()
    private var userInfo: UserInfo? = null

    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    fun setUserInfo(value: UserInfo?) {
        userInfo = value
    }

    /**
     * @description: 拍照识别
     */
    fun analyseLook(base64: String) {
        val pMap = HashMap<String, String>()
        pMap.put("gl_url", "https://portal.example/new-ms-api/api/weChat/pictureAnalyseLook")
        // The prefix turns the raw base64 into a PNG data URI.
        pMap.put("base64", "data:image/png;base64,$base64")
        showLoading("")
        OkHttp().postMap(null, pMap, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                // The failure message is discarded, and only null is posted.
                scenicLiveData.value = null
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val response = JsonUtils.toObject(json, BaseBean::class.java)
                // Success is judged by isSuccess here, while getArticleId checks for code "0".
                if (response.isSuccess) {
                    val list = JsonUtils.toList(response.data, Scenic::class.java)
                    scenicLiveData.value = list
                    return
                }
                scenicLiveData.value = null
            }
        })

    }

    /**
     * @description: 根据文章ID获取文章
     */
    fun getArticleId(id:String) {
        val header: HashMap<String, String> = HashMap()
        // The token is added only when user info exists. The same null check below picks the
        // logged-in or the not-logged-in endpoint.
        if(null!= getUserInfo()){
            header["token"] = getUserInfo()!!.ysToken
        }
        val pMap = HashMap<String, Any>()
        if (null == getUserInfo()) {
            pMap["gl_url"] = "https://portal.example/new-ms-api//api/article/noLoginFindById"
        } else {
            pMap["gl_url"] = "https://portal.example/new-ms-api/api/article/findById"
        }
        pMap["id"] = id
        OkHttp().postJson(header, pMap, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                scanError.value= message
            }

            override fun onSuccess(json: String) {
                val response = JsonUtils.toObject(json, BaseBean::class.java)
                if (response.code == "0") {
                    val article = JsonUtils.toObject(response.data, Article::class.java)
                    getIdData.value= article
                }else{
                    // The server message goes to scanError, where the activity shows it as a toast
                    // and resumes the camera.
                    scanError.value= response.msg
                }
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // User info is read once here. A later change is picked up only through setUserInfo.
        userInfo = UserInfoUtils.getUserInfo()
    }
}
