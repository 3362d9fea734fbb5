/*
 * Holds the account-deletion form's state and its two actions. onCreate reads the stored user into
 * mobileLiveData, which the activity shows and sendVerifyCode sends as the phone. post checks only
 * the entered code, then after one second on the Handler clears the stored user info in both
 * stores, reports success and finishes activities through ActivityUtils. sendVerifyCode starts the
 * activity's countdown only after the server confirms the code was sent.
 */
package net.quamebex.glznqzd.activity.mine.account

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.android.sdk_lfy.utils.LfyUserInfoUtils
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.ActivityUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.activity.launch.LaunchActivity
import net.quamebex.glznqzd.activity.main.MainActivity
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.mythread.TimerThread
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.UserInfoUtils

class DeleteAccountViewModel:BaseViewModel() {
    val mobileLiveData = MutableLiveData<String>()
    val verifyCodeLiveData = MutableLiveData<String>()
    /**
     * Handler() with no argument binds to the looper of the thread that builds the view model, so
     * the delayed block in post runs on that thread.
     */
    private val handle = Handler()
    private var userInfo: UserInfo? = null

    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
        // With no stored user this stays null, and sendVerifyCode's toString() then sends the text
        // null as the phone.
        mobileLiveData.value = userInfo?.mobile
    }

    /**
     * 提交
     */
    fun post() {
        // Null or empty stops first; then only length is checked, so "12345" fails while "123456"
        // or "abcdef" passes.
        if (TextUtils.isEmpty(verifyCodeLiveData.value)) {
            showBad("请输入验证码")
            return
        }
        if (verifyCodeLiveData.value?.length != 6) {
            showBad("请输入6位数字验证码")
            return
        }
        showLoading("")
        // The block runs 1000 ms later and passes MainActivity, then LaunchActivity, to
        // finishAllActivityExcept, in that order.
        handle.postDelayed({
            hideLoading()
            // The cast gives null a static type so the call resolves to the setUserInfo that takes
            // a UserInfo.
            UserInfoUtils.setUserInfo(null as UserInfo?)
            val context = MyApp.getContext()
            LfyUserInfoUtils.setUserInfo(context, null)
            showOk("账号注销成功")
            ActivityUtils.finishAllActivityExcept(MainActivity::class.java)
            ActivityUtils.finishAllActivityExcept(LaunchActivity::class.java)
        }, 1000)
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(timerThread: TimerThread) {
        // 按钮倒计时
        val map = HashMap<String, String>()
        map["gl_url"] = "https://gov-portal.example/api/portal-auth/oauth/xft-login-sms"
        map["phone"] = mobileLiveData.value.toString()
        showLoading("")
        OkHttp().getMap(null, map, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                // Only a successful reply starts the countdown at 60, which the activity's
                // listener shows as seconds.
                if (baseBean.isSuccess) {
                    showOk("验证码发送成功") // 启动倒计时
                    timerThread.setCountdown(60)
                    timerThread.start()
                } else {
                    showBad(baseBean.msg)
                }
            }
        })
    }
}
