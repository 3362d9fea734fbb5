/*
 * Fetches one page of neighbour help requests when created and publishes it through getHelpList.
 * The request is posted as JSON, with the token header only for a logged-in user, and the rows are
 * read straight from bean.data. Failures and unsuccessful results are dropped, so observers keep
 * the previous list.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.news.HelpInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class NeighborViewModel : BaseViewModel() {
    var getHelpList = MutableLiveData<List<HelpInfo>>()  //圈子帮忙管家求助列表

    override fun onCreate() {
        super.onCreate()
        // 圈子帮忙管家求助
        getSthPeopleHelpPage()
    }

    /**
     * 圈子帮忙管家求助
     */
    private fun getSthPeopleHelpPage() {
        val userInfo = UserInfoUtils.getUserInfo()
        val header: HashMap<String, String> = HashMap()
        if (userInfo != null) {
            header["QuameBex-Auth"] = userInfo.accessToken
        }

        // Values are typed Any to suit postJson, though every value here is a string, the numeric
        // ones included.
        val params: HashMap<String, Any> = HashMap()
        params["gl_url"] = "https://service.example/api/app-api/happiness/sthPeopleHelpPage"
        params["start"] = "1"
        params["pageSize"] = "5"
        params["state"] = "1"

        OkHttp().postJson(header, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (bean.isSuccess) {
                    // Unlike the interest-circle responses, rows sits directly under bean.data,
                    // with no inner data level.
                    val rows = JsonUtils.toString(bean.data, "rows")
                    val newsList = JsonUtils.toList(rows, HelpInfo::class.java)
                    getHelpList.value = newsList
                }
            }

            override fun onFailure(message: String) {

            }
        })
    }

}
