package com.android.sdk_lfy.utils

import android.content.Context
import android.text.TextUtils
import com.android.sdk_lfy.bean.LfyUserInfo
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.JsonUtils

/**
 * The 联法云 user (after a login) and guest (after the tourist login), kept as JSON in the app's
 * CacheUtils store; null means none.
 */
class LfyUserInfoUtils {
    companion object {
        private const val USER_KEY = "lfy_user_info"
        private const val GUEST_KEY = "lfy_guest_info"

        private fun read(context: Context, key: String): LfyUserInfo? {
            val json = CacheUtils.getInstance(context).getString(key)
            return if (TextUtils.isEmpty(json)) null else JsonUtils.toObject(json, LfyUserInfo::class.java)
        }

        private fun write(context: Context, key: String, info: LfyUserInfo?) {
            CacheUtils.getInstance(context).putString(key, if (info == null) "" else JsonUtils.toJson(info))
        }

        @JvmStatic
        fun getUserInfo(context: Context): LfyUserInfo? = read(context, USER_KEY)

        @JvmStatic
        fun setUserInfo(context: Context, info: LfyUserInfo?) = write(context, USER_KEY, info)

        @JvmStatic
        fun getGuestInfo(context: Context): LfyUserInfo? = read(context, GUEST_KEY)

        @JvmStatic
        fun setGuestInfo(context: Context, info: LfyUserInfo) = write(context, GUEST_KEY, info)
    }
}
