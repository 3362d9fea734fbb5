/*
 * Holds the reset form's input values and performs its two network requests. sendVerifyCode checks
 * the mobile number, requests a code and starts the caller's timer at 60 only when the response
 * code is "0". submitData runs a fixed chain of checks and stops at the first failure with a
 * message. If all checks pass, it posts the mobile, the code and the hashed new password, then
 * finishes on success. Both requests show a loading state, which each callback hides before
 * reporting its result.
 */
package net.quamebex.glznqzd.activity.mine.pwd

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.MD5Utils
import net.melvono.base.utils.VerifyUtils
import net.melvono.base.utils.sm3.SM3Utils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.mythread.TimerThread
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.PasswordUtils

class ResetPwdViewModel : BaseViewModel() {

    /**
     * All four start with a null value, and TextUtils.isEmpty treats null as missing input.
     */
    val mobileLiveData = MutableLiveData<String>()
    val verifyCodeLiveData = MutableLiveData<String>()
    val passwordLiveData = MutableLiveData<String>()
    val passwordAgainLiveData = MutableLiveData<String>()


    fun sendVerifyCode(timerThread: TimerThread) {
        // The empty check runs before the format check, so each message names the actual problem.
        if (TextUtils.isEmpty(mobileLiveData.value)) {
            showBad("请输入11位手机号码")
            return
        }
        if (VerifyUtils.isMobile(mobileLiveData.value).not()) {
            showBad("请输入正确的11位手机号码")
            return
        }
        //请求数据
        val params = hashMapOf<String, Any?>()
        params["mobile"] = mobileLiveData.value.toString()
        // The number is sent under both mobile and phoneNumbers, and type is fixed at "2" for this
        // request.
        params["type"] = "2"
        params["phoneNumbers"] = mobileLiveData.value.toString()
        showLoading("")
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                // Only code "0" counts as success; any other code shows the server's msg. The
                // count is set before the thread is started.
                if (baseBean.code == "0") {
                    showOk("验证码发送成功")
                    timerThread.setCountdown(60)
                    timerThread.start()
                } else {
                    showBad(baseBean.msg)
                }
            }

            override fun onFailure(msg: String?) {
                hideLoading()
                showBad(msg)
            }
        })

    }

    /**
     * Checks run in this order, and the first failure returns. For example, a 5-character code
     * stops at the code length check before any password check runs.
     */
    fun submitData() {
        if (TextUtils.isEmpty(mobileLiveData.value)) {
            showBad("请输入11位手机号码")
            return
        }
        if (VerifyUtils.isMobile(mobileLiveData.value).not()) {
            showBad("请输入正确的11位手机号码")
            return
        }
        if (TextUtils.isEmpty(verifyCodeLiveData.value)) {
            showBad("请输入验证码")
            return
        }
        // The ?: 0 makes a null value count as too short; any length of 6 or more passes this
        // step.
        if ((verifyCodeLiveData.value?.length ?: 0) < 6) {
            showBad("请输入6位数字验证码")
            return
        }
        if (TextUtils.isEmpty(passwordLiveData.value)) {
            showBad("请输入新密码")
            return
        }
        if ((passwordLiveData.value?.length ?: 0) < 6) {
            showBad("请输入6-16位密码")
            return
        }
        // Rejects passwords that PasswordUtils reports as simple; the message asks for at least
        // two kinds of characters.
        if (PasswordUtils.isPasswordSimple(passwordLiveData.value)) {
            showBad("新密码至少包含2种字符组合")
            return
        }
        // Kotlin's != compares the strings by content, so the two entries must match exactly, case
        // included.
        if (passwordAgainLiveData.value != passwordLiveData.value) {
            showBad("两次密码不相同")
            return
        }
        //请求数据
        val params = hashMapOf<String, Any?>()
        params["mobile"] = mobileLiveData.value.toString()
        params["verificationCode"] = verifyCodeLiveData.value.toString()
        // The typed password is not sent as is. It is hashed with lower-case MD5, a fixed suffix
        // is appended, and that string is hashed again with SM3.
        val encrypt: String = SM3Utils.encrypt(MD5Utils.toMd5Lower(passwordLiveData.value) + "ScP")
        params["newPassword"] = encrypt
        showLoading("")
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String?) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java)
                if (baseBean.code == "0") {
                    showOk("密码重置成功")
                    // The screen is finished only after a successful reset; on a failure the user
                    // stays on the form to correct the input.
                    finish()
                } else {
                    showBad(baseBean.msg)
                }
            }

            override fun onFailure(msg: String?) {
                hideLoading()
                showBad(msg)
            }
        })
    }

}
