/*
 * Shows one shared XPopup loading dialog and confirm dialogs telling the user an update finished.
 * The single instance lives in a private holder object. The popup field tracks the current loading
 * dialog, so showLoading and hiddenLoading pair up across all callers.
 */
package quamebex.framework.utils

import android.content.Context

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

class PopupUtils {

    private object Instance {
        val instance = PopupUtils()
    }

    private var popup: BasePopupView? = null

    fun showLoading(context: Context, text: String = "加载中...") {
        // A second call while a dialog is visible is ignored, so the text from the first call
        // stays on screen.
        if (popup?.isShow == true) return
        popup = XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading(text)
                .show()
    }

    fun hiddenLoading() {
        popup?.dismiss()
        popup = null
    }

    interface ClickListener {
        fun onConfirm()

        /**
         * Has an empty default so implementers need only onConfirm; showHotFixAlter never calls
         * onCancel.
         */
        fun onCancel() {}
    }

    fun showAlter(context: Context) {
        XPopup.Builder(context)
                .asConfirm(
                        "提示",
                        "更新完成,请重新启动"
                ) { }.show()
    }

    fun showHotFixAlter(context: Context, listener: ClickListener? = null) {
        // The user cannot close this dialog with back or an outside tap. The empty strings leave
        // no title or cancel label, and the trailing true hides the cancel button, so confirming
        // is the only way out.
        XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                        "",
                        "更新完成,请重新启动",
                        "",
                        "确定",
                        { listener?.onConfirm() }, {}, true
                )
                .show()
    }

    companion object {
        val instance: PopupUtils
            get() = Instance.instance
    }
}
