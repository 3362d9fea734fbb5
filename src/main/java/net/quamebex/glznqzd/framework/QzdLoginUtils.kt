package net.quamebex.glznqzd.framework

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import java.lang.ref.WeakReference
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.MD5Utils
import net.melvono.base.utils.sm3.SM3Utils
import net.quamebex.glznqzd.activity.main.MainActivity
import net.quamebex.glznqzd.activity.splash.SplashActivity
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.constant.Constant
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.LocalStoreUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * The sub-app's login, used by the host app's channel (QZDPlugin) and by LoginActivity: a token
 * by password, SMS code or the host's key, then the user's details, then the audio-guide token;
 * the user is stored through UserInfoUtils. Each login answers through its callback with the JSON
 * text {"success":…,"msg":…}.
 */
object QzdLoginUtils {
    private var activity: WeakReference<Activity>? = null

    @JvmStatic
    fun setActivity(activity: Activity?) {
        this.activity = if (activity == null) null else WeakReference(activity)
    }

    /**
     * The stored user, or null when logged out.
     */
    @JvmStatic
    fun getUserInfo(): Any? = UserInfoUtils.getUserInfo()

    /**
     * The password is sent as the sub-app sends it everywhere: SM3 of its lowercase MD5 and "ScP".
     */
    @JvmStatic
    fun passwordLogin(phone: String, password: String, callback: (String) -> Unit) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            callback(reply(false, "请输入手机号码和密码"))
            return
        }
        val params = HashMap<String, String>()
        params[OkHttp.URL] = Constant.PASSWORD_LOGIN
        params["grant_type"] = "password"
        params["username"] = phone
        params["password"] = SM3Utils.encrypt(MD5Utils.toMd5Lower(password) + "ScP")
        requestToken(params, phone, callback)
    }

    @JvmStatic
    fun loginCode(phone: String, code: String, callback: (String) -> Unit) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            callback(reply(false, "请输入手机号码和验证码"))
            return
        }
        val params = HashMap<String, String>()
        params[OkHttp.URL] = Constant.VERIFY_CODE_LOGIN
        params["grant_type"] = "sms_code"
        params["username"] = phone
        params["code"] = code
        requestToken(params, phone, callback)
    }

    /**
     * Logs in with the key the host app got at its own login.
     */
    @JvmStatic
    fun loginByKey(key: String, callback: (String) -> Unit) {
        if (TextUtils.isEmpty(key)) {
            callback(reply(false, "登录凭证不能为空"))
            return
        }
        val params = HashMap<String, String>()
        params[OkHttp.URL] = Constant.PASSWORD_LOGIN
        params["grant_type"] = "key"
        params["key"] = key
        requestToken(params, null, callback)
    }

    /**
     * Asks the server to text a login code to the phone; the callback says whether it was sent,
     * with the server's message.
     */
    @JvmStatic
    fun sendVerifyCode(phone: String, callback: (Boolean, String) -> Unit) {
        val params = HashMap<String, String>()
        params[OkHttp.URL] = Constant.SEND_VERIFY_CODE
        params["phone"] = phone
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)
                callback(bean.isSuccess, if (bean.isSuccess) "验证码发送成功" else bean.msg ?: "验证码发送失败")
            }

            override fun onFailure(message: String) {
                callback(false, message)
            }
        })
    }

    /**
     * Opens the sub-app's main screen over the host's activity (or as a new task); until the
     * privacy terms are agreed, the sub-app's own start (splash, guide and consent) instead.
     */
    @JvmStatic
    fun toQzdMain() {
        val page = if (LocalStoreUtils.getAgreeProtocol()) MainActivity::class.java else SplashActivity::class.java
        val current = activity?.get()
        if (current != null && !current.isFinishing) {
            current.startActivity(Intent(current, page))
        } else {
            val context = MyApp.getContext()
            context.startActivity(Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private fun requestToken(params: HashMap<String, String>, phone: String?, callback: (String) -> Unit) {
        OkHttp().postMap(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)
                if (!bean.isSuccess) {
                    callback(reply(false, bean.msg ?: "登录失败"))
                    return
                }
                val token = JsonUtils.toString(bean.data, "access_token")
                val refreshToken = JsonUtils.toString(bean.data, "refresh_token")
                val expiresIn = JsonUtils.toLong(bean.data, "expires_in")
                val detail = JsonUtils.toObject<UserInfo.Detail>(
                    JsonUtils.toString(bean.data, "detail"), UserInfo.Detail::class.java
                )
                requestUser(token, detail, refreshToken, expiresIn, phone, callback)
            }

            override fun onFailure(message: String) {
                callback(reply(false, message))
            }
        })
    }

    private fun requestUser(
        token: String, detail: UserInfo.Detail, refreshToken: String, expiresIn: Long,
        phone: String?, callback: (String) -> Unit
    ) {
        val header = HashMap<String, String>()
        header["QuameBex-Auth"] = token
        val params = HashMap<String, String>()
        params[OkHttp.URL] = Constant.GET_USER_INFO
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)
                if (!bean.isSuccess) {
                    callback(reply(false, bean.msg ?: "获取用户信息失败"))
                    return
                }
                val user = JsonUtils.toObject<UserInfo>(bean.data, UserInfo::class.java)
                if (TextUtils.isEmpty(user.mobile) && phone != null) {
                    user.mobile = phone
                }
                user.loginTime = System.currentTimeMillis()
                UserInfoUtils.setUserInfo(user, token, detail, refreshToken, expiresIn)
                requestYsToken(user, callback)
            }

            override fun onFailure(message: String) {
                callback(reply(false, message))
            }
        })
    }

    /**
     * The audio guide has a login of its own, opened with the user's mobile and token; without it
     * the user stays logged in to the rest of the sub-app.
     */
    private fun requestYsToken(user: UserInfo, callback: (String) -> Unit) {
        val params = HashMap<String, Any>()
        params[OkHttp.URL] = Constant.GET_YS_TOKEN
        params["mobile"] = user.mobile ?: ""
        params["token"] = user.accessToken ?: ""
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val bean = JsonUtils.toObject<BaseBean>(json, BaseBean::class.java)
                if (bean.isSuccess && !TextUtils.isEmpty(bean.data)) {
                    UserInfoUtils.setUserInfo(bean.data)
                }
                callback(reply(true, "登录成功"))
            }

            override fun onFailure(message: String) {
                callback(reply(true, "登录成功"))
            }
        })
    }

    private fun reply(success: Boolean, msg: String): String {
        val map = LinkedHashMap<String, Any>()
        map["success"] = success
        map["msg"] = msg
        return JsonUtils.toJson(map)
    }
}
