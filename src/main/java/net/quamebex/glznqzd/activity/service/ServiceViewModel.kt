/*
 * Loads the service groups with one OkHttp request and publishes the parsed list through
 * getService, reporting errors through showBad.
 */
package net.quamebex.glznqzd.activity.service

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp

class ServiceViewModel : BaseViewModel() {
    var getService = MutableLiveData<List<HomeServiceItem>>()
    fun getServices(){
        val map : MutableMap<String, String> = HashMap()
        // The endpoint travels in the map as gl_url, because the call's first argument is null.
        map["gl_url"] = "https://portal.example/api/quamebex-xft-api/myservice/list"
        map["classType"] = "1"
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onFailure(errorMsg: String?) {
                showBad(errorMsg)
            }
            override fun onSuccess(data: String?) {
                val baseBean = JsonUtils.toObject(data, BaseBean::class.java) as BaseBean
                // Success is the string code "200". Any other code shows the server's msg and
                // leaves getService unchanged.
                if ("200" == baseBean.code) {
                    val list = JsonUtils.toList(baseBean.data, HomeServiceItem::class.java)
                    getService.value = list
                } else {
                    showBad(baseBean.msg)
                }
            }
        })
    }
}
