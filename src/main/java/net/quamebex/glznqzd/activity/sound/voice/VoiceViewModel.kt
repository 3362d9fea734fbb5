/*
 * Loads a paged list of voice/video articles and the filter options for one screen, and publishes
 * each through its own LiveData. onCreate builds the fixed type and sort options first, then
 * fetches the topic tree. When the topic tree arrives, a default entry is put in front of it, the
 * shared params map is filled from the current selections, and page 1 is requested. getLibraryData
 * reuses that params map and the page counter, so the filter keys stay in force until
 * setInitParams changes them. setInitParams reads the type and sort LiveData values, so both must
 * be set before the topic-tree callback runs.
 */
package net.quamebex.glznqzd.activity.sound.voice

import androidx.lifecycle.MutableLiveData
import net.melvono.base.activity.BaseViewModel
import net.melvono.base.utils.JsonUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.BaseBean
import net.quamebex.glznqzd.bean.sound.Essential
import net.quamebex.glznqzd.bean.sound.VoiceData
import net.quamebex.glznqzd.bean.sound.VoiceLeft
import net.quamebex.glznqzd.bean.sound.VoiceType
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.okhttp.OkHttp

class VoiceViewModel : BaseViewModel() {
    /**
     * Cache kept across pages; voiceDataLiveData is handed this same list instance each time, so a
     * later page changes the list observers already hold.
     */
    private val voiceDataList: MutableList<VoiceData> = ArrayList<VoiceData>()

    /**
     * 1-based page counter, reset to 1 on a refresh and increased before a load-more request is
     * sent.
     */
    private var page = 1
    /**
     * Sent as "limit" and also used as the end test: a first group holding fewer than 20 articles
     * means no further page is expected.
     */
    private val pageSize = 20

    val voiceTypeLiveData: MutableLiveData<List<VoiceType>> = MutableLiveData<List<VoiceType>>()
    val voiceLeftLiveData: MutableLiveData<List<VoiceLeft>> = MutableLiveData<List<VoiceLeft>>()
    val essentialLiveData: MutableLiveData<List<Essential>> = MutableLiveData<List<Essential>>()
    val voiceDataLiveData: MutableLiveData<List<VoiceData>> = MutableLiveData<List<VoiceData>>()
    /**
     * Set to 0 on every response and failure, then on success to 1 (a full page came back) or 2 (a
     * short page), but only when the returned list is not empty.
     */
    val loadStateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    /**
     * Request body shared by all calls; the filter keys written by setInitParams remain in it, and
     * each call only rewrites the URL, location and paging keys.
     */
    val params: HashMap<String, Any> = HashMap<String, Any>()

    /**
     * isLoadMore false resets to page 1 and replaces the cache; true moves to the next page and
     * appends to it.
     */
    fun getLibraryData(isLoadMore: Boolean) {
        params["gl_url"] = "https://api.example/new-ms-api/api/article/voiceVideoPage"
        params["latitude"] = DefaultConst.latitude
        params["longitude"] = DefaultConst.longitude
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        params["page"] = page
        params["limit"] = pageSize
        // A failed load-more gives its page back, unless a newer request has moved the page since.
        val requestPage = page
        showLoading("")
        OkHttp().postJson(null, params, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                hideLoading()
                // Reset here so the 1 or 2 set below replaces it, and an empty successful list
                // leaves it at 0.
                loadStateLiveData.value = 0
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val voiceDataList1 =
                        JsonUtils.toList<VoiceData>(baseBean.data, VoiceData::class.java)
                    // Checks the live counter: a refresh (page 1) replaces the cache, while page 2
                    // and later pages append.
                    if (page == 1) {
                        voiceDataList.clear()
                        voiceDataList.addAll(voiceDataList1)
                    } else {
                        // Further pages are merged into the first group's article list
                        if (!voiceDataList.isEmpty()) {
                            if (!voiceDataList1.isEmpty()) {
                                // Only the response's first group is merged; any other groups in a
                                // later page are dropped.
                                voiceDataList[0].articleInfo
                                    .addAll(voiceDataList1[0].articleInfo)
                            }
                        }
                    }
                    if (!voiceDataList1.isEmpty()) {
                        // With pageSize 20, a page of 15 articles gives state 2 (last page), and a
                        // page of 20 gives 1 (more may follow).
                        if (voiceDataList1[0].articleInfo.size < pageSize) {
                            loadStateLiveData.value = 2
                        } else {
                            loadStateLiveData.value = 1
                        }
                    }
                    voiceDataLiveData.value = voiceDataList
                } else {
                    if (isLoadMore && page == requestPage) page--
                    voiceDataLiveData.value = ArrayList()
                }
            }

            override fun onFailure(message: String) {
                hideLoading()
                if (isLoadMore && page == requestPage) page--
                loadStateLiveData.value = 0
                voiceDataLiveData.value = ArrayList()
            }
        })
    }


    private fun getTopicTree() {
        val headers = HashMap<String, String>()
        val queryMap = HashMap<String, String>()
        queryMap["gl_url"] = "https://api.example/new-ms-api/api/topic/getTopicTree"
        OkHttp().getMap(headers, queryMap, object : OkHttp.OnPostListener {
            override fun onSuccess(json: String) {
                val baseBean = JsonUtils.toObject(json, BaseBean::class.java) as BaseBean
                if ("0" == baseBean.code) {
                    val voiceLeftList1 =
                        JsonUtils.toList<VoiceLeft>(baseBean.data, VoiceLeft::class.java)
                    // Synthetic entry with an empty dictValue, marked selected and put at index 0,
                    // which is the entry setInitParams reads.
                    val voiceLeft1: VoiceLeft = VoiceLeft()
                    voiceLeft1.setDictLabel("全部")
                    voiceLeft1.setDictValue("")
                    voiceLeft1.isSelect = true
                    voiceLeftList1.add(0, voiceLeft1)
                    voiceLeftLiveData.value = voiceLeftList1

                    // Filters must be in params before the first request, so setInitParams runs
                    // before getLibraryData(false).
                    setInitParams()
                    getLibraryData(false)
                }
            }

            override fun onFailure(message: String) {
            }
        })
    }


    /**
     * setInitParams turns the selected entry of this list into orderFun and orderType.
     */
    private fun initEssential() {
        val essentials: MutableList<Essential> = ArrayList<Essential>()
        essentials.add(Essential("综合", "", false, 1, true))
        essentials.add(Essential("距离", "idx", true, 1, false))
        essentials.add(Essential("热度", "pop", true, 1, false))
        essentialLiveData.value = essentials
    }

    /**
     * setInitParams maps the selected entry's value to articleType; the entry with an empty value
     * removes that key instead.
     */
    private fun initVoiceType() {
        val voiceTypes: MutableList<VoiceType> = ArrayList<VoiceType>()
        voiceTypes.add(VoiceType("全部", "", R.mipmap.icon_voice_all, R.mipmap.icon_voice_all_select, true))
        voiceTypes.add(VoiceType("视频", "2", R.mipmap.icon_voice_video, R.mipmap.icon_voice_video_select, false))
        voiceTypes.add(VoiceType("讲解", "3", R.mipmap.icon_voice_audio, R.mipmap.icon_voice_audio_select, false))
        voiceTypes.add(VoiceType("VR", "4", R.mipmap.icon_voice_vr, R.mipmap.icon_voice_vr_select, false))
        voiceTypes.add(VoiceType("图文", "1", R.mipmap.icon_voice_picture, R.mipmap.icon_voice_picture_select, false))
        voiceTypeLiveData.value = voiceTypes
    }


    /**
     * Copies the current selections into params; an empty selection value removes its key instead
     * of sending an empty one.
     */
    private fun setInitParams() {
        val list = voiceTypeLiveData.value
        if (list != null) {
            for (it in list) {
                if (it.isSelect) {
                    if ("" == it.value) {
                        params.remove("articleType")
                    } else {
                        params["articleType"] = it.value
                    }
                    break
                }
            }
        }

        val voiceLeftLiveData1 = voiceLeftLiveData.value

        if (voiceLeftLiveData1 != null) {
            // Reads entry 0 rather than the selected entry; after getTopicTree, entry 0 is always
            // the prepended default.
            if (voiceLeftLiveData1[0].dictValue == "") {
                params.remove("type")
            } else {
                params["type"] = voiceLeftLiveData1[0].dictValue
            }
        }

        // With no sort list, the sort keys are left as they were.
        val essentialList1 = essentialLiveData.value ?: return

        for (essential in essentialList1) {
            if (essential.isSelect) {
                // arrowState 1 sends "desc", 2 sends "asc", and any other value sends an empty
                // string.
                if (essential.arrowState == 1) {
                    params["orderFun"] = "desc"
                } else if (essential.arrowState == 2) {
                    params["orderFun"] = "asc"
                } else {
                    params["orderFun"] = ""
                }
                params["orderType"] = essential.value
                break
            }
        }
    }

    /**
     * Types and sort options are set synchronously before the topic tree request, whose callback
     * depends on them.
     */
    override fun onCreate() {
        super.onCreate()
        initVoiceType()
        initEssential()
        getTopicTree()
    }
}
