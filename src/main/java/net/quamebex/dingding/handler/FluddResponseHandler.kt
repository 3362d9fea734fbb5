/*
 * Turns a DingTalk response into a map of errCode, errStr and type. For a login answer it adds
 * code and state. It then invokes the matching Dart method on the channel that FluddPlugin set.
 */
package net.quamebex.dingding.handler

import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import io.flutter.plugin.common.MethodChannel

/**
 * Hands DingTalk's answers on to Dart over the plugin's channel: "onAuthResponse" for a login,
 * "onShareResponse" for the rest.
 */
object FluddResponseHandler {
    private var channel: MethodChannel? = null

    fun setMethodChannel(channel: MethodChannel?) {
        this.channel = channel
    }

    fun handleResponse(response: BaseResp) {
        val result = HashMap<String, Any?>()
        result["errCode"] = response.mErrCode
        result["errStr"] = response.mErrStr
        result["type"] = response.type
        if (response is SendAuth.Resp) {
            result["code"] = response.code
            result["state"] = response.state
            // When no channel is set, as after detach, the answer is dropped without any error.
            channel?.invokeMethod("onAuthResponse", result)
        } else {
            channel?.invokeMethod("onShareResponse", result)
        }
    }
}
