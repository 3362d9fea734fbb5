/*
 * Loads the streets available to the current user, switches the user's organisation, and refreshes
 * the stored user info. getByUserAndStreet publishes its result through getStreets for the
 * activity to observe. When changeOrg succeeds, it clears the app cache and chains into
 * getUserInfo, which shows loading again until its own reply arrives. getUserInfo then merges the
 * new organisation and area fields into the stored user, saves it, and calls finish. Loading is
 * shown at the start of each request and hidden on every failure path.
 */
package net.quamebex.glznqzd.activity.community

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.melvono.base.utils.ThreadPoolUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.street.StreetInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.AppCacheUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * Every call goes through OkHttp().getMap, with the target URL passed in params under "gl_url" and
 * the access token in the "QuameBex-Auth" header.
 */
class CertifyCommunityViewModel : BaseViewModel() {

    /**
     * Set only when the reply code is "200" and the data parses to a non-null list, so failed
     * requests emit nothing.
     */
    var getStreets = MutableLiveData<List<StreetInfo>>()

    fun changeOrg(id: String) {
        val userInfo = UserInfoUtils.getUserInfo()
        // With no stored user, the auth header is left out entirely rather than sent empty.
        val header = hashMapOf<String, String>().apply {
            if (userInfo != null) put("QuameBex-Auth", userInfo.accessToken)
        }
        val params = hashMapOf<String, String>().apply {
            this["gl_url"] = "https://service.example/api/xft-api/user/changeOrg"
            this["authenticatedId"] = id
        }
        showLoading("")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                // Both fields must match: a reply with code "200" but a "success" other than
                // "true" goes to the failure branch.
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "200" && JsonUtils.toString(json, "success") == "true") {
                    // The cache is cleared on a background thread at the same time as the
                    // getUserInfo request runs, and nothing orders the two.
                    ThreadPoolUtils.runOnSubThread {
                        AppCacheUtils.clearAppCache()
                    }
                    getUserInfo()
                } else {
                    hideLoading()
                }
            }
        })
    }

    fun getByUserAndStreet() {
        val userInfo = UserInfoUtils.getUserInfo()
        val header = hashMapOf<String, String>().apply {
            if (userInfo != null) put("QuameBex-Auth", userInfo.accessToken)
        }
        val params = hashMapOf<String, String>().apply {
            this["gl_url"] = "https://service.example/api/xft-api/user/getByUserAndStreet"
        }
        showLoading("")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "200") {
                    // A null parse result leaves getStreets unchanged.
                    val list = JsonUtils.toList(baseBean.data, StreetInfo::class.java)
                    if (list != null) {
                        getStreets.value = list
                    }
                } else {
                    hideLoading()
                }
            }
        })
    }


    fun getUserInfo() {
        val userInfo = UserInfoUtils.getUserInfo()
        val header = hashMapOf<String, String>().apply {
            // Unlike the other two calls, this one always sends the header, with an empty value
            // when no user is stored.
            put("QuameBex-Auth", (userInfo?.accessToken ?: "").toString())
        }
        val params = hashMapOf<String, String>().apply {
            this["gl_url"] = "https://service.example/api/xft-api/user/getUmpsInfo"
        }
        showLoading("")
        OkHttp().getMap(header, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                hideLoading()
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if (baseBean.code == "200") {
                    var newUserInfo = JsonUtils.toObject(baseBean.data, UserInfo::class.java) as UserInfo
                    val info = UserInfoUtils.getUserInfo()
                    // Only orgInfo, areaname and areacode are copied onto the stored user, and its
                    // other fields are kept. With no stored user, nothing is saved and finish is
                    // not called.
                    info?.apply {
                        orgInfo = newUserInfo.orgInfo
                        areaname = newUserInfo.areaname
                        areacode = newUserInfo.areacode
                        UserInfoUtils.setUserInfo(this)
                        finish()
                    }
                } else {
                    showBad(baseBean.msg)
                }
            }
        })
    }

}
