/*
 * Serves the native_router method channel for the Flutter side. It covers video calls through
 * LinphoneUtil, monitor playback, tracing, activity launches for location and OCR, and hot-fix
 * patch handling with a loading dialog. onMethodCall dispatches on the method name, and trace
 * messages flow back to Dart through the stored channel. Replies to the three launch calls come
 * later through setResult. The context must be a MainActivity for those launches, and init must
 * run before the video calls.
 */
package quamebex.glzn

import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.jeremyliao.liveeventbus.LiveEventBus
import com.taobao.sophix.SophixManager

import quamebex.framework.mdp_app_framework.MainActivity
import quamebex.framework.utils.FlutterPatch
import quamebex.framework.utils.PopupUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import net.quamebex.android.activity.monitor.HkPreviewActivity
import net.quamebex.android.trace.TraceListener
import net.quamebex.android.trace.TraceUtils
import net.quamebex.android.utils.LinphoneUtil

class RouterPlugin(private val context: Context) : FlutterPlugin , MethodChannel.MethodCallHandler {
    /**
     * Read only in onAttachedToEngine, so changing it after attachment does not move the channel.
     */
    var CHANNEL_NAME = "native_router"
    /**
     * Lateinit, so calling setResult before any of the three launch calls throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channelResult: MethodChannel.Result
    private var channel: MethodChannel? = null
    private var linphoneUtil: LinphoneUtil? = null
    private var traceUtils: TraceUtils? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Kept so setResult can answer this call later; only the launch calls replace it.
        if (call.method == "selectLocation" || call.method == "openOcr" || call.method == "yyzzOCR") channelResult = result
        when(call.method) {
            // 初始化
            "init" -> {
                linphoneUtil = LinphoneUtil(context)
            }
            // 启动视频服务
            "startVideoService" -> {
                // Before init, linphoneUtil is null and the call is skipped. A missing vedioNo
                // throws on the !!.
                linphoneUtil?.startVideoService(call.argument<Any>("vedioNo")!! as String)
            }
            // 视频呼叫
            "callVideoPhone" -> {
                linphoneUtil?.callVideoPhone(
                    call.argument<Any>("vedioNo")!! as String,
                    call.argument<Any>("vedioName")!! as String
                )
            }
            // 监控视频播放
            "watchVideo" -> {
                val voiceTalkUrl = call.argument<String>("voiceTalkUrl") as String?
                val intent = Intent(context, HkPreviewActivity::class.java)
                intent.putExtra("url", call.argument<String>("url"))
                // Only voiceTalkUrl gets an empty-string default; url is passed as read and may be
                // null.
                intent.putExtra("voiceTalkUrl", voiceTalkUrl  ?:"")
                context.startActivity(intent)
            }
            "startTrace" -> {
                traceUtils = TraceUtils(context)
                traceUtils?.setListener(object : TraceListener {
                    override fun callHandle(msg: String) {
                        // Pushes each trace message to Dart as a "tracing" call. channel is set in
                        // onAttachedToEngine, so the !! holds once the plugin is attached.
                        channel!!.invokeMethod("tracing", msg)
                    }
                })
                traceUtils?.startTrace()
            }
            "stopTrace" -> traceUtils?.stopTrace()
            "selectLocation" -> {
                (context as MainActivity).launch(MainActivity.REQUEST_LOCATION)
            }
            "openOcr" -> {
                (context as MainActivity).launch(MainActivity.REQUEST_OCR_ID_CARD)
            }
            "yyzzOCR" -> {
                (context as MainActivity).launch(MainActivity.REQUEST_OCR_CERTIFICATION)
            }
            "loadHotFixPlugin" -> {
                val success = FlutterPatch.loadPlugin(context)
                if (success) {
                    Toast.makeText(context ,"检测到版本更新完成，重启后生效" ,Toast.LENGTH_SHORT).show()
                }
            }
            "getHotFixPlugin" -> {
                // The dialog stays up until dismissFixDialog calls hiddenLoading. showFixDialog
                // shows the same dialog without starting a query, and a repeat show while it is
                // visible is ignored.
                PopupUtils.instance.showLoading(context ,"有更新补丁发布,正在为您更新...")
                SophixManager.getInstance().queryAndLoadNewPatch()
            }
            "showFixDialog" -> {
                PopupUtils.instance.showLoading(context ,"有更新补丁发布,正在为您更新...")
            }
            "dismissFixDialog" -> {
                PopupUtils.instance.hiddenLoading()
            }
            // 获取Flutter热修复的下载目录
            "getFlutterSoFixPath" -> {
                val fixPatchPath: String = FlutterPatch.getFixPatchPath(context)
                // This is the only branch that replies on result inside onMethodCall itself.
                result.success(fixPatchPath)
            }
            // 热修复加载成功
            "loadHotFixSuccess" -> {
                // Posts "1" on the LiveEventBus key loadHotFixSuccess so native observers of that
                // key can react.
                LiveEventBus.get<String>("loadHotFixSuccess").post("1")
            }
        }
    }

    fun setResult(result: Any) {
        // Answers the call stored by the most recent launch request.
        channelResult.success(result)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

}
