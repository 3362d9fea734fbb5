/*
 * Keeps the login form's inputs as LiveData that the screen writes, validates them in a fixed
 * order and sends them through QzdLoginUtils. sendVerifyCode and login both check the mobile
 * number first. login also requires the agreement box and then picks the code or password path by
 * LoginType. Both login paths share one completion handler that parses the JSON reply. Loading is
 * shown right before each request and hidden only inside its callback, so a validation failure
 * never leaves a spinner up.
 */
package net.quamebex.glznqzd.activity.login

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.VerifyUtils
import net.quamebex.glznqzd.bean.LoginType
import net.quamebex.glznqzd.framework.QzdLoginUtils
import net.quamebex.glznqzd.mythread.TimerThread

/**
 * The login screen's state: mobile, SMS code, password and the agreement box. sendVerifyCode
 * texts a code and starts the 60 s countdown; login checks the input of the chosen way and logs
 * in through QzdLoginUtils, then closes the screen with RESULT_OK.
 */
class LoginViewModel : BaseViewModel() {
    val mobileLiveData = MutableLiveData<String>()
    val verifyCodeLiveData = MutableLiveData<String>()
    val passwordLiveData = MutableLiveData<String>()
    val agreeLiveData = MutableLiveData<Boolean>()
    private val loginSuccessLiveData = MutableLiveData<Boolean>()
    val loginSuccess: LiveData<Boolean> = loginSuccessLiveData

    /**
     * Shared first check for both actions. An empty value (null or "") and a malformed number each
     * show their own message and return false. After a true result, callers may read
     * mobileLiveData.value with !!.
     */
    private fun checkMobile(): Boolean {
        val mobile = mobileLiveData.value
        if (TextUtils.isEmpty(mobile)) {
            showBad("请输入11位手机号码")
            return false
        }
        if (!VerifyUtils.isMobile(mobile)) {
            showBad("请输入正确的11位手机号码")
            return false
        }
        return true
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode(timerThread: TimerThread) {
        if (!checkMobile()) return
        showLoading("")
        QzdLoginUtils.sendVerifyCode(mobileLiveData.value!!) { success, msg ->
            hideLoading()
            if (success) {
                showOk(msg)
                // Each successful send resets the countdown to 60, but start is called only when
                // isAlive is false. A resend while the countdown runs therefore just restarts it
                // at 60 on the same thread.
                timerThread.setCountdown(60)
                if (!timerThread.isAlive) {
                    timerThread.start()
                }
            } else {
                showBad(msg)
            }
        }
    }

    /**
     * 登录
     */
    fun login(loginType: LoginType) {
        // Comparing with true also rejects null, so an agreement box that was never touched counts
        // as not agreed.
        if (agreeLiveData.value != true) {
            showBad("请阅读并同意用户协议和隐私保护条款")
            return
        }
        if (!checkMobile()) return
        val mobile = mobileLiveData.value!!
        // One handler serves both login paths. It hides the loading shown before the request,
        // reads success and msg from the reply, and only on success publishes true and closes the
        // screen with RESULT_OK.
        val done: (String) -> Unit = { json ->
            hideLoading()
            if (JsonUtils.toBoolean(json, "success")) {
                showOk(JsonUtils.toString(json, "msg"))
                loginSuccessLiveData.value = true
                finish(Activity.RESULT_OK, null)
            } else {
                showBad(JsonUtils.toString(json, "msg"))
            }
        }
        if (loginType.type == LoginType.VERIFY_CODE) {
            val code = verifyCodeLiveData.value
            // The code must be non-empty and at least 6 characters. Longer codes pass this check,
            // so a 7-character code is sent as it is.
            if (TextUtils.isEmpty(code) || code!!.length < 6) {
                showBad("请输入6位数字验证码")
                return
            }
            showLoading("")
            QzdLoginUtils.loginCode(mobile, code, done)
        } else {
            // Any LoginType other than VERIFY_CODE takes the password way, and only emptiness is
            // checked here.
            val password = passwordLiveData.value
            if (TextUtils.isEmpty(password)) {
                showBad("请输入密码")
                return
            }
            showLoading("")
            QzdLoginUtils.passwordLogin(mobile, password!!, done)
        }
    }
}
