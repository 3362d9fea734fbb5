package com.android.sdk_lfy.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent

/**
 * Opens pages of the H5 app (the bundle under UpdateUtils.getH5ZipDir) in the H5 container.
 */
object StartUtils {
    /** the container screen, by name: it is started like the scan screen starts the album */
    private const val WEB_ACTIVITY = "com.android.sdk_lfy.activity.web.LfyWebViewActivity"

    fun startArTicket(activity: Activity?) = startPage(activity, "page/voice/ar/ticket")

    fun startMyOrder(activity: Activity?) = startPage(activity, "page/voice/my/order")

    fun startMyCoupon(activity: Activity?) = startPage(activity, "page/voice/my/coupon")

    fun startMyMall(activity: Activity?) = startPage(activity, "page/voice/my/mall")

    private fun startPage(activity: Activity?, page: String) {
        if (activity == null) return
        val intent = Intent()
        intent.component = ComponentName(activity, WEB_ACTIVITY)
        intent.putExtra("web_url", "file://" + UpdateUtils.getH5ZipDir() + "index.html#/" + page)
        intent.putExtra("web_app", true)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
