/*
 * Backs the community tab. It publishes titles, service groups and a profile-refresh signal
 * through LiveData. onCreate sets the fixed tab titles right away and starts two list requests.
 * Each response is parsed as a BaseBean and split by item type into the matching LiveData.
 * getUserInfo is called by the fragment and merges only the server's orgInfo into the stored user
 * before raising toReload.
 */
package net.quamebex.glznqzd.fragment.main.community

import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import java.util.HashMap
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class CommunityViewModel : BaseViewModel() {
    /**
     * Three fixed titles in the same order as the fragment's child pages.
     */
    val communityTitleList = MutableLiveData<List<String>>()
    /**
     * Holds the group typed "o_service", which feeds the fragment's eight-item grid.
     */
    var getHomeService = MutableLiveData<HomeServiceItem>()
    /**
     * Holds the group typed "zssq", which feeds the middle banner.
     */
    var getBannerService = MutableLiveData<HomeServiceItem>()
    var getTopService = MutableLiveData<HomeServiceItem>()
    /**
     * Set to true once a profile refresh succeeds, even when no stored user exists to merge into.
     */
    val toReload = MutableLiveData<Boolean>()

    private fun getBannerList() {
        val params = HashMap<String, String>()
        // The target endpoint travels as the gl_url parameter with classType beside it; no headers
        // are sent.
        params["gl_url"] = "https://portal.example/api/xft-api/classbanner/list"
        params["classType"] = "5"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(
                        json, BaseBean::class
                                .java
                )
                // Only a "200" code is parsed; any other code leaves the banner LiveData
                // untouched.
                if ("200" == baseBean.code) {
                    JsonUtils
                            .toList(
                                    baseBean.data,
                                    HomeServiceItem::class.java
                            )
                            .forEach {
                                // Each item of type "zssq" is posted to getBannerService.
                                if (it.type == "zssq") {
                                    getBannerService.value = it
                                    return@forEach
                                }
                            }
                }
            }

            override fun onFailure(message: String?) {
                showBad(message)
            }
        })
    }

    private fun getHappyOItems() {
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/xft-api/homeservice/list"
        params["classType"] = "4"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(
                        json, BaseBean::class
                                .java
                )
                // This request uses isSuccess rather than the code string; a failure publishes
                // nothing.
                if (baseBean.isSuccess) {
                    JsonUtils
                            .toList(
                                    baseBean.data,
                                    HomeServiceItem::class.java
                            )
                            .forEach {
                                // Items of any other type are ignored.
                                when {
                                    it.type == "o_service" -> {
                                        getHomeService.value = it
                                    }
                                    it.type == "top_cards" -> {
                                        getTopService.value = it
                                    }
                                }
                            }
                }
            }

            override fun onFailure(message: String?) {
            }
        })
    }

    private fun setCommunityTitle() {
        val communityTitles = ArrayList<String>()
        communityTitles.add("兴趣圈子")
        communityTitles.add("邻里互助")
        communityTitles.add("社区建议")
        communityTitleList.value = communityTitles
    }

    /**
     * The token goes in a request header; the loading indicator is hidden on both callbacks before
     * anything else.
     */
    fun getUserInfo(token: String) {
        val headers = HashMap<String, String>()
        headers["QuameBex-Auth"] = token
        val buss = HashMap<String, String>()
        buss["gl_url"] = "https://portal.example/api/xft-api/user/getUmpsInfo"
        showLoading("")
        OkHttp().getMap(headers, buss, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(
                        json,
                        BaseBean::class.java
                )
                if (baseBean.code == "200") {
                    val serverUserInfo = JsonUtils.toObject(
                            baseBean.data, UserInfo::class.java
                    )
                    val localUserInfo = UserInfoUtils.getUserInfo()
                    // Only orgInfo is replaced and saved, so every other stored field stays local.
                    localUserInfo?.let { userInfo ->
                        userInfo.orgInfo = serverUserInfo.orgInfo
                        UserInfoUtils.setUserInfo(userInfo)
                    }
                    toReload.value = true
                }
            }
        })
    }

    /**
     * Titles are set synchronously; the grid and banner data arrive later through the callbacks.
     */
    override fun onCreate() {
        super.onCreate()
        setCommunityTitle()
        getHappyOItems()
        getBannerList()
    }
}
