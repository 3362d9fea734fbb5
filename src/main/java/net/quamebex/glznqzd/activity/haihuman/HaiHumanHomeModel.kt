/*
 * Holds the requests behind the AI home screen and exposes each result as LiveData: an article by
 * id, the entry and introduce dictionary codes, speech-to-text for recorded audio, and an answer
 * to a question. Each method builds headers from the cached userInfo and puts the endpoint under
 * gl_url next to the body fields. It hands both to OkHttp along with a listener. onSuccess parses
 * a BaseBean and treats code "0" as success, while other codes and failures go to showBad.
 * userInfo is read only in onCreate, so requests made before that, or with no logged-in user, go
 * out without auth headers.
 */
package net.quamebex.glznqzd.activity.haihuman

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.ai.ServiceQuestion
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class HaiHumanHomeModel : BaseViewModel() {

    /**
     * Null when no user is logged in; getArticleId then switches to the no-login endpoint.
     */
    var userInfo: UserInfo? = null

    val aiQuestion = MutableLiveData<ServiceQuestion>()

    val sounToString = MutableLiveData<String>()

    val aiIntroduce = MutableLiveData<String>()

    val aiEntry = MutableLiveData<List<String>>()

    val cardItem = MutableLiveData<Article>()

    override fun onCreate() {
        super.onCreate()

        userInfo = UserInfoUtils.getUserInfo()
    }

    fun getArticleId(id: String) {
        val headers = hashMapOf<String, String>()

        userInfo?.let {
            headers["token"] = it.ysToken
        }

        val params = hashMapOf<String, Any>()
        // Picks the endpoint by whether userInfo is set; unlike the other requests, only the token
        // header is sent here.
        params["gl_url"] =
            if (userInfo == null) "https://api.example/new-ms-api//api/article/noLoginFindById"
            else "https://api.example/new-ms-api/api/article/findById"
        params["id"] = id

        // Both callbacks call hideLoading before anything else, so the indicator is cleared on
        // success and on failure alike.
        showLoading("")
        OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(err: String) {
                hideLoading()
                showBad(err)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                // data is itself a JSON string and is parsed a second time into Article.
                if (bean.code == "0") {
                    val dataArt = JsonUtils.toObject(bean.data, Article::class.java)
                    cardItem.value = dataArt
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }

    fun getEntry() {
        val headers = hashMapOf<String, String>()
        userInfo?.let {
            headers["Authorization"] = "Bearer ${it.accessToken}"
            headers["token"] = it.ysToken
        }

        // Both dictionary lookups send the same request shape and differ only in paramCode.
        val params = hashMapOf<String, String>()
        params["gl_url"] = "https://api.example/new-ms-api/api/dict/getCode"
        params["paramCode"] = "entry"

        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(err: String) {
                showBad(err)
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    // Empty data posts nothing, so observers keep the previous list. Otherwise the
                    // string is split on commas: "a,b,c" gives ["a","b","c"], and "a,,b" keeps an
                    // empty middle entry.
                    if (!TextUtils.isEmpty(bean.data)) {
                        val entry = bean.data.split(",")

                        val entryList = mutableListOf<String>()
                        entry.forEach { s ->
                            entryList.add(s)
                        }

                        aiEntry.value = entryList
                    }
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }

    fun getIntroduce() {
        val headers = hashMapOf<String, String>()
        userInfo?.let {
            headers["Authorization"] = "Bearer ${it.accessToken}"
            headers["token"] = it.ysToken
        }

        val params = hashMapOf<String, String>()
        params["gl_url"] = "https://api.example/new-ms-api/api/dict/getCode"
        params["paramCode"] = "introduce"

        OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(err: String) {
                showBad(err)
            }

            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    // Empty text leaves aiIntroduce unchanged.
                    if (!TextUtils.isEmpty(bean.data)) {
                        aiIntroduce.value = bean.data
                    }
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }

    /**
     * Sends base64-encoded raw 16 kHz L16 audio with no headers; on code "0" the recognized text
     * in data is posted to sounToString.
     */
    fun getSoundString(base64: String) {
        val params = hashMapOf<String, Any>()
        params["gl_url"] = "https://api.example/new-ms-api/audio/interact/iat"
        params["format"] = "audio/L16;rate=16000"
        params["encoding"] = "raw"
        params["audio"] = base64

        showLoading("")
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(err: String) {
                showBad(err)
                hideLoading()
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    sounToString.value = bean.data
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }

    fun question(resultString: String) {
        val headers = hashMapOf<String, String>()
        userInfo?.let {
            headers["Authorization"] = "Bearer ${it.accessToken}"
            headers["token"] = it.ysToken
        }

        val params = hashMapOf<String, Any>()
        params["gl_url"] = "https://api.example/new-ms-api/api/servicequestions/list"
        params["content"] = resultString

        showLoading("")
        OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {
            override fun onFailure(err: String) {
                hideLoading()
                showBad(err)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                // Every success callback posts a ServiceQuestion. It is parsed from data when data
                // is present; otherwise it is a blank one whose answer is the server msg. The
                // screen therefore shows the message as the reply whether the code is "0" or not.
                val question: ServiceQuestion
                if (bean.code == "0") {
                    if (!TextUtils.isEmpty(bean.data)) {
                        question = JsonUtils.toObject(bean.data, ServiceQuestion::class.java)
                    } else {
                        question = ServiceQuestion()
                        question.answer = bean.msg
                    }
                    aiQuestion.value = question
                } else {
                    question = ServiceQuestion()
                    question.answer = bean.msg
                    aiQuestion.value = question
                }
            }
        })
    }
}
