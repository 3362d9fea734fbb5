/*
 * Initializes the EzArInsight SDK, reports whether the device supports AR, and opens one AR
 * activity chosen by the ACTIVITY_CHANNELS entry of a parameter map. User id, token and phone from
 * the map are copied into the intent, and the activity is started for a result under the caller's
 * request code.
 */
package net.quamebex.ar

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.insightar.EzArInsight
import java.util.HashMap
import net.quamebex.ar.activity.ARTopActivity
import net.quamebex.ar.activity.FDARTopActivity
import net.quamebex.ar.activity.JYGYARTopActivity
import net.quamebex.ar.activity.SFQXARActivity
import net.quamebex.ar.activity.ZHLARActivity
import net.quamebex.ar.activity.ZTARActivity

/**
 * Ez引流AR
 */
object EzArUtils {
    fun init(context: Context) {
        EzArInsight.init(
            context,
            "YOUR_EZAR_APP_KEY",
            "YOUR_EZAR_APP_SECRET",
            false
        )
    }

    /**
     * 判断机型是否支持AR
     */
    fun isArSupport(context: Context): Boolean {
        return EzArInsight.isArSupport(context)
    }

    /**
     *
     * @param map 业务参数
     * USER_ID=需要传入用户ID
     * USER_TOKEN=需要传入用户token
     * USER_PHONE=需要传入用户手机号码
     * ACTIVITY_CHANNELS=选择打开的AR页面
     */
    fun startAREntryActivity(map: HashMap<String, String>, activity: Activity, request: Int) {
        try {
            // This is the default target when the channel is absent or is none of "1" to "6". For
            // example, "7" opens ARTopActivity without an ACTION_AR extra.
            var intent: Intent =
                Intent(activity, ARTopActivity::class.java)
            if (map["ACTIVITY_CHANNELS"] != null) {
                // The match is exact, so a value such as " 1" falls through to the default.
                if (map["ACTIVITY_CHANNELS"].equals("1")) {

                    intent =
                        Intent(activity, ARTopActivity::class.java)
                    intent.putExtra("ACTION_AR", "net.quamebex.glznqzd.action.ar")
                } else if (map["ACTIVITY_CHANNELS"].equals("2")) {

                    intent =
                        Intent(activity, JYGYARTopActivity::class.java)
                    intent.putExtra(
                        "ACTION_AR",
                        "net.quamebex.glznqzd.action.ar.jygy"
                    )
                } else if (map["ACTIVITY_CHANNELS"].equals("3")) {

                    intent = Intent(activity, ZHLARActivity::class.java)

                } else if (map["ACTIVITY_CHANNELS"].equals("4")) {

                    intent = Intent(activity, SFQXARActivity::class.java)

                } else if (map["ACTIVITY_CHANNELS"].equals("5")) {

                    intent = Intent(activity, FDARTopActivity::class.java)
                    intent.putExtra(
                        "ACTION_AR",
                        "net.quamebex.glznqzd.action.ar.fudao"
                    )
                } else if (map["ACTIVITY_CHANNELS"].equals("6")) {

                    intent =
                        Intent(activity, ZTARActivity::class.java)
                    // Channel 6 always opens the same fixed landmark.
                    intent.putExtra("LANDMARK_ID", "180578")
                }
            }
            if (map["USER_TOKEN"] != null) {
                intent.putExtra("USER_TOKEN", map["USER_TOKEN"])
            }
            if (map["USER_ID"] != null) {
                intent.putExtra("USER_ID", map["USER_ID"])
            }
            if (map["USER_PHONE"] != null) {
                intent.putExtra("USER_PHONE", map["USER_PHONE"])
            }
            // The default "1" is overwritten whenever the map has a channel, even one with no
            // match, so "7" is passed on as "7".
            intent.putExtra("ACTIVITY_CHANNELS", "1")
            if (map["ACTIVITY_CHANNELS"] != null) {
                intent.putExtra("ACTIVITY_CHANNELS", map["ACTIVITY_CHANNELS"])
            }
            // Every launch sends the same CHANNEL_ID, whatever the channel.
            intent.putExtra("CHANNEL_ID", "4")
            // The outcome reaches the activity's onActivityResult under the given request code.
            activity.startActivityForResult(intent, request)
        } catch (e: Exception) {
            // Any exception, for example when the target activity cannot be found, is printed and
            // swallowed, so the caller gets no result.
            e.printStackTrace()
        }
    }
}
