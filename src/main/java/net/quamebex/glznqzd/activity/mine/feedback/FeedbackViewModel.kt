/*
 * Holds the feedback text typed on screen and posts it as JSON through OkHttp. The user read in
 * onCreate supplies the token header. Empty text is rejected before any request is made, and a
 * reply code of "0" closes the screen.
 */
package net.quamebex.glznqzd.activity.mine.feedback

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import java.util.HashMap
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class FeedbackViewModel : BaseViewModel() {

    private var userInfo: UserInfo? = null

    val contentLiveData = MutableLiveData<String>()

    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
    }

    fun post() {
        // Null or empty content stops here with a prompt, so no loading dialog is shown and no
        // request starts.
        if (TextUtils.isEmpty(contentLiveData.value)) {
            showBad("请输入反馈内容")
            return
        }

        val params: MutableMap<String, Any> = HashMap()
        params["content"] = contentLiveData.value.toString()

        // The token header is passed to the request when a user is logged in
        val headers: MutableMap<String, String>? = userInfo?.run {
            // When no user is stored, run is skipped and headers stays null, so the request
            // carries no token.
            val map: MutableMap<String, String> = HashMap()
            map["token"] = accessToken
            map
        }

        // The loading dialog shown here is hidden first in both callbacks, before any message
        // appears.
        showLoading("")
        OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {

            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                // Only code "0" counts as success; any other code shows the server's msg and
                // leaves the screen open for another try.
                if (bean.code == "0") {
                    showOk("提交成功")
                    finish()
                } else
                    showBad(bean.msg)
            }

        })
    }

}
