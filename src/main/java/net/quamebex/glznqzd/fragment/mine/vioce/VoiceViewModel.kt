/*
 * Backs VoiceFragment: on creation it reads the tab position and the stored user, then fetches one
 * list of Voice entries into voicesLiveData. getCompilationDetail posts a compilation's detail to
 * articleInfoData for the fragment to open. tovideoVoiceVrScore sends a score request whose result
 * is ignored. userInfo is read once in onCreate and used by all three requests for their headers,
 * so a later login is not seen by this instance.
 */
package net.quamebex.glznqzd.fragment.mine.vioce

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.GsonUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.mine.Voice
import net.quamebex.glznqzd.bean.sound.PopularArticleDetailData
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class VoiceViewModel : BaseViewModel() {
    val voicesLiveData: MutableLiveData<List<Voice>?> = MutableLiveData()
    val articleInfoData = MutableLiveData<PopularArticleDetailData>()
    /**
     * Taken from the fragment arguments, with 0 when absent.
     */
    var position = 0
    private var userInfo: UserInfo? = null
    override fun onCreate() {
        super.onCreate()
        position = getArgument.getInt("position", 0)
        userInfo = UserInfoUtils.getUserInfo()
        getData()
    }

    private fun getData() {
        val headMap: MutableMap<String, String> = HashMap()
        // getData sends both the access token and ysToken, while the other two requests send only
        // ysToken.
        if (userInfo != null) {
            headMap["Authorization"] = "Bearer " + userInfo!!.accessToken
            headMap["token"] = userInfo!!.ysToken
        }
        val params: MutableMap<String, Any> = HashMap()
        // Positions 0 and 1 each choose their own list endpoint, and every other position falls to
        // the third.
        when (position) {
            0 -> {
                params["gl_url"] =
                        "https://ysgl.gl.gov.cn/new-ms-api/api/collection/myCollectionPage"
            }
            1 -> {
                params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/likes/myLikesPage"
            }
            else -> {
                params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/browhis/myBrowHisPage"
            }
        }
        // Only the first page of up to 100 entries is requested, and nothing fetches later pages.
        params["page"] = "1"
        params["limit"] = "100"
        showLoading("")
        OkHttp().postJson(headMap, params, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {
                hideLoading()
                // Posting null on failure makes the fragment show its no-data state.
                voicesLiveData.setValue(null)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("0" == bean!!.code) {
                    // The entries sit under the "list" field of data.
                    val voices: List<Voice> = GsonUtils.listFromJson(
                        JsonUtils.toString(bean.data, "list"), Voice::class.java
                    )
                    voicesLiveData.setValue(voices)
                } else {
                    voicesLiveData.setValue(null)
                }
            }
        })
    }

    fun getCompilationDetail(id: String) {
        val headMap: MutableMap<String, String> = HashMap()
        if (userInfo != null) {
            headMap["token"] = userInfo!!.ysToken
        }
        val form: MutableMap<String, String> = HashMap()
        var url = "https://ysgl.gl.gov.cn/new-ms-api/api/compilation/detail/get"
        // Without a user the no-login detail endpoint is used and no token header is sent.
        if (userInfo == null) url =
            "https://ysgl.gl.gov.cn/new-ms-api/api/compilation/noLoginDetail"
        form["gl_url"] = url
        form["id"] = id
        showLoading("")
        OkHttp().getMap(headMap, form, object : OkHttp.OnPostListener {
            // Failure and non-"0" codes only hide the loader; nothing is posted, so the fragment
            // opens no screen.
            override fun onFailure(msg: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean?
                if ("0" == bean!!.code) {
                    val pg = JsonUtils.toObject(
                        bean.data,
                        PopularArticleDetailData::class.java
                    ) as PopularArticleDetailData
                    articleInfoData.setValue(pg)
                }
            }
        })
    }

    /**
     * Fire-and-forget: no loader is shown and both callbacks ignore the result, so the click flow
     * never waits on it.
     */
    fun tovideoVoiceVrScore(id: String) {
        val header: MutableMap<String, String> = HashMap()
        if (null != userInfo) {
            header["token"] = userInfo!!.ysToken
        }
        val form: MutableMap<String, String> = HashMap()
        form["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/credScore/videoVoiceVrScore"
        form["id"] = id
        OkHttp().postMap(header, form, object : OkHttp.OnPostListener {
            override fun onFailure(msg: String) {}

            override fun onSuccess(json: String) {}
        })
    }
}
