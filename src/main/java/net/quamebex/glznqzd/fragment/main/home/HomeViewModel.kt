/*
 * Supplies the home screen's data through LiveData fields. onCreate first publishes a fixed list
 * of news titles, then getData starts two unauthenticated GET requests. Each request sorts the
 * returned HomeServiceItem entries by their type, "home" or "middle", into separate LiveData
 * fields. getUserInfo fetches the profile with a caller-supplied token, merges part of it into the
 * stored user, and raises toReload. It also drives the base class's loading and error display.
 */
package net.quamebex.glznqzd.fragment.main.home

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class HomeViewModel : BaseViewModel() {
    val getHomeService = MutableLiveData<HomeServiceItem>()
    val getMiddleService = MutableLiveData<HomeServiceItem>()
    val getTopBanner = MutableLiveData<HomeServiceItem>()
    val getMiddleBanner = MutableLiveData<HomeServiceItem>()
    val newsTitleList = MutableLiveData<List<String>>()
    /**
     * Set to true only after a successful user-info fetch and never reset to false here, so
     * observers react to each new true value.
     */
    val toReload = MutableLiveData<Boolean>()
    override fun onCreate() {
        super.onCreate()
        setNewsTitle()
        getData()
    }

    /**
     * 获取banner图
     */
    private fun getBanner() {
        val paramsMap = HashMap<String, String>()
        paramsMap["gl_url"] = "https://api.example/api/xft-api/classbanner/list"
        paramsMap["classType"] = "5"
        // No header map is passed, so unlike getUserInfo this request carries no QuameBex-Auth
        // token.
        OkHttp().getMap(null, paramsMap, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // Success is judged by comparing code with the string "200" rather than by
                // isSuccess.
                if ("200" == baseBean.code) {
                    val list = JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)
                    // Types other than home and middle are ignored. When several entries share a
                    // type, each assignment replaces the last, so the LiveData ends up holding the
                    // final matching entry.
                    for (homeServiceItem in list) {
                        if (homeServiceItem.type == "home") {
                            getTopBanner.value = homeServiceItem
                        } else if (homeServiceItem.type == "middle") {
                            getMiddleBanner.value = homeServiceItem
                        }
                    }
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }

    /**
     * 获取首页功能板块
     */
    private fun getHomeItems() {
        val paramsMap = HashMap<String, String>()
        paramsMap["gl_url"] = "https://api.example/api/xft-api/homeservice/list"
        paramsMap["classType"] = "3"
        OkHttp().getMap(null, paramsMap, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("200" == baseBean.code) {
                    val list = JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)
                    for (homeServiceItem in list) {
                        // Same split as in getBanner, but it feeds the service fields; a type with
                        // no matching entry leaves its field untouched.
                        when (homeServiceItem.type) {
                            "home" -> {
                                getHomeService.value = homeServiceItem
                            }
                            "middle" -> {
                                getMiddleService.value = homeServiceItem
                            }
                        }
                    }
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }

    /**
     * Set synchronously before any request, so the titles are available even when every network
     * call fails.
     */
    private fun setNewsTitle() {
        val titles = mutableListOf<String>()
        titles.add("惠民政策")
        titles.add("社区公告")
        titles.add("安全教育")
        newsTitleList.value = titles
    }

    /**
     * For example, getBundle("x") returns a Bundle whose getString("type") is "x".
     */
    fun getBundle(type: String): Bundle {
        val bundle = Bundle()
        bundle.putString("type", type)
        return bundle
    }

    /**
     * Public so it can be called again; the banner request starts without waiting for the service
     * request.
     */
    fun getData() {
        getHomeItems()
        getBanner()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(token: String) {
        val postHeader = HashMap<String, String>()
        postHeader["QuameBex-Auth"] = token
        val paramsMap = HashMap<String, String>()
        paramsMap["gl_url"] = "https://api.example/api/xft-api/user/getUmpsInfo"
        // Each callback calls hideLoading before anything else, so the indicator clears even if
        // parsing later throws.
        showLoading("")
        OkHttp().getMap(postHeader, paramsMap, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("200" == baseBean.code) {
                    val userInfo = JsonUtils.toObject(baseBean.data, UserInfo::class.java) as UserInfo
                    // Only orgInfo is copied from the response into the stored user. When no local
                    // user exists, nothing is saved, yet toReload still fires.
                    val localUserInfo = UserInfoUtils.getUserInfo()
                    if (localUserInfo != null) {
                        localUserInfo.orgInfo = userInfo.orgInfo
                        UserInfoUtils.setUserInfo(localUserInfo)
                    }
                    toReload.value = true
                } else {
                    showBad(baseBean.msg)
                }
            }

            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }
        })
    }
}
