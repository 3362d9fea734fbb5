/*
 * Loads the data for the HappyO screen and publishes each result through its own LiveData for a
 * view to observe. Each loader builds a parameter map whose gl_url entry names the endpoint,
 * passes it to OkHttp's getMap, postJson or postMap, and parses the reply as BaseBean. A value is
 * posted only when that reply succeeds; failures leave the LiveData untouched. The three list
 * loaders add the stored user's access token as a header when a user is stored. getUserInfo also
 * shows loading, reports errors and merges organization info into the stored user.
 */
package net.quamebex.glznqzd.fragment.happyo

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.bean.news.HelpInfo
import net.quamebex.glznqzd.bean.news.Suggestion
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class HappyOViewModel : BaseViewModel() {

    /**
     * Filled only by getHappyOItems, which picks the item by its type field.
     */
    var getHomeService: MutableLiveData<HomeServiceItem> = MutableLiveData()
    var getTopService: MutableLiveData<HomeServiceItem> = MutableLiveData()
    var getCircleList: MutableLiveData<List<Circle>> = MutableLiveData()
    var getHelpList: MutableLiveData<List<HelpInfo>> = MutableLiveData()
    var getSuggestionList: MutableLiveData<List<Suggestion>> = MutableLiveData()

    /**
     * Set to true after getUserInfo gets a code "200" reply, so observers know to refresh.
     */
    val toReload = MutableLiveData<Boolean>()

    fun getHappyOItems() {
        val params: MutableMap<String, String> =
            HashMap()
        params["gl_url"] = "https://portal.example/api/app-api/homeservice/list"
        params["classType"] = "4"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                if (baseBean.isSuccess) {
                    val array: List<HomeServiceItem> = JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)
                    // Items are routed by type: o_service goes to getHomeService and top_cards to
                    // getTopService, and other types are dropped. If two items share a type, the
                    // later one overwrites the earlier, and if none match, nothing is posted.
                    for (item in array) {
                        if (item.type == "o_service") {
                            getHomeService.value = item
                        } else if (item.type == "top_cards") {
                            getTopService.value = item
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    /**
     *  @description：获取兴趣圈圈子
     */
    fun getInterestCirCle() {
        val auth = UserInfoUtils.getUserInfo()
        val headers: MutableMap<String, String> = HashMap()
        // With no stored user, the request still goes out, just without the auth header.
        if (auth != null) {
            headers["QuameBex-Auth"] = auth.accessToken
        }
        val params: MutableMap<String, String> =
            HashMap()
        params["gl_url"] = "https://portal.example/api/app-api/interestCircle/page"
        params["start"] = "1"
        params["pageSize"] = "3"
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                if (baseBean.isSuccess) {
                    // Circles sit one level deeper than the other lists: the rows are read from
                    // data.data.rows, where help and suggestion rows come from data.rows.
                    val array: List<Circle> = JsonUtils.toList(
                        JsonUtils.toString(
                            JsonUtils.toString(baseBean.data, "data"), "rows"
                        ), Circle::class.java
                    )
                    getCircleList.value = array
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }


    /**
     * 获取帮办代办信息
     */
    fun getSthPeopleHelpPage() {
        val auth = UserInfoUtils.getUserInfo()
        val headers: MutableMap<String, String> = HashMap()
        if (auth != null) {
            headers["QuameBex-Auth"] = auth.accessToken
        }
        // Typed as Map<String, Any> because postJson takes the map as a JSON body, though every
        // value set here is a string.
        val params: MutableMap<String, Any> = HashMap()
        params["gl_url"] = "https://portal.example/api/app-api/happiness/sthPeopleHelpPage"
        params["start"] = "1"
        params["pageSize"] = "5"
        params["state"] = "1"
        OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                if (baseBean.isSuccess) {
                    val array: List<HelpInfo> = JsonUtils.toList(
                        JsonUtils.toString(
                            baseBean.data, "rows"
                        ), HelpInfo::class.java
                    )
                    getHelpList.value = array
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    /**
     * 获取随手拍
     */
    fun getCommunitySuggestionPage() {
        val auth = UserInfoUtils.getUserInfo()
        val headers: MutableMap<String, String> = HashMap()
        if (auth != null) {
            headers["QuameBex-Auth"] = auth.accessToken
        }
        val params: MutableMap<String, String> = HashMap()
        params["gl_url"] =
            "https://portal.example/api/app-api/community/advise/page"
        // This endpoint pages with current and size, where the other list requests use start and
        // pageSize.
        params["current"] = "1"
        params["size"] = "5"
        OkHttp().postMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                if (baseBean.isSuccess) {
                    val array: List<Suggestion> = JsonUtils.toList(
                        JsonUtils.toString(
                            baseBean.data, "rows"
                        ), Suggestion::class.java
                    )
                    getSuggestionList.value = array
                }
            }

            override fun onFailure(msg: String) {
            }
        })
    }

    /**
     * Uses the token passed in by the caller, not the stored one, for the auth header.
     */
    fun getUserInfo(token: String) {
        val headers: MutableMap<String, String> = HashMap()
        headers["QuameBex-Auth"] = token

        val params: MutableMap<String, String> = HashMap()
        params["gl_url"] = "https://portal.example/api/app-api/user/getUmpsInfo"

        // Each callback below calls hideLoading first, so the indicator clears on both success and
        // failure.
        showLoading("")
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                // Success is judged by code "200" here, not by isSuccess as in the other loaders.
                if (baseBean.code == "200") {
                    val user = JsonUtils.toObject(baseBean.data, UserInfo::class.java)
                    val userCur = UserInfoUtils.getUserInfo()
                    // Only orgInfo is copied from the reply into the stored user. With no stored
                    // user, nothing is saved, yet toReload still fires.
                    if (userCur != null) {
                        userCur.orgInfo = user.orgInfo
                        UserInfoUtils.setUserInfo(userCur)
                    }
                    toReload.value = true
                } else {
                    showBad(baseBean.msg)
                }
            }

            override fun onFailure(msg: String) {
                hideLoading()
                // The transport failure message is shown as is, the same way a non-200 reply shows
                // baseBean.msg.
                showBad(msg)
            }

        })
    }

}
