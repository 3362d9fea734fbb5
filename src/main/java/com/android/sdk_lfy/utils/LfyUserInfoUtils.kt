package com.android.sdk_lfy.utils

import android.content.Context
import android.text.TextUtils
import com.android.sdk_lfy.bean.LfyUserInfo
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.JsonUtils

/**
 * The logged-in user and the guest of the H5 pages, kept in the encrypted cache as JSON.
 */
class LfyUserInfoUtils {
    companion object {
        private const val KEY_USER = "lfy_user_info"
        private const val KEY_GUEST = "lfy_guest_info"

        /** the logged-in user, null when nobody is logged in */
        fun getUserInfo(context: Context): LfyUserInfo? = read(context, KEY_USER)

        /** null logs the user out */
        fun setUserInfo(context: Context, userInfo: LfyUserInfo?) = write(context, KEY_USER, userInfo)

        fun getGuestInfo(context: Context): LfyUserInfo? = read(context, KEY_GUEST)

        fun setGuestInfo(context: Context, guestInfo: LfyUserInfo?) = write(context, KEY_GUEST, guestInfo)

        private fun read(context: Context, key: String): LfyUserInfo? {
            val json = CacheUtils.getInstance(context).getString(key)
            if (TextUtils.isEmpty(json)) return null
            return JsonUtils.toObject<LfyUserInfo>(json, LfyUserInfo::class.java)
        }

        private fun write(context: Context, key: String, info: LfyUserInfo?) {
            CacheUtils.getInstance(context).putString(key, if (info == null) "" else JsonUtils.toJson(info))
        }
    }
}
