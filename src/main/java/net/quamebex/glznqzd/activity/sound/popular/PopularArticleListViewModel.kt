/*
 * Loads the articles linked to the id from the launching intent and publishes them through
 * setPopularArticleList for the list activity to observe. onCreate reads the stored user and the
 * intent id before calling initData, so the token header and linkId are ready. toRefresh repeats
 * the same request. tovideoVoiceVrScore sends an item id to a score endpoint with the same token
 * header.
 */
package net.quamebex.glznqzd.activity.sound.popular

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.sound.PopularArticle
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class PopularArticleListViewModel : BaseViewModel() {
    val setPopularArticleList: MutableLiveData<List<PopularArticle>> = MutableLiveData()
    private var userInfo: UserInfo? = null
    private var id: String? = null
    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
        id = getIntent.getStringExtra("id")
        initData()
    }

    private fun initData() {
        if (id != null) {
            getLikePage(id!!)
        }
    }

    /**
     * Calls OkHttp.getMap with the endpoint under gl_url and the id under linkId. A token header
     * is added only when a user is stored.
     */
    fun getLikePage(id: String) {
        var headers: HashMap<String, String> = HashMap()
        userInfo?.let {
            headers["token"] = it.ysToken
        }
        val parameter: HashMap<String, String> = HashMap()
        parameter["gl_url"] =
            "https://backend.example/new-ms-api/api/article/recommendArticles"
        parameter["linkId"] = id
        OkHttp().getMap(headers, parameter, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // Only code "0" publishes. The "list" field of data is parsed into PopularArticle
                // objects, while other codes and failures leave the current list unchanged.
                if (baseBean.code == "0") {
                    val str: String = JsonUtils.toString(baseBean.data, "list")
                    setPopularArticleList.setValue(JsonUtils.toList(str, PopularArticle::class.java))

                }
            }

            override fun onFailure(message: String) {

            }

        })
    }

    /**
     * Reuses getLikePage. If the intent carried no id, nothing is requested.
     */
    fun toRefresh() {
        if (id != null) {
            getLikePage(id!!)
        }
    }

    fun tovideoVoiceVrScore(id: String) {
        var headers: HashMap<String, String> = HashMap()
        userInfo?.let {
            headers["token"] = it.ysToken
        }
        val parameter: HashMap<String, String> = HashMap()
        parameter["gl_url"] =
            "https://backend.example/new-ms-api/api/credScore/videoVoiceVrScore"
        parameter["id"] = id
        // Both callbacks are empty, so the result of this post never reaches the screen.
        OkHttp().postMap(headers, parameter, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {}
            override fun onSuccess(json: String) {

            }
        })
    }
}
