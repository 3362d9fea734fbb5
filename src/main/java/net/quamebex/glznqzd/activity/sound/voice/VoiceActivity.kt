/*
 * Shows a filterable, sortable content list. A type grid, a vertical left list and a row of sort
 * options each write one key into viewModel.params and call getLibraryData(false). Results come
 * back through voiceDataLiveData and are shown in rvData by a VoiceRightAdapter, which is rebuilt
 * whenever the left selection differs from the one it was built for. initView attaches the
 * adapters and layout managers that initData creates, so initData has to run first, or reading
 * those lateinit fields throws.
 */
package net.quamebex.glznqzd.activity.sound.voice

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity
import net.quamebex.glznqzd.adapter.sound.VoiceEssentialAdapter
import net.quamebex.glznqzd.adapter.sound.VoiceLeftAdapter
import net.quamebex.glznqzd.adapter.sound.VoiceRightAdapter
import net.quamebex.glznqzd.adapter.sound.VoiceTypeAdapter
import net.quamebex.glznqzd.bean.sound.Essential
import net.quamebex.glznqzd.bean.sound.VoiceData
import net.quamebex.glznqzd.bean.sound.VoiceLeft
import net.quamebex.glznqzd.bean.sound.VoiceType
import net.quamebex.glznqzd.databinding.ActivitySoundVoiceBinding
import net.quamebex.glznqzd.fragment.sound.ClassicFragment
import net.quamebex.glznqzd.myinterface.OnVoiceClickListener
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.utils.NavigationUtils

class VoiceActivity : BaseAppActivity<ActivitySoundVoiceBinding, VoiceViewModel>() {

    /**
     * The observers clear and refill these lists in place, so each adapter keeps reading the same
     * list object it was constructed with.
     */
    private val voiceTypes: MutableList<VoiceType> = mutableListOf()
    private val voiceLefts: MutableList<VoiceLeft> = mutableListOf()
    private val essentials: MutableList<Essential> = mutableListOf()
    private val voiceDataList: MutableList<VoiceData> = mutableListOf()

    private lateinit var voiceTypeAdapter: VoiceTypeAdapter
    private lateinit var voiceTypeLayoutManager: GridLayoutManager

    private lateinit var voiceLeftAdapter: VoiceLeftAdapter
    private lateinit var voiceLeftLayoutManager: LinearLayoutManager

    private lateinit var essentialAdapter: VoiceEssentialAdapter
    private lateinit var essentialLayoutManager: GridLayoutManager

    /**
     * Stays null until the first data emission calls setDataRecycleViewItem, and is replaced each
     * time that method runs.
     */
    private var voiceRightAdapter: VoiceRightAdapter? = null
    private lateinit var voiceRightLayoutManager: RecyclerView.LayoutManager

    /**
     * Used only to post an item id when a type "4" item is opened.
     */
    private var footPrintOkHttp = FootPrintOkHttp()
    override fun initStatusBar() {
        ImmersionUtils.initImmersion(
            this,
            R.color.white,
            true,
            R.color.white,
            true
        )
    }

    override fun getTitleName(): String {
        return ""
    }

    override fun initView() {


        // The search button forwards the current filters to SearchResultActivity with searchType
        // "2": "type" goes as voicePageType and "articleType" as voiceTypes. A key that is absent
        // from params is not sent at all.
        binding.llSearch.setOnClickListener {
            val intent = Intent(this@VoiceActivity, SearchResultActivity::class.java)
            intent.putExtra("searchType", "2")
            val type = viewModel.params["type"]
            if (type != null) {
                intent.putExtra("voicePageType", type.toString())
            }
            val articleType = viewModel.params["articleType"]
            if (articleType != null) {
                intent.putExtra("voiceTypes", articleType.toString())
            }
            startActivity(intent)
        }

        binding.rvVoiceType.adapter = voiceTypeAdapter
        binding.rvVoiceType.layoutManager = voiceTypeLayoutManager

        binding.rvLeft.adapter = voiceLeftAdapter
        binding.rvLeft.layoutManager = voiceLeftLayoutManager

        binding.rvEssential.adapter = essentialAdapter
        binding.rvEssential.layoutManager = essentialLayoutManager

        // With pull-to-refresh disabled, load-more calls getLibraryData(true), whereas every
        // filter change below calls it with false.
        binding.rvData.setPullRefreshEnabled(false)
        binding.rvData.setLoadingMoreEnabled(true)
        binding.rvData.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                viewModel.getLibraryData(true)
            }

            override fun onRefresh() {
                viewModel.getLibraryData(false)
            }
        })


    }


    override fun initData() {

        voiceTypeAdapter = VoiceTypeAdapter(this, voiceTypes)
        // Works as a single-select. Tapping the item that is already selected does nothing. Any
        // other tap moves the selection, and an empty value removes articleType so no type filter
        // is sent.
        voiceTypeAdapter.setOnItemListener { position, _ ->
            val voiceType = voiceTypes[position]
            if (voiceType.isSelect) {
                return@setOnItemListener
            }
            voiceTypes.forEach {
                it.isSelect = false
            }
            voiceType.isSelect = true
            voiceTypeAdapter.notifyDataSetChanged()
            if (voiceType.value == "") {
                viewModel.params.remove("articleType")
            } else {
                viewModel.params["articleType"] = voiceType.value!!
            }
            viewModel.getLibraryData(false)
        }

        // Five columns. The left list and the essential grid use one vertical column and three
        // columns.
        voiceTypeLayoutManager = GridLayoutManager(this, 5)

        voiceLeftAdapter = VoiceLeftAdapter(this, voiceLefts)
        // Same single-select pattern as the type grid, but it drives the "type" key.
        voiceLeftAdapter.setOnItemListener { position, _ ->
            val voiceLeft = voiceLefts[position]
            if (voiceLeft.isSelect) {
                return@setOnItemListener
            }
            voiceLefts.forEach {
                it.isSelect = false
            }
            voiceLeft.isSelect = true
            voiceLeftAdapter.notifyDataSetChanged()
            if (voiceLeft.dictValue == "") {
                viewModel.params.remove("type")
            } else {
                viewModel.params["type"] = voiceLeft.dictValue!!
            }
            viewModel.getLibraryData(false)
        }

        voiceLeftLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        essentialAdapter = VoiceEssentialAdapter(this, essentials)
        // Every other item is deselected and reset to arrowState 1. So tapping a new item whose
        // state is 1 moves it to 2 and requests "asc". Tapping it again gives 0 and an empty
        // orderFun, and a third tap gives 1 and "desc".
        essentialAdapter.setOnItemListener { position, _ ->
            val essential = essentials[position]
            // Repeated taps on the same item cycle the arrow state 0 -> 1 -> 2 -> 0
            essentials.forEach {
                if (it == essential) {
                    it.isSelect = true
                    it.isSelect = true
                    if (it.arrowState == 2) {
                        it.arrowState = 0
                    } else {
                        it.arrowState = it.arrowState + 1
                    }
                } else {
                    it.isSelect = false
                    it.arrowState = 1
                }
            }
            essentialAdapter.notifyDataSetChanged()

            // orderType is set to the tapped item's value even when orderFun is cleared to "".
            when (essential.arrowState) {
                1 -> {
                    viewModel.params["orderFun"] = "desc"
                }
                2 -> {
                    viewModel.params["orderFun"] = "asc"
                }
                else -> {
                    viewModel.params["orderFun"] = ""
                }
            }
            viewModel.params["orderType"] = essential.value!!
            viewModel.getLibraryData(false)
        }
        essentialLayoutManager = GridLayoutManager(this, 3)

        viewModel.voiceTypeLiveData.observe(this, Observer {
            voiceTypes.clear()
            voiceTypes.addAll(it)
            voiceTypeAdapter.notifyDataSetChanged()
        })

        viewModel.voiceLeftLiveData.observe(this, Observer {
            voiceLefts.clear()
            voiceLefts.addAll(it)
            voiceLeftAdapter.notifyDataSetChanged()
        })

        viewModel.essentialLiveData.observe(this, Observer {
            essentials.clear()
            essentials.addAll(it)
            essentialAdapter.notifyDataSetChanged()
        })

        // The no-data state depends only on the list being empty or its first group having no
        // articleInfo. For example, with [A with 0 articles, B with 3], the placeholder still
        // shows.
        viewModel.voiceDataLiveData.observe(this, Observer {
            if (it.isNotEmpty()) {
                if (it[0].articleInfo.size != 0) {
                    binding.contentLayout.setContentStatus(0)
                } else {
                    binding.contentLayout.setContentStatus(
                        1,
                        R.mipmap.bg_no_data,
                        "暂无数据"
                    )
                }
            } else {
                binding.contentLayout.setContentStatus(
                    1,
                    R.mipmap.bg_no_data,
                    "暂无数据"
                )
            }
            voiceDataList.clear()
            voiceDataList.addAll(it)
            // When the left type is unchanged, the existing adapter just redraws the refilled
            // voiceDataList. On the first emission the adapter is null, so the comparison sees
            // null and builds a new adapter unless getTypeValue() also yields null.
            if (voiceRightAdapter?.leftType == voiceLeftAdapter.getTypeValue()) {
                voiceRightAdapter?.setTitle(binding.tvTitle)
                voiceRightAdapter?.notifyDataSetChanged()
            } else {
                setDataRecycleViewItem(voiceLeftAdapter.getTypeValue())
            }
        })

        //数据加载完成（刷新完成或加载更多完成,默认关闭RecycleView的刷新和加载效果）
        viewModel.loadStateLiveData.observe(this, Observer {
            when (it) {
                0 -> {
                    binding.rvData.refreshComplete()
                    binding.rvData.loadMoreComplete()
                }
                // State 1 turns load-more back on, and state 2 turns it off, so onLoadMore stops
                // firing until a later emission sends 1.
                1 -> {
                    binding.rvData.setLoadingMoreEnabled(true)
                }
                2 -> {
                    binding.rvData.setLoadingMoreEnabled(false)
                }
            }
        })


    }


    /**
     * An empty type gives a single vertical list; any other type gives a two-column grid.
     * setLeftType records the type that the observer compares against on the next emission.
     */
    private fun setDataRecycleViewItem(type: String) {
        voiceRightLayoutManager = if (type == "") {
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        } else {
            GridLayoutManager(this, 2)
        }
        voiceRightAdapter = VoiceRightAdapter(this, voiceDataList)
        voiceRightAdapter?.setOnClickListener(object : OnVoiceClickListener {
            override fun clickItem(articleInfo: VoiceData.ArticleInfo) {
                // Routing by articleType: "1" opens ArticleDetailActivity with the id. "4"
                // navigates using body and then posts the id. Any other type goes to
                // refreshYSHomePage, but only when mapId is non-null.
                if ("1" == articleInfo.articleType) {
                    val intent = Intent(this@VoiceActivity, ArticleDetailActivity::class.java)
                    intent.putExtra("id", articleInfo.id)
                    startActivity(intent)
                } else if (articleInfo.articleType == "4") {
                    NavigationUtils.navigation(this@VoiceActivity, articleInfo.body)
                    footPrintOkHttp.postAction(articleInfo.id)
                } else {
                    articleInfo.mapId?.let { refreshYSHomePage(it) }
                }
            }

            override fun clickMore(voiceData: VoiceData) {
                // Moves the left-list selection to the group's type, so the left list matches the
                // "more" target. Because the type changes, the next emission rebuilds the right
                // adapter with the matching layout.
                voiceLefts.forEach {
                    it.isSelect = it.dictValue == voiceData.type
                }
                voiceLeftAdapter.notifyDataSetChanged()
                if (voiceData.type == "") {
                    viewModel.params.remove("type")
                } else {
                    viewModel.params["type"] = voiceData.type
                }
                viewModel.getLibraryData(false)
            }
        })
        voiceRightAdapter?.setLeftType(type)
        voiceRightAdapter?.setTitle(binding.tvTitle)
        binding.rvData.adapter = voiceRightAdapter
        binding.rvData.layoutManager = voiceRightLayoutManager
    }


    /**
     * Hands the result to ClassicFragment through its static fields and then always finishes. If
     * marks is null, no flags are set.
     */
    private fun refreshYSHomePage(myId: String) {
        var isAdd = true
        if (ClassicFragment.marks != null) {
            for (marker in ClassicFragment.marks!!) {
                // A marker whose extraInfo id equals myId becomes changeMark. The loop does not
                // stop, so with several matches the last one wins.
                if (myId == marker.extraInfo.getString("id", "")) {
                    isAdd = false
                    //跳转并放大对应位置
                    ClassicFragment.refreshYSHomePage = true
                    ClassicFragment.changeMark = marker
                }
            }
            // When no marker matched, the id is passed as a new mark to be added instead.
            if (isAdd) {
                //跳转
                ClassicFragment.refreshYSHomePage = true
                ClassicFragment.newMark = true
                ClassicFragment.newMarkId = myId
            }
        }
        finish()
    }

}
