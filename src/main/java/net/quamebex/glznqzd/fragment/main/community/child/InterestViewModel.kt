/*
 * Loads the two circle lists for InterestFragment from the same page endpoint and publishes each
 * through its own LiveData. onCreate starts both requests, the user's circles first, but each one
 * completes on its own. Each response is unwrapped from bean.data, then its data field, then rows,
 * into Circle objects. An unsuccessful result or a failure leaves the LiveData untouched, so the
 * screen keeps whatever it showed before.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class InterestViewModel : BaseViewModel() {
    /**
     * InterestFragment treats an empty list from this LiveData as the cue to show its no-data
     * image.
     */
    var getMyCircleList = MutableLiveData<List<Circle>>()   //我的兴趣圈
    var getAllCircleList = MutableLiveData<List<Circle>>()  //所有兴趣圈


    override fun onCreate() {
        super.onCreate()
        getMyInterestCirCle()
        getAllInterestCirCle()
    }

    /**
     * 兴趣圈分页查询
     */
    private fun getAllInterestCirCle() {
        // With no logged-in user the QuameBex-Auth header is left out and the request is sent
        // without it.
        val userInfo = UserInfoUtils.getUserInfo()

        val header: HashMap<String, String> = HashMap()
        if (userInfo != null) {
            header["QuameBex-Auth"] = userInfo.accessToken
        }

        val params: HashMap<String, String> = HashMap()
        params["gl_url"] = "https://service.example/api/app-api/interestCircle/page"
        params["start"] = "1"
        // Both requests fix start to 1 and pageSize to 3, and nothing in this class asks for
        // further pages.
        params["pageSize"] = "3"

        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (bean.isSuccess) {
                    val data = bean.data
                    // The circle rows sit two levels below bean.data: first under its data field,
                    // then under rows.
                    val listData = JsonUtils.toString(data, "data")
                    val rows = JsonUtils.toString(listData, "rows")

                    val list = JsonUtils.toList(rows, Circle::class.java)
                    // Assigned through value rather than postValue, which LiveData accepts only on
                    // the main thread, so this depends on the listener being called there.
                    getAllCircleList.value = list
                }
            }

            override fun onFailure(message: String) {

            }
        })
    }

    /**
     * 获取我的兴趣圈
     */
    private fun getMyInterestCirCle() {
        // The header is built the same way as in getAllInterestCirCle, and the token is left out
        // when nobody is logged in.
        val userInfo = UserInfoUtils.getUserInfo()

        val header: HashMap<String, String> = HashMap()
        if (userInfo != null) {
            header["QuameBex-Auth"] = userInfo.accessToken
        }

        val params: HashMap<String, String> = HashMap()
        params["gl_url"] = "https://service.example/api/app-api/interestCircle/page"
        params["start"] = "1"
        params["pageSize"] = "3"
        // userId is the only parameter that differs from the all-circles query; without a user
        // detail it is left out, and the two requests then send identical parameters.
        if (userInfo?.detail != null) {
            params["userId"] = userInfo.detail.xft_gzh_user
        }

        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (bean.isSuccess) {
                    val data = bean.data
                    val listData = JsonUtils.toString(data, "data")
                    val rows = JsonUtils.toString(listData, "rows")

                    val circleList = JsonUtils.toList(rows, Circle::class.java)
                    getMyCircleList.value = circleList
                }
            }

            // Errors are dropped, so getMyCircleList keeps its last value and the fragment's
            // no-data image does not change.
            override fun onFailure(message: String) {

            }
        })
    }

}
