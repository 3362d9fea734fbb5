/*
 * Shows one article's detail screen and lets the user act on it. The view model feeds the title,
 * address, intro, HTML body, labels, celebrities and recommendations into views through LiveData
 * observers. The article's emission also sets the like and collect state and then requests
 * recommendations. Taps on the media icons open a video player, an audio dialog or
 * NavigationUtils, and the navigation text opens a route. Like and star taps only call the view
 * model, and the icons flip when toLike or toCollection emits true. At most one AudioPlayerDialog
 * is tracked in `dialog`, and it is dismissed before any click is handled and on finish.
 */
package net.quamebex.glznqzd.activity.sound.article

import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.melvono.base.activity.BaseActivity
import net.melvono.base.mylayout.FlowLayoutManager
import net.melvono.base.utils.ImageLoad
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.adapter.article.CelebrityAdapter
import net.quamebex.glznqzd.adapter.article.RecommendAdapter
import net.quamebex.glznqzd.adapter.sound.LabelAdapter
import net.quamebex.glznqzd.bean.sound.Article
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.PopularArticle
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.ActivityArticleDetailBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.okhttp.ScoreActionOkHttp
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.MapOpenUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.WebViewUtils
import net.quamebex.image.video.activity.VideoPlayerActivity

/**
 * Implements View.OnClickListener so that initView can register this activity as the single click
 * handler for the media, navigation, like and star views.
 */
class ArticleDetailActivity : BaseActivity<ActivityArticleDetailBinding, ArticleDetailViewModel>(),
    View.OnClickListener {

    /**
     * Label adapter; it is created in initData and attached in initView, so the base class must
     * call initData before initView or the lateinit access throws.
     */
    private lateinit var adapter: LabelAdapter

    private lateinit var layoutManager: FlowLayoutManager
    /**
     * Backing list shared by reference with LabelAdapter, so it is mutated in place and never
     * reassigned.
     */
    private val labels = mutableListOf<String>()

    private lateinit var celebrityAdapter: CelebrityAdapter
    /**
     * Shared with CelebrityAdapter; setCelebrities appends to it rather than replacing it.
     */
    private var celebrities = mutableListOf<Article.Celebrity>()
    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var recommendAdapter: RecommendAdapter
    /**
     * Shared with RecommendAdapter and SpaceItemDecoration, which reads its size to find the last
     * item.
     */
    private var recommendArticle = mutableListOf<PopularArticle>()
    private lateinit var linearLayoutLayoutManager: LinearLayoutManager

    /**
     * Latest article from articleLiveData; it stays null until the first emission, which is why
     * every onClick branch checks it first.
     */
    private var article: Article? = null

    /**
     * Used to post a footprint for each recommended item that is opened.
     */
    private var footPrintOkHttp = FootPrintOkHttp()

    /**
     * "0" means not collected, and any other value is shown as collected; it is seeded by
     * setCollect and flipped by the toCollection observer.
     */
    private var isCollect: String? = null
    private var isLike: String? = null

    /**
     * The only audio dialog reference; replacing it without dismissing first would leave the old
     * dialog on screen and no longer reachable.
     */
    private var dialog: AudioPlayerDialog? = null

    override fun initData() {
        adapter = LabelAdapter(this, labels)
        layoutManager = FlowLayoutManager(this, false)

        celebrityAdapter = CelebrityAdapter(this, celebrities)
        // The celebrities grid uses three columns.
        gridLayoutManager = GridLayoutManager(this, 3)

        recommendAdapter = RecommendAdapter(this, recommendArticle)
        // The recommendations scroll horizontally, and SpaceItemDecoration adds the gap between
        // them.
        linearLayoutLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recommendAdapter.setOnItemListener(object : RecommendAdapter.OnItemListener {
            override fun onItemListener(data: PopularArticle) {
                // "1" article, "2" video, "3" audio, "4" navigation
                when (data?.articleType) {
                    "1" -> {
                        // A recommended article opens a new instance of this same activity, with
                        // recommendId passed as "id", and then records a footprint.
                        val intent = Intent(
                            this@ArticleDetailActivity,
                            ArticleDetailActivity::class.java
                        )
                        intent.putExtra("id", data?.recommendId)
                        startActivity(intent)
                        footPrintOkHttp.postAction(data?.recommendId)
                    }
                    "2" -> {
                        // The !! requires a non-null recommendId and throws otherwise; after it,
                        // data is used without safe calls.
                        viewModel.tovideoVoiceVrScore(data?.recommendId!!)
                        val intent = Intent(this@ArticleDetailActivity, VideoPlayerActivity::class.java)
                        intent.putExtra("pictureCover", data.picUrl)
                        intent.putExtra("url", data.body)
                        startActivity(intent)
                        footPrintOkHttp.postAction(data.recommendId)
                    }
                    "3" -> {
                        // The shown dialog is dismissed before it is replaced, because the
                        // reference below is overwritten.
                        if (dialog != null && dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                        viewModel.tovideoVoiceVrScore(data?.recommendId!!)
                        // AudioPlayerDialog takes a list, so the single recommended audio is
                        // wrapped as a one-item list.
                        val list = mutableListOf<AudioInfo>()
                        list.add(
                            AudioInfo(
                                data.recommendId,
                                data.body,
                                data.picUrl
                            )
                        )
                        dialog = AudioPlayerDialog(this@ArticleDetailActivity, list)
                        dialog?.show()
                        footPrintOkHttp.postAction(data.recommendId)
                    }

                    "4" -> {
                        // Navigation items pass their body to NavigationUtils; the VR icon in
                        // onClick takes the same path.
                        viewModel.tovideoVoiceVrScore(data?.recommendId!!)
                        NavigationUtils.navigation(
                            this@ArticleDetailActivity,
                            data.body
                        )
                        footPrintOkHttp.postAction(data.recommendId)
                    }
                }
            }

        })

        dataBinding(binding.tvAddress, viewModel.addressLiveData)
        dataBinding(binding.tvTitle, viewModel.titleLiveData)
        dataBinding(binding.tvIntros, viewModel.introLiveData)
        // For each article emission, the article is stored, an icon is made visible only when its
        // list is non-null and non-empty, and the like, collect, celebrity and open-time views are
        // filled. Recommendations are requested only at this point, so they never load before an
        // article arrives.
        viewModel.articleLiveData.observe(this) { data ->
            this.article = data
            ImageLoad.loadDefaultCrop(this, data.pictureCover, binding.ivBanner)
            if (data.video != null && data.video.isNotEmpty()){
                binding.ivVideo.visibility = View.VISIBLE
            }
            if (data.audio != null && data.audio.isNotEmpty()) {
                binding.ivAudio.visibility = View.VISIBLE
            }
            if (data.vr != null && data.vr.isNotEmpty()) {
                binding.ivVr.visibility = View.VISIBLE
            }
            setLikeView(data)
            setCollect(data)
            setCelebrities(data)
            setOpenTime(data)
            viewModel.getRecommendData()
        }

        // The labels are replaced in place, so the adapter keeps the same list object.
        viewModel.labelNamesLiveData.observe(this) { data ->
            labels.clear()
            labels.addAll(data)
            adapter.notifyDataSetChanged()
        }
        // The HTML string is loaded with an empty base URL and an empty history URL.
        viewModel.contentLiveData.observe(this) { data ->
            binding.webView.loadDataWithBaseURL(
                "",
                data,
                "text/html",
                "UTF-8",
                ""
            )
        }
        // Only a true emission changes anything. For example, with isLike "0" it becomes "1", the
        // light icon is shown and a TYPE_2 score action is sent; any other value becomes "0" with
        // the dark icon and no score action.
        viewModel.toLike.observe(this) { data ->
            if (data) {
                if (("0" == isLike)) {
                    isLike = "1"
                    binding.ivGood.setImageResource(R.mipmap.ic_good_light)
                    ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                } else {
                    isLike = "0"
                    binding.ivGood.setImageResource(R.mipmap.ic_good_dart)
                }
            }
        }
        // This uses the same toggle rule as toLike, applied to isCollect and the star icon, and it
        // also sends TYPE_2 only when the item turns collected.
        viewModel.toCollection.observe(this) { data ->
            if (data) {
                if (("0" == isCollect)) {
                    isCollect = "1"
                    binding.ivStar.setImageResource(R.mipmap.ic_star_light)
                    ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                } else {
                    isCollect = "0"
                    binding.ivStar.setImageResource(R.mipmap.ic_star_dart)
                }
            }
        }

        // An empty result hides the whole recommend section. Otherwise the items are appended
        // without clearing, so a repeated emission adds to the earlier items.
        viewModel.setRecommendAreas.observe(this) { data ->
            if (data.isEmpty()) {
                binding.llRecommend.visibility = View.GONE
                return@observe
            }
            recommendArticle.addAll(
                data
            )
            recommendAdapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        WebViewUtils.initWebViewSetting(binding.webView, false)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvLabel.adapter = adapter
        binding.rvLabel.layoutManager = layoutManager

        binding.rvCelebrities.adapter = celebrityAdapter
        binding.rvCelebrities.layoutManager = gridLayoutManager

        binding.rvRecommend.adapter = recommendAdapter
        binding.rvRecommend.layoutManager = linearLayoutLayoutManager
        // The decoration holds the same list reference as the adapter, so it sees items appended
        // later.
        binding.rvRecommend.addItemDecoration(
            SpaceItemDecoration(
                20,
                recommendArticle
            )
        )

        // All six views route to onClick, which dispatches on the view id.
        binding.ivVideo.setOnClickListener(this)
        binding.ivAudio.setOnClickListener(this)
        binding.ivVr.setOnClickListener(this)
        binding.tvNavigation.setOnClickListener(this)
        binding.ivGood.setOnClickListener(this)
        binding.ivStar.setOnClickListener(this)
    }

    private fun setCelebrities(article: Article) {
        // A null or empty list hides the section; otherwise the entries are appended to the shared
        // list.
        if (article.celebrities == null || article.celebrities.isEmpty()) {
            binding.llCelebrities.visibility = View.GONE
            return
        }
        celebrities.addAll(article.celebrities)
        celebrityAdapter.notifyDataSetChanged()
    }


    private fun setLikeView(data: Article) {
        // A null isLike is treated as "0", so the dark icon is shown.
        isLike = data?.isLike?:"0"
        if ("0" == isLike) {
            binding.ivGood.setImageResource(R.mipmap.ic_good_dart)
        } else {
            binding.ivGood.setImageResource(R.mipmap.ic_good_light)
        }
    }

    private fun setCollect(data: Article) {
        // A null isCollect likewise defaults to "0", which shows the dark star.
        isCollect = data?.isCollect?:"0"
        if ("0" == isCollect) {
            binding.ivStar.setImageResource(R.mipmap.ic_star_dart)
        } else {
            binding.ivStar.setImageResource(R.mipmap.ic_star_light)
        }
    }

    private fun setOpenTime(article: Article) {
        val openTime = article.openTime
        // A null openTime leaves the text view's existing content unchanged.
        if (openTime != null) {
            binding.tvOpenTime.text = openTime
        }
    }


    override fun onClick(v: View?) {
        // Any click, including like and star, first closes a showing audio dialog.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        when (v?.id) {
            R.id.iv_video -> {
                // Only the first video entry is played, and it is cast to Article.VideoBean.
                if (article != null && article!!.video.size > 0) {
                    viewModel.tovideoVoiceVrScore(article!!.id)
                    val videoBean = article!!.video[0] as Article.VideoBean
                    val intent = Intent(this, VideoPlayerActivity::class.java)
                    intent.putExtra("url", videoBean.body)
                    startActivity(intent)
                }
            }
            R.id.iv_audio -> {
                if (article != null && article!!.audio.size > 0) {
                    viewModel.tovideoVoiceVrScore(article!!.id)
                    val videoBean = article!!.audio[0] as Article.AudioBean
                    val list = mutableListOf<AudioInfo>()
                    // The audio id comes from viewModel.id rather than from article.id, together
                    // with the first audio entry's body and cover.
                    list.add(AudioInfo(viewModel.id, videoBean.body, videoBean.cover))
                    dialog = AudioPlayerDialog(this, list)
                    dialog?.show()
                }
            }
            R.id.iv_vr -> {
                // Unlike video and audio, the vr list is also null-checked; only its first entry's
                // body is passed to NavigationUtils.
                if (article != null && article!!.vr != null && article!!.vr.isNotEmpty()) {
                    viewModel.tovideoVoiceVrScore(article!!.id)
                    val bean = article!!.vr[0] as Article.VrBean
                    NavigationUtils.navigation(this, bean.body)
                }
            }

            R.id.tv_navigation -> {
                if (article != null) {
                    // DefaultConst supplies the start coordinates. Both the start and the
                    // article's coordinates go through MapDataUtils.baiduToGaode, and elements 0
                    // and 1 of each result are passed as strings.
                    val currentPoint = MapDataUtils.baiduToGaode(
                        DefaultConst.latitude.toDouble(),
                        DefaultConst.longitude.toDouble()
                    )
                    val destPoint = MapDataUtils.baiduToGaode(
                        article!!.latitude.toDouble(),
                        article!!.longitude.toDouble()
                    )
                    MapOpenUtils.navigateToDestination(
                        this,
                        currentPoint[0].toString(),
                        currentPoint[1].toString(),
                        "当前位置",
                        destPoint[0].toString(),
                        destPoint[1].toString(),
                        article!!.address
                    )
                }
            }

            R.id.iv_good -> {
                // This only asks the view model; the icon and isLike change later in the toLike
                // observer.
                viewModel.like()
            }

            R.id.iv_star -> {
                viewModel.collection()
            }
        }
    }


    /**
     * A showing audio dialog is dismissed after super.finish().
     */
    override fun finish() {
        super.finish()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * Adds a right gap after every item except the last. For example, with 3 items and margin 20,
     * positions 0 and 1 get right = 20, while position 2 fails 3 < 3 and gets no gap.
     */
    class SpaceItemDecoration(
        private val margin: Int,
        private var list: List<Any>
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val childAdapterPosition = parent.getChildAdapterPosition(view)
            if (childAdapterPosition + 1 < list.size) {
                outRect.right = margin
            }
        }
    }
}
