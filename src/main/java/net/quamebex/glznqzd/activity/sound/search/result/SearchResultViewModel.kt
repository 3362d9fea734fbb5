/*
 * Runs a keyword search for a result screen and publishes the pages it gets back through LiveData.
 * onCreate builds the filter and sort option lists, reads the search settings from the intent, and
 * starts the first search when a keyword is present. searchResult sends each request either to the
 * general search path or to the grouped voice/video path, depending on searchType. Both paths
 * share the paging, filter and sort fields, give every item a display size, and then publish
 * either a fresh list or an extra page along with a load state.
 */
package net.quamebex.glznqzd.activity.sound.search.result

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.ArticleResult
import net.quamebex.glznqzd.bean.sound.Essential
import net.quamebex.glznqzd.bean.sound.VoiceData
import net.quamebex.glznqzd.bean.sound.VoiceType
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.LocalStoreUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * Keeps search state across requests, so later calls reuse the keyword, filters and page number
 * set by earlier ones.
 */
class SearchResultViewModel : BaseViewModel() {

    /**
     * Read once in onCreate; when it is null, requests go out without the Authorization and token
     * headers.
     */
    var userInfo: UserInfo? = null
    val voiceTypeLiveData = MutableLiveData<MutableList<VoiceType>>()

    /**
     * Holds the current keyword; each request sends it as the title parameter.
     */
    val searchKey = MutableLiveData<String>()

    /**
     * Receives only the items from a load-more request, for the screen to append.
     */
    var toMoreList = MutableLiveData<List<ArticleResult>>()

    /**
     * Receives the first page of a new search, which replaces what is shown.
     */
    var toRefreshList = MutableLiveData<List<ArticleResult>>()

    val essentialLiveData = MutableLiveData<MutableList<Essential>>()

    val loadStateLiveData = MutableLiveData<Int>() //1正常加载中  2暂无数据加载完毕

    /**
     * Holds the items collected so far on the voice/video path, keyed by each group's type, so the
     * number already shown can be checked against that group's total; a new search clears it.
     */
    val maplist: MutableMap<String, MutableList<ArticleResult>> = mutableMapOf()

    /**
     * Sent as articleType only when non-empty, so an empty value applies no type filter.
     */
    var voiceTypes: String = ""

    /**
     * Holds the sort codes "0", "1" or "2", which getVoiceVideoPage rewrites in place the first
     * time it runs.
     */
    var orderType: String = "2" //排序类型

    var order: String = "" //排序方式

    var currentPage: Int = 1 //当前页

    var pageSize: Int = 20 //每页数量

    /**
     * Any value other than "1" sends searches down the voice/video path.
     */
    var searchType: String = "1" // 1 为综合搜索  2为视频音频类搜索

    /**
     * Sent as the type parameter on the voice/video path only, and only when non-empty.
     */
    var voicePageType = ""

    /**
     * Builds the type filter options; each code is a value that can be placed in voiceTypes. The
     * first option has an empty code, which leaves the filter off.
     */
    private fun initVoiceType() {
        val voiceTypeList = mutableListOf<VoiceType>()
        voiceTypeList.add(
            VoiceType(
                "全部",
                "",
                R.mipmap.icon_voice_all,
                R.mipmap.icon_voice_all_select,
                true
            )
        )
        voiceTypeList.add(
            VoiceType(
                "视频",
                "2",
                R.mipmap.icon_voice_video,
                R.mipmap.icon_voice_video_select,
                false
            )
        )
        voiceTypeList.add(
            VoiceType(
                "讲解",
                "3",
                R.mipmap.icon_voice_audio,
                R.mipmap.icon_voice_audio_select,
                false
            )
        )
        voiceTypeList.add(
            VoiceType(
                "VR",
                "4",
                R.mipmap.icon_voice_vr,
                R.mipmap.icon_voice_vr_select,
                false
            )
        )
        voiceTypeList.add(
            VoiceType(
                "图文",
                "1",
                R.mipmap.icon_voice_picture,
                R.mipmap.icon_voice_picture_select,
                false
            )
        )
        this.voiceTypeLiveData.value = voiceTypeList

    }

    /**
     * Builds the sort options, whose codes "2", "1" and "0" are the ones getVoiceVideoPage
     * translates.
     */
    private fun initEssential() {

        val essentialList = mutableListOf<Essential>()
        essentialList.add(Essential("综合", "2", false, 1, true))
        essentialList.add(Essential("距离", "1", true, 1, false))
        essentialList.add(Essential("热度", "0", true, 1, false))
        this.essentialLiveData.value = essentialList

    }

    /**
     * The option lists are built before the intent is read. A missing intent extra leaves its
     * field at the default declared above.
     */
    override fun onCreate() {
        super.onCreate()
        initVoiceType()
        initEssential()
        userInfo = UserInfoUtils.getUserInfo()
        getIntent.getStringExtra("searchType")?.let {
            searchType = it
        }
        getIntent.getStringExtra("voicePageType")?.let {
            voicePageType = it
        }
        getIntent.getStringExtra("voiceTypes")?.let {
            voiceTypes = it
        }
        // The search starts here, after searchType, voicePageType and voiceTypes are read, so
        // they all apply to the first request.
        getIntent.getStringExtra("keyWord")?.let {
            this.searchKey.value = it
            //开始搜索
            searchData()
        }
    }

    /**
     * Saves the keyword locally and then always loads page 1.
     */
    fun searchData() {
        //保存搜索数据
        LocalStoreUtils.setSearchKey(searchKey.value)
        searchResult(false)
    }

    /**
     * Passes through to one of the two request paths, which share the same callbacks and LiveData
     * outputs.
     */
    fun searchResult(isMore: Boolean) {
        if (searchType == "1") {
            //普通搜索
            getCommonPage(isMore)
        } else {
            getVoiceVideoPage(isMore)
        }
    }

    /**
     * Page 1 is forced for a fresh search. A load-more request reuses currentPage unchanged, so
     * the caller must advance it before calling.
     */
    fun getCommonPage(isMore: Boolean) {
        if (!isMore) {
            currentPage = 1
        }
        val header = HashMap<String, String>()
        // A local copy of the nullable field lets the null check smart-cast it.
        val userInfo = userInfo
        if (userInfo != null) {
            //设置权限Key
            header["Authorization"] = "Bearer " + userInfo.accessToken
            //设置用户Key
            header["token"] = userInfo.ysToken
        }

        val params = HashMap<String, String>()
        params["gl_url"] = "https://search.example/new-ms-api/api/searchHis/searchPage"
        params["limit"] = pageSize.toString()
        params["page"] = currentPage.toString()
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude

        if (!TextUtils.isEmpty(voiceTypes)) {
            params["articleType"] = voiceTypes
        }

        if (!TextUtils.isEmpty(orderType)) {
            params["orderType"] = orderType
        }

        if (!TextUtils.isEmpty(order)) {
            params["order"] = order
        }
        // If no keyword was ever set, toString on the null value sends the text "null".
        params["title"] = searchKey.value.toString()

        // Every path through the callbacks below hides this indicator again.
        showLoading("")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                // A code of "0" means success; any other code shows the server's msg.
                val obj = JsonUtils.toObject(json, BaseBean::class.java)

                if (obj.code == "0") {
                    val result =
                        JsonUtils.toList(
                            JsonUtils.toString(obj.data, "list"),
                            ArticleResult::class.java
                        )

                    // Each item gets width 500 and a random height from 500 to 699, so list cells
                    // vary in size.
                    result.forEach { item ->
                        item.width = 500
                        item.height = (500 + Math.random() * 200).toInt()
                    }
                    //如果是加载更多
                    if (isMore) {
                        toMoreList.value = result
                    } else {
                        toRefreshList.value = result
                    }
                    //判断加载状态
                    if (result.size < pageSize) {
                        // Reached when fewer than pageSize items arrive, for example 12 when
                        // pageSize is 20, which marks the results as finished; a full page sets 1
                        // so loading can continue.
                        loadStateLiveData.value = 2
                    } else {
                        loadStateLiveData.value = 1
                    }
                } else {
                    showBad(obj.msg)
                }
            }
        })
    }

    /**
     * Unlike getCommonPage, this path posts the parameters as JSON and receives results grouped by
     * type. It flattens those groups into one list of ArticleResult.
     */
    private fun getVoiceVideoPage(isMore: Boolean) {

        if (!isMore) {
            currentPage = 1
            // Clearing here restarts the per-group counts, so a new search collects every group
            // from zero.
            maplist.clear()
        }
        val header = HashMap<String, String>()
        val userInfo = userInfo
        if (userInfo != null) {
            //设置权限Key
            header["Authorization"] = "Bearer " + userInfo.accessToken
            //设置用户Key
            header["token"] = userInfo.ysToken
        }

        val params = HashMap<String, Any>()
        params["gl_url"] = "https://search.example/new-ms-api/api/article/voiceVideoPage"
        params["limit"] = pageSize.toString()
        params["page"] = currentPage.toString()
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude

        if (!TextUtils.isEmpty(voiceTypes)) {
            params["articleType"] = voiceTypes
        }

        if (!TextUtils.isEmpty(orderType)) {
            // The field itself is overwritten, not just the parameter. For example, "0" becomes
            // "pop", and later calls keep "pop" through the else branch. "2" becomes "", so later
            // calls skip this block and send no orderType at all.
            orderType = when (orderType) {
                "0" -> {
                    "pop"
                }
                "1" -> {
                    "idx"
                }
                "2" -> {
                    ""
                }
                else -> {
                    orderType
                }
            }
            params["orderType"] = orderType
        }

        if (!TextUtils.isEmpty(order)) {
            params["order"] = order
        }
        // The parameter is added only when voicePageType is non-empty, so otherwise the request
        // carries no type.
        if(voicePageType != ""){
            params["type"] = voicePageType
        }
        params["title"] = searchKey.value.toString()

        showLoading("")
        OkHttp().postJson(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()

                val obj = JsonUtils.toObject(json, BaseBean::class.java)

                if (obj.code == "0") {
                    val result = arrayListOf<ArticleResult>()
                    // Here data is parsed directly as a list of groups, not read from a "list"
                    // field as in getCommonPage.
                    val voiceDataList =  JsonUtils.toList(obj.data, VoiceData::class.java)
                    voiceDataList.forEach { voiceData->
                        var type = voiceData.type
                        if (maplist[type] == null) {
                            maplist[type] = mutableListOf()
                        }
                        val list = maplist[type] as MutableList<ArticleResult>
                        // A group's new items are taken only while its collected count is below
                        // its total. The check runs once per group, before that group's items are
                        // added.
                        if(list.size < voiceData.total.toInt()){
                            voiceData.articleInfo?.let {  it ->
                                it.forEach { item ->
                                    val vr = ArticleResult()
                                    item.articleType?.let {
                                        vr.articleType = it
                                    }
                                    item.body?.let {
                                        vr.body = it
                                    }
                                    item.id?.let {
                                        vr.id = it
                                    }
                                    item.distance?.let {
                                        vr.distance = it.toDouble().toInt()
                                    }
                                    item.title?.let {
                                        vr.title = it
                                    }
                                    item.likeNum?.let {
                                        vr.likeNum = it
                                    }
                                    item.pictureCover?.let {
                                        vr.picUrl = it
                                    }
                                    // The item goes into the group's running list, which counts
                                    // toward its total, and into this page's result, which is
                                    // published.
                                    list.add(vr)
                                    result.add(vr)
                                }
                            }
                        }
                    }

                    result.forEach { item ->
                        item.width = 500
                        item.height = (500 + Math.random() * 200).toInt()
                    }
                    //如果是加载更多
                    if (isMore) {
                        toMoreList.value = result
                    } else {
                        toRefreshList.value = result
                    }
                    //判断加载状态
                    if (result.size < pageSize) {
                        // The flattened size is compared with pageSize, even though it is counted
                        // across all groups and may leave out items that were skipped at their
                        // group's total.
                        loadStateLiveData.value = 2
                    } else {
                        loadStateLiveData.value = 1
                    }
                } else {

                    showBad(obj.msg)
                }
            }
        })
    }
}
