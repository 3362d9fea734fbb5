/*
 * Shows a Baidu map of points of interest, with a side list of map types, a search box, voice
 * search and sortable result lists. Selecting a type, sorting, or running a text or voice search
 * asks ClassicMapViewModel for data. Its observers then draw markers, fill the search-result list,
 * or fill the bottom detail dialog. A marker tap or a list tap loads a detail, which splits the
 * detail's articles into video, radio, VR and picture lists behind a four-page ViewPager of
 * fragments. The fields currentMapType and searchName decide whether a sort label re-queries the
 * map type or repeats the text search.
 */
package net.quamebex.glznqzd.activity.map

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng

import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils.getFragment
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.article.ArticleDetailActivity
import net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter
import net.quamebex.glznqzd.adapter.sound.ClassicMapListAdapter
import net.quamebex.glznqzd.adapter.sound.ClassicMapListLabelAdapter
import net.quamebex.glznqzd.adapter.sound.ClassicMapTypeAdapter
import net.quamebex.glznqzd.bean.sound.MapDetailChild
import net.quamebex.glznqzd.bean.sound.MapLabel
import net.quamebex.glznqzd.bean.sound.MapType
import net.quamebex.glznqzd.bean.sound.NearMap
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.ActivityClassicMapBinding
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

class ClassicMapActivity : BaseActivity<ActivityClassicMapBinding, ClassicMapViewModel>() {
    /**
     * Created in initListMapRecyclerView over classicMapList, so the list is cleared and refilled
     * in place rather than replaced.
     */
    private var classicMapListAdapter: ClassicMapListAdapter? = null
    /**
     * Built in initData over viewModel.mapTypes; initMapTypeRecyclerView and initClickListener
     * only attach it if it already exists.
     */
    private var rightAdapter: ClassicMapTypeAdapter? = null
    private var classicMapListLabelAdapter: ClassicMapListLabelAdapter? = null
    private var mapView: MapView? = null
    private var mBaiduMap: BaiduMap? = null
    private var articleDialog: ArticleItemDialog? = null
    /**
     * Non-null while a map type drives the markers; set to null by a text or voice search, which
     * switches the sort labels to re-running the search instead.
     */
    private var currentMapType: MapType? = null

    /**
     * Parsed from the DefaultConst strings when the activity object is created; a null or
     * non-numeric value throws here, before any lifecycle method runs.
     */
    private val GEO_FU_ZHOU = LatLng(DefaultConst.latitude!!.toDouble(), DefaultConst.longitude!!.toDouble())

    //加载列表数据list
    private val classicMapList: MutableList<NearMap> = ArrayList()

    /**
     * The highlighted marker; a second tap on it is ignored, and the next tap on another marker
     * dims it again.
     */
    private var currentMark: Marker? = null
    /**
     * Markers currently on the map, rebuilt by setMark; the first one is where the map recentres
     * after each new marker set.
     */
    private val marks = ArrayList<Marker>()

    /**
     * Holds the four detail fragments in tab order video, radio, VR, picture, so ViewPager index 0
     * to 3 and setNavCustomVpItem depend on this order.
     */
    internal val navFragments = ArrayList<Fragment>()

    /**
     * Per-category article lists of the last loaded detail; tab clicks read their sizes to refuse
     * empty tabs and to decide whether to open a picker dialog.
     */
    private val mapDetailVideoList = ArrayList<MapDetailChild>()
    private val mapDetailRadioList = ArrayList<MapDetailChild>()
    internal val mapDetailVRList = ArrayList<MapDetailChild>()
    internal val mapDetailPictureList = ArrayList<MapDetailChild>()


    /**
     * Used only to delay the detail request after a search-list tap.
     */
    private val handler = Handler()


    /**
     * Text of the last search, shown in the result title and reused when a sort label is picked in
     * search mode.
     */
    private var searchName = ""
    /**
     * Destination of the navigation button, copied from the last detail; an empty string stands
     * for a missing value and blocks navigation.
     */
    private var longitude = ""
    private var latitude = ""
    private var addressName = ""


    //隐藏背景遮罩
    private fun hideBgGray() {
        binding!!.flClassicMapGray.visibility = View.GONE
    }

    //隐藏查询到的列表数据视图
    private fun hideSearchDetailView() {
        // Dismissing the dialog triggers its onHide, which clears the gray mask as well; calling
        // hideBgGray first keeps the mask off even if the dialog was not showing.
        hideBgGray()
        binding!!.classicMapDetailListDialog.dismiss()
    }

    //初始化详情弹窗
    private fun initClassicDialog() {
        hideBgGray()
        // The mask is shown and hidden together with the detail dialog, so its visibility tracks
        // the dialog's state.
        binding!!.classicMapDetailDialog
            .setOnShowListener(object : BottomDialogView.OnShowListener {
                override fun onShow() {
                    showBgGray()
                }

                override fun onHide() {
                    // Closing the detail dialog sends onTabHide to the video and radio fragments,
                    // the same call they receive when another tab is picked.
                    getFragment(navFragments, VideoFragment::class.java).onTabHide()
                    getFragment(navFragments, RadioFragment::class.java).onTabHide()
                    hideBgGray()
                }
            })
    }

    //初始化搜索结果列表弹窗
    private fun initClassicListDialog() {
        // The search-result dialog drives the same gray mask, so only one mask exists for both
        // bottom dialogs.
        binding!!.classicMapDetailListDialog
            .setOnShowListener(object : BottomDialogView.OnShowListener {
                override fun onShow() {
                    showBgGray()
                }

                override fun onHide() {
                    hideBgGray()
                }
            })
    }


    //初始化点击事件
    private fun initClickListener() {
        //切换类型显示marker
        if (rightAdapter != null) {
            // A type change resets the whole screen state, including sort labels, markers, search
            // text and search mode, before loading markers for the new type, so leftovers from a
            // search never mix with type results.
            rightAdapter!!.setOnItemListener { mapType -> //重置排序标签
                if (classicMapListLabelAdapter != null) {
                    classicMapListLabelAdapter!!.resetLabelList()
                }
                //清除所有mark
                mBaiduMap?.clear()
                //重置清空标记集合
                marks.clear()
                //重置搜索框
                binding!!.etClassicMap.text
                    .clear()
                // Clearing searchName together with setting currentMapType puts the sort labels in
                // type mode; see initListLabelRecyclerView.
                searchName = ""
                currentMapType = mapType
                //埋点-切换地图类型
                BuryingPointOkHttp(this@ClassicMapActivity)
                    .postAction(BuryingPointUtils.getYsMapTypeEvent(mapType.type))
                // Sort order starts at "0", matching the label list whose first entry is
                // preselected after resetLabelList; a null type is sent as an empty string.
                viewModel.getSelectedNearMapOptionList(
                    true, true, "0",
                    if (mapType.type == null) "" else mapType.type
                )


                hideKeyboard()
            }
        }

        //详情-导航
        binding!!.tvDialogClassicMapDetailBtn
            .setOnClickListener {
                // latitude and longitude are empty until a detail with coordinates has loaded, so
                // the button does nothing before that.
                if (latitude.isEmpty() || longitude.isEmpty()) return@setOnClickListener
                // Both the current position from DefaultConst and the destination pass through
                // MapDataUtils.baiduToGaode, whose result indexes 0 and 1 are passed as the start
                // and end coordinates.
                MapOpenUtils.navigateToDestination(this@ClassicMapActivity,
                    MapDataUtils.baiduToGaode(
                        DefaultConst.latitude!!.toDouble(),
                        DefaultConst.longitude!!.toDouble()
                    )[0].toString(),  //当前定位高德地图lat
                    MapDataUtils.baiduToGaode(
                        DefaultConst.latitude!!.toDouble(),
                        DefaultConst.longitude!!.toDouble()
                    )[1].toString(),  //当前定位高德地图lon
                    "当前位置",
                    MapDataUtils.baiduToGaode(latitude.toDouble(), longitude.toDouble())[0].toString(),
                    MapDataUtils.baiduToGaode(latitude.toDouble(), longitude.toDouble())[1].toString(),
                    addressName
                )
            }


        //语音搜索
        binding!!.ivVoice.setOnClickListener { v: View? ->
            startActivityForResult(
                Intent(
                    this,
                    SoundToStringXFActivity::class.java
                ), REQUEST_VOICE
            )
        }
    }


    //初始化数据监听
    private fun initDataListener() {

        //获取地图类型列表
        viewModel!!.getMapTypes!!.observe(this) {
            // The type list is filled inside viewModel.mapTypes, the same list the adapter was
            // built on, so a refresh is enough to show it.
            rightAdapter?.notifyDataSetChanged()
        }

        //获取地图上的所有marker点
        viewModel!!.getMapOptions!!.observe(this) { nearMapList ->
            //展示mark
            setMark(nearMapList)
            // After new markers arrive the map centres on the first one; an empty result leaves
            // the map where it was.
            if (!marks.isEmpty()) {
                setCurrentMapPoint(marks[0].position)
            }
        }

        //获取点详情
        viewModel!!.mapDetail!!.observe(this) { detail ->

            binding!!.tvDialogClassicMapDetailTitle.text = detail.name
            // Title and subtitle are set before the article lists so the dialog shows a complete
            // header when show() runs at the end.
            binding!!.tvDialogClassicMapDetailSubTitle.text = detail.title

            // The four lists and tabs are refilled for every detail. A detail with no articles
            // leaves them empty.
            detail.compilationArticles.orEmpty().let { articles ->
                mapDetailVideoList.clear()
                mapDetailRadioList.clear()
                mapDetailVRList.clear()
                mapDetailPictureList.clear()
                for (article in articles) {
                    // Article type strings map to lists as "1" picture, "2" video, "3" radio, "4"
                    // VR; any other value is dropped from every tab.
                    if ("1" == article.articleType) {
                        mapDetailPictureList.add(article)
                    } else if ("2" == article.articleType) {
                        mapDetailVideoList.add(article)
                    } else if ("3" == article.articleType) {
                        mapDetailRadioList.add(article)
                    } else if ("4" == article.articleType) {
                        mapDetailVRList.add(article)
                    }
                }
                getFragment(navFragments, VideoFragment::class.java).setData(mapDetailVideoList)
                getFragment(navFragments, RadioFragment::class.java).setData(mapDetailRadioList)
                getFragment(navFragments, VrFragment::class.java).setData(mapDetailVRList)
                getFragment(navFragments, PictureFragment::class.java).setData(mapDetailPictureList)

                // The opening tab is the first non-empty category in the order video, radio, VR;
                // otherwise picture is chosen even when it is also empty. For example, a detail
                // with two VR and one picture article opens on index 2.
                if (mapDetailVideoList.size > 0) {
                    setNavCustomVpItem(0, false)
                } else if (mapDetailRadioList.size > 0) {
                    setNavCustomVpItem(1, false)
                } else if (mapDetailVRList.size > 0) {
                    setNavCustomVpItem(2, false)
                } else {
                    setNavCustomVpItem(3, false)
                }
            }
            //导航位置信息
            latitude = if (detail.latitude == null) "" else detail.latitude
            longitude = if (detail.longitude == null) "" else detail.longitude
            addressName = if (detail.address == null) "" else detail.address

            // The dialog is shown last, after all fragments have their data and the tab is chosen.
            binding!!.classicMapDetailDialog.show()
            hideKeyboard()
        }

        /**
         * 搜索之后的列表查询
         */
        viewModel!!.setSearchMapList!!.observe(this) { data ->
            //如果数据长度为1，则直接查找第一条
            if (data.size == 1) {
                // A single search hit skips the result list and opens its detail directly; the
                // list dialog is neither updated nor shown in that case.
                viewModel!!.getMapDetail(data[0].id)
                return@observe
            }

            // An empty result still goes through here, and showSearchDetailView receives "0",
            // which shows the empty-state layout.
            classicMapList.clear()
            classicMapList.addAll(data)
            classicMapListAdapter?.notifyDataSetChanged()
            showSearchDetailView(searchName, "" + data.size)
        }
    }

    private fun initListLabelRecyclerView() {
        // The label codes "0", "1" and "2" are passed as the order argument to both the type query
        // and the search query; "0" starts selected.
        val labelList: MutableList<MapLabel> = ArrayList()
        labelList.add(MapLabel("综合排序", "0", true))
        labelList.add(MapLabel("距离优先", "1", false))
        labelList.add(MapLabel("最近更新", "2", false))
        classicMapListLabelAdapter = ClassicMapListLabelAdapter(this, labelList)
        classicMapListLabelAdapter!!.setOnItemClickListener { orderby ->
            if (currentMapType != null) {
                // In type mode the sort re-queries the current type's markers with the picked
                // order.
                viewModel!!.getSelectedNearMapOptionList(
                    true,
                    false,
                    orderby,
                    if (currentMapType!!.type == null) "" else currentMapType!!.type
                )
            } else {
                // In search mode the same order code re-runs the text search with the stored
                // searchName.
                viewModel!!.getSearchMapList(orderby, searchName)
            }
        }


        val manager = LinearLayoutManager(this)
        // Labels scroll sideways in a single row.
        manager.orientation = RecyclerView.HORIZONTAL
        binding!!.rvClassicMapLabelList.layoutManager = manager
        binding!!.rvClassicMapLabelList.adapter = classicMapListLabelAdapter
    }

    private fun initListMapRecyclerView() {
        classicMapListAdapter = ClassicMapListAdapter(this, classicMapList)
        // The adapter passes the tapped item's id, which goes straight to getMapDetail.
        classicMapListAdapter!!.setOnItemListener { i ->
            hideSearchDetailView()
            // The list dialog is dismissed first and the detail request is posted 500 ms later, so
            // the detail dialog opens only after the list has started closing.
            handler.postDelayed({
                viewModel!!.getMapDetail(i)
            }, 500)
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        binding!!.rvClassicMapList.layoutManager = manager
        binding!!.rvClassicMapList.adapter = classicMapListAdapter
    }


    private fun initMap() {
        //底图类型
        val opt = BaiduMapOptions()
        // Options are fixed before the MapView exists, since they go into its constructor.
        opt.mapType(BaiduMap.MAP_TYPE_NORMAL)
        opt.overlookingGesturesEnabled(true)
        opt.zoomControlsEnabled(false)
        mapView = MapView(this, opt)

        // Index 0 puts the map beneath every other child of flClassicMap, so overlays declared in
        // the layout stay on top.
        binding!!.flClassicMap.addView(mapView, 0)
        mBaiduMap = mapView!!.map

        //开始的定位点
        val update = MapStatusUpdateFactory.newLatLng(GEO_FU_ZHOU)
        // Three status updates run in order: centre, then zoom 15, then a -30 overlook built from
        // the current status so centre and zoom are kept.
        mBaiduMap?.setMapStatus(update)


        //缩放比例
        val builder = MapStatus.Builder()
        // This builder sets only zoom; the centre from the previous update is expected to stay.
        builder.zoom(15.0f)
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        //默认开始倾斜的角度
        val mapStatusUpdate =
            MapStatusUpdateFactory.newMapStatus(MapStatus.Builder(mBaiduMap?.mapStatus).overlook(-30f).build())
        // Builds on mBaiduMap.mapStatus, so it must follow the centre and zoom updates to keep
        // them.
        mBaiduMap?.setMapStatus(mapStatusUpdate)
    }


    //初始化地图上点的监听事件
    private fun initMapButton() {
        //设置标记点击的回调方法
        mBaiduMap?.setOnMarkerClickListener { marker ->
            if (marker == currentMark) {
                // Returning true consumes the tap, so re-tapping the selected marker neither
                // reloads the detail nor moves the map.
                return@setOnMarkerClickListener true
            }
            // Each marker carries an extras bundle with an int "type" and a string "id";
            // getExtraInfo() is dereferenced without a null check, so every marker needs one.
            val type = marker.getExtraInfo().getInt("type")
            // 获取marker对应的id
            val id = marker.getExtraInfo().getString("id", "")
            // Markers whose type equals viewModel.guCuoType get the guCuo icon pair and all others
            // get the park pair, both for lighting the new marker and dimming the old one.
            if (type == viewModel!!.guCuoType) {
                marker.icon = viewModel!!.guCuoMarkLight
            } else {
                marker.icon = viewModel!!.parkMarkLight
            }
            // 修改上一个点击的Marker图标为未选中状态
            if (currentMark?.extraInfo?.getInt("type") == viewModel!!.guCuoType) {
                // On the first tap currentMark is null, the type check fails and the else branch
                // is taken, where the null check leaves nothing to dim.
                if (currentMark != null) {
                    currentMark!!.icon = viewModel!!.guCuoMarkDark
                }
            } else {
                if (currentMark != null) {
                    currentMark!!.icon = viewModel!!.parkMarkDark
                }
            }
            // Only one info window exists at a time; the old one is hidden before a label for the
            // new marker is shown.
            mBaiduMap!!.hideInfoWindow()
            val button = Button(this)
            button.setPadding(
                ScreenUtils.dp2px(this, 10f),
                0, ScreenUtils.dp2px(this, 10f),
                ScreenUtils.dp2px(this, 5f)
            )
            button.setBackgroundResource(R.mipmap.map_popup)
            button.text = marker.title
            // The label is a plain Button with the marker title, drawn 100 pixels above the marker
            // position as the y offset.
            val mInfoWindow = InfoWindow(button, marker.position, -100)
            mBaiduMap!!.showInfoWindow(mInfoWindow)
            //地图中心移动到当前点
            currentMark = marker
            // currentMark is updated before centring so a quick second tap on the same marker is
            // already ignored.
            setCurrentMapPoint(marker.getPosition())

            //查询当前点的详情
            viewModel!!.getMapDetail(id)
            // true stops the map from running its default marker handling.
            true
        }
    }

    //切换地图类型初始化
    private fun initMapTypeRecyclerView() {
        val manager = LinearLayoutManager(this)
        binding!!.rvClassicMapTypes.layoutManager = manager
        // The adapter may still be null here if initData has not built it yet.
        binding!!.rvClassicMapTypes.adapter = rightAdapter
        // Adds a 10 dp gap below each type entry through SpaceItemDecoration.
        binding!!.rvClassicMapTypes.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(this, 10f)))
    }

    private fun initSearchView() {
        //查询
        binding!!.etClassicMap
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    // A text search leaves type mode, so later sort labels re-run this search
                    // instead of a type query.
                    currentMapType = null
                    // The field text is stored before the request so both the query and the result
                    // title use the same name.
                    binding!!.etClassicMap.text?.let { searchName = it.toString() }
                    viewModel!!.getSearchMapList("0", searchName)
                    if (classicMapListLabelAdapter != null) {
                        classicMapListLabelAdapter!!.resetLabelList()
                    }
                    hideKeyboard()
                    // Clearing focus after hiding the keyboard keeps the field from holding the
                    // cursor.
                    window.decorView.clearFocus()
                    return@setOnEditorActionListener true
                }
                false
            }
    }

    private fun initViewPager() {
        // The four fragments are picked from those already held by supportFragmentManager rather
        // than created here.
        val list = supportFragmentManager.fragments
        //添加frgament
        navFragments.clear()
        // Adding in this order makes index 0 video, 1 radio, 2 VR and 3 picture, which every tab
        // index in this class relies on.
        navFragments.add(getFragment(list, VideoFragment::class.java))
        navFragments.add(getFragment(list, RadioFragment::class.java))
        navFragments.add(getFragment(list, VrFragment::class.java))
        navFragments.add(getFragment(list, PictureFragment::class.java))
        //初始化Adapter
        val adapter = ViewPagerAdapter(supportFragmentManager, navFragments)
        //设置ViewPager
        binding!!.navDialogCustomVp.adapter = adapter
        binding!!.navDialogCustomVp.setScanScroll(false)
        // A limit of 3 keeps all four pages alive whichever page is current, so fragments keep
        // their data while tabs change.
        binding!!.navDialogCustomVp.offscreenPageLimit = 3

        //点击事件
        val itemClickListener = View.OnClickListener { v ->
            if (v.id == R.id.tv_dialog_nav_video) {
                // An empty category only shows a message; the tab does not change.
                if (mapDetailVideoList.size == 0) {
                    showBad("当前导览点无视频类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                // Any open article dialog is dismissed first. A new list dialog is built only when
                // the category has more than one item; with one item, only the tab switches.
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing) {
                        articleDialog!!.dismiss()
                    }
                }
                setNavCustomVpItem(0, false)
                // One item only switches the tab; two or more also open a picker whose taps move
                // the video fragment to that position.
                if (mapDetailVideoList.size > 1) {
                    // A new dialog is built on every such click, replacing the reference to the
                    // one dismissed above.
                    articleDialog = ArticleItemDialog(this)
                        .apply {
                            setDialogTitle("相关视频")
                        }
                    articleDialog?.setArticleList(mapDetailVideoList)
                    articleDialog?.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val videoFragment = getFragment(navFragments, VideoFragment::class.java)
                            videoFragment.setCurrentPosition(position)
                        }
                    })
                    articleDialog?.show()
                }
            } else if (v.id == R.id.tv_dialog_nav_radio) {
                if (mapDetailRadioList.size == 0) {
                    showBad("当前导览点无讲解类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing) {
                        articleDialog!!.dismiss()
                    }
                }
                setNavCustomVpItem(1, false)
                if (mapDetailRadioList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关音频")
                    }
                    articleDialog?.setArticleList(mapDetailRadioList)
                    articleDialog?.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val radioFragment = getFragment(navFragments, RadioFragment::class.java)
                            radioFragment.setCurrentPosition(position)
                        }
                    })
                    articleDialog?.show()
                }
            } else if (v.id == R.id.tv_dialog_nav_vr) {
                if (mapDetailVRList.size == 0) {
                    showBad("当前导览点无VR类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing) {
                        articleDialog!!.dismiss()
                    }
                }
                setNavCustomVpItem(2, false)
                if (mapDetailVRList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关图文")
                    }
                    articleDialog?.setArticleList(mapDetailVRList)
                    articleDialog?.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // In the VR picker a tap is handed to NavigationUtils with the article
                            // body instead of moving the VR fragment.
                            NavigationUtils.navigation(this@ClassicMapActivity, mapDetailVRList[position].body)
                        }
                    })
                    articleDialog?.show()
                }
            } else if (v.id == R.id.tv_dialog_nav_picture) {
                if (mapDetailPictureList.size == 0) {
                    showBad("当前导览点无图文类型内容，你可点击其他类型内容查看哦~")
                    return@OnClickListener
                }
                if (articleDialog != null) {
                    if (articleDialog!!.isShowing) {
                        articleDialog!!.dismiss()
                    }
                }
                setNavCustomVpItem(3, false)
                if (mapDetailPictureList.size > 1) {
                    articleDialog = ArticleItemDialog(this).apply {
                        setDialogTitle("相关图文")
                    }
                    articleDialog?.setArticleList(mapDetailPictureList)
                    articleDialog?.setOnItemListener(object : DialogArticleListAdapter.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // In the picture picker a tap opens ArticleDetailActivity with the
                            // article id under the "id" extra.
                            val intent = Intent(
                                this@ClassicMapActivity,
                                ArticleDetailActivity::class.java
                            )
                            // 传递参数到第二个界面
                            intent.putExtra("id", mapDetailPictureList[position].id)
                            // 启动第二个界面
                            startActivity(intent)
                        }
                    })
                    articleDialog?.show()
                }
            }
        }
        // One listener serves all four tab buttons and branches on the clicked view's id.
        binding!!.tvDialogNavVideo.setOnClickListener(itemClickListener)
        binding!!.tvDialogNavRadio.setOnClickListener(itemClickListener)
        binding!!.tvDialogNavVr.setOnClickListener(itemClickListener)
        binding!!.tvDialogNavPicture.setOnClickListener(itemClickListener)
    }

    private fun setCurrentMapPoint(position: LatLng) {
        //地图中心移动到指定位置
        val msUpdate = MapStatusUpdateFactory.newLatLng(position)
        // Moves only the centre; zoom and overlook stay as they were.
        mBaiduMap?.setMapStatus(msUpdate)
    }

    private fun setMark(nearMapList: List<OverlayOptions>?) {
        // Without a map nothing is cleared or drawn. With one, old markers are always removed
        // first, so a null or empty list leaves the map empty.
        mBaiduMap?.let { baiduMap ->
            //清除所有mark
            baiduMap.clear()
            //重置清空标记集合
            marks.clear()
            //地图中标记展示
            if (nearMapList == null || nearMapList.isEmpty()) {
                return
            }
            // Every overlay returned is cast to Marker, so the view model must supply only marker
            // options; the returned order is kept in marks.
            baiduMap.addOverlays(nearMapList).forEach {
                val marker = it as Marker
                marks.add(marker)
            }
        }
    }

    private fun setNavCustomBtnImage(textView: TextView, drawableId: Int) {
        // Bounds use the drawable's minimum size, which setCompoundDrawables needs since it does
        // not size the drawable itself.
        val topDrawable = resources.getDrawable(drawableId)
        topDrawable.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
        textView.setCompoundDrawables(null, topDrawable, null, null)
    }

    private fun setNavCustomVpItem(position: Int, isSmooth: Boolean) {
        // All four icons are first set to dark, then only the selected one is set to light; each
        // fragment gets onTabShow or onTabHide. For position 1 the radio icon lights and the
        // video, VR and picture fragments get onTabHide.
        binding!!.navDialogCustomVp.setCurrentItem(position, isSmooth)
        setNavCustomBtnImage(binding!!.tvDialogNavVideo, R.mipmap.ic_classic_video_dark)
        setNavCustomBtnImage(binding!!.tvDialogNavRadio, R.mipmap.ic_classic_radio_dark)
        setNavCustomBtnImage(binding!!.tvDialogNavVr, R.mipmap.ic_classic_vr_dark)
        setNavCustomBtnImage(binding!!.tvDialogNavPicture, R.mipmap.ic_classic_picture_dark)
        if (position != 0) {
            val videoFragment = getFragment(navFragments, VideoFragment::class.java)
            videoFragment.onTabHide()
        } else {
            val videoFragment = getFragment(navFragments, VideoFragment::class.java)
            videoFragment.onTabShow()
            setNavCustomBtnImage(binding!!.tvDialogNavVideo, R.mipmap.ic_classic_video_light)
        }
        if (position != 1) {
            val radioFragment = getFragment(navFragments, RadioFragment::class.java)
            radioFragment.onTabHide()
        } else {
            val radioFragment = getFragment(navFragments, RadioFragment::class.java)
            radioFragment.onTabShow()
            setNavCustomBtnImage(binding!!.tvDialogNavRadio, R.mipmap.ic_classic_radio_light)
        }
        if (position != 2) {
            val vrFragment = getFragment(navFragments, VrFragment::class.java)
            vrFragment.onTabHide()
        } else {
            val vrFragment = getFragment(navFragments, VrFragment::class.java)
            vrFragment.onTabShow()
            setNavCustomBtnImage(binding!!.tvDialogNavVr, R.mipmap.ic_classic_vr_light)
        }
        if (position != 3) {
            val pictureFragment = getFragment(navFragments, PictureFragment::class.java)
            pictureFragment.onTabHide()
        } else {
            val pictureFragment = getFragment(navFragments, PictureFragment::class.java)
            pictureFragment.onTabShow()
            setNavCustomBtnImage(binding!!.tvDialogNavPicture, R.mipmap.ic_classic_picture_light)
        }
    }

    /**
     * 点击搜索之后设置搜索结果
     */
    private fun setSearchViewText(name: String, number: String) {
        // With name "tower" and number "3" the HTML becomes 共找到"tower" plus a green 3 plus
        // 个相关搜索结果; an empty name drops the quoted part.
        var text = "共找到<font color='#489E6C'>$number</font>个相关搜索结果"
        if (!TextUtils.isEmpty(name)) {
            text = "共找到\"$name\"<font color='#489E6C'>$number</font>个相关搜索结果"
        }
        binding!!.tvClassicMapDetailTitle.text = Html.fromHtml(text)
    }

    //显示背景灰色
    private fun showBgGray() {
        binding!!.flClassicMapGray.visibility = View.VISIBLE
    }

    private fun showSearchDetailView(name: String, number: String) {
        setSearchViewText(name, number)
        // The count arrives as a string, so only the exact "0" shows the empty layout.
        if ("0" == number) {
            binding!!.llClassicMapEmpty.visibility = View.VISIBLE
        } else {
            binding!!.llClassicMapEmpty.visibility = View.GONE
        }
        // The dialog and mask are shown only when the list is not already open; a repeated search
        // updates the open list in place.
        if (!binding!!.classicMapDetailListDialog.isShow) {
            showBgGray()
            binding!!.classicMapDetailListDialog.show()
        }
    }

    //隐藏软键盘
    fun hideKeyboard() {
        //隐藏软键盘操作
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or nothing
        // has focus, since the hide call needs a focused window token.
        if (window.attributes.softInputMode != (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun initData() {
        // Loads the first marker set with order "0" and no type filter.
        viewModel!!.getSelectedNearMapOptionList(
            false,
            true,
            "0",
            ""
        )

        viewModel!!.getMapType()
        // A blank MapType marked selected is added to the type list before the adapter is built
        // over that same list.
        val mapType = MapType()
        mapType.isSelected = true
        viewModel!!.mapTypes.add(mapType)
        // rightAdapter must exist before initMapTypeRecyclerView and initClickListener use it, or
        // those steps skip it.
        rightAdapter = ClassicMapTypeAdapter(this, viewModel!!.mapTypes)
        // Observers are attached after the first requests start and rely on rightAdapter already
        // being set.
        initDataListener()
    }

    override fun initView() {
        // initMap must run before initMapButton, which attaches its marker listener to the
        // mBaiduMap created here.
        initMap()
        initMapTypeRecyclerView()
        initMapButton()
        initViewPager()
        initListLabelRecyclerView()
        initListMapRecyclerView()
        initClassicDialog()
        initClassicListDialog()
        initSearchView()
        // The back arrow always closes the screen, unlike the system back key, which first closes
        // an open detail dialog.
        binding!!.ivClassicMapBack.setOnClickListener { v: View? -> finish() }
        initClickListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from SoundToStringXFActivity is handled; a cancelled voice
        // search changes nothing.
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK) {
            // Voice text arrives in the "stringResult" extra. When it is missing, the previous
            // searchName is searched again.
            val result = data?.getStringExtra("stringResult")
            if (result != null) {
                searchName = result
                binding!!.etClassicMap.setText(result)
            }
            // Voice search starts at order "0" and resets the labels to match, like a typed
            // search, but it does not clear currentMapType.
            viewModel!!.getSearchMapList("0", searchName)
            classicMapListLabelAdapter?.resetLabelList()
            hideKeyboard()
            window.decorView.clearFocus()
        }
    }

    override fun onBackPressed() {
        // Back first closes the detail dialog; an open search list is not checked, so back then
        // finishes the activity.
        if (binding!!.classicMapDetailDialog.isShow) {
            binding!!.classicMapDetailDialog.dismiss()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //埋点-进入地图页
        BuryingPointOkHttp(this)
            .postAction(BuryingPointUtils.getYsMapEvent())
    }

    override fun onDestroy() {
        // The article dialog is dismissed before the activity goes down so it is not left showing
        // on a finished activity.
        articleDialog?.dismiss()
        super.onDestroy()
        // The MapView follows the activity lifecycle through onPause, onResume and onDestroy, and
        // is null only if initMap never ran.
        mapView?.let {
            it.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    /**
     * Adds a fixed bottom gap, in pixels, to list items.
     */
    class SpaceItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Items up to the last adapter position, as counted by state.itemCount, get the bottom
            // margin, so the last item gets it as well.
            if (parent.getChildAdapterPosition(view) <= state.itemCount - 1) {
                outRect.bottom = margin
            }
        }
    }

    companion object {
        /**
         * Request code that ties the voice search launch to its handling in onActivityResult.
         */
        private const val REQUEST_VOICE = 1
    }
}
