/*
 * Builds the message platform view for Flutter and relays activity results to it.
 * registerLifecycle must run before create, because create needs the stored activity binding to
 * construct a BAIMFlutterView. The factory keeps only the most recently created view, and
 * onActivityResult forwards results to that one alone.
 */
package quamebex.framework.im

import android.content.Context
import android.content.Intent

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**为flutter创建原生IM消息视图的工厂
 **/
class BAIMFlutterViewFactory(val messenger: BinaryMessenger) : PlatformViewFactory(
    StandardMessageCodec.INSTANCE
) {
    private var mBinding: ActivityPluginBinding? = null
    /**
     * Each create call replaces this, so earlier views no longer get forwarded results.
     */
    private var flutterView: BAIMFlutterView? = null
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Without a registered binding the let yields null and the !! on the next line throws a
        // NullPointerException.
        flutterView = mBinding?.let { BAIMFlutterView(it, context, messenger, viewId, args as Map<String, Any>?) }
        return flutterView!!

    }

    fun registerLifecycle(binding: ActivityPluginBinding) {
        mBinding = binding
    }

    /**
     * Does nothing until a view has been created.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (flutterView != null) {
            flutterView?.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }
}
