/*
 * Shows article search results under two filter grids, one of voice types and one of sort options.
 * The view model holds the query, filters, sort order and page counter. This screen writes to
 * those fields, calls searchResult or searchData, and redraws from the LiveData it observes. A
 * refreshed result list replaces the shown list, while a load-more list is appended, and both
 * advance currentPage. Tapping a result opens a screen chosen by the item's type fields, with
 * audio played in a dialog held in a field, and spoken input returns through onActivityResult to
 * rerun the search.
 */
package net.quamebex.glznqzd.activity.sound.search.result

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleCollectionActivity
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity
import net.quamebex.glznqzd.adapter.sound.SearchArticleResultAdapter
import net.quamebex.glznqzd.adapter.sound.VoiceEssentialAdapter
import net.quamebex.glznqzd.adapter.sound.VoiceTypeAdapter
import net.quamebex.glznqzd.bean.sound.ArticleResult
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.Essential
import net.quamebex.glznqzd.bean.sound.VoiceType
import net.quamebex.glznqzd.databinding.ActivitySearchResultBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.image.video.activity.VideoPlayerActivity

class SearchResultActivity :
    BaseAppActivity<ActivitySearchResultBinding, SearchResultViewModel>() {
    private lateinit var voiceTypeLayoutManager: GridLayoutManager
    private lateinit var essentialLayoutManager: GridLayoutManager
    private lateinit var articleResultLayoutManager: StaggeredGridLayoutManager
    private lateinit var voiceTypeAdapter: VoiceTypeAdapter
    private lateinit var essentialAdapter: VoiceEssentialAdapter
    /**
     * Nullable, unlike the other adapters, so every use goes through a safe call.
     */
    private var articleResultAdapter: SearchArticleResultAdapter? = null


    /**
     * Holds the last audio dialog opened by showRadio so dismissRadio can close it later.
     */
    private var dialog: AudioPlayerDialog? = null

    /**
     * The adapters receive these same list instances, so the lists are changed in place and then a
     * notify call redraws them.
     */
    private val voiceTypes: MutableList<VoiceType> = ArrayList()
    private val essentials: MutableList<Essential> = ArrayList()
    private val articleResults: MutableList<ArticleResult> = ArrayList()



    /**
     * Called before the voice types or the refreshed results are replaced, so an open player is
     * closed before the list it came from changes.
     */
    fun dismissRadio() {
        if (dialog != null) {

            if (dialog!!.isShowing) {

                dialog!!.dismiss()
            }
        }
    }

    /**
     * Creates the layout managers and adapters that initView attaches, so it must run first or the
     * lateinit fields would throw there.
     */
    override fun initData() {


        // The voice types sit in 5 columns, the sort options in 3 and the results in a 2-column
        // vertical staggered grid.
        voiceTypeLayoutManager = GridLayoutManager(this, 5)

        essentialLayoutManager = GridLayoutManager(this, 3)

        articleResultLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)


        viewModel.voiceTypeLiveData.observe(this) { voiceTypeList: List<VoiceType> ->
            dismissRadio()

            voiceTypes.clear()
            voiceTypes.addAll(voiceTypeList)
            for (voiceType in voiceTypes) {
                voiceType.isSelect = false
                // Restores the selection by matching each value against the view model's current
                // voiceTypes. If none matches, every item stays unselected.
                if (voiceType.value == viewModel.voiceTypes) {
                    voiceType.isSelect = true
                }
            }
            voiceTypeAdapter.notifyDataSetChanged()


        }
        // Handles a fresh result set. The page counter moves on so the next load-more asks for the
        // following page.
        viewModel.toRefreshList.observe(this) { list: List<ArticleResult> ->
            viewModel.currentPage += 1
            dismissRadio()

            articleResults.clear()
            articleResultAdapter?.notifyDataSetChanged()
            articleResults.addAll(list)
            binding.rvArticleResult.loadMoreComplete()
            // Status 0 shows the list and scrolls back to the top. An empty list switches to
            // status 1 with the no-data image and message.
            if (articleResults.size > 0) {
                binding.contentLayout.setContentStatus(0)
                binding.rvArticleResult.scrollToPosition(0)

            } else {
                binding.contentLayout.setContentStatus(
                    1,
                    R.mipmap.bg_no_data,
                    "\u6682\u65e0\u6570\u636e"
                )

            }

        }
        // Appends a following page without clearing. loadMoreComplete ends the footer's loading
        // state.
        viewModel.toMoreList.observe(this) { list: List<ArticleResult> ->
            viewModel.currentPage += 1

            val start = articleResults.size
            articleResults.addAll(list)
            // With 10 rows shown and 10 new ones, only rows 10 to 19 are announced as inserted.
            // When 2 or fewer rows were present, the whole list is redrawn.
            if (start > 2) {
                articleResultAdapter?.notifyItemRangeInserted(start, list.size)
            } else {
                articleResultAdapter?.notifyDataSetChanged()
            }

            binding.rvArticleResult.loadMoreComplete()
        }

        // 1 turns load-more on and 2 turns it off. Any other value, or null, leaves it unchanged.
        viewModel.loadStateLiveData.observe(this) { integer ->
            if (integer != null) {
                if (integer == 1) {
                    binding.rvArticleResult.setLoadingMoreEnabled(true)
                } else if (integer == 2) {
                    binding.rvArticleResult.setLoadingMoreEnabled(false)
                }
            }
        }



        voiceTypeAdapter = VoiceTypeAdapter(this, voiceTypes)

        articleResultAdapter = SearchArticleResultAdapter(this, articleResults)
        essentialAdapter = VoiceEssentialAdapter(this, essentials)
        // Selects only the tapped type, stores its value as the filter and reruns the search with
        // false, the same call the sort options use.
        voiceTypeAdapter.setOnItemListener({ position, view ->


            for (voiceType1 in voiceTypes) {
                voiceType1.isSelect = false
            }
            voiceTypes[position].isSelect = true
            viewModel.voiceTypes = voiceTypes[position].value
            viewModel.searchResult(false)
            voiceTypeAdapter.notifyDataSetChanged()
        })


        // The tapped option becomes selected and its arrow cycles. Every other option is reset to
        // unselected with arrow 1.
        essentialAdapter.setOnItemListener({ position: Int, view ->
            val tempEssential = essentials[position]
            for (essential in essentials) {
                if (essential == tempEssential) {
                    essential.isSelect = true
                    essential.isSelect = true
                    // Arrow trace: 1 goes to 2 (desc), 2 goes to 0 (asc), and 0 goes to 1, which
                    // is bumped to 2 (desc). Repeated taps therefore alternate desc and asc, and a
                    // newly chosen option starts with desc.
                    if (essential.arrowState == 2) {
                        essential.arrowState = 0
                    } else {
                        essential.arrowState = essential.arrowState + 1
                        if (essential.arrowState == 1) {
                            essential.arrowState = 2
                        }
                    }
                    if (essential.arrowState == 2) {
                        viewModel.order = "desc"
                    } else {
                        viewModel.order = "asc"
                    }
                    // For option value "2" the order is cleared whatever the arrow shows, so only
                    // orderType is sent.
                    if ("2" == essential.value) {
                        viewModel.order = ""
                    }

                    viewModel.orderType = essential.value

                    viewModel.searchResult(false)

                } else {
                    essential.isSelect = false
                    // Resetting to 1 makes the next tap on this option land on 2, which is desc.
                    essential.arrowState = 1
                }
            }
            essentialAdapter.notifyDataSetChanged()
        })
        articleResultAdapter?.setOnItemListener(object : SearchArticleResultAdapter.OnItemListener {
            override fun onItemClick(position: Int) {

                // type "2" is checked before articleType, so such an item opens the collection
                // screen whatever its articleType is.
                val bean = articleResults[position]

                if ("2" == bean.type) {
                    val intent = Intent(
                        this@SearchResultActivity,
                        ArticleCollectionActivity::class.java
                    )
                    intent.putExtra("id", bean.id)
                    startActivity(intent)
                } else if ("1" == bean.articleType) {
                    val intent = Intent(
                        this@SearchResultActivity,
                        ArticleDetailActivity::class.java
                    )
                    intent.putExtra("id", bean.id)
                    startActivity(intent)
                } else if ("2" == bean.articleType) {
                    val intent = Intent(
                        this@SearchResultActivity,
                        VideoPlayerActivity::class.java
                    )
                    intent.putExtra("url", bean.body)
                    startActivity(intent)

                    // A footprint is posted for video, audio and link items. Collection and plain
                    // article taps post none here.
                    footPrintOkHttp!!.postAction(bean.id)

                } else if ("3" == bean.articleType) {

                    val audioInfos: MutableList<AudioInfo> = ArrayList()
                    // Audio plays only when a picture URL exists. Otherwise the tap does nothing.
                    if (bean.picUrl != null) {
                        audioInfos.add(AudioInfo(bean.id, bean.body, bean.picUrl!!))

                        showRadio(audioInfos)
                        footPrintOkHttp!!.postAction(bean.id)
                    }

                } else if ("4" == bean.articleType) {
                    // A missing body shows an error toast and returns before navigating or posting
                    // a footprint.
                    if (bean.body == null) {
                        ToastUtils.showBad(
                            this@SearchResultActivity,
                            "VR\u5730\u5740\u4e0d\u53ef\u7528"
                        )
                        return
                    }
                    NavigationUtils.navigation(
                        this@SearchResultActivity,
                        bean.body.toString()
                    )
                    footPrintOkHttp!!.postAction(bean.id)
                }
            }
        })

        viewModel.essentialLiveData.observe(this) { list: List<Essential> ->
            essentials.clear()
            essentials.addAll(list)
            essentialAdapter.notifyDataSetChanged()
        }

    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(this, R.color.white, true, R.color.white, true)
    }

    override fun initView() {

        dataBinding(binding.etSearch, viewModel.searchKey)
        // The keyboard's search action runs searchData and returns true to consume the event.
        // Other actions fall through with false.
        binding.etSearch
            .setOnEditorActionListener(OnEditorActionListener { view, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    viewModel.searchData()
                    return@OnEditorActionListener true
                }
                false
            })

        binding.ivVoice.setOnClickListener {
            //点击语音识别
            val intent = Intent(
                this@SearchResultActivity,
                SoundToStringXFActivity::class.java
            )
            // The recognised text returns through onActivityResult under REQUEST_VOICE.
            startActivityForResult(
                intent, REQUEST_VOICE
            )


        }

        // Uses the adapters and layout managers created in initData.
        binding.rvVoiceType.setAdapter(voiceTypeAdapter)
        binding.rvVoiceType.setLayoutManager(voiceTypeLayoutManager)

        binding.rvEssential.setAdapter(essentialAdapter)
        binding.rvEssential.setLayoutManager(essentialLayoutManager)

        // GAP_HANDLING_NONE stops the staggered grid from moving items around to fill gaps between
        // columns.
        articleResultLayoutManager.gapStrategy =
            StaggeredGridLayoutManager.GAP_HANDLING_NONE

        binding.rvArticleResult.setLayoutManager(articleResultLayoutManager)
        binding.rvArticleResult.setAdapter(articleResultAdapter)
        // Pull-to-refresh is disabled, and onRefresh only ends a refresh. Only load-more fetches
        // data, passing true to searchResult.
        binding.rvArticleResult.setPullRefreshEnabled(false)
        binding.rvArticleResult.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {

                binding.rvArticleResult.refreshComplete()
            }

            override fun onLoadMore() {

                viewModel.searchResult(true)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful voice result is used. The text, which is null when no Intent came
        // back, becomes the query and reruns the search with false.
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK) {
            val speechResult = data?.getStringExtra("stringResult")

            viewModel.searchKey.value = speechResult
            viewModel.searchResult(false)
        }
    }

    /**
     * Returns an empty title for the base activity.
     */
    override fun getTitleName(): String {
        return ""
    }

    /**
     * Opens a new player for the given list and keeps it in dialog so dismissRadio can reach it.
     */
    fun showRadio(audioInfoList: List<AudioInfo>) {
        dialog = AudioPlayerDialog(this, audioInfoList, 70)
        dialog!!.show()
    }

    private var footPrintOkHttp: FootPrintOkHttp? = null

    /**
     * Runs when the activity is constructed, so the non-null assertions in the result click
     * handler find the client set.
     */
    init {
        footPrintOkHttp = FootPrintOkHttp()
    }

    companion object {
        /**
         * Request code that ties the voice-input launch to its result.
         */
        private const val REQUEST_VOICE = 1
    }


}
