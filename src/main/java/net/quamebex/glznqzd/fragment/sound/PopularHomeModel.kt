/*
 * Backs PopularHomeFragment with three actions: share, like and collect. Each sends one request
 * for an article id, shows a loading dialog, and posts a Boolean to its own LiveData: true only
 * when the response code is "0", false otherwise or on failure. Like and collection send the user
 * token as a header when user info was available at onCreate. Share sends no headers.
 */
package net.quamebex.glznqzd.fragment.sound

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils
import java.util.HashMap

class PopularHomeModel : BaseViewModel() {

    /**
     * Each request produces one value. The fragment reads true as "toggle the current state", not
     * as "now on".
     */
    val toShare = MutableLiveData<Boolean>()
    val toLike = MutableLiveData<Boolean>()
    val toCollection = MutableLiveData<Boolean>()
    /**
     * Read once in onCreate. When it is null, like and collection go out without a token header.
     */
    private var userInfo: UserInfo? = null
    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
    }

    fun share(id: String) {
        val params = java.util.HashMap<String, Any>()
        params["gl_url"] = "https://media.example/new-ms-api/api/share/save"
        params["articleId"] = id
        showLoading("加载中")
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                // A parsed response counts as success only when its code is exactly "0".
                var bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                toShare.value = bean.code == "0"
            }

            override fun onFailure(message: String) {
                hideLoading()
                toShare.value = false
            }
        })
    }

    /**
     * Sends a map request with type "1". The endpoint is the same whether liking or unliking, and
     * the fragment decides which way the result goes.
     */
    fun like(id: String) {
        val heads = HashMap<String, String>()
        userInfo?.run {
            heads["token"] = ysToken
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://media.example/new-ms-api/api/likes/add"
        params["articleId"] = id
        params["type"] = "1"
        showLoading("加载中")
        OkHttp().getMap(heads, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                var bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                toLike.value = bean.code == "0"
            }

            override fun onFailure(message: String) {
                hideLoading()
                toLike.value = false
            }
        })
    }


    /**
     * Same request shape as like, sent to the collection endpoint. The fragment's isCollect
     * decides whether a success means added or removed.
     */
    fun collection(id: String) {
        val heads = HashMap<String, String>()
        userInfo?.run {
            heads["token"] = ysToken
        }
        val params = HashMap<String, String>()
        params["gl_url"] = "https://media.example/new-ms-api/api/collection/add"
        params["articleId"] = id
        params["type"] = "1"
        showLoading("加载中")
        OkHttp().getMap(heads, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                var bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                toCollection.value = bean.code == "0"
            }

            override fun onFailure(message: String) {
                hideLoading()
                toCollection.value = false
            }
        })
    }

}
