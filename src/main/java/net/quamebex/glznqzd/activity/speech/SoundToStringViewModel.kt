/*
 * Sends base64-encoded raw 16 kHz audio for recognition and publishes the recognized text through
 * the sounToString LiveData. A loading indicator is shown before the request and hidden on both
 * the success and the failure path.
 */
package net.quamebex.glznqzd.activity.speech

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.okhttp.OkHttp

class SoundToStringViewModel : BaseViewModel() {

    val sounToString = MutableLiveData<String>()

    fun getSoundString(base64: String) {
        val url = "https://api.example/new-ms-api/audio/interact/iat"
        val params = HashMap<String, Any>()
        // The endpoint travels inside the params map under gl_url, since postJson is given null as
        // its first argument.
        params["gl_url"] = url
        params["format"] = "audio/L16;rate=16000"
        params["encoding"] = "raw"
        params["audio"] = base64

        showLoading("")
        val okHttp = OkHttp()
        okHttp.postJson(null, params, object : OkHttp.OnPostListener {
            override fun onFailure(message: String?) {
                showBad(message)
                hideLoading()
            }

            override fun onSuccess(result: String?) {
                hideLoading()
                val baseBean: BaseBean = JsonUtils.toObject(result, BaseBean::class.java)
                // Only code "0" counts as success; any other code shows the server's msg and
                // leaves sounToString unchanged.
                if (baseBean.code == "0") {
                    val data: String? = baseBean.data
                    sounToString.value = baseBean.data
                }else{
                    showBad(baseBean.msg)
                }
            }

        })
    }

}
