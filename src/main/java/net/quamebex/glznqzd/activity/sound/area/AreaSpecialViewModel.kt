/*
 * Fetches the themes of the style area named by the styleAreaId extra as soon as onCreate runs,
 * then parses the list field and publishes it through themeLiveData. A loading indicator is shown
 * around the request.
 */
package net.quamebex.glznqzd.activity.sound.area

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp

class AreaSpecialViewModel : BaseViewModel() {

    val themeLiveData = MutableLiveData<List<RecommendTheme>>()


    private fun getData() {
        val map: MutableMap<String, String> = HashMap()

        map["gl_url"] = "https://portal.example/new-ms-api/api/theme/styleThemePage"
        map["latitude"] = DefaultConst.latitude
        map["longitude"] = DefaultConst.longitude
        // A single page of up to 99 items is the whole fetch, and no later page is requested.
        map["limit"] = "99"
        map["page"] = "1"
        map["orderType"] = "rec"
        // If the extra is missing, toString on the null String? sends the text "null".
        map["styleAreaId"] = getIntent.getStringExtra("styleAreaId").toString()

        showLoading("")
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onFailure(errorMsg: String?) {
                // Loading is hidden on both paths before any error is shown.
                hideLoading()
                showBad(errorMsg)
            }

            override fun onSuccess(data: String?) {

                hideLoading()
                val baseBean = JsonUtils.toObject(data, BaseBean::class.java) as BaseBean
                // This endpoint signals success with code "0", unlike the "200" checked for the
                // service list. The themes sit under the list key of data.
                if ("0" == baseBean.code) {
                    val list = JsonUtils.toList(
                        JsonUtils.toString(baseBean.data, "list"),
                        RecommendTheme::class.java
                    )
                    themeLiveData.value = list
                } else {
                    showBad(baseBean.msg)
                }
            }

        })
    }


    override fun onCreate() {
        super.onCreate()
        getData()
    }


}
