/*
 * Bridges a Flutter method channel named by CHANNEL_NAME to QzdLoginUtils for login, login state
 * and opening the main screen. The engine attaches the plugin as the handler on that channel. The
 * activity lifecycle callbacks keep a weak reference to the current host activity. onMethodCall
 * dispatches on the method name and reads string arguments from a map. It hands the current
 * activity to QzdLoginUtils before the calls that need it, and replies through result either
 * directly or from a login callback.
 */
package quamebex.framework.qzd

import android.app.Activity
import android.content.Intent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

import net.quamebex.glznqzd.framework.QzdLoginUtils

public class QZDPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    val CHANNEL_NAME = "qzd_channel"

    val VIEW_TYPE_ID = "plugins.flutter.io/custom_platform_view"

    private val TAG = "QZDPlugin"

    private var mResult: MethodChannel.Result? = null

    /**
     * Weak so the plugin does not hold a destroyed activity. It is null between a detach and the
     * next attach, so mActivity?.get() can pass null to setActivity.
     */
    var mActivity: WeakReference<Activity>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel object is not kept in a field; registering this as the handler is all that
        // later calls need.
        val channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        mActivity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivity() {
        mActivity = null
    }


    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        mResult = result
        if (call.method == "BAInit") {
            val map = call.arguments<HashMap<*, *>>()
            result.success("123")
        } else if (call.method == "QzdLoginCode") {
            //验证码登录
            val map = call.arguments<HashMap<*, *>>()
            // A missing or null key becomes an empty string, while a value of another type makes
            // the cast throw.
            val phone = map["phone"] as String? ?: ""
            val code = map["code"] as String? ?: ""
            // The reply is sent from the callback, so the Dart future completes only when
            // loginCode reports back.
            QzdLoginUtils.loginCode(phone, code) { result.success(it) }

        } else if (call.method == "QzdLoginPass") {
            //密码登录
            val map = call.arguments<HashMap<*, *>>()
            val phone = map["phone"] as String? ?: ""
            val password = map["password"] as String? ?: ""
            QzdLoginUtils.setActivity(mActivity?.get())
            QzdLoginUtils.passwordLogin(phone, password) { result.success(it) }

        } else if (call.method == "QzdMain") {
            //进入首页
            QzdLoginUtils.setActivity(mActivity?.get())
            QzdLoginUtils.toQzdMain()
            // Answers at once with null, without waiting on anything toQzdMain starts.
            result.success(null)
        } else if (call.method == "QzdHaveLogin") {
            //是否登录
            if (QzdLoginUtils.getUserInfo() == null) {
                // Login state comes back as the strings "false" or "true", not as booleans, so the
                // Dart side must compare text.
                result.success("false")
            } else {
                result.success("true")
            }

        } else if (call.method == "QzdLoginKey") {
            //识别码登录
            val map = call.arguments<HashMap<*, *>>()
            val key = map["key"] as String? ?: ""
            QzdLoginUtils.setActivity(mActivity?.get())
            QzdLoginUtils.loginByKey(key) { result.success(it) }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
