/*
 * Wraps a BAMsgFrameLayout as a Flutter platform view tied to the host activity. The layout is
 * built in init, getView hands Flutter that same instance each time, and onActivityResult passes
 * activity results on to it.
 */
package quamebex.framework.im

import android.content.Context
import android.content.Intent
import android.view.View

import com.bellelin.imm.open.openview.BAMsgFrameLayout

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class BAIMFlutterView(binding: ActivityPluginBinding, context: Context, messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) : PlatformView {

    var baMsgFrameLayout: BAMsgFrameLayout? = null

    init {

        // The layout is built on the binding's activity, not the context argument, and is
        // registered with that activity's lifecycle so it follows the activity's state.
        baMsgFrameLayout = BAMsgFrameLayout(binding.activity)
        (binding.lifecycle as HiddenLifecycleReference).apply { baMsgFrameLayout!!.registerLifecycle(lifecycle) }
    }


    override fun getView(): View {
        // Never null here, since init always assigns the layout.
        return baMsgFrameLayout!!
    }


    override fun dispose() {
    }

    /**
     * 将Activity的返回结果转发给消息视图
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        baMsgFrameLayout?.onActivityResult(requestCode, resultCode, data)
    }
}
