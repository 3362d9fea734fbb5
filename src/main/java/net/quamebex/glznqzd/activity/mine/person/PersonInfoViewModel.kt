/*
 * Loads and saves the user's profile. All labels are fetched first, then the user's own profile,
 * whose labels mark the matching entries as selected before the full list and the text fields are
 * published. One loading dialog spans both requests. postLabel sends the selected label ids
 * together with the signature. The signature is edited in PersonSignActivity and comes back
 * through onActivityResult.
 */
package net.quamebex.glznqzd.activity.mine.person

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import java.util.HashMap
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.GsonUtils
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.GenderUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * 个人资料
 */
class PersonInfoViewModel : BaseViewModel() {

    /**
     * Read once in onCreate; when it is null, getMyLabel and postLabel skip their requests.
     */
    private var userInfo: UserInfo? = null

    val nameLiveData = MutableLiveData<String>()
    val mobileLiveData = MutableLiveData<String>()
    val sexLiveData = MutableLiveData<String>()
    val signLiveData = MutableLiveData<String>()
    /**
     * Every label from the server, with select set on those the user already has; postLabel reads
     * it back.
     */
    val labelAllLiveData = MutableLiveData<MutableList<Label>>()

    override fun onCreate() {
        super.onCreate()
        userInfo = UserInfoUtils.getUserInfo()
        getAllLabels()
    }

    /**
     * Fills the text fields from userInfo. It runs only after the profile request succeeds, so the
     * fields stay empty until then, and GenderUtils turns the stored gender into display text.
     */
    private fun setData() {
        nameLiveData.value = userInfo?.username
        mobileLiveData.value = userInfo?.mobile
        sexLiveData.value = GenderUtils.getGender(userInfo?.gender)
        signLiveData.value = userInfo?.sign
    }

    /**
     * Second loading step: requests the user's profile with the ysToken header and marks each
     * entry of allLabels whose id appears among the user's labels.
     */
    private fun getMyLabel(allLabels: MutableList<Label>) {
        userInfo?.run {
            val headers: MutableMap<String, String> = HashMap()
            headers["Content-Type"] = "application/x-www-form-urlencoded;charset=utf-8"
            headers["User-Agent"] = "Mozilla/5.0"
            headers["token"] = ysToken

            val params: MutableMap<String, String> = HashMap()
            params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/user/userInfo"

            /**
             * 获取个人资料
             */
            OkHttp().getMap(headers, params, object : OkHttp.OnPostListener {
                override fun onFailure(message: String) {
                    hideLoading()
                    showBad(message)
                }

                override fun onSuccess(json: String) {
                    hideLoading()
                    val bean = JsonUtils.toObject(json, BaseBean::class.java)
                    if (bean.code == "0") {
                        val userInfoBean = JsonUtils.toObject(bean.data, UserInfo::class.java)
                        val myLabel: MutableList<Label> = GsonUtils.listFromJson(userInfoBean.labels, Label::class.java)
                        // The nested scan stops at the first match for each label; for example,
                        // all ids a, b, c and user ids c leave only c selected.
                        for (label in allLabels) {
                            for (mLabel in myLabel) {
                                if (label.id == mLabel.id) {
                                    label.select = true
                                    break
                                }
                            }
                        }
                        // The list is published first. Then labels and sign on the held userInfo
                        // are overwritten with the server values, so setData shows the fresh
                        // signature.
                        labelAllLiveData.value = allLabels
                        this@run.labels = userInfoBean.labels
                        this@run.sign = userInfoBean.sign
                        setData()
                    } else
                        showBad(bean.msg)
                }
            })
        }
    }

    /**
     * First loading step: fetches every label without headers. On success the loading dialog stays
     * up, and getMyLabel hides it when its own request ends.
     */
    private fun getAllLabels() {
        val params: MutableMap<String, String> = HashMap()
        params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/ysgllabel/all"

        /**
         * 获取全部个人标签
         */
        showLoading("")
        OkHttp().getMap(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String) {
                hideLoading()
                showBad(message)
            }

            override fun onSuccess(json: String) {
                // Loading is hidden only in the failure branches here, because success hands the
                // flow to getMyLabel.
                val bean = JsonUtils.toObject(json, BaseBean::class.java)
                if (bean.code == "0") {
                    val labels: MutableList<Label> = GsonUtils.listFromJson(bean.data, Label::class.java)
                    getMyLabel(labels)
                } else {
                    hideLoading()
                    showBad(bean.msg)
                }
            }
        })
    }

    /**
     * Saves the profile by sending the ids of the selected labels and the current signature as
     * JSON with the ysToken header; a reply code of "0" closes the screen.
     */
    fun postLabel() {
        userInfo?.run {
            val headers: MutableMap<String, String> = HashMap()
            headers["Content-Type"] = "application/json; charset=utf-8"
            headers["token"] = ysToken

            val params: MutableMap<String, Any> = HashMap()
            params["gl_url"] = "https://ysgl.gl.gov.cn/new-ms-api/api/user/update"
            val labels: MutableList<String> = ArrayList()

            // If the label list was never loaded, the whole run block is left and nothing is sent,
            // not even the signature.
            for (label in labelAllLiveData.value ?: return@run) {
                if (label.select)
                    labels.add(label.id)
            }
            params["labelIdList"] = labels
            // A null signature is sent as an empty string.
            params["sign"] = signLiveData.value ?: ""

            showLoading("")
            OkHttp().postJson(headers, params, object : OkHttp.OnPostListener {
                override fun onFailure(message: String) {
                    hideLoading()
                    showBad(message)
                }

                override fun onSuccess(json: String) {
                    hideLoading()
                    val bean = JsonUtils.toObject(json, BaseBean::class.java)
                    if (bean.code == "0") {
                        showOk("修改成功！")
                        finish()
                    } else
                        showBad(bean.msg)
                }
            })
        }
    }

    /**
     * Opens the signature editor with the current signature under key personSign; its reply comes
     * back in onActivityResult under REQUEST_SIGN.
     */
    fun startPersonSign() {
        val intent = Intent()
        intent.putExtra("personSign", signLiveData.value ?: "")
        startActivityForResult(intent, PersonSignActivity::class.java, REQUEST_SIGN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request changes the signature; if the data or its extra is
        // missing, the signature becomes null.
        if (requestCode == REQUEST_SIGN && resultCode == Activity.RESULT_OK) {
            signLiveData.value = data?.getStringExtra("personSign")
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to pick out the signature editor's result.
         */
        private const val REQUEST_SIGN = 0
    }
}
