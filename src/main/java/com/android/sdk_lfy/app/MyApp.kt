package com.android.sdk_lfy.app

import android.content.pm.ApplicationInfo
import com.android.sdk_lfy.constant.Constant

/**
 * The H5 container's view of the host app.
 */
object MyApp {
    /** a debuggable build: the H5 pages get the console script */
    fun isDEBUG(): Boolean {
        val context = Constant.appContext ?: return false
        return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
