/*
 * Loads the home screen's banners and service blocks with two GET requests and sorts each returned
 * HomeServiceItem into a LiveData field by its type string. getBanner fills the top and middle
 * banners, and getHomeItems fills the fix, home, middle and activity blocks; the two calls are
 * independent. Codes other than "200" and request failures are passed to showBad.
 */
package net.quamebex.glznqzd.fragment.home

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.okhttp.OkHttp

class NewHomeViewModel : BaseViewModel() {

    /**
     * Each field holds a single HomeServiceItem chosen by type, not a list.
     */
    var getTopBanner = MutableLiveData<HomeServiceItem>()
    var getMiddleBanner = MutableLiveData<HomeServiceItem>()
    var getFixService = MutableLiveData<HomeServiceItem>()
    var getHomeService = MutableLiveData<HomeServiceItem>()
    var getMiddleService = MutableLiveData<HomeServiceItem>()
    var getActivityService = MutableLiveData<HomeServiceItem>()
    var haveSheQu = MutableLiveData<Boolean>()


    fun getBanner() {

        val map = HashMap<String, String>()
        map["gl_url"] = "https://api.example/api/quamebex-xft-api/classbanner/list"
        map["classType"] = "5"

        // A null header map sends the request without an access token.
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {

                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean

                if ("200" == bean.code) {
                    val list = JsonUtils.toList(
                        bean.data, HomeServiceItem::class.java
                    )

                    // Items are checked in list order, and each match replaces the field's value,
                    // so when two items share a type the field ends up holding the later one.
                    // Types other than home and middle are ignored.
                    list.forEach {
                        if ("home" == it.type) {
                            getTopBanner.value = it
                        } else if ("middle" == it.type) {
                            getMiddleBanner.value = it
                        }
                     }
                } else {
                    showBad(bean.msg)
                }
            }

            override fun onFailure(message: String?) {
                showBad(message)
            }
        })


    }


    fun getHomeItems(){
        val map = HashMap<String, String>()
        map["gl_url"] = "https://api.example/api/quamebex-xft-api/homeservice/list"
        map["classType"] = "3"

        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {

                val bean: BaseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean

                if ("200" == bean.code) {
                    val list = JsonUtils.toList(
                        bean.data, HomeServiceItem::class.java
                    )

                    // Uses the same dispatch with four types: fix, home, middle and activity. Any
                    // other type is skipped, and a type missing from the reply leaves its field
                    // unchanged.
                    list.forEach {
                        if ("fix" == it.type) {
                            getFixService.value = it
                        } else if ("home" == it.type) {
                            getHomeService.value = it
                        } else if ("middle" == it.type) {
                            getMiddleService.value = it
                        } else if ("activity" == it.type) {
                            getActivityService.value = it
                        }
                    }
                } else {
                    showBad(bean.msg)
                }
            }

            override fun onFailure(message: String?) {
                showBad(message)
            }
        })
    }
}
