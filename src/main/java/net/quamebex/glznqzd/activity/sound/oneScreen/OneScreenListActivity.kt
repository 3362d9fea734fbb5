/*
 * Shows scenic-spot categories as a horizontal tab strip, a row of sort labels and a vertical list
 * of places, and opens a bottom detail dialog for a tapped place. Results arrive through three
 * OneScreenListViewModel LiveData streams (getScenicSpots, setSearchMapList, mapDetail), and the
 * observers in initListenerData copy them into lists that the adapters and fragments share. The
 * detail dialog holds a pager of four fragments: video, radio, VR and picture. Each fragment gets
 * the slice of the place's compilation articles that matches its articleType. currentMapType is
 * set by a tab click and decides which fetch a sort label triggers. initView attaches the tab
 * listener only if initData has already created scenicSpotListAdapter.
 */
package net.quamebex.glznqzd.activity.sound.oneScreen

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.adapter.sound.ClassicMapListAdapter
import net.quamebex.glznqzd.adapter.sound.ClassicMapListLabelAdapter
import net.quamebex.glznqzd.adapter.sound.ScenicSpotListAdapter
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.bean.sound.MapLabel
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.bean.sound.NearMap
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.ActivityOneScreenListBinding
import net.quamebex.glznqzd.dialog.ArticleItemDialog
import net.quamebex.glznqzd.fragment.sound.classic.PictureFragment
import net.quamebex.glznqzd.fragment.sound.classic.RadioFragment
import net.quamebex.glznqzd.fragment.sound.classic.VideoFragment
import net.quamebex.glznqzd.fragment.sound.classic.VrFragment
import net.quamebex.glznqzd.myview.sound.BottomDialogView
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.MapOpenUtils
import net.quamebex.glznqzd.utils.NavigationUtils

class OneScreenListActivity : BaseAppActivity<ActivityOneScreenListBinding, OneScreenListViewModel>() {
    /**
     * The adapter is given this same list instance, so the observer clears and refills it in place
     * rather than assigning a new list.
     */
    var scenicSpots: MutableList<MapType> = ArrayList()
    /**
     * This is the list backing classicMapListAdapter. It is refilled in place by the
     * setSearchMapList observer, so the adapter keeps pointing at the same data.
     */
    private val classicMapList: MutableList<NearMap> = ArrayList()
    private var classicMapListAdapter: ClassicMapListAdapter? = null
    private var classicMapListLabelAdapter: ClassicMapListLabelAdapter? = null
    /**
     * Used only to delay the detail request after a list tap.
     */
    private var handler = Handler()

    /**
     * The order here is Video, Radio, VR, Picture, and it fixes pager positions 0 to 3, which
     * setNavCustomVpItem and the mapDetail observer rely on.
     */
    val navFragments = arrayListOf<Fragment>()
    var scenicSpotListAdapter: ScenicSpotListAdapter? = null
    /**
     * Stays null until a category tab is tapped. While it is null, sort labels call
     * getSearchMapList instead of the per-category fetch.
     */
    private var currentMapType: MapType? = null

    override fun initData() {
        scenicSpotListAdapter = ScenicSpotListAdapter(this, scenicSpots)
        viewModel.getScenicSpots()
        // If the extra is missing, an empty string is passed on and also used to pick the initial
        // tab.
        val type: String = intent.getStringExtra("type") ?: ""
        // The initial fetch uses orderType "0", which matches the first sort label, the one
        // created as selected.
        viewModel.getSelectedNearMapOptionList(false, true, "0", type)
        initListenerData()
    }

    //初始化沉浸式状态栏
    override fun initStatusBar() {
        ImmersionUtils.initImmersion(this, false, false, false)
    }

    override fun initView() {
        binding.scenicSpotTabs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.scenicSpotTabs.adapter = scenicSpotListAdapter

        scenicSpotListAdapter?.let {
            // Both callback arguments are ignored. The tapped category is read from the adapter's
            // currentItem.
            it.setOnItemListener2 { _, _ ->
                it.currentItem?.let { mapType ->
                    classicMapListLabelAdapter?.resetLabelList()
                    // Remembered so that later sort-label taps refetch this category instead of
                    // calling getSearchMapList.
                    currentMapType = mapType
                    //景点分类点击
                    BuryingPointOkHttp(this).postAction(BuryingPointUtils.getYsMapTypeEvent(mapType.type))
                    // Unlike a sort-label tap, this fetch passes setMarks = true and always
                    // restarts at order "0".
                    viewModel.getSelectedNearMapOptionList(isShow = true, setMarks = true, orderType = "0", type = mapType.type ?: "")
                }
            }
        }
        initViewPager()
        initListLabelRecyclerView()
        initListMapRecyclerView()
        initClassicDialog()
    }

    override fun getTitleName(): String {
        return "一景一档"
    }

    override fun onBackPressed() {
        // Back closes an open detail dialog first, and only a second press finishes the activity.
        if (binding.classicMapDetailDialog.isShow()) {
            binding.classicMapDetailDialog.dismiss()
        } else {
            finish()
        }
    }

    /**
     * 初始化景点列表
     */
    private fun initListenerData() {
        viewModel.getScenicSpots.observe(this) {
            scenicSpots.clear()
            scenicSpots.addAll(it)
            // changeItem receives the same "type" extra and returns a position, or null when the
            // adapter is null. A null result skips the scroll.
            val integer: Int? = scenicSpotListAdapter?.changeItem(intent.getStringExtra("type") ?: "")
            scenicSpotListAdapter?.notifyDataSetChanged()
            if (integer != null) {
                binding.scenicSpotTabs.scrollToPosition(integer)
            }
        }
        viewModel.setSearchMapList.observe(this) {
            // An empty result shows the empty-state layout in place of the list.
            if (it.isNotEmpty()) {
                binding.llClassicMapEmpty.visibility = View.GONE
            } else {
                binding.llClassicMapEmpty.visibility = View.VISIBLE
            }
            classicMapList.clear()
            classicMapList.addAll(it)
            classicMapListAdapter?.notifyDataSetChanged()
        }
        viewModel.mapDetail.observe(this) {
            // Each detail resets the dialog header, the four article lists and the coordinates
            // used by the navigate button.
            binding.tvDialogClassicMapDetailTitle.text = it.name
            binding.tvDialogClassicMapDetailSubTitle.text = it.title
            // The lists and tabs are refilled for every detail. A detail with no compilation
            // articles leaves them empty.
            mapDetailVideoList.clear()
            mapDetailRadioList.clear()
            mapDetailVRList.clear()
            mapDetailPictureList.clear()
            // The articleType codes map as follows: "1" is picture, "2" is video, "3" is radio and
            // "4" is VR. Articles with any other code are dropped.
            if (it.compilationArticles != null) {
                for (i in it.compilationArticles.indices) {
                    if ("1" == it.compilationArticles[i].articleType) {
                        mapDetailPictureList.add(it.compilationArticles[i])
                    } else if ("2" == it.compilationArticles[i].articleType) {
                        mapDetailVideoList.add(it.compilationArticles[i])
                    } else if ("3" == it.compilationArticles[i].articleType) {
                        mapDetailRadioList.add(it.compilationArticles[i])
                    } else if ("4" == it.compilationArticles[i].articleType) {
                        mapDetailVRList.add(it.compilationArticles[i])
                    }
                }
            }
            // The fragments receive the same list instances, so the next detail's clear() also
            // empties the data they were given.
            FragmentUtils.getFragment(navFragments, VideoFragment::class.java).setData(mapDetailVideoList)
            FragmentUtils.getFragment(navFragments, RadioFragment::class.java).setData(mapDetailRadioList)
            FragmentUtils.getFragment(navFragments, VrFragment::class.java).setData(mapDetailVRList)
            FragmentUtils.getFragment(navFragments, PictureFragment::class.java).setData(mapDetailPictureList)

            // Opens the first non-empty page in the order video, radio, VR. Otherwise it falls to
            // the picture page even when that is empty. Example: 0 videos and 2 radio items opens
            // page 1.
            when {
                mapDetailVideoList.size > 0 -> {
                    setNavCustomVpItem(0, false)
                }
                mapDetailRadioList.size > 0 -> {
                    setNavCustomVpItem(1, false)
                }
                mapDetailVRList.size > 0 -> {
                    setNavCustomVpItem(2, false)
                }
                else -> {
                    setNavCustomVpItem(3, false)
                }
            }
            latitude = it.latitude ?: ""
            longitude = it.longitude ?: ""
            addressName = it.address ?: ""
            // Showing the dialog fires onShow, which reveals the gray overlay.
            binding.classicMapDetailDialog.show()
        }
    }

    private fun initClassicDialog() {
        // The overlay starts hidden and afterwards follows the dialog's show and hide callbacks.
        hideBgGray()
        binding.classicMapDetailDialog.setOnShowListener(object : BottomDialogView.OnShowListener {
            override fun onShow() {
                showBgGray()
            }

            // On close, only the video and radio pages receive onTabHide. The VR and picture pages
            // are not notified.
            override fun onHide() {
                FragmentUtils.getFragment(navFragments, VideoFragment::class.java).onTabHide()
                FragmentUtils.getFragment(navFragments, RadioFragment::class.java).onTabHide()
                hideBgGray()
            }
        })
    }

    private fun initListLabelRecyclerView() {
        val typeLabelList: MutableList<MapLabel> = ArrayList()
        // The second argument of each label is the sort code handed back as sortType. The first
        // label is created with true and code "0".
        typeLabelList.add(MapLabel("综合排序", "0", true))
        typeLabelList.add(MapLabel("距离优先", "1", false))
        typeLabelList.add(MapLabel("最近更新", "2", false))
        classicMapListLabelAdapter = ClassicMapListLabelAdapter(this, typeLabelList).apply {
            setOnItemClickListener { sortType ->
                if (currentMapType != null) {
                    viewModel.getSelectedNearMapOptionList(isShow = true, setMarks = false, orderType = sortType, type = currentMapType?.type ?: "")
                } else {
                    viewModel.getSearchMapList(sortType, "")
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvClassicMapLabelList.layoutManager = linearLayoutManager
        binding.rvClassicMapLabelList.adapter = classicMapListLabelAdapter
    }

    private fun initListMapRecyclerView() {
        classicMapListAdapter = ClassicMapListAdapter(this, classicMapList).apply {
            // Every tap schedules its own request 500 ms later, and nothing cancels earlier ones.
            // Two quick taps therefore send two requests, and each response reaches the mapDetail
            // observer.
            setOnItemListener { eid ->
                handler.postDelayed(
                        {
                            viewModel.getMapDetail(eid)
                        }, 500
                )
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvClassicMapList.layoutManager = linearLayoutManager
        binding.rvClassicMapList.adapter = classicMapListAdapter

    }


    //文章列表相关类
    private var articleDialog: ArticleItemDialog? = null
    /**
     * These four lists are shared with the fragments through setData and with the article picker
     * dialog. They are rebuilt for every detail.
     */
    private val mapDetailVideoList = ArrayList<MapDetailChild>()
    private val mapDetailRadioList = ArrayList<MapDetailChild>()
    val mapDetailVRList = ArrayList<MapDetailChild>()
    val mapDetailPictureList = ArrayList<MapDetailChild>()

    //用于导航到指定地点
    private var longitude = ""
    /**
     * Set from the latest detail and read only by the navigate button.
     */
    private var latitude = ""
    private var addressName = ""


    private fun initViewPager() {
        // Each page fragment is looked up by class among the fragments already attached to
        // supportFragmentManager, not newly created.
        val fragments = supportFragmentManager.fragments
        navFragments.clear()
        navFragments.add(FragmentUtils.getFragment(fragments, VideoFragment::class.java))
        navFragments.add(FragmentUtils.getFragment(fragments, RadioFragment::class.java))
        navFragments.add(FragmentUtils.getFragment(fragments, VrFragment::class.java))
        navFragments.add(FragmentUtils.getFragment(fragments, PictureFragment::class.java))
        binding.navDialogCustomVp.adapter = (ViewPagerAdapter(supportFragmentManager, navFragments))
        binding.navDialogCustomVp.setScanScroll(false)
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never destroys a
        // fragment.
        binding.navDialogCustomVp.offscreenPageLimit = 3
        val onClickListener = View.OnClickListener { view ->
            val id = view.id
            // Every tab button follows the same steps. An empty list shows a message and stops.
            // Otherwise any open picker is hidden, the pager switches, and a new picker opens only
            // when there is more than one item.
            if (id == R.id.tv_dialog_nav_video) {
                if (mapDetailVideoList.size == 0) {
                    showBad("当前导览点无视频类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                // The old picker is hidden and then replaced by a new instance; it is never
                // reused.
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing()) {
                        articleDialog!!.hide()
                    }
                }
                setNavCustomVpItem(0, false)
                // With exactly one video, only the page switch happens and no picker is shown.
                if (mapDetailVideoList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关视频")
                    }
                    articleDialog!!.setArticleList(mapDetailVideoList)
                    articleDialog!!.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Choosing an entry moves the video fragment to that index of
                            // mapDetailVideoList.
                            FragmentUtils.getFragment(navFragments, VideoFragment::class.java).setCurrentPosition(position)
                        }
                    })
                    articleDialog!!.show()
                }
            } else if (id == R.id.tv_dialog_nav_radio) {
                if (mapDetailRadioList.size == 0) {
                    showBad("当前导览点无讲解类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing()) {
                        articleDialog!!.hide()
                    }
                }
                setNavCustomVpItem(1, false)
                if (mapDetailRadioList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关音频")
                    }
                    articleDialog!!.setArticleList(mapDetailRadioList)
                    articleDialog!!.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Choosing an entry moves the radio fragment to that index of
                            // mapDetailRadioList.
                            FragmentUtils.getFragment(navFragments, RadioFragment::class.java).setCurrentPosition(position)
                        }
                    })
                    articleDialog!!.show()
                }
            } else if (id == R.id.tv_dialog_nav_vr) {
                if (mapDetailVRList.size == 0) {
                    showBad("当前导览点无VR类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing()) {
                        articleDialog!!.hide()
                    }
                }
                setNavCustomVpItem(2, false)
                if (mapDetailVRList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关VR")
                    }
                    articleDialog!!.setArticleList(mapDetailVRList)
                    articleDialog!!.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // VR entries do not move the pager. The chosen item's body is handed
                            // to NavigationUtils instead.
                            NavigationUtils.navigation(this@OneScreenListActivity, mapDetailVRList.get(position).body)
                        }
                    })
                    articleDialog!!.show()
                }
            } else if (id == R.id.tv_dialog_nav_picture) {
                if (mapDetailPictureList.size == 0) {
                    showBad("当前导览点无图文类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing) {
                        articleDialog!!.hide()
                    }
                }
                setNavCustomVpItem(3, false)
                if (mapDetailPictureList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关图文")
                    }

                    articleDialog!!.setArticleList(mapDetailPictureList)
                    articleDialog!!.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Picture entries open ArticleDetailActivity with the chosen article's
                            // id.
                            val intent = Intent(this@OneScreenListActivity, ArticleDetailActivity::class.java)
                            intent.putExtra("id", mapDetailPictureList.get(position).id)
                            startActivity(intent)
                        }
                    })
                    articleDialog!!.show()
                }
            } else if (id == R.id.tv_dialog_classic_map_detail_btn) {
                // Both the start point from DefaultConst and the stored destination go through
                // baiduToGaode. Indices 0 and 1 of each result are passed on as text. Coordinates
                // that cannot be parsed become 0.0.
                val ds = MapDataUtils.baiduToGaode(toDouble(DefaultConst.latitude), toDouble(DefaultConst.longitude))
                val ds1 = MapDataUtils.baiduToGaode(toDouble(latitude), toDouble(longitude))
                MapOpenUtils.navigateToDestination(this, ds[0].toString(), ds[1].toString(), "当前位置", ds1[0].toString(), ds1[1].toString(), addressName)
            }
        }
        // One listener serves all five buttons and dispatches on the view id.
        binding.tvDialogNavVideo.setOnClickListener(onClickListener)
        binding.tvDialogNavRadio.setOnClickListener(onClickListener)
        binding.tvDialogNavVr.setOnClickListener(onClickListener)
        binding.tvDialogNavPicture.setOnClickListener(onClickListener)
        binding.tvDialogClassicMapDetailBtn.setOnClickListener(onClickListener)
    }

    /**
     * 设置导航指定Fragment按钮样式
     */
    private fun setNavCustomBtnImage(textView: TextView, drawableId: Int) {
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
        // set first or the icon would not appear at its intrinsic size.
        val drawable: Drawable = resources.getDrawable(drawableId)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * 设置导航指定Fragment位置
     */
    private fun setNavCustomVpItem(position: Int, b: Boolean) {
        // b is passed through as setCurrentItem's second argument, and every caller here passes
        // false.
        binding.navDialogCustomVp.setCurrentItem(position, b)
        // All four icons are reset to dark first. Only the selected tab is then switched to light.
        setNavCustomBtnImage(binding.tvDialogNavVideo, R.mipmap.ic_classic_video_dark)
        setNavCustomBtnImage(binding.tvDialogNavRadio, R.mipmap.ic_classic_radio_dark)
        setNavCustomBtnImage(binding.tvDialogNavVr, R.mipmap.ic_classic_vr_dark)
        setNavCustomBtnImage(binding.tvDialogNavPicture, R.mipmap.ic_classic_picture_dark)
        // Every page except the selected one gets onTabHide, and the selected one gets onTabShow.
        // Example: position 2 hides video, radio and picture, shows VR and lights the VR icon.
        if (position != 0) {
            FragmentUtils.getFragment(navFragments, VideoFragment::class.java).onTabHide()
        } else {
            FragmentUtils.getFragment(navFragments, VideoFragment::class.java).onTabShow()
            setNavCustomBtnImage(binding.tvDialogNavVideo, R.mipmap.ic_classic_video_light)
        }
        if (position != 1) {
            FragmentUtils.getFragment(navFragments, RadioFragment::class.java).onTabHide()
        } else {
            FragmentUtils.getFragment(navFragments, RadioFragment::class.java).onTabShow()
            setNavCustomBtnImage(binding.tvDialogNavRadio, R.mipmap.ic_classic_radio_light)
        }
        if (position != 2) {
            FragmentUtils.getFragment(navFragments, VrFragment::class.java).onTabHide()
        } else {
            FragmentUtils.getFragment(navFragments, VrFragment::class.java).onTabShow()
            setNavCustomBtnImage(binding.tvDialogNavVr, R.mipmap.ic_classic_vr_light)
        }
        if (position != 3) {
            FragmentUtils.getFragment(navFragments, PictureFragment::class.java).onTabHide()
        } else {
            FragmentUtils.getFragment(navFragments, PictureFragment::class.java).onTabShow()
            setNavCustomBtnImage(binding.tvDialogNavPicture, R.mipmap.ic_classic_picture_light)
        }
    }


    /**
     * Shown while the detail dialog is open, through the onShow callback.
     */
    private fun showBgGray() {
        binding.flClassicMapGray.visibility = View.VISIBLE
    }

    private fun hideBgGray() {
        binding.flClassicMapGray.visibility = View.GONE
    }

    //解析失败时返回0
    private fun toDouble(s: String): Double {
        return try {
            s.toDouble()
        } catch (e: Exception) {
            0.0
        }
    }
}
