/*
 * Loads the three recommendation sections for RecommendFragment as soon as the view model is
 * created. onCreate fires three independent requests, and their answers may arrive in any order.
 * Each request parses its response and publishes a list into its own LiveData. Failures and codes
 * other than "0" are ignored, so the matching LiveData keeps its last value or stays unset.
 */
package net.quamebex.glznqzd.fragment.sound

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.home.RecommendBanner
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp

class RecommendViewModel : BaseViewModel() {

    /**
     * The fragment observes this to rebuild the banner, and it changes once for each successful
     * response.
     */
    val bannersLiveData = MutableLiveData<List<RecommendBanner>>() // 推荐轮播图列表
    val areasLiveData = MutableLiveData<List<RecommendTheme>>() // 选区专题
    val themeLiveData = MutableLiveData<List<RecommendTheme>>() // 推荐主题

    /**
     * 获取推荐轮播图
     */
    private fun getRecommendBanner() {
        // Each request puts its endpoint under "gl_url" in the same map as the query parameters,
        // then hands that map to OkHttp.getMap.
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/banner/page"
        map["longitude"] = DefaultConst.longitude
        map["latitude"] = DefaultConst.latitude
        // Page 1 with a limit of 99 fetches at most 99 banners in one call. No later pages are
        // ever requested.
        map["limit"] = "99"
        map["page"] = "1"
        map["dict"] = "3"
        map["state"] = "1"
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                // Only code "0" counts as success. Any other code drops the response without
                // notice.
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if ("0" == bean.code) {
                    // The items are read from the "list" field nested inside data.
                    val list = JsonUtils.toList(
                        JsonUtils.toString(bean.data, "list"),
                        RecommendBanner::class.java
                    )
                    bannersLiveData.value = list
                }
            }

            // Failures are swallowed, so the banner LiveData simply gets no new value.
            override fun onFailure(message: String) {
            }

        })
    }

    /**
     * 获取推荐专场区域
     */
    private fun getRecommendStyleArea() {
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/app/styleArea/page"
        map["longitude"] = DefaultConst.longitude
        map["latitude"] = DefaultConst.latitude
        // Only 4 areas are requested, which caps the vertical area list at 4 rows.
        map["limit"] = "4"
        map["page"] = "1"
        map["orderType"] = "rec"
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if ("0" == bean.code) {
                    val list = JsonUtils.toList(
                        JsonUtils.toString(bean.data, "list"),
                        RecommendTheme::class.java
                    )
                    areasLiveData.value = list
                }
            }

            override fun onFailure(message: String) {
            }

        })
    }

    /**
     * 获取推荐主题
     */
    private fun getRecommendTheme() {
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/theme/page"
        map["longitude"] = DefaultConst.longitude
        map["latitude"] = DefaultConst.latitude
        // This is the same first-page request for up to 99 items as for the banners, here
        // returning themes.
        map["limit"] = "99"
        map["page"] = "1"
        map["orderType"] = "rec"
        map["manageId"] = "2"
        map["state"] = "1"
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if ("0" == bean.code) {
                    val list = JsonUtils.toList(
                        JsonUtils.toString(bean.data, "list"),
                        RecommendTheme::class.java
                    )
                    themeLiveData.value = list
                }
            }

            override fun onFailure(message: String) {
            }

        })
    }

    /**
     * All three requests start together here. Nothing chains them, and no retry follows a failure.
     */
    override fun onCreate() {
        super.onCreate()
        getRecommendBanner()
        getRecommendStyleArea()
        getRecommendTheme()
    }
}
