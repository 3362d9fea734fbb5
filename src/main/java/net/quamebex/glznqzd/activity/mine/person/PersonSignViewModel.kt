/*
 * Seeds the signature from the personSign intent extra. On postSign it hands the edited text back
 * to the caller with RESULT_OK under the same key.
 */
package net.quamebex.glznqzd.activity.mine.person

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.utils.UserInfoUtils

class PersonSignViewModel : BaseViewModel() {

    private var userInfo: UserInfo? = null
    val signLiveData = MutableLiveData<String>()

    override fun onCreate() {
        super.onCreate()
        // This key must match the one PersonInfoViewModel puts in the intent and reads back in
        // onActivityResult.
        signLiveData.value = getIntent.getStringExtra("personSign")
        userInfo = UserInfoUtils.getUserInfo()
    }

    fun postSign() {
        val intent = Intent()
        intent.putExtra("personSign", signLiveData.value.toString())
        finish(Activity.RESULT_OK, intent)
    }
}
