/*
 * Fetches audio-guide content over HTTP and hands each parsed result to the screen through one
 * MutableLiveData per request: recommendation lists, districts, map categories, a home window, and
 * Baidu map marker options with the detail of one point. Each request puts its endpoint under the
 * gl_url key of a parameter map and passes the map to OkHttp. When the response code is "0", the
 * data is parsed with JsonUtils and sets one LiveData. initParams must run before any
 * marker-building response arrives, because that code force-unwraps the four icon fields. onCreate
 * caches the user info, which decides the token headers and which detail endpoint getMapDetail
 * calls.
 */
package net.quamebex.glznqzd.fragment.sound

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
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.bean.sound.DistrictItem
import net.quamebex.glznqzd.bean.sound.MapDetail
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.bean.sound.NearMap
import net.quamebex.glznqzd.bean.sound.OneScreen
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * Most requests ignore failures, so their LiveData keeps its previous value. Only getNewMark and
 * loadOpenAi report errors through showBad.
 */
class ClassicViewModel : BaseViewModel() {
    /**
     * The Light icons go on the first marker of a list, which also gets isSelect. Every later
     * marker gets a Dark icon. All four fields stay null until initParams assigns them.
     */
    var guCuoMarkDark: BitmapDescriptor? = null
    var guCuoMarkLight: BitmapDescriptor? = null
    var parkMarkLight: BitmapDescriptor? = null
    var parkMarkDark: BitmapDescriptor? = null
    /**
     * Assigned only in onCreate. When it is null, no token headers are sent and getMapDetail uses
     * the no-login endpoint.
     */
    private var userInfo: UserInfo? = null
    /**
     * Both lists are filled by getMapType. mapTypes starts with a default selected MapType ahead
     * of the server categories. oneScreenTypes holds the server categories followed by one
     * label-only entry.
     */
    var mapTypes = ArrayList<MapType>()
    var oneScreenTypes = ArrayList<MapType>()
    /**
     * These values are written under the "type" key of each marker's extras bundle and tell park
     * markers (2) apart from the other kind (1).
     */
    val guCuoType = 1
    val parkType = 2
    /**
     * Marker lists come from getNearMapOptionList directly, or from getSelectedNearMapOptionList
     * through toMakeMapOptionList.
     */
    var getMapOptions = MutableLiveData<List<OverlayOptions>>()
    var getMapTypes = MutableLiveData<List<MapType>>()
    var getAreasLiveData = MutableLiveData<List<RecommendTheme>>()
    var getHumanityArea = MutableLiveData<List<RecommendTheme>>()
    var getRecords = MutableLiveData<List<RecommendTheme>>()
    var getOneScreen = MutableLiveData<OneScreen>()
    var getDistrict = MutableLiveData<List<DistrictItem>>()
    var setNewMark = MutableLiveData<OverlayOptions>()
    /**
     * The detail of one map point, set by getMapDetail. Both list loaders request it for the first
     * item they receive.
     */
    var mapDetail = MutableLiveData<MapDetail>()
    var openAi = MutableLiveData<Boolean>()

    /**
     * Turns NearMap items into marker options in list order and publishes them to getMapOptions.
     * Unlike getNearMapOptionList, it keeps items whose coordinates are zero. The icon fields are
     * force-unwrapped, so initParams must have run first.
     */
    private fun toMakeMapOptionList(list: List<NearMap>) {
        val overlayOptions: MutableList<OverlayOptions> = ArrayList<OverlayOptions>()
        // Position counter: item 0 gets the Light icon and the isSelect extra, and every later
        // item gets the Dark icon.
        var isIndex = 0
        for (nearMap in list) {
            val latLng = LatLng(nearMap.latitude, nearMap.longitude)
            val bundle = Bundle()
            var bitmap: BitmapDescriptor
            // An item becomes a park marker when its type text contains the park label. A null
            // type falls through to the other kind.
            if (nearMap.type != null && nearMap.type.contains("有声公园")) {
                bitmap = if (isIndex == 0) parkMarkLight!! else parkMarkDark!!
                bundle.putInt("type", parkType)
            } else {
                bitmap = if (isIndex == 0) guCuoMarkLight!! else guCuoMarkDark!!
                bundle.putInt("type", guCuoType)
            }
            if (isIndex == 0) {
                // Only the first marker carries isSelect, and its value is parkType's 2.
                bundle.putInt("isSelect", parkType)
            }
            bundle.putString("id", nearMap.id)
            overlayOptions.add(
                MarkerOptions().position(latLng).icon(bitmap).extraInfo(bundle)
                    .title(nearMap.name)
            )
            isIndex++
        }
        getMapOptions!!.value = overlayOptions
    }

    /**
     * Loads one page of 10 recommended articles near the default coordinates, read from
     * data.records into getRecords.
     */
    fun getArticleScenicSpotList(page: Int) {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/scenicSpot/ysglArticleScenicSpotList"
        hashMapWebsite["longitude"] = DefaultConst.longitude
        hashMapWebsite["latitude"] = DefaultConst.latitude
        hashMapWebsite["limit"] = "10"
        hashMapWebsite["page"] = page.toString()
        hashMapWebsite["orderType"] = "rec"
        hashMapWebsite["state"] = "1"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val records = JsonUtils.toList(
                        JsonUtils.toString(baseBean.data, "records"),
                        RecommendTheme::class.java
                    )
                    // Each record gets a width of 500 and a random height from 500 to 699. For
                    // example, Math.random() returning 0.42 gives 500 + 84 = 584, so heights
                    // differ on every load.
                    for (r in records) {
                        r.width = 500
                        r.height = (500 + Math.random() * 200).toInt()
                    }
                    getRecords.value = records
                }
            }
        })
    }

    /**
     * Fetches the districts with pid 1, sorts them by their sort field and posts them to
     * getDistrict.
     */
    fun getByPid() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/vajraDistrict/getByPid"
        hashMapWebsite["pid"] = "1"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val districtItems = JsonUtils.toList(baseBean.data, DistrictItem::class.java)
                    // The cast requires JsonUtils.toList to return an ArrayList. sortBubble
                    // reorders that same list in place, so its return value is not needed here.
                    sortBubble(districtItems as ArrayList<DistrictItem>)
                    getDistrict?.value = districtItems
                }
            }
        })
    }

    /**
     * Reads the first page of 10 themes with manageId 2 from data.list into getHumanityArea.
     */
    fun getClassicHumanityPage() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/theme/page"
        hashMapWebsite["longitude"] = DefaultConst.longitude
        hashMapWebsite["latitude"] = DefaultConst.latitude
        hashMapWebsite["limit"] = "10"
        hashMapWebsite["page"] = "1"
        hashMapWebsite["orderType"] = "rec"
        hashMapWebsite["state"] = "1"
        hashMapWebsite["manageId"] = "2"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val records = JsonUtils.toList(
                        JsonUtils.toString(baseBean.data, "list"),
                        RecommendTheme::class.java
                    )
                    getHumanityArea.value = records
                }

            }
        })
    }

    /**
     * Rebuilds both category lists on each successful response. Clearing them first stops repeated
     * calls from piling up entries.
     */
    fun getMapType() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/map/getType"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    mapTypes.clear()
                    oneScreenTypes.clear()

                    // A blank MapType marked as selected goes first, so mapTypes has one more
                    // entry than the server sent. For example, 3 server types give 4 entries.
                    val mapType = MapType()
                    mapType.isSelected = true
                    mapTypes.add(mapType)

                    mapTypes.addAll(JsonUtils.toList(baseBean.data, MapType::class.java))
                    // The same data is parsed again and then gets a trailing MapType with only its
                    // typeLabel set here. As a result, oneScreenTypes also has one more entry than
                    // the server sent.
                    oneScreenTypes.addAll(JsonUtils.toList(baseBean.data, MapType::class.java))
                    val mapType2 = MapType()
                    mapType2.typeLabel = "更多>"
                    oneScreenTypes.add(mapType2)
                    // Only mapTypes is posted. oneScreenTypes is not published through any
                    // LiveData.
                    getMapTypes.value = mapTypes
                }
            }
        })
    }

    /**
     * Loads nearby points with a POST, builds a marker for each and then requests the detail of
     * the first returned item.
     */
    fun getNearMapOptionList() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/map/newMap"
        hashMapWebsite["latitude"] = DefaultConst.latitude
        hashMapWebsite["longitude"] = DefaultConst.longitude
        OkHttp().postMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val list = JsonUtils.toList(baseBean.data, NearMap::class.java)
                    val overlayOptions: MutableList<OverlayOptions> = ArrayList<OverlayOptions>()
                    var index = 0
                    for (nearMap in list) {
                        val bundle = Bundle()
                        // A point with either coordinate exactly 0.0 gets no marker and does not
                        // advance index. The first kept point therefore still gets the Light icon
                        // and isSelect.
                        if (0.0 == nearMap.latitude || 0.0 == nearMap.longitude) {
                            continue
                        }
                        val latLng = LatLng(nearMap.latitude, nearMap.longitude)
                        var bitmap: BitmapDescriptor
                        if (nearMap.type != null && nearMap.type.contains("有声公园")) {
                            bitmap = if (index == 0) parkMarkLight!! else parkMarkDark!!
                            bundle.putInt("type", parkType)
                        } else {
                            bitmap = if (index == 0) guCuoMarkLight!! else guCuoMarkDark!!
                            bundle.putInt("type", guCuoType)
                        }

                        bundle.putString("id", nearMap.id)
                        overlayOptions.add(
                            MarkerOptions().position(latLng).icon(bitmap).extraInfo(bundle)
                                .title(nearMap.name)
                        )
                        if (index == 0) {
                            bundle.putInt("isSelect", parkType)
                        }

                        index++
                    }
                    getMapOptions!!.value = overlayOptions
                    // The detail request uses list[0] even when that item was skipped for a zero
                    // coordinate.
                    if (list.size > 0) {
                        getMapDetail(list[0].id)

                    }
                }
            }
        })
    }

    /**
     * Fetches one point by id and publishes a single Light-icon marker for it to setNewMark. A
     * loading indicator is shown, and both callbacks hide it. A failure or a non-"0" code reports
     * its message through showBad.
     */
    fun getNewMark(id: String) {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/map/newGetNoLoginDetail"
        hashMapWebsite["byLevel"] = "1"
        hashMapWebsite["id"] = id
        showLoading("")
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val nearMap = JsonUtils.toObject(baseBean.data, NearMap::class.java) as NearMap
                    // A point with a zero coordinate ends here, with no marker and no message.
                    if (0.0 == nearMap.latitude || 0.0 == nearMap.longitude) {
                        return
                    }
                    val bundle = Bundle()

                    val latLng = LatLng(nearMap.latitude, nearMap.longitude)
                    var bitmap: BitmapDescriptor?
                    if (nearMap.type != null && nearMap.type.contains("有声公园")) {
                        bitmap =  parkMarkLight!!
                        bundle.putInt("type", parkType)
                    } else {
                        bitmap =  guCuoMarkLight!!
                        bundle.putInt("type",  guCuoType)
                    }
                    bundle.putString("id", nearMap.id)
                    val option = MarkerOptions().position(latLng).icon(bitmap).extraInfo(bundle)
                        .title(nearMap.name)
                    setNewMark.value = option
                }else{
                    showBad(baseBean.msg)
                }
            }
        })
    }

    /**
     * The window id 1 is carried in gl_url itself as a query string, so the parameter map has no
     * other entries.
     */
    fun getOneScreen() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/homewindow/detail?id=1"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val oneScreen =
                        JsonUtils.toObject(baseBean.data, OneScreen::class.java) as OneScreen
                    getOneScreen.value = oneScreen
                }
            }
        })
    }

    /**
     * Reads four recommended style areas from the first page, taken from data.list into
     * getAreasLiveData.
     */
    fun getRecommendStyleArea() {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/app/styleArea/page"
        hashMapWebsite["longitude"] = DefaultConst.longitude
        hashMapWebsite["latitude"] = DefaultConst.latitude
        hashMapWebsite["limit"] = "4"
        hashMapWebsite["page"] = "1"
        hashMapWebsite["orderType"] = "rec"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val list = JsonUtils.toList(
                        JsonUtils.toString(baseBean.data, "list"),
                        RecommendTheme::class.java
                    )
                    getAreasLiveData.value = list
                }
            }
        })
    }

    /**
     * Loads up to 999 points filtered by type and ordered by orderType. It requests the detail of
     * the first point, then builds the markers through toMakeMapOptionList.
     */
    fun getSelectedNearMapOptionList(orderType: String, type: String) {
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/map/page"
        hashMapWebsite["latitude"] = DefaultConst.latitude
        hashMapWebsite["longitude"] = DefaultConst.longitude
        hashMapWebsite["limit"] = "999"
        hashMapWebsite["page"] = "1"
        hashMapWebsite["orderType"] = orderType
        hashMapWebsite["type"] = type
        hashMapWebsite["state"] = "1"
        OkHttp().getMap(null, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {

            }

            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val list = JsonUtils.toList(
                        JsonUtils.toString(baseBean.data, "list"),
                        NearMap::class.java
                    )

                    if (list.size > 0) {
                        getMapDetail(list[0].id)
                    }
                    toMakeMapOptionList(list)
                }
            }
        })
    }

    /**
     * This is the only place userInfo is assigned. Later requests from this instance all use the
     * value read here.
     */
    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
    }

    /**
     * Decodes the four marker icons from mipmap resources. Call this before any request whose
     * response builds markers.
     */
    fun initParams() {
        guCuoMarkDark = BitmapDescriptorFactory.fromResource(R.mipmap.mark_gucuo_dark)
        guCuoMarkLight = BitmapDescriptorFactory.fromResource(R.mipmap.mark_gucuo_light)
        parkMarkLight = BitmapDescriptorFactory.fromResource(R.mipmap.mark_park_light)
        parkMarkDark = BitmapDescriptorFactory.fromResource(R.mipmap.mark_park_dark)
    }

    /**
     * Sorts districts in place by their sort text parsed as Int, in ascending order, using
     * adjacent swaps, and returns the same list. Pass i moves the largest remaining value to index
     * n-1-i. For example, 3,1,2 becomes 1,3,2 and then 1,2,3 during the first pass. If any sort
     * value is not a number, parseInt throws, the exception is swallowed, and the list stays
     * partly sorted.
     */
    fun  sortBubble( array:ArrayList<DistrictItem>): ArrayList<DistrictItem>? {
        if(array.isEmpty()){
            return array;
        }
        try {
            val n = array.size
            for (i in 0 until n) {
                // After pass i, the last i positions already hold the largest values, so each pass
                // compares one fewer pair.
                val temp: Int = array.size - 1 - i
                for (j in 0 until temp) {
                    if (Integer.parseInt(array[j + 1].sort) < Integer.parseInt(array[j].sort)) {
                        val tempp: DistrictItem = array[j + 1]
                        array[j + 1] = array[j]
                        array[j] = tempp
                    }
                }
            }
        }catch (e:Exception){}
        return array
    }

    /**
     * Posts a score event for the destination id, adding the token header when a user is cached.
     * Both the result and any failure are ignored.
     */
    fun tovideoVoiceVrScore(id:String) {
        val headers = HashMap<String, String>()
        val userInfo = this.userInfo
        if(userInfo!=null){
            headers["token"] = userInfo.ysToken
        }
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/credScore/videoVoiceVrScore"
        hashMapWebsite["id"] = id //目的地id
        OkHttp().postMap(headers, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {

            }
            override fun onFailure(message: String?) {
            }
        })
    }

    /**
     * Chooses the endpoint by login state: getNoLoginDetail without user info, and getDetail with
     * a token header when a user is cached. Success sets mapDetail, and failure is silent.
     */
    fun getMapDetail(id:String) {
        val headers = HashMap<String, String>()
        val userInfo = this.userInfo
        if(userInfo!=null){
            headers["token"] = userInfo.ysToken
        }
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] =
            if(this.userInfo==null) "https://audio-guide.example/new-ms-api/api/map/getNoLoginDetail" else "https://audio-guide.example/new-ms-api/api/map/getDetail"
        hashMapWebsite["id"] = id
        OkHttp().getMap(headers, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    var mapDetail = JsonUtils.toObject(baseBean.data,MapDetail::class.java) as MapDetail
                    this@ClassicViewModel.mapDetail.value = mapDetail
                }
            }
            override fun onFailure(message: String?) {
            }
        })
    }

    /**
     * Reads the openAi dictionary code. openAi becomes true only when data equals "0", and any
     * other value gives false. When a user is cached, it sends a Bearer access token and the token
     * header, and errors are reported through showBad.
     */
    fun loadOpenAi() {
        val headers = HashMap<String, String>()
        val userInfo = this.userInfo
        if(userInfo!=null){
            headers["Authorization"] = "Bearer " + userInfo.accessToken
            headers["token"] = userInfo.ysToken
        }
        val hashMapWebsite = HashMap<String, String>()
        hashMapWebsite["gl_url"] = "https://audio-guide.example/new-ms-api/api/dict/getCode"
        hashMapWebsite["paramCode"] = "openAi"
        OkHttp().getMap(headers, hashMapWebsite, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    openAi.value = "0" == baseBean.data
                }else{
                    showBad(baseBean.msg)
                }
            }
            override fun onFailure(message: String?) {
                showBad(message)
            }
        })
    }


}
