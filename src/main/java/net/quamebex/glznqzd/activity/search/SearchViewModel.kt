/*
 * Sends a search request for a name through OkHttp and publishes the parsed results to
 * searchListData, which the activity observes. The endpoint travels inside the parameter map under
 * "gl_url", alongside the name. A loading indicator is shown before the call and hidden on both
 * success and failure.
 */
package net.quamebex.glznqzd.activity.search

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp

class SearchViewModel :BaseViewModel(){
    val searchListData: MutableLiveData<List<HomeServiceItem.HomeService>> = MutableLiveData()
    val getMenJinState = MutableLiveData<Boolean>()
    fun search(
        name: String
    ) {
        val params = HashMap<String, String>()
        params["gl_url"] = "https://portal.example/api/search-api/search"
        params["name"] = name
        showLoading("")
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                // Only a "200" code updates searchListData. Other codes and failures leave the
                // previous results in place, so the screen keeps showing them.
                if ("200" == baseBean.code) {
                    val userInfoList: List<HomeServiceItem.HomeService> = JsonUtils.toList(
                        baseBean.data,
                        HomeServiceItem.HomeService::class.java
                    )
                    searchListData.value = userInfoList
                }
            }
        })
    }
}
