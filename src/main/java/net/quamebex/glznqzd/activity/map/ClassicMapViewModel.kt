/*
 * Loads map points from the map service and turns them into Baidu map markers, publishing each
 * result through LiveData fields that a screen observes. onCreate must run first, because it
 * builds the marker icons and captures the user info that getMapDetail relies on. Each request
 * method puts the endpoint in a gl_url entry, calls OkHttp().getMap, parses a BaseBean and posts
 * data only when the code is "0". Nearby-list results can flow on into toMakeMapOptionList, which
 * turns NearMap entries into MarkerOptions for getMapOptions.
 */
package net.quamebex.glznqzd.activity.map

import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.MapDetail
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.bean.sound.NearMap
import net.quamebex.glznqzd.constant.DefaultConst.latitude
import net.quamebex.glznqzd.constant.DefaultConst.longitude
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class ClassicMapViewModel : BaseViewModel() {
    var guCuoMarkDark//古刹
            : BitmapDescriptor? = null//夜间
    var guCuoMarkLight//古刹
            : BitmapDescriptor? = null//日间
    var parkMarkLight//公园
            : BitmapDescriptor? = null//日间
    var parkMarkDark//公园
            : BitmapDescriptor? = null//夜间
    /**
     * Read once in onCreate. Null means no user, which makes getMapDetail use the no-login
     * endpoint and send no token header.
     */
    private var userInfo: UserInfo? = null

    /**
     * Decodes the four marker icons from mipmap resources. toMakeMapOptionList dereferences the
     * dark ones with !!, so this must run before any markers are built.
     */
    fun initParams() {
        guCuoMarkDark = BitmapDescriptorFactory.fromResource(R.mipmap.mark_gucuo_dark)
        guCuoMarkLight = BitmapDescriptorFactory.fromResource(R.mipmap.mark_gucuo_light)
        parkMarkLight = BitmapDescriptorFactory.fromResource(R.mipmap.mark_park_light)
        parkMarkDark = BitmapDescriptorFactory.fromResource(R.mipmap.mark_park_dark)
    }

    override fun onCreate() {
        super.onCreate()
        initParams()
        userInfo = UserInfoUtils.getUserInfo()
    }

    var getMapTypes = MutableLiveData<List<MapType>>()

    //    获取类型
    fun getMapType() {
        val params = HashMap<String, String>()
        params["gl_url"] = "https://map-service.example/new-ms-api/api/map/getType"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java) as BaseBean
                // On success the shared mapTypes list is rebuilt with a blank MapType marked
                // selected first, then the server types. A reply with three types therefore
                // publishes four entries, with index 0 selected.
                if ("0" == baseBean.code) {
                    mapTypes.clear()
                    val defaultType = MapType()
                    defaultType.isSelected = true
                    mapTypes.add(defaultType)
                    mapTypes
                        .addAll(
                            JsonUtils.toList(
                                baseBean.data,
                                MapType::class.java
                            )
                        )
                    getMapTypes.value = mapTypes
                }
            }

            override fun onFailure(message: String?) {}
        })
    }

    var setSearchMapList = MutableLiveData<List<NearMap>>()
    /**
     * Searches by name around the fixed DefaultConst coordinates. Page 1 with limit 999 asks for
     * the results in one request, and the list is read from the list field inside data.
     */
    fun getSearchMapList(orderType: String, name: String) {
        val params = HashMap<String, String>()
        params["gl_url"] = "https://map-service.example/new-ms-api/api/map/page"
        params["latitude"] = latitude
        params["longitude"] = longitude
        params["limit"] = "999"
        params["page"] = "1"
        params["orderType"] = orderType
        params["name"] = name
        params["state"] = "1"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val map =
                        JsonUtils.toList(
                            JsonUtils.toString(baseBean.data, "list"),
                            NearMap::class.java
                        )
                    setSearchMapList.value = map
                }
            }

            override fun onFailure(message: String?) {}
        })
    }

    /**
     * Filled by getMapType, which clears and refills it on each successful reply. The same
     * instance is then posted to getMapTypes.
     */
    var mapTypes = ArrayList<MapType>()
    var mapDetail = MutableLiveData<MapDetail>()
    fun getMapDetail(id: String) {
        val headers = HashMap<String, String>()
        userInfo?.let {
            headers["token"] = it.ysToken
        }
        val params = HashMap<String, String>()
        // The endpoint follows the login state captured in onCreate, in step with the token header
        // set above.
        params["gl_url"] = if (userInfo == null) "https://map-service.example/new-ms-api/api/map/getNoLoginDetail" else "https://map-service.example/new-ms-api/api/map/getDetail"
        params["id"] = id
        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val dialogDetail =
                        JsonUtils.toObject<MapDetail>(baseBean.data, MapDetail::class.java)
                    mapDetail.value = dialogDetail
                }
            }

            override fun onFailure(message: String?) {}
        })
    }

    var getMapOptions = MutableLiveData<List<OverlayOptions>>()
    /**
     * Builds one marker per NearMap and posts the whole list to getMapOptions in a single update.
     * An empty input posts an empty list.
     */
    fun toMakeMapOptionList(list: List<NearMap>) {
        val markerOptionsList: MutableList<OverlayOptions> =
            ArrayList()
        for (mapBean in list) { //定义Maker坐标点
            // 构建MarkerOption，用于在地图上添加Marker
            //  一条信息  同时表示marker的icon  marker的title
            val lat = mapBean.latitude
            val lon = mapBean.longitude
            val point = LatLng(lat, lon)
            val bundle = Bundle()
            val drawable: BitmapDescriptor
            // Entries whose type contains the park label get the dark park icon and parkType (2).
            // All others, including a null type, get guCuoType (1) and the dark temple icon.
            drawable = if (mapBean.type != null && mapBean.type!!.contains("有声公园")) {
                bundle.putInt("type", parkType)
                parkMarkDark!!
            } else {
                bundle.putInt("type", guCuoType)
                guCuoMarkDark!!
            }
            // The bundle is attached with extraInfo, so the id and the type value travel with each
            // marker.
            bundle.putString("id", mapBean.id)
            val optionName = MarkerOptions().position(point)
                .icon(drawable)
                .extraInfo(bundle).title(mapBean.name)
            markerOptionsList.add(optionName)
        }
        getMapOptions.value = markerOptionsList
    }

    val guCuoType = 1//古刹
    val parkType = 2//公园
    /**
     * Runs the same paging query as getSearchMapList but filters by type instead of name. setMarks
     * sends the result into toMakeMapOptionList and isShow posts it to setSearchMapList, so
     * setMarks=true with isShow=false updates only getMapOptions.
     */
    fun getSelectedNearMapOptionList(
        isShow: Boolean,
        setMarks: Boolean,
        orderType: String,
        type: String
    ) {
        val params = HashMap<String, String>()
        params["gl_url"] = "https://map-service.example/new-ms-api/api/map/page"
        params["latitude"] = latitude
        params["longitude"] = longitude
        params["limit"] = "999"
        params["page"] = "1"
        params["orderType"] = orderType
        params["type"] = type
        params["state"] = "1"
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                val baseBean =
                    JsonUtils.toObject<BaseBean>(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val map =
                        JsonUtils.toList(
                            JsonUtils.toString(baseBean.data, "list"),
                            NearMap::class.java
                        )
                    if (setMarks) {
                        toMakeMapOptionList(map)
                    }
                    if (isShow) {
                        setSearchMapList.value = map
                    }
                }
            }

            override fun onFailure(message: String?) {}
        })
    }
}
