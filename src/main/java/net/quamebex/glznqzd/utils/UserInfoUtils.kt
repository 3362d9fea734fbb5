/*
 * Keeps the signed-in UserInfo in a static field backed by a JSON string stored in CacheUtils
 * under the key "userInfo". getUserInfo loads that string lazily. Every setUserInfo overload ends
 * in the nullable one, which updates the field, sets NewMineFragment.toLogOut and writes the JSON
 * back, so memory and storage stay in step. The isLogin variants treat a null user as signed out
 * and open LoginActivity from the current activity.
 */
package net.quamebex.glznqzd.utils

import android.content.Intent
import android.text.TextUtils

import net.melvono.base.utils.ActivityUtils
import net.melvono.base.utils.CacheUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.activity.login.LoginActivity
import net.quamebex.glznqzd.app.MyApp
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.fragment.mine.NewMineFragment
import net.quamebex.glznqzd.manager.TouristManager

class UserInfoUtils {
    companion object {
        private var userInfo: UserInfo? = null

        /**
         * 获取用户信息
         */
        fun getUserInfo(): UserInfo? {
            // An empty stored string leaves the field null, so the store is read again on every
            // call until a user is saved.
            if (userInfo == null) {
                val userInfoJson = CacheUtils.getInstance(MyApp.getContext()).getString("userInfo")
                if (!TextUtils.isEmpty(userInfoJson)) {
                    userInfo = JsonUtils.toObject(userInfoJson, UserInfo::class.java)
                }
            }
            return userInfo
        }

        /**
         * 如果未登录，去登录
         */
        fun isLogin(): Boolean {
            if (getUserInfo() == null) {
                //没有登录
                val mActivity = ActivityUtils.getCurrentActivity()
                // Returns false right after starting LoginActivity; it does not wait for the login
                // to finish.
                mActivity.startActivity(
                        Intent(
                                mActivity,
                                LoginActivity::class.java
                        )
                )
                return false
            }
            return true
        }

        /**
         * 是否登录或游客
         */
        fun isLoginOrTourist(): Boolean {
            // A saved user counts first; without one, a non-empty tourist token from
            // TouristManager makes this true.
            val userInfo = getUserInfo()
            return if(userInfo!=null){
                userInfo!=null
            }else{
               !TextUtils.isEmpty(TouristManager.getToken())
            }
        }

        /**
         * 如果未登录，去登录
         */
        fun isLogin(requestCode: Int): Boolean {
            if (getUserInfo() == null) {
                //没有登录
                val mActivity = ActivityUtils.getCurrentActivity()
                // The login result comes back to the current activity's onActivityResult with
                // requestCode.
                mActivity.startActivityForResult(
                        Intent(
                                mActivity,
                                LoginActivity::class.java
                        ), requestCode
                )
                return false
            }
            return true
        }

        /**
         * 保存用户信息
         * @param userInfo
         */
        fun setUserInfo(userInfo: UserInfo?) {
            this.userInfo = userInfo
            NewMineFragment.toLogOut = true
            // Saving null writes an empty string, which getUserInfo reads back as no user;
            // toLogOut above is set on every save, clears included.
            val userInfoJson = if (userInfo != null) JsonUtils.toJson(userInfo) else ""
            CacheUtils.getInstance(MyApp.getContext()).putString("userInfo", userInfoJson)
        }

        /***
         * 写入令牌等信息后保存用户信息
         *
         * @param userInfo
         */
        fun setUserInfo(userInfo: UserInfo,token: String, detail:UserInfo.Detail,refreshToken: String, expiresIn: Long) {
            // These fields are written into the passed object itself before it is saved.
            userInfo.accessToken = token
            userInfo.detail = detail
            userInfo.refresh_token = refreshToken
            userInfo.expires_in = expiresIn
            setUserInfo(userInfo)
        }


        /**
         * 保存用户信息
         * @param isAuth
         */
        fun setUserInfo(isAuth: Boolean) {
            val userInfo = getUserInfo()
            // With no saved user nothing is set, and setUserInfo(null) then writes an empty string
            // to the store.
            userInfo?.isMjAuth = isAuth
            setUserInfo(userInfo)
        }

        /**
         * 保存用户信息
         * @param ysToken
         */
        fun setUserInfo(ysToken: String) {
            val userInfo = getUserInfo()
            userInfo?.ysToken = ysToken
            setUserInfo(userInfo)
        }

        /**
         * 更新用户信息
         * @param userOld 用户原始信息(不能为空)
         * @param userNew 新的信息
         */
        fun setUserInfo(userOld: UserInfo?, userNew: UserInfo?) {
            //1把Bean转为Json(advanceJson)，2把Json(newJson)合并，然后3把合并后的Json转为UserInfo
            val advanceJson = JsonUtils.toJson(userOld)
            val newJson = JsonUtils.toJson(userNew)
            // JsonUtils.mergeJson decides which side wins when both JSON strings share a field;
            // the merged object replaces the cached one and is saved.
            val mergeJson = JsonUtils.mergeJson(advanceJson, newJson)
            userInfo = JsonUtils.toObject(
                    mergeJson, UserInfo::class.java
            )
            setUserInfo(userInfo)
        }
    }
}
