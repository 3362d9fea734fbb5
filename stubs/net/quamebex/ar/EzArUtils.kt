// TEMPORARY stand-in for the project's own net.quamebex.ar.EzArUtils (src/main/java/net/quamebex/ar,
// area ar, not in the build yet: its AR engine com.netease.insightar and the
// com.module.qianniangucheng activities are missing). The sub-app's start-up (MyApp, MyApp2) and
// JsBridge call it. Here the AR SDK is absent: init registers nothing (no licence is passed),
// the device never supports AR, and no AR page opens. Delete this file when net/quamebex/ar enters
// the build.
package net.quamebex.ar

import android.app.Activity
import android.content.Context
import java.util.HashMap

object EzArUtils {
    fun init(context: Context) {
    }

    fun isArSupport(context: Context): Boolean = false

    fun startAREntryActivity(map: HashMap<String, String>, activity: Activity, request: Int) {
    }
}
