/*
 * Flutter plugin entry. On attach it opens the "fludd" channel and routes incoming calls to
 * FluddMethodHandler with the application context. It also gives the same channel to
 * FluddResponseHandler so DingTalk's answers can reach Dart. Detach undoes both steps.
 */
package net.quamebex.dingding

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import net.quamebex.dingding.handler.FluddMethodHandler
import net.quamebex.dingding.handler.FluddResponseHandler

/**
 * The DingTalk plugin: channel "fludd" carries Dart's calls (FluddPluginMethods) in and DingTalk's
 * answers out.
 */
class FluddPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, "fludd")
        channel!!.setMethodCallHandler(this)
        FluddResponseHandler.setMethodChannel(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        // With the channel cleared, answers that come in after detach are dropped instead of being
        // sent on a dead channel.
        FluddResponseHandler.setMethodChannel(null)
        channel = null
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The !! assumes calls arrive only while the plugin is attached, the only time binding is
        // set.
        FluddMethodHandler.onMethodCall(binding!!.applicationContext, call, result)
    }
}
