/*
 * Shows the detail screen for one compilation: a top video or picture banner, its title and
 * address, a two-column audio list, horizontal theme and item rows, a scenic-spot card and a
 * three-column related list. initData reads the intent extras, builds every adapter over the
 * activity's own lists, and only then registers the view-model observers. Each setDetail emission
 * fans out to the set*View methods, which clear and refill those lists and call
 * notifyDataSetChanged. Taps on list items open detail, video or VR pages, or replace the
 * AudioPlayerDialog held in dialog, and several of them post a footprint for the item's id. Like
 * and collect state is kept locally as "0"/"1" strings and flipped only when the view model
 * reports success.
 */
package net.quamebex.glznqzd.activity.sound.article

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import net.melvono.base.activity.BaseActivity
import net.melvono.base.myview.springview.SpringFreshListener
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.area.AreaSpecialActivity
import net.quamebex.glznqzd.adapter.MyBannerViewHolder
import net.quamebex.glznqzd.adapter.sound.HumanityAreaAdapter
import net.quamebex.glznqzd.adapter.sound.LikeAreaAdapter
import net.quamebex.glznqzd.adapter.sound.PopularArticleInfoAdapter
import net.quamebex.glznqzd.adapter.sound.ThemeSingleInfoAdapter
import net.quamebex.glznqzd.bean.home.HomeBanner
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.bean.sound.AudioInfo
import net.quamebex.glznqzd.bean.sound.LikeArea
import net.quamebex.glznqzd.bean.sound.PopularArticleDetailData
import net.quamebex.glznqzd.bean.sound.ThemeSingleInfo
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.ActivityArticleCollectionBinding
import net.quamebex.glznqzd.dialog.AudioPlayerDialog
import net.quamebex.glznqzd.myview.springview.MyHeader
import net.quamebex.glznqzd.okhttp.FootPrintOkHttp
import net.quamebex.glznqzd.okhttp.ScoreActionOkHttp
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.MapOpenUtils
import net.quamebex.glznqzd.utils.MyShareUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.image.video.activity.VideoPlayerActivity

/**
 * The activity is its own View.OnClickListener, so initView registers this one instance on all
 * nine header and card views, and onClick dispatches on the view id.
 */
class ArticleCollectionActivity : BaseActivity<ActivityArticleCollectionBinding, ArticleCollectionViewModel>(),
    View.OnClickListener {
    /**
     * The activity owns these lists and hands them to the adapters in initData. They are cleared
     * and refilled in place rather than replaced, so each adapter keeps reading the same list
     * object.
     */
    private val articleInfos = mutableListOf<PopularArticleDetailData.ArticleInfo>()
    private val themeInfos = mutableListOf<RecommendTheme>()
    private val likeAreas = mutableListOf<LikeArea>()
    /**
     * Only the first entry is ever shown or opened, both by setLandscapeAreaView and by the
     * landscape card click.
     */
    private val landscapeAreaInfos = mutableListOf<PopularArticleDetailData.LandscapeAreaInfo>()
    private val themeSingleInfos = mutableListOf<ThemeSingleInfo>() // 单品数据
    /**
     * setPhotoAlbumInfo fills this with one HomeBanner per picture URL, and setBannerTopView uses
     * it as the pages of the top banner.
     */
    private val photoAlbumInfos = mutableListOf<HomeBanner>() // 图集数据

    private var articleInfoAdapter: PopularArticleInfoAdapter? = null
    private var humanityAreaAdapter: HumanityAreaAdapter? = null
    private var likeAreaAdapter: LikeAreaAdapter? = null
    private var themeSingleInfoAdapter: ThemeSingleInfoAdapter? = null // 单品适配器
    private var topBannerViewHolder: MyBannerViewHolder? = null // 顶部banner
    /**
     * Holds the id of the last type "1" article found by setInfoMore. If a later emission has no
     * such article, the earlier value is kept. The more button and shareWx both read it.
     */
    private var articleId: String? = null
    private var longitude: String? = null
    private var latitude: String? = null
    private var name: String? = null
    /**
     * isCollect and isLike are null until setCollectView and setLikeView run. After that, only "0"
     * counts as off and any other value counts as on.
     */
    private var isCollect: String? = null
    private var isLike: String? = null
    /**
     * url and pictureCover come from the intent first. If url is still null when the detail
     * arrives, setNoDataTopVideo may fill both from the first video article. pictureCover is also
     * the share image.
     */
    private var url: String? = null
    private var pictureCover: String? = null
    /**
     * Every audio tap dismisses the showing dialog before creating a new one, so at most one plays
     * at a time, and onPause dismisses it too.
     */
    private var dialog: AudioPlayerDialog? = null
    private val footPrintOkHttp = FootPrintOkHttp()
    private var shareTitle: String? = null
    private var vrUrl: String? = null

    /**
     * Sets up the pull header, the layout managers and spacing of the four lists, and the click
     * targets.
     */
    override fun initView() {
        topBannerViewHolder = MyBannerViewHolder(1) // 顶部banner
        val myHeader = MyHeader(this)
        binding.svPopularArticleDetailSpring.header = myHeader
        binding.svPopularArticleDetailSpring.setListener(object : SpringFreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads nothing: it only passes 200 to onFinishFreshAndLoad to
                // close the header, and load-more is empty.
                binding.svPopularArticleDetailSpring.onFinishFreshAndLoad(200)
            }

            override fun onLoadmore() {

            }
        })
        binding.rvPopularArticleDetailInfo.run {
            layoutManager = GridLayoutManager(this@ArticleCollectionActivity, 2)
            adapter = articleInfoAdapter
        }
        binding.rvPopularArticleDetailTheme.run {
            layoutManager = LinearLayoutManager(this@ArticleCollectionActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = humanityAreaAdapter
        }
        binding.rvPopularArticleDetailLike.run {
            layoutManager = GridLayoutManager(this@ArticleCollectionActivity, 3)
            // Adds a right gap of 20 between the three grid columns, leaving the last column
            // flush.
            addItemDecoration(SpaceItemDecoration(20))
            adapter = likeAreaAdapter
        }
        binding.rvThemeSingle.run {
            layoutManager = LinearLayoutManager(this@ArticleCollectionActivity, LinearLayoutManager.HORIZONTAL, false)
            // RowSpaceItemDecoration gets the live themeSingleInfos list, so its last-item check
            // follows each refill without being rebuilt.
            addItemDecoration(RowSpaceItemDecoration(20, themeSingleInfos))
            adapter = themeSingleInfoAdapter
        }
        binding.cvPopularArticleDetailLandscape.setOnClickListener(this)
        binding.tvPopularArticleDetailLikeRefresh.setOnClickListener(this)
        binding.ivPopularArticleDetailBack.setOnClickListener(this)
        binding.ivPopularArticleDetailGood.setOnClickListener(this)
        binding.ivPopularArticleDetailStar.setOnClickListener(this)
        binding.ivPopularArticleDetailShare.setOnClickListener(this)
        binding.ivPopularArticleDetailVr.setOnClickListener(this)
        binding.popularArticleDetailMore.setOnClickListener(this)
        binding.tvPopularArticleDetailNavigation.setOnClickListener(this)
    }

    /**
     * Called at the end of initData, so every adapter already exists when an observer calls
     * notifyDataSetChanged on it.
     */
    private fun initDataListener() {
        viewModel.setDetail.observe(this) {
            // Filling photoAlbumInfos first matters because setNoDataTopVideo may fall back to
            // setBannerTopView, which pages through this list.
            setPhotoAlbumInfo(it) // 设置图集
            // A url from the intent means the top video is already set up, so the detail's video
            // articles are not searched.
            if (url == null) {
                setNoDataTopVideo(it)  // 处理无数据的顶部视频
            }
            // This must run before the vrUrl check below, since it is what copies data.vr into
            // vrUrl.
            setCollectInfoView(it)
            if (!TextUtils.isEmpty(vrUrl)) {
                setArView() // vr
            }
            // setInfoMore looks for an article of type 1, so it runs before setArticleListView,
            // whose getNeedArticleInfo leaves only the audios (type 3) in the detail's list.
            setInfoMore(it)
            setArticleListView(it)
            setThemeSingleView(it)
            setLandscapeAreaView(it)
            setThemeListView(it)
            setLikeView(it)
            setCollectView(it)
        }
        viewModel.toThemePage.observe(this) {
            NavigationUtils.navigation(this, it.url, it.title)
        }
        viewModel.setLikeAreas.observe(this) {
            // The card is only ever made visible here, never hidden. An empty page also leaves the
            // previous items on screen.
            if (binding.cvPopularArticleDetailLike.visibility == View.GONE) {
                if (it.isNotEmpty()) {
                    binding.cvPopularArticleDetailLike.visibility = View.VISIBLE
                }
            }
            if (it.isNotEmpty()) {
                likeAreas.clear()
                likeAreas.addAll(it)
                likeAreaAdapter?.notifyDataSetChanged()
            } else {
                // An empty page resets nextPage to 1, so the next refresh tap asks for the first
                // page again.
                viewModel.nextPage = 1
            }
        }
        // Acts only on a true result. The local flag flips from "0" to "1", or from any other
        // value to "0". Only the switch to liked calls scoreAction with TYPE_2.
        viewModel.toLike.observe(this) {
            if (it) {
                if ("0" == isLike) {
                    isLike = "1"
                    binding.ivPopularArticleDetailGood.setImageResource(R.mipmap.ic_good_light)
                    ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                } else {
                    isLike = "0"
                    binding.ivPopularArticleDetailGood.setImageResource(R.mipmap.ic_good_dart)
                }
            }
        }
        // Works the same way as the toLike toggle, but for the star icon. A new collection also
        // calls scoreAction with TYPE_2.
        viewModel.toCollection.observe(this) {
            if (it) {
                if ("0" == isCollect) {
                    isCollect = "1"
                    binding.ivPopularArticleDetailStar.setImageResource(R.mipmap.ic_star_light)
                    ScoreActionOkHttp().scoreAction(ScoreActionOkHttp.TYPE_2)
                } else {
                    isCollect = "0"
                    binding.ivPopularArticleDetailStar.setImageResource(R.mipmap.ic_star_dart)
                }
            }
        }
    }


    private fun setArView() {
        binding.ivPopularArticleDetailVr.visibility = View.VISIBLE
    }

    /**
     * The adapter shows only what getNeedArticleInfo returns, which is the audio articles.
     */
    private fun setArticleListView(data: PopularArticleDetailData) {
        articleInfos.clear()
        articleInfos.addAll(viewModel.getNeedArticleInfo(data))
        articleInfoAdapter?.notifyDataSetChanged()
    }


    /**
     * Swaps the video view for the banner. releaseBanner runs before setPages, so a repeated call
     * starts again at page 0 with the current photoAlbumInfos, auto-advancing with a delay of
     * 5000.
     */
    private fun setBannerTopView() {
        binding.vpPopularArticleDetailTop.visibility = View.GONE
        binding.bannerArticleCollectionTop.visibility = View.VISIBLE
        binding.bannerArticleCollectionTop.releaseBanner()
        binding.bannerArticleCollectionTop
            .setAutoPlay(true)
            .setDelayTime(5000)
            .setPages(photoAlbumInfos, topBannerViewHolder)
            .setCurrentPage(0)
            .start()
    }

    // 设置文章收集基本信息
    private fun setCollectInfoView(data: PopularArticleDetailData) {
        binding.tvPopularArticleDetailTitle.text = data.name // 标题
        binding.tvPopularArticleDetailLabel.text = data.labels // 标签
        binding.tvPopularArticleDetailAddress.text = data.address // 位置
        binding.tvPopularArticleDetailSubTitle.text = data.intro // 介绍
        // The navigation click needs these coordinates and the name; if any of them is null, that
        // click does nothing.
        longitude = data.longitude
        latitude = data.latitude
        name = data.name
        vrUrl = data.vr
    }

    private fun setCollectView(data: PopularArticleDetailData) {
        // A null isCollect is treated as "0", not collected. Each detail emission resets the local
        // flag this way, overriding earlier toggles.
        isCollect = data.isCollect ?: "0"
        if ("0" == isCollect) {
            binding.ivPopularArticleDetailStar.setImageResource(R.mipmap.ic_star_dart)
        } else {
            binding.ivPopularArticleDetailStar.setImageResource(R.mipmap.ic_star_light)
        }
    }

    /**
     * The loop does not stop at the first match, so with types [1, 3, 1] the third entry's id
     * wins. Without any type "1" article, the more button is not made visible here and articleId
     * keeps its old value.
     */
    private fun setInfoMore(data: PopularArticleDetailData) {
        if (data.articleInfo != null) {
            var infoData: PopularArticleDetailData.ArticleInfo? = null // 取最后一篇类型为1的文章
            for (info in data.articleInfo) {
                if (info.articleType == "1") {
                    infoData = info
                }
            }
            if (infoData != null) {
                articleId = infoData.id
                binding.popularArticleDetailMore.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The card is shown only when the first entry has at least one picture, using that picture
     * center-cropped and the entry's title. Nothing here hides the card.
     */
    private fun setLandscapeAreaView(data: PopularArticleDetailData) {
        landscapeAreaInfos.clear()
        landscapeAreaInfos.addAll(data.landscapeAreaInfo)
        if (landscapeAreaInfos.size <= 0) {
            return
        }
        if (landscapeAreaInfos[0].pics != null && landscapeAreaInfos[0].pics.size > 0) {
            binding.cvPopularArticleDetailLandscape.visibility = View.VISIBLE
            Glide.with(this).load(landscapeAreaInfos[0].pics[0])
                .centerCrop().into(binding.ivPopularArticleDetailLandscape)
            binding.tvPopularArticleDetailLandscapeTitle.text = landscapeAreaInfos[0].title
        }
    }

    private fun setLikeView(data: PopularArticleDetailData) {
        // A null isLike becomes "0", and each detail emission resets the local flag and icon the
        // same way.
        isLike = data.isLike ?: "0"
        if ("0" == isLike) {
            binding.ivPopularArticleDetailGood.setImageResource(R.mipmap.ic_good_dart)
        } else {
            binding.ivPopularArticleDetailGood.setImageResource(R.mipmap.ic_good_light)
        }
    }

    /**
     * Only the first type "2" article is used. If it has both body and cover, it becomes the top
     * video; if it lacks either, the loop still stops and no banner is shown. The banner appears
     * only when articleInfo is null or holds no type "2" article.
     */
    private fun setNoDataTopVideo(data: PopularArticleDetailData) {
        if (data.articleInfo == null) {
            // 设置banner
            setBannerTopView()
            return
        }
        var isFindVideo = false
        for (info in data.articleInfo) {
            if (info.articleType == "2") {
                isFindVideo = true
                if (!TextUtils.isEmpty(info.body) && !TextUtils.isEmpty(info.pictureCover)) {
                    url = info.body
                    pictureCover = info.pictureCover
                    binding.vpPopularArticleDetailTop.setData(url, pictureCover) // 加载url资源
                    binding.vpPopularArticleDetailTop.start() // 开启自播放
                }
                break
            }
        }
        if (!isFindVideo) {
            // 设置banner
            setBannerTopView()
        }
    }

    /**
     * Each album picture URL is wrapped in a HomeBanner with only picUrl set. A null album leaves
     * the list empty.
     */
    private fun setPhotoAlbumInfo(data: PopularArticleDetailData) {
        photoAlbumInfos.clear()
        if (data.photoAlbumInfo != null)
        for (p in data.photoAlbumInfo) {
            val homeBanner = HomeBanner()
            homeBanner.picUrl = p
            photoAlbumInfos.add(homeBanner)
        }
    }

    /**
     * The theme row is shown, and its adapter notified, only when the list is non-empty. An empty
     * list does not hide a row shown earlier.
     */
    private fun setThemeListView(data: PopularArticleDetailData) {
        themeInfos.clear()
        themeInfos.addAll(data.themeInfo)
        if (themeInfos.size > 0) {
            binding.rvPopularArticleDetailTheme.visibility = View.VISIBLE
            humanityAreaAdapter?.notifyDataSetChanged()
        }
    }

    // 设置单品
    private fun setThemeSingleView(data: PopularArticleDetailData) {
        // An empty list hides the card. Otherwise themeSingleInfos is replaced with the new items,
        // which the adapter and RowSpaceItemDecoration both read.
        if (data.themeSingleInfo.isEmpty()) {
            binding.cvThemeSingle.visibility = View.GONE
        } else {
            themeSingleInfos.clear()
            themeSingleInfos.addAll(data.themeSingleInfo)
            themeSingleInfoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The top video starts here only when both the url and pictureCover extras are non-empty. The
     * adapters are built next, and the observers are registered last.
     */
    override fun initData() {
        url = intent.getStringExtra("url")
        pictureCover = intent.getStringExtra("pictureCover")
        shareTitle = intent.getStringExtra("shareTitle")
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pictureCover)) {
            binding.vpPopularArticleDetailTop.setData(url, pictureCover) // 加载url资源
            binding.vpPopularArticleDetailTop.start() // 开启自播放
        }
        themeSingleInfoAdapter = ThemeSingleInfoAdapter(this, themeSingleInfos).apply {
            setOnItemClickListener(object : ThemeSingleInfoAdapter.OnItemListener {
                override fun onClick(position: Int) {
                    // position indexes themeSingleInfos, the same list the adapter shows. An
                    // articleType other than "1" to "4" does nothing.
                    val data = themeSingleInfos[position]
                    when (data.articleType) {
                        "1" -> { // 文章
                            val intent = Intent(this@ArticleCollectionActivity, ArticleDetailActivity::class.java)
                            intent.putExtra("id", data.id)
                            this@ArticleCollectionActivity.startActivity(intent)
                            footPrintOkHttp.postAction(data.id) // 提交足迹
                        }
                        "2" -> { // 视频
                            viewModel.tovideoVoiceVrScore(data.id) // 提交视频音频积分
                            val intent = Intent(this@ArticleCollectionActivity, VideoPlayerActivity::class.java)
                            // The item's first picture becomes the video cover. With no pictures,
                            // the pictureCover extra is left out.
                            if (data.pics != null && data.pics.size > 0) {
                                intent.putExtra("pictureCover", data.pics[0])
                            }
                            intent.putExtra("url", data.body)
                            this@ArticleCollectionActivity.startActivity(intent)
                            footPrintOkHttp.postAction(data.id) // 提交足迹
                        }
                        "3" -> { // 音频
                            if (dialog != null) {
                                if (dialog!!.isShowing) {
                                    dialog?.dismiss()
                                }
                            }
                            // The score call runs even when the item has no pictures. The dialog,
                            // the pause and the footprint happen only when there is a first
                            // picture to use as the cover.
                            viewModel.tovideoVoiceVrScore(data.id) // 提交视频音频积分
                            val audioInfos = mutableListOf<AudioInfo>()
                            if (data.pics != null && data.pics.size > 0) {
                                audioInfos.add(AudioInfo(data.id, data.body, data.pics[0]))
                                dialog = AudioPlayerDialog(this@ArticleCollectionActivity, audioInfos)
                                dialog?.show()
                                binding.vpPopularArticleDetailTop.pause() // 顶部视频停止
                                footPrintOkHttp.postAction(data.id) // 提交足迹
                            }
                        }
                        "4" -> { // VR
                            viewModel.tovideoVoiceVrScore(data.id) // 提交视频音频积分
                            NavigationUtils.navigation(this@ArticleCollectionActivity, data.body)
                            footPrintOkHttp.postAction(data.id) // 提交足迹
                        }
                    }
                }
            })
        }
        articleInfoAdapter = PopularArticleInfoAdapter(this, articleInfos).apply {
            setOnItemListener {
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                }
                val audioInfos = mutableListOf<AudioInfo>()
                // it is the tapped position in articleInfos. The dialog gets a one-item list built
                // from that article's id, body and pictureCover.
                audioInfos.add(AudioInfo(articleInfos[it].id, articleInfos[it].body, articleInfos[it].pictureCover))
                dialog = AudioPlayerDialog(this@ArticleCollectionActivity, audioInfos)
                dialog?.show()
                // Pausing the top video keeps it from playing alongside the audio dialog.
                binding.vpPopularArticleDetailTop.pause() // 顶部视频停止
                footPrintOkHttp.postAction(articleInfos[it].id) // 提交足迹
            }
        }
        humanityAreaAdapter = HumanityAreaAdapter(this, themeInfos).apply {
            setOnItemListener {
                // The result comes back through toThemePage, whose observer navigates to the
                // theme's url with its title.
                viewModel.getThemeDetail(themeInfos[it].id)
            }
        }
        likeAreaAdapter = LikeAreaAdapter(this, likeAreas).apply {
            setOnItemListener {
                // 如果是文章聚集跳转
                if (it.compilationMap != null && !TextUtils.isEmpty(it.compilationMap!!.id)) {
                    val intent = Intent(this@ArticleCollectionActivity, ArticleCollectionActivity::class.java)
                    intent.putExtra("id", it.compilationMap!!.id)
                    this@ArticleCollectionActivity.startActivity(intent)
                    return@setOnItemListener
                }
                when (it.articleType) {
                    "1" -> {
                        val intent = Intent(this@ArticleCollectionActivity, ArticleDetailActivity::class.java)
                        intent.putExtra("id", it.id)
                        this@ArticleCollectionActivity.startActivity(intent)
                        footPrintOkHttp.postAction(it.id)
                    }
                    "2" -> {
                        val intent = Intent(this@ArticleCollectionActivity, VideoPlayerActivity::class.java)
                        // Unlike the item row, this list supplies the cover directly as
                        // pictureCover rather than as the first of pics.
                        intent.putExtra("pictureCover", it.pictureCover)
                        intent.putExtra("url", it.body)
                        this@ArticleCollectionActivity.startActivity(intent)
                        footPrintOkHttp.postAction(it.id)
                    }
                    "3" -> {
                        if (dialog != null) {
                            if (dialog!!.isShowing) {
                                dialog?.dismiss()
                            }
                        }
                        val audioInfos = mutableListOf<AudioInfo>()
                        audioInfos.add(AudioInfo(it.id, it.body, it.pictureCover))
                        dialog = AudioPlayerDialog(this@ArticleCollectionActivity, audioInfos)
                        dialog?.show()
                        binding.vpPopularArticleDetailTop.pause() // 顶部视频停止
                        footPrintOkHttp.postAction(it.id) // 提交足迹
                    }
                    "4" -> {
                        NavigationUtils.navigation(this@ArticleCollectionActivity, it.body)
                        footPrintOkHttp.postAction(it.id) // 提交足迹
                    }
                }
            }
        }
        initDataListener()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_popular_article_detail_navigation -> {// 从当前位置导航到目的地
                if (latitude == null || longitude == null || name == null) {
                    return
                }
                // Both the current position from DefaultConst and the destination pass through
                // MapDataUtils.baiduToGaode. Index 0 of each result is passed as latitude and
                // index 1 as longitude.
                val gcjData = MapDataUtils.baiduToGaode(
                    DefaultConst.latitude.toDouble(),
                    DefaultConst.longitude.toDouble()
                )
                val slat = gcjData[0].toString()
                val slon = gcjData[1].toString()
                val dgcjData = MapDataUtils.baiduToGaode(latitude!!.toDouble(), longitude!!.toDouble())
                MapOpenUtils.navigateToDestination(
                    this,
                    slat,
                    slon,
                    "当前位置",
                    dgcjData[0].toString(),
                    dgcjData[1].toString(),
                    name!!
                )
            }
            R.id.popular_article_detail_more -> {
                // articleId stays null until setInfoMore finds a type "1" article, so a tap before
                // then does nothing.
                if (articleId == null) {
                    return
                }
                val intent = Intent(this, ArticleDetailActivity::class.java)
                intent.putExtra("id", articleId)
                this.startActivity(intent)
            }
            R.id.iv__popular_article_detail_vr -> {
                if (!TextUtils.isEmpty(vrUrl)) {
                    NavigationUtils.navigation(this, vrUrl)
                }
            }
            R.id.iv_popular_article_detail_share -> {
                // The view model is notified of the share before shareWx builds and sends the
                // share parameters.
                viewModel.share()
                shareWx()
            }
            R.id.iv_popular_article_detail_star -> { // 收藏
                viewModel.collection()
            }
            R.id.iv_popular_article_detail_good -> { // 点赞
                viewModel.like()
            }
            R.id.iv_popular_article_detail_back -> { // 返回
                finish()
            }
            R.id.tv_popular_article_detail_like_refresh -> {
                showLoading("加载中...")
                // nextPage is read from the view model; setLikeAreas resets it to 1 when a page
                // comes back empty.
                viewModel.getLikePage(viewModel.nextPage)
            }
            R.id.cv_popular_article_detail_landscape -> { // 美丽景点
                // Only the first landscape area is opened, passing its id as styleAreaId along
                // with its title.
                if (landscapeAreaInfos.size > 0) {
                    val intent = Intent(this, AreaSpecialActivity::class.java)
                    intent.putExtra("styleAreaId", landscapeAreaInfos[0].id)
                    intent.putExtra("title", landscapeAreaInfos[0].title)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The top video view is destroyed after super.onDestroy, so its player is released once
        // the activity is gone.
        binding.vpPopularArticleDetailTop.destroy() // 关闭视频播放器
    }

    private fun shareWx() {
        // articleId is set only when a type "1" article exists; without one the link carries the
        // compilation's own id.
        val params = MyShareUtils.createShareWxParams(
            shareTitle, "", "https://app.example/h5/#/shareVideo?id=" + (articleId ?: viewModel.id), pictureCover)
        MyShareUtils.shareWithWx(this, params)
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses the top video and dismisses a showing audio dialog, so neither
        // keeps playing in the background.
        binding.vpPopularArticleDetailTop.pause() // 暂停顶部播放视频
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss() // 关闭正在播放的音频
        }
    }

    /**
     * Adds a right gap of margin to every item except positions 2, 5, 8 and so on, which form the
     * third column of the three-span grid. With margin 20, positions 0 and 1 get 20 and position 2
     * gets none.
     */
    class SpaceItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position % 3 != 2) {
                outRect.right = margin
            }
        }
    }

    /**
     * Adds margin on the right of every item except the last. With four items and margin 20,
     * positions 0 to 2 get 20 and position 3 gets none. list is read on each layout pass, so it
     * must be the same list the adapter shows.
     */
    class RowSpaceItemDecoration(var margin: Int, var list: List<Any>) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position + 1 < list.size) {
                outRect.right = margin
            }
        }
    }

}
