/*
 * Loads the 大咖说 list for LikePageActivity: onCreate caches the user, each onResume calls
 * getLikePages, and a successful response is published through setHigherUpDataList. A token header
 * is added only when a user was cached.
 */
package net.quamebex.glznqzd.activity.sound.likepage

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.HigherUpData
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class LikePageViewModel : BaseViewModel() {
    var setHigherUpDataList = MutableLiveData<List<HigherUpData>>()
    private var userInfo: UserInfo? = null
    // 获取大咖说数据集合
    fun getLikePages() {
        val headers = HashMap<String, String>()
        // userInfo is read from UserInfoUtils in onCreate; while it is null, the request goes out
        // without a token.
        userInfo?.apply { headers["token"] = ysToken }
        val params: MutableMap<String, Any> = java.util.HashMap()
        params["gl_url"] = "https://ms.example/new-ms-api/api/article/noLoginLikePage"
        params["page"] = "1"
        // Page 1 with a limit of 999 asks for the whole list in one call, and no later page is
        // requested.
        params["limit"] = "999"
        params["casting"] = "1"
        showLoading("加载中")
        OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                // Any code other than "0" leaves the LiveData untouched, so the screen keeps its
                // previous list; onFailure likewise only clears the loading indicator.
                if (bean.code == "0") {
                    val list = JsonUtils.toList(JsonUtils.toString(bean.data, "list"), HigherUpData::class.java)
                    setHigherUpDataList.value = (list)
                }
            }

        })
    }

    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        getLikePages()
    }
}
