/*
 * Turns WeChat SDK outcomes into error toasts on the fragment's activity: a fixed message when
 * registering the app fails or WeChat is not installed, and the SDK's own error text when a result
 * fails.
 */
package net.quamebex.glznqzd.fragment.sound

import com.tencent.mm.opensdk.modelbase.BaseResp

import net.melvono.base.utils.ToastUtils
import net.quamebex.share.myinterface.WeChatCallBack2

class ClassicWeChatCallBack(private val fragment: ClassicFragment) : WeChatCallBack2 {
    override fun registerAppFail() {
        ToastUtils.showBad(fragment.activity, "未知错误")
    }

    override fun result(isSucess: Boolean, resp: BaseResp?) {
        // Successful results, and failures that carry no error text, show nothing.
        if (!isSucess && resp != null && resp.errStr != null) {
            ToastUtils.showBad(fragment.activity, resp.errStr)
        }
    }

    override fun unInstall() {
        ToastUtils.showBad(fragment.activity, "手机未安装微信...")
    }

}
