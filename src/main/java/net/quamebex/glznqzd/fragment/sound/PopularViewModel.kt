/*
 * Loads pages of popular items, five per page, and publishes each page through getPopularHomedata.
 * Without user info it calls a no-login endpoint with no token header; otherwise it calls the
 * logged-in one with the token. Failures and non-"0" codes post nothing, so observers keep the
 * last page.
 */
package net.quamebex.glznqzd.fragment.sound

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils
import java.util.HashMap

class PopularViewModel : BaseViewModel() {

    val getPopularHomedata = MutableLiveData<List<PopularHomeData>>()
    private var userInfo: UserInfo? = null

    override fun onCreate() {
        // User info is read before the base onCreate runs.
        userInfo = UserInfoUtils.getUserInfo()
        super.onCreate()
    }


    fun getLikePage(page: Int) {
        // Checks again on each page request, so a login after creation switches later pages to the
        // logged-in endpoint with a token.
        if (userInfo == null) {
            userInfo = UserInfoUtils.getUserInfo()
        }
        val headMap = HashMap<String, String>()
        userInfo?.run {
            headMap["token"] = ysToken
        }
        val params = java.util.HashMap<String, Any>()
        params["gl_url"] =
            if (userInfo == null) "https://media.example/new-ms-api/api/article/noLoginLikePage"
            else "https://media.example/new-ms-api/api/article/likePage"
        params["page"] = page.toString()
        // The page size is fixed at 5 items; the other fixed parameters are sent as they stand.
        params["limit"] = "5"
        params["orderType"] = "5"
        params["articleType"] = "2"
        params["openId"] = "12223333"
        OkHttp().postJson(headMap, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                var bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (bean.code == "0") {
                    // The items are in the "list" field of data, which is pulled out as a string
                    // and then converted into PopularHomeData objects.
                    var list = JsonUtils.toString(bean.data, "list")
                    getPopularHomedata.value = JsonUtils.toList(list, PopularHomeData::class.java)
                }

            }

            // Errors are dropped silently; no value is posted and no loading dialog is involved.
            override fun onFailure(message: String) {

            }
        })

    }

}
