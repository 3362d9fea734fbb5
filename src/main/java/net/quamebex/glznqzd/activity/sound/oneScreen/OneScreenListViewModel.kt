/*
 * Backs a map screen with four requests whose results arrive through LiveData: the map type tags,
 * two variants of the map-point list, and a single point's detail. Both list variants send the
 * same paged request with the coordinates from DefaultConst, differing only in whether name or
 * type is added, and both publish to setSearchMapList, so observers see whichever response lands
 * last. getMapDetail chooses a login or no-login endpoint based on the user cached in onCreate.
 * Every onFailure is left empty, so a failed call leaves the previous values in place.
 */
package net.quamebex.glznqzd.activity.sound.oneScreen

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList
import java.util.HashMap

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.MapDetail
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.bean.sound.NearMap
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class OneScreenListViewModel : BaseViewModel() {
    var getScenicSpots = MutableLiveData<List<MapType>>()
    /**
     * Kept across calls and cleared on each successful getScenicSpots; the same instance is posted
     * as the LiveData value, so later changes to it reach anyone holding that value.
     */
    var mapTypes = ArrayList<MapType>()
    var setSearchMapList = MutableLiveData<List<NearMap>>()
    var mapDetail = MutableLiveData<MapDetail>()
    private var userInfo: UserInfo? = null
    // 获取地图分类标签
    fun getScenicSpots() {
        val params = java.util.HashMap<String, String>()
        params["gl_url"] = "https://ms.example/new-ms-api/api/map/getType"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    mapTypes.clear()
                    // A made-up "全部" tag is put first and preselected, so the server's tags start
                    // at index 1.
                    mapTypes.add(MapType().apply { typeLabel = "全部";isSelected = true })
                    mapTypes.addAll(JsonUtils.toList(bean.data, MapType::class.java))
                    getScenicSpots.value = mapTypes
                }
            }

        })
    }

    // 获取搜索地图集合
    fun getSearchMapList(orderType: String, name: String) {
        val params = java.util.HashMap<String, String>()
        params["gl_url"] = "https://ms.example/new-ms-api/api/map/page"
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude
        params["limit"] = "999"
        params["page"] = "1"
        // orderType and name are passed through unchanged; this variant sends name where
        // getSelectedNearMapOptionList sends type.
        params["orderType"] = orderType
        params["name"] = name
        params["state"] = "1"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    val list = JsonUtils.toList(JsonUtils.toString(bean.data, "list"), NearMap::class.java)
                    setSearchMapList.value = list
                }
            }

        })
    }

    // 获取分类地图集合
    fun getSelectedNearMapOptionList(isShow: Boolean, setMarks: Boolean, orderType: String, type: String) {
        // Same request as getSearchMapList except that type replaces name; the result goes to the
        // same setSearchMapList LiveData.
        val params = java.util.HashMap<String, String>()
        params["gl_url"] = "https://ms.example/new-ms-api/api/map/page"
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude
        params["limit"] = "999"
        params["page"] = "1"
        params["orderType"] = orderType
        params["type"] = type
        params["state"] = "1"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    val list = JsonUtils.toList(JsonUtils.toString(bean.data, "list"), NearMap::class.java)
                    setSearchMapList.value = list
                }
            }

        })
    }

    override fun onCreate() {
        super.onCreate()
        // The user is read once here, and getMapDetail's token header and endpoint choice both
        // depend on this cached value.
        userInfo = UserInfoUtils.getUserInfo()
    }

    // 获取地图详情，未登录时使用免登录接口
    fun getMapDetail(id: String) {
        val headers: MutableMap<String, String> = java.util.HashMap()
        // Unlike the other calls, which pass null headers, this one passes a map that stays empty
        // when no user is cached.
        userInfo?.apply { headers["token"] = ysToken }
        val params: MutableMap<String, String> = java.util.HashMap()
        // A null userInfo selects the no-login detail endpoint; otherwise the detail endpoint is
        // used together with the token header set above.
        params["gl_url"] = if (userInfo == null) "https://ms.example/new-ms-api/api/map/getNoLoginDetail" else "https://ms.example/new-ms-api/api/map/getDetail"
        params["id"] = id
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    // Here data is parsed as a single MapDetail object rather than a list; a code
                    // other than "0" leaves mapDetail unchanged.
                    val detail = JsonUtils.toObject(bean.data, MapDetail::class.java)
                    mapDetail.value = detail
                }
            }

            override fun onFailure(message: String) {
                //加载失败
            }

        })
    }
}
