/*
 * Handles the reply to an account-deletion request for a DeleteAccountViewModel, hiding the
 * loading view first in both outcomes. A body whose code is the string "0" clears the user info
 * held by UserInfoUtils and by LfyUserInfoUtils, reports success and finishes with RESULT_OK; any
 * other code, or a request failure, only shows the message.
 */
package net.quamebex.glznqzd.activity.mine.account

import android.app.Activity
import com.android.sdk_lfy.utils.LfyUserInfoUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class DeleteAccountPostListener(private val viewModel: DeleteAccountViewModel) : OkHttp.OnPostListener {
    override fun onFailure(message: String) {
        viewModel.hideLoading()
        viewModel.showBad(message)
    }

    override fun onSuccess(json: String) {
        viewModel.hideLoading()
        val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
        if (baseBean.code == "0") {
            val value: UserInfo? = null
            UserInfoUtils.setUserInfo(value)
            val context = MyApp.getContext()
            LfyUserInfoUtils.setUserInfo(context, null)
            viewModel.showOk("账号注销成功")
            viewModel.finish(Activity.RESULT_OK, null)
        } else {
            viewModel.showBad(baseBean.msg)
        }
    }
}
