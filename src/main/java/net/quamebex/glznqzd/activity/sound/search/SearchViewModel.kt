/*
 * Holds the search screen's state as LiveData the activity observes: the current keyword, the
 * stored history and the hot-word list. History is read synchronously from LocalStoreUtils, while
 * hot words come from an OkHttp request whose comma-separated data string is split into labels.
 * Loading shows while the request runs and is hidden in both callbacks.
 */
package net.quamebex.glznqzd.activity.sound.search

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.okhttp.OkHttp
import net.quamebex.glznqzd.utils.LocalStoreUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class SearchViewModel : BaseViewModel() {
    /**
     * No initial value, so reads before any input give null.
     */
    val searchKey = MutableLiveData<String>()
    val historyLivaData = MutableLiveData<List<String>>()
    val hotLivaData = MutableLiveData<List<String>>()

    var userInfo: UserInfo? = null
    override fun onCreate() {
        super.onCreate()
        refreshHistory()
        refreshHotSearch()

        userInfo = UserInfoUtils.getUserInfo()
    }

    fun refreshHistory() {
        // setValue notifies observers on every call, even when the list is unchanged.
        historyLivaData.value = LocalStoreUtils.getSearchKeyList()
    }

    fun refreshHotSearch(){
        searchWord()
    }

    /**
     * 查询热门词
     */
    fun searchWord() {
        val strHeaders = HashMap<String, String>()
        // Auth headers are added only when userInfo is set; otherwise the request goes without
        // them.
        userInfo?.let {
            strHeaders["Authorization"] = "Bearer " + it.accessToken
            strHeaders["token"] = it.ysToken
        }

        val paramsYs = HashMap<String, String>()
        paramsYs["gl_url"] = "https://api.example/new-ms-api/api/dict/getCode"
        paramsYs["paramCode"] = "hotEntry"

        showLoading("")
        OkHttp().getMap(strHeaders, paramsYs, object : OkHttp.OnPostListener {
            override fun onFailure(e: String) {
                hideLoading()
                showBad(e)
            }

            override fun onSuccess(result: String) {
                hideLoading()
                val bean = JsonUtils.toObject(result, BaseBean::class.java)
                // Only code "0" counts as success; any other code shows the server message and
                // leaves hotLivaData unchanged.
                if (bean.code == "0") {
                    if (!TextUtils.isEmpty(bean.data)) {
                        val wordList = ArrayList<String>()
                        // No trimming or blank removal: "a,b" gives two labels, "a,,b" three with
                        // an empty middle one.
                        val strings = bean.data.split(",")
                        for (s in strings) {
                            wordList.add(s)
                        }
                        hotLivaData.value = wordList
                    } else {
                        // Posting an empty list makes the activity hide the hot title and drop old
                        // labels.
                        hotLivaData.value = ArrayList()
                    }
                } else {
                    showBad(bean.msg)
                }
            }
        })
    }
}
