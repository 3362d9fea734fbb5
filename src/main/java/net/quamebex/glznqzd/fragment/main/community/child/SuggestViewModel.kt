/*
 * Loads the first page of community suggestions as soon as the view model is created and exposes
 * it through LiveData. onCreate starts a single POST through OkHttp().postMap, passing the
 * endpoint inside the parameter map, with the stored user's access token as the header when there
 * is one. The success callback unwraps BaseBean, takes its rows and converts them to Suggestion
 * objects. Failures and unsuccessful responses are silently dropped.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.news.Suggestion
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class SuggestViewModel : BaseViewModel() {
    /**
     * Set only when the response reports success, so a failed or rejected request leaves it with
     * no value or its previous one.
     */
    var getSuggestionList = MutableLiveData<List<Suggestion>>()

    override fun onCreate() {
        super.onCreate()
        getCommunitySuggestionPage()
    }

    /**
     * 获取居民议事列表
     */
    private fun getCommunitySuggestionPage() {
        val user = UserInfoUtils.getUserInfo()
        val postHeader = HashMap<String, String>()
        // Without a stored user the request goes out with no QuameBex-Auth header rather than being
        // skipped.
        if (user != null) {
            postHeader["QuameBex-Auth"] = user.accessToken
        }
        val paramsMap = HashMap<String, String>()
        // The endpoint travels in the parameter map under gl_url; current=1 with size=5 asks for
        // one page of five rows.
        paramsMap["gl_url"] = "https://api.example/api/xft-api/community/advise/page"
        paramsMap["current"] = "1"
        paramsMap["size"] = "5"
        OkHttp().postMap(postHeader, paramsMap, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.isSuccess) {
                    val data = baseBean.data
                    // The list sits under the rows key of data, so it is extracted as a string
                    // before being converted to Suggestion objects.
                    val array = JsonUtils.toString(data, "rows")
                    val list = JsonUtils.toList(array, Suggestion::class.java)
                    getSuggestionList.value = list
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }
}
