/*
 * Loads an audio article's detail, its compilation and the audio types it belongs to, then
 * publishes each result into its own LiveData for the screen to observe. Each request builds a
 * parameter map whose "gl_url" entry names the endpoint, hands it to a new OkHttp instance, and on
 * success unwraps a BaseBean envelope whose code must be "0". The like, collection and share
 * actions all depend on articleLiveData already holding a loaded article and otherwise do nothing.
 * The audio-type lookup is a two-step chain: the dictionary request must finish before the
 * compilation-per-type request can run.
 */
package net.quamebex.glznqzd.activity.common.audio

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.DicType
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils
import java.util.HashMap

class AudioDetailViewModel : BaseViewModel() {
    /**
     * Filled by getDetailById; like, collection and share return immediately while it is still
     * null.
     */
    val articleLiveData = MutableLiveData<Article>()
    /**
     * Read once in onCreate; when null, no token header is sent and the detail lookup uses the
     * no-login endpoint.
     */
    private var userInfo: UserInfo? = null
    val compilationLiveData = MutableLiveData<HashMap<String, String>>()
    val audioTypeLiveData = MutableLiveData<List<DicType>>()
    /**
     * The toShare, toLike and toCollection flags hold the outcome of the last action; a network
     * failure always posts false.
     */
    val toShare = MutableLiveData<Boolean>()
    val toLike = MutableLiveData<Boolean>()
    val toCollection = MutableLiveData<Boolean>()
    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
        // Precondition: the launching intent must carry an AudioInfo under "audioData", or this
        // cast throws.
        val audioInfo = getIntent.getSerializableExtra("audioData") as AudioInfo
        getData(audioInfo)
    }

    /**
     * The detail request's endpoint and header both depend on userInfo, so onCreate must load it
     * before calling getData.
     */
    private fun getDetailById(id: String) {
        val header = HashMap<String, String>()
        userInfo?.let {
            header["token"] = it.ysToken
        }
        val map = HashMap<String, Any>()
        map["gl_url"] =
            if (userInfo == null) "https://portal.example/new-ms-api//api/article/noLoginFindById" else
                "https://portal.example/new-ms-api/api/article/findById"
        map["id"] = id
        val okHttp = OkHttp()
        okHttp.postJson(header, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // Any other code, or onFailure, leaves articleLiveData unchanged without reporting
                // an error.
                if (baseBean.code == "0") {
                    val article = JsonUtils.toObject(baseBean.data, Article::class.java) as Article
                    articleLiveData.value = article
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }

    /**
     * Unlike the AudioInfo overload, this one skips the audio-type lookup, so audioTypeLiveData is
     * never refreshed.
     */
    fun getData(id: String) {
        getCompilation(id)
        getDetailById(id)
    }

    private fun getCompilation(id: String) {
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/compilation/getByArticle"
        map["id"] = id
        val okHttp = OkHttp()
        okHttp.getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val compilation = JsonUtils.toHashMap(baseBean.data)
                    compilationLiveData.value = compilation
                }
            }

            override fun onFailure(message: String) {

            }
        })
    }

    /**
     * Matches each known audio type to the compilation that carries its dictValue and marks as
     * selected the one whose compilation id equals the current id.
     */
    private fun getCompilationByArticle(id: String, audioTypes: List<DicType>) {
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/compilation/getCompilationByArticle"
        map["id"] = id
        val okHttp = OkHttp()
        okHttp.getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val compilations = JsonUtils.toList(baseBean.data, HashMap::class.java)
                    val list = ArrayList<DicType>()
                    // The result keeps the order of audioTypes, and the break stops each type from
                    // being added twice. Example: types A, B, C and compilations {audioType B, id
                    // "7"} and {audioType A, id "5"} with id "7" give A (id "5", not selected)
                    // then B (id "7", selected); C has no match and is left out.
                    for (audioType in audioTypes) {
                        for (compilation in compilations) {
                            val audioType1 = compilation["audioType"]
                            if (audioType.dictValue == audioType1) {
                                // This writes into the DicType objects passed in rather than into
                                // copies.
                                audioType.id = compilation["id"] as String
                                audioType.isSelect = audioType.id == id

                                list.add(audioType)
                                break
                            }
                        }
                    }
                    audioTypeLiveData.value = list
                }
            }

            override fun onFailure(message: String) {

            }
        })
    }

    /**
     * Fetches every dictionary, takes the first whose dictType is "audioType", and passes its
     * parsed dataList on; if none matches, nothing is published.
     */
    private fun getAudioType(id: String) {
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/dict/all"
        val okHttp = OkHttp()
        okHttp.getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "0") {
                    val list = JsonUtils.toList(baseBean.data, HashMap::class.java)
                    for (hashMap in list) {
                        if (hashMap["dictType"] == "audioType") {
                            val audioType =
                                JsonUtils.toList(hashMap["dataList"].toString(), DicType::class.java)
                            getCompilationByArticle(id, audioType)
                            break
                        }
                    }
                }
            }

            override fun onFailure(message: String) {

            }
        })
    }

    /**
     * The three requests are issued together with no ordering among their responses, so observers
     * may receive them in any order.
     */
    fun getData(audioInfo: AudioInfo) {
        getCompilation(audioInfo.id)
        getDetailById(audioInfo.id)
        getAudioType(audioInfo.id)
    }

    fun like() {
        val article = articleLiveData.value ?: return
        val header = HashMap<String, String>()
        userInfo?.let {
            header["token"] = it.ysToken
        }
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/likes/add"
        map["articleId"] = article.id
        map["type"] = "1"
        // Every loading indicator shown here is hidden in both callbacks, so a completed request
        // always clears it.
        showLoading("加载中")
        val okHttp = OkHttp()
        okHttp.getMap(header, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // a reply containing "取消" means the like was withdrawn
                toLike.value = baseBean.code == "0" && baseBean.data?.contains("取消") == false
            }

            override fun onFailure(message: String) {
                hideLoading()
                toLike.value = false
            }
        })
    }

    /**
     * Uses the same toggle scheme as like, with the article id and type "1" sent to the collection
     * endpoint.
     */
    fun collection() {
        val article = articleLiveData.value ?: return
        val header = HashMap<String, String>()
        userInfo?.let {
            header["token"] = it.ysToken
        }
        val map = HashMap<String, String>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/collection/add"
        map["articleId"] = article.id
        map["type"] = "1"
        showLoading("加载中")
        val okHttp = OkHttp()
        okHttp.getMap(header, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // a reply containing "取消" means the collection was withdrawn
                toCollection.value = baseBean.code == "0" && baseBean.data?.contains("取消") == false
            }

            override fun onFailure(message: String) {
                hideLoading()
                toCollection.value = false
            }
        })
    }

    fun share() {
        val article = articleLiveData.value ?: return
        val map = HashMap<String, Any>()
        map["gl_url"] = "https://portal.example/new-ms-api/api/share/save"
        map["articleId"] = article.id
        showLoading("加载中")
        val okHttp = OkHttp()
        // Unlike like and collection, no token header is sent, and only the envelope code decides
        // the result.
        okHttp.postJson(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                toShare.value = baseBean.code == "0"
            }

            override fun onFailure(message: String) {
                hideLoading()
                toShare.value = false
            }
        })
    }
}
