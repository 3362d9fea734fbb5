/*
 * Loads three short home-page lists and a category tree from the knowledge-base and announcement
 * endpoints, then publishes them through LiveData for the view to observe. The two knowledge-base
 * list loaders post a paged, filtered query. They then pass every item's knowImg to getFileInfo
 * and copy the matching file urls into imgUrl before publishing. The announcement loader turns
 * notice rows into KnowItem, so all three lists share one item type. Each request attaches the
 * user's access token when a user is stored, and the methods do not depend on each other's call
 * order.
 */
package net.quamebex.glznqzd.fragment.home

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.file.FileInfo
import net.quamebex.glznqzd.bean.home.KnowItem
import net.quamebex.glznqzd.bean.home.KnowType
import net.quamebex.glznqzd.bean.home.NoticeItem
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.myinterface.CallBackJson
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * Backs the home news sections. isEmpty is shared by every request here; a list that arrives sets
 * it from its own size, and a failed request sets it to true.
 */
class HomeNewsViewModel : BaseViewModel(){
     /**
      * Each field holds the latest result of the method with the same name, and the view observes
      * them. A failed request touches only isEmpty, so these fields keep their last value.
      */
     var getHmzcType = MutableLiveData<List<KnowType>>()
     var getHmzcList = MutableLiveData<List<KnowItem>>()
     var getSqggList = MutableLiveData<List<KnowItem>>()
     var getAqjyList = MutableLiveData<List<KnowItem>>()
     val isEmpty = MutableLiveData<Boolean>()

    fun getAqjyList() {
        val userInfo = UserInfoUtils.getUserInfo()
        val head = HashMap<String, String>()
        // Without a stored user the header map stays empty and the request is still sent.
        if (userInfo != null) {
            head["QuameBex-Auth"] = userInfo.accessToken
        }
        val map = HashMap<String, Any>()
        val condition  = HashMap<String, String>()

        val orderItem = HashMap<String, Any>()
        // The condition filters by type name, by the user's area code when the org info carries
        // one, and by the knowStatus and isTemp flags.
        condition["typeName"] = "安全教育"
        userInfo?.let {
            if (userInfo.orgInfo!=null && userInfo.orgInfo.areaCode!=null){
                val areaCode = userInfo.orgInfo.areaCode
                condition["gmtOrgcode"] = areaCode
            }
        }
        condition["knowStatus"] = "1"
        condition["isTemp"] = "1"
        userInfo?.let {
            if (userInfo.orgInfo!=null && userInfo.orgInfo.areaCode!=null){
                val areaCode = userInfo.orgInfo.areaCode
                condition["gmtOrgcode"] = areaCode
            }
        }
        // Sorting by gmt_modified descending with current 1 and size 3 asks for the three most
        // recently modified entries.
        orderItem["asc"] = false
        orderItem["column"] = "gmt_modified"
        val listMap = arrayListOf<HashMap<String,Any>>()
        listMap.add(orderItem)


        map["gl_url"]="https://api.example/api/quamebex-xft-api/knowledgeBase/knowledgePage"
        map["condition"]=condition
        map["orderItems"]=listMap
        map["current"]=1
        map["size"]=3


        OkHttp().postJson(head,map,object : OkHttp.OnPostListener{
            override fun onFailure(message: String?) {
                isEmpty.value = true
            }

            override fun onSuccess(json: String?) {
                // Only code "200" counts as success here, and the item list is taken from the
                // records entry of data.
                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("200" == bean.code) {
                    val records = JsonUtils.toString(bean.data, "records")
                    records?.let {
                        val list = JsonUtils.toList(records, KnowItem::class.java)
                        val imgList = ArrayList<String>()
                        list.forEach {
                            // knowImg is compared against file ids below, so the ids are collected
                            // in list order and resolved in a single getFileInfo call.
                            imgList.add(it.knowImg)
                        }
                        // The callback compares every returned file with every item. An item whose
                        // knowImg equals a file id gets that file's url, and items without a match
                        // keep imgUrl as parsed. The list and isEmpty are published only here,
                        // after the lookup answers. Because getFileInfo replies "[]" on its
                        // failure paths, the list is still published, just without image urls.
                        getFileInfo(imgList){json ->
                            val listFile = JsonUtils.toList(json, FileInfo::class.java)
                            listFile.forEach {
                                list.forEach { item ->
                                    if (it.id == item.knowImg){
                                        item.imgUrl = it.url
                                    }
                                }
                            }
                            getAqjyList.value = list
                            isEmpty.value = list.isEmpty()
                        }

                    }
                    // A missing records entry counts as empty even when the code is "200".
                    if (records == null){
                        isEmpty.value = true
                    }
                } else {
                    isEmpty.value = true
                }
            }
        })
    }

    /**
     * Resolves file ids to file records with one GET and answers through callBack with a JSON
     * array string. It passes the server data when the code is "0" and "[]" on every other outcome
     * of the listener. This endpoint signals success with "0", not "200" as the list endpoints do.
     */
    fun getFileInfo(ids:List<String>,callBack: CallBackJson) {
        val userInfo = UserInfoUtils.getUserInfo()
        val head = HashMap<String, String>()
        if (userInfo != null) {
            head["QuameBex-Auth"] = userInfo.accessToken
        }

        // comma-separated list of file ids
        var count = 0
        var idStr = ""
        // Joins the ids with commas and no trailing comma. For ["a", "b", "c"], count reaches 3
        // only on "c", giving "a,b,c". A single id gives just that id, and an empty list gives an
        // empty string.
        ids.forEach {
            count++
            if (count==ids.size){
                idStr += it
            }else{
                idStr = "$idStr$it,"
            }
        }

        val map = HashMap<String, String>()
        map["gl_url"]="https://api.example/api/quamebex-xft-api/user/getFileInfo"
        map["id"]=idStr

        OkHttp().getMap(head,map,object : OkHttp.OnPostListener{
            override fun onFailure(message: String?) {
                callBack.callData("[]")
            }

            override fun onSuccess(json: String?) {
                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == bean.code) {
                    callBack.callData(bean.data)
                } else {
                    callBack.callData("[]")
                }
            }
        })


    }

    /**
     * Sends the same query shape as getAqjyList for a different type name, further narrowed by the
     * label's name as the third-level column. An empty area code is left out of the condition
     * rather than sent.
     */
    fun getHmzcList(label: Label) {
        val userInfo = UserInfoUtils.getUserInfo()
        val head = HashMap<String, String>()
        if (userInfo != null) {
            head["QuameBex-Auth"] = userInfo.accessToken
        }


        val map = HashMap<String, Any>()
        val condition  = HashMap<String, String>()
        val orderItem = HashMap<String, Any>()
        condition["typeName"] = "惠民政策"
        userInfo?.let {
            if (userInfo.orgInfo!=null && userInfo.orgInfo.areaCode!=null){
                val areaCode = userInfo.orgInfo.areaCode
                if (areaCode.isNotEmpty()){
                    condition["gmtOrgcode"] = areaCode
                }
            }
        }
        condition["threeColumnName"] = label.name
        condition["knowStatus"] = "1"
        condition["isTemp"] = "1"
        orderItem["asc"] = false
        orderItem["column"] = "gmt_modified"
        val listMap = arrayListOf<HashMap<String,Any>>()
        listMap.add(orderItem)


        map["gl_url"]="https://api.example/api/quamebex-xft-api/knowledgeBase/knowledgePage"
        map["condition"]=condition
        map["orderItems"]=listMap
        map["current"]=1
        map["size"]=3


        OkHttp().postJson(head,map,object : OkHttp.OnPostListener{
            override fun onFailure(message: String?) {
                isEmpty.value = true
            }

            override fun onSuccess(json: String?) {
                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("200" == bean.code) {
                    val records = JsonUtils.toString(bean.data, "records")
                    records?.let {
                        val list = JsonUtils.toList(records, KnowItem::class.java)
                        val imgList = ArrayList<String>()
                        list.forEach {
                            imgList.add(it.knowImg)
                        }
                        getFileInfo(imgList){json ->
                            val listFiles = JsonUtils.toList(json, FileInfo::class.java)
                            listFiles.forEach {
                                list.forEach { item ->
                                    if (it.id == item.knowImg){
                                        item.imgUrl = it.url
                                    }
                                }
                            }
                            getHmzcList.value = list
                        }
                        // Unlike getAqjyList, isEmpty is set from the record count right away,
                        // before getFileInfo answers. It can therefore change before getHmzcList
                        // receives the list.
                        isEmpty.value = list.isEmpty()
                    }
                    if (records == null){
                        isEmpty.value = true
                    }
                } else {
                    isEmpty.value = true
                }
            }
        })

    }

    /**
     * Fetches the whole type tree and publishes the child list of the second-level entry whose
     * columnName matches the policy type name; success here is code "0". A successful reply with
     * no match leaves both getHmzcType and isEmpty untouched.
     */
    fun getHmzcType() {

        val userInfo = UserInfoUtils.getUserInfo()
        val head = HashMap<String, String>()
        if (userInfo != null) {
            head["QuameBex-Auth"] = userInfo.accessToken
        }


        val map = HashMap<String, String>()
        map["gl_url"]="https://api.example/api/quamebex-xft-api/knowledgeBase/knowtypeType"

        OkHttp().getMap(head,map,object : OkHttp.OnPostListener{
            override fun onFailure(message: String?) {
                isEmpty.value = true
            }

            override fun onSuccess(json: String?) {
                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == bean.code) {
                    val list = JsonUtils.toList(bean.data, KnowType::class.java)
                    list.forEach {
                        if (it.knowTypeList!=null){
                            for (type in it.knowTypeList) {
                                if ("惠民政策" == type.columnName){
                                    if (type.knowTypeList!=null){
                                        getHmzcType.value = type.knowTypeList
                                        // The break leaves only the inner loop, and the outer
                                        // forEach goes on. A match under a later top-level entry
                                        // therefore replaces the value set here.
                                        break
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isEmpty.value = true
                }
            }
        })
    }

    /**
     * Requests the first page of three announcements; success is code "200", and the rows come
     * from the rows entry of data.
     */
    fun getSqggList() {
        val userInfo = UserInfoUtils.getUserInfo()
        val head = HashMap<String, String>()
        if (userInfo != null) {
            head["QuameBex-Auth"] = userInfo.accessToken
        }


        val map = HashMap<String, String>()
        map["gl_url"]="https://api.example/api/quamebex-xft-api/announcement/sthNotice"
        map["start"]="1"
        map["pageSize"]="3"


        OkHttp().getMap(head,map,object : OkHttp.OnPostListener{
            override fun onFailure(message: String?) {
                isEmpty.value = true
            }

            override fun onSuccess(json: String?) {
                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("200" == bean.code) {
                    val rows = JsonUtils.toString(bean.data, "rows")
                    rows?.let {
                        val list = JsonUtils.toList(rows, NoticeItem::class.java)
                        val listKnow = ArrayList<KnowItem>()
                        list.forEach {
                            // Each notice is copied into a KnowItem so the view shows
                            // announcements with the same item type as the knowledge lists. The
                            // image url is the static host prefix plus indexImagePreview, with no
                            // file lookup.
                            val item = KnowItem()
                            item.knowTitle = it.title
                            item.releaseTime = it.timeCreated
                            item.imgUrl = "http://static.example/"+it.indexImagePreview
                            item.likesNum = it.thumbUpNum
                            item.id = it.id
                            listKnow.add(item)
                        }
                        getSqggList.value = listKnow
                        isEmpty.value = listKnow.isEmpty()
                    }
                    if (rows == null){
                        isEmpty.value = true
                    }
                } else {
                    isEmpty.value = true
                }
            }
        })
    }


}
