/*
 * Dispatches Dart's method calls against one shared IDDShareApi kept in this object. registerApp
 * creates it and unregisterApp drops it; the install check and the login request need it to exist
 * first and answer with an error otherwise. sendAuth only reports whether the request went out,
 * and the login result arrives later through FluddResponseHandler.
 */
package net.quamebex.dingding.handler

import android.content.Context
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import net.quamebex.dingding.constant.CallResult
import net.quamebex.dingding.constant.FluddPluginKeys
import net.quamebex.dingding.constant.FluddPluginMethods

/**
 * The DingTalk api of the plugin: made by registerApp, used by the calls from Dart and by the
 * screens DingTalk answers to.
 */
object FluddMethodHandler {
    /**
     * State shared across calls and with callers of getIddShareApi. It is null before registerApp
     * and after unregisterApp.
     */
    private var iddShareApi: IDDShareApi? = null

    fun getIddShareApi(): IDDShareApi? = iddShareApi

    fun onMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FluddPluginMethods.REGISTER_APP -> {
                val appId: String? = call.argument(FluddPluginKeys.APP_ID)
                // A missing or empty appId is rejected before any api is made, so a previously
                // registered api stays in place.
                if (appId.isNullOrEmpty()) {
                    result.error(CallResult.RESULT_APPID_NULL, "appId is null", null)
                    return
                }
                val api = DDShareApiFactory.createDDShareApi(context, appId, true)
                // A repeated registerApp replaces the stored api with the new one.
                iddShareApi = api
                result.success(api.registerApp(appId))
            }
            FluddPluginMethods.UNREGISTER_APP -> {
                iddShareApi?.unregisterApp()
                iddShareApi = null
                result.success(true)
            }
            FluddPluginMethods.IS_Ding_Ding_INSTALLED -> {
                val api = iddShareApi
                if (api == null) result.error(CallResult.RESULT_API_NULL, "registerApp first", null)
                else result.success(api.isDDAppInstalled)
            }
            FluddPluginMethods.SEND_AUTH -> {
                val api = iddShareApi
                when {
                    api == null -> result.error(CallResult.RESULT_API_NULL, "registerApp first", null)
                    // Checked before the request is built, so Dart gets its own error code instead
                    // of a failed send.
                    !api.isDDAppInstalled -> result.error(CallResult.RESULT_NOT_INSTALLED, "DingTalk is not installed", null)
                    else -> {
                        val req = SendAuth.Req()
                        req.scope = "sns_login"
                        // A missing state argument is sent as an empty string.
                        req.state = call.argument<String>("state") ?: ""
                        result.success(api.sendReq(req))
                    }
                }
            }
            else -> result.notImplemented()
        }
    }
}
