/*
 * Home screen fragment that lays out a top banner, a middle banner, two short service lists and
 * three tabbed news pages, and fills them from HomeViewModel LiveData observed in initListener.
 * Each observer rebuilds its own view or refills the list that its adapter reads from, then
 * notifies that adapter. Clicks on banners and service rows go through the same checks: a login
 * check, then a community certification check through haveBindOrg, and only then navigation.
 * Pull-to-refresh asks the ViewModel for all data again and reloads the visible news page, while
 * onResume re-syncs the community labels and the news pages' login state.
 */
package net.quamebex.glznqzd.fragment.main.home

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.myview.springview.SpringFreshListener
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity
import net.quamebex.glznqzd.activity.search.SearchActivity
import net.quamebex.glznqzd.activity.service.ServiceActivity
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity
import net.quamebex.glznqzd.adapter.MyBannerViewHolder
import net.quamebex.glznqzd.adapter.main.HomeServiceAdapter
import net.quamebex.glznqzd.adapter.main.MiddleServiceAdapter
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.home.HomeBanner
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.bean.home.HomeServiceItem.HomeService
import net.quamebex.glznqzd.databinding.FragmentNewHome2Binding
import net.quamebex.glznqzd.fragment.home.HomeNewsFragment
import net.quamebex.glznqzd.myview.springview.MyHeader
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils
import net.quamebex.scan.utils.ScanUtils
import pub.devrel.easypermissions.EasyPermissions

/**
 * 首页
 *
 */
class HomeFragment : BaseFragment<FragmentNewHome2Binding, HomeViewModel>() {
    companion object {
        /**
         * Request code passed to ScanUtils.openScanActivity and matched again in onActivityResult.
         */
        private const val REQUEST_SCAN = 1 // 扫描
    }

    /**
     * Created in initRecyclerData, and nullable, so the service observers notify them only once
     * they exist.
     */
    private var homeServiceAdapter: HomeServiceAdapter? = null
    private var middleServiceAdapter: MiddleServiceAdapter? = null
    private var userInfo: UserInfo? = null
    /**
     * Delay given to setDelayTime for both banners.
     */
    private var bannerTimes = 3000
    /**
     * Holds the three news pages in tab order 0, 1, 2; refresh, the pager adapter and refreshView
     * all read this list.
     */
    private val homeNewsFragments: MutableList<Fragment> = ArrayList()
    /**
     * These lists are handed to the adapters, so observers clear and refill them in place and then
     * notify, instead of replacing them.
     */
    private val homeServices: MutableList<HomeService> = ArrayList()
    private val middleServices: MutableList<HomeService> = ArrayList()

    override fun initView() {
        initSpringView()
        initBannerView()
        initRecyclerView()
    }

    override fun initData() {
        initListener()
        initTitleBar()
        initRecyclerData()
        initNewsFragment()
    }

    /**
     * 验证用户是否已认证社区
     */
    private fun haveBindOrg(): Boolean {
        // With no stored user this returns false without any dialog, so the click just does
        // nothing.
        val userInfo = UserInfoUtils.getUserInfo() ?: return false
        // A user counts as certified only when orgInfo exists and orgAuthenticatedTotal is not
        // zero.
        if (userInfo.orgInfo != null && userInfo.orgInfo!!.orgAuthenticatedTotal != 0) {
            return true
        }
        // 提醒用户去验证
        DialogUtils.confirm(activity, "提示", "您还未认证社区，是否前往认证", "确定",
                { NavigationUtils.navigation(activity, "https://portal.example/xfth5/#/comm-authenticate") },
                "取消") {}
        // Returns false after showing the prompt, so the calling click handler stops at its isBind
        // check.
        return false
    }

    /**
     * 初始化banner的界面
     */
    private fun initBannerView() {
        // The top banner takes the full screen width, and its height is 0.8056 of that width, so a
        // 1080 px wide screen gives 870 px.
        val topParams = binding.bannerTop.layoutParams
        topParams.width = ScreenUtils.getWidth(activity)
        topParams.height = (topParams.width * 0.8056).toInt()
        binding.bannerTop.layoutParams = topParams
        binding.bannerTop.setIndicatorRes(R.drawable.bg_banner_select_circle_2dp, R.drawable.bg_banner_unselect_circle_2dp)

        // 中部banner的高度为宽度的 0.261 倍
        val middleParams = binding.bannerMiddle.layoutParams
        // The width minus 10 dp of margin on each side, times 0.261; with 1080 px and 10 dp = 30
        // px that is 1020 × 0.261 = 266 px.
        middleParams.height = ((ScreenUtils.getWidth(activity) - ScreenUtils.dp2px(activity, 10f) * 2) * 0.261).toInt()
        binding.bannerMiddle.setIndicatorRes(R.drawable.bg_banner_select_circle_2dp, R.drawable.bg_banner_unselect_circle_2dp)

    }

    private fun initListener() {
        // Each emission removes all tabs and adds one tab per title, so the tab strip always
        // matches the latest title list.
        viewModel.newsTitleList.observe(this) { tabTitle: List<String> ->
            binding.newsTabs.removeAllTabs()
            for (i in tabTitle.indices) {
                binding.newsTabs.addTab(tabTitle[i])
            }
        }
        viewModel.getTopBanner.observe(this) { homeTopBanners: HomeServiceItem -> setTopBannersView(homeTopBanners) }
        viewModel.getMiddleBanner.observe(this) { homeMiddleBanners: HomeServiceItem -> setMiddleBannersView(homeMiddleBanners) }
        // Keeps at most the first five services; eight entries give indices 0–4, and a null list
        // leaves the section empty.
        viewModel.getHomeService.observe(this) { homeServiceItem: HomeServiceItem ->
            homeServices.clear()
            val allService = homeServiceItem.services
            if (allService != null) {
                if (allService.size > 5) { // 首页值显示5项
                    homeServices.addAll(allService.subList(0, 5))
                } else {
                    homeServices.addAll(allService)
                }
            }
            if (homeServiceAdapter != null) homeServiceAdapter!!.notifyDataSetChanged()
        }
        // Same as above but capped at four entries for the middle list.
        viewModel.getMiddleService.observe(this) { homeServiceItem: HomeServiceItem ->
            middleServices.clear()
            val all = homeServiceItem.services
            if (all != null) {
                if (all.size > 4) {// 首页值显示4项
                    middleServices.addAll(all.subList(0, 4))
                } else {
                    middleServices.addAll(all)
                }
            }
            if (middleServiceAdapter != null) middleServiceAdapter!!.notifyDataSetChanged()
        }
        binding.tvHomeSearch.setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", SearchActivity.service)
            startActivity(intent)
        }
        binding.ivScan.setOnClickListener { scan() }
        binding.tvHomeMore.setOnClickListener { startActivity(Intent(activity, ServiceActivity::class.java)) }
        // When the user is not logged in, this click does nothing.
        binding.tvNewsMore.setOnClickListener {
            if (UserInfoUtils.isLogin()) {
                NavigationUtils.navigation(activity, "https://portal.example/xfth5/#/notice-list?active=0")
            }
        }
        binding.tvSqmz.setOnClickListener { startActivity(Intent(activity, CertifyCommunityActivity::class.java)) }
        //滑动事件处理
        binding.svMain.setOnScrollChangeListener(View.OnScrollChangeListener { view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> setTitleBarAlpha(binding.llTitleBar.height, scrollY) })
    }

    /**
     * 动态添加 新闻公告的 fragment
     */
    private fun initNewsFragment() {
        // Each news page is fetched through FragmentUtils.getFragment with the manager's current
        // fragments and a bundle built by viewModel.getBundle for its tab index.
        val baseFragments = requireFragmentManager().fragments
        // 生成首页新闻公告fragment
        val policyFragment = FragmentUtils.getFragment(baseFragments, HomeNewsFragment::class.java, viewModel.getBundle("0"))
        // The order of these adds fixes the page index, so page 0 gets bundle "0", page 1 gets "1"
        // and page 2 gets "2"; onRefresh's modulo 3 depends on there being exactly three pages.
        homeNewsFragments.add(policyFragment as Fragment)
        val noticeFragment = FragmentUtils.getFragment(baseFragments, HomeNewsFragment::class.java, viewModel.getBundle("1"))
        homeNewsFragments.add(noticeFragment as Fragment)
        val safetyFragment = FragmentUtils.getFragment(baseFragments, HomeNewsFragment::class.java, viewModel.getBundle("2"))
        homeNewsFragments.add(safetyFragment as Fragment)
        binding.newsTabs.setupWithViewPager(binding.newsViewPager)
        binding.newsViewPager.setScanScroll(false)
        binding.newsViewPager.adapter = ViewPagerAdapter(fragmentManager, homeNewsFragments)
        // The limit equals the page count (3), so every news page stays attached when the user
        // switches tabs.
        binding.newsViewPager.offscreenPageLimit = homeNewsFragments.size
    }

    private fun initRecyclerData() {
        val activity = requireActivity()
        // Click order: skip if login is required and the user is logged out, skip if certification
        // is required and haveBindOrg fails, and otherwise navigate only when urlType is "1".
        homeServiceAdapter = HomeServiceAdapter(activity, homeServices).apply {
            setOnItemListener { index: Int, view: View ->
                val homeService = homeServices[index]
                val urlType = homeService.urlType
                // 判断该内容是否登录限制
                if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
                // 判断该内容是否验证限制
                if ("1" == homeService.isBind && !haveBindOrg()) {
                    return@setOnItemListener
                }
                // 1表示网址跳转
                if ("1" == urlType) NavigationUtils.navigation(this@HomeFragment.activity, homeService.url)
            }
        }
        // Same checks as the top list, and in addition urlType "0" with a url starting "soundHome"
        // opens SoundActivity; any other value does nothing.
        middleServiceAdapter = MiddleServiceAdapter(activity, middleServices).apply {
            setOnItemListener { index: Int, view: View ->
                val middleService = middleServices[index]
                val urlType = middleService.urlType
                // 判断该内容是否登录限制
                if ("1" == middleService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
                // 判断该内容是否验证限制
                if ("1" == middleService.isBind && !haveBindOrg()) {
                    return@setOnItemListener
                }
                when {
                    "1" == urlType -> {
                        NavigationUtils.navigation(this@HomeFragment.activity, middleService.url)
                    }
                    "0" == urlType -> {
                        if (middleService.url.startsWith("soundHome")) {
                            startActivity(Intent(this@HomeFragment.activity, SoundActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Both lists have nested scrolling turned off, so they scroll along with the outer scroll
        // view and do not scroll on their own.
        binding.rvHomeService.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rvHomeService.adapter = homeServiceAdapter
        binding.rvHomeService.setHasFixedSize(true)
        binding.rvHomeService.isNestedScrollingEnabled = false

        binding.rvMiddleService.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.rvMiddleService.adapter = middleServiceAdapter
        binding.rvMiddleService.setHasFixedSize(true)
        binding.rvMiddleService.isNestedScrollingEnabled = false
    }

    private fun initSpringView() {
        val header = MyHeader(activity)
        header.setColor(R.color.orange_BA7B38)
        binding.svSpring.setHeader(header)
        binding.svSpring.setListener(object : SpringFreshListener {
            override fun onRefresh() {
                // Finishing is scheduled with 500 before any reload starts, so the header closes
                // after that delay no matter how long loading takes.
                binding.svSpring.onFinishFreshAndLoad(500)
                // Only the news page that is showing reloads; the ViewModel call below refreshes
                // the banners, services and titles through the observers.
                val newsFragment = homeNewsFragments[binding.newsViewPager.currentItem % 3]
                if (newsFragment is HomeNewsFragment) {
                    newsFragment.loadData()
                }
                // 首页所有的数据都刷新
                viewModel.getData()
            }

            // Loading more is not supported on this screen.
            override fun onLoadmore() {}
        })
    }

    private fun initTitleBar() {
        binding.llTitleBar.setBackgroundResource(R.color.orange_BA7B38)
        // The title bar starts fully transparent; setTitleBarAlpha raises alpha as the main scroll
        // view moves.
        binding.llTitleBar.background.alpha = 0 //开始画布透明
    }

    /**
     * 刷新页面
     */
    private fun refreshView() {
        // Compares with the cached user using !=, so the news pages hear about a login or logout
        // only when the user has changed since the last resume.
        val userInfo = UserInfoUtils.getUserInfo()
        if (this.userInfo != userInfo) {
            this.userInfo = userInfo
            for (fragment in homeNewsFragments) {
                if (fragment is HomeNewsFragment) {
                    // A non-null user sends loginSuccess to each news page, and a null user sends
                    // logOut.
                    if (this.userInfo != null) {
                        fragment.loginSuccess()
                    } else {
                        fragment.logOut()
                    }
                }
            }
        }
    }

    //已授予摄像头权限就打开识别
    private fun scan() {
        // If permission is missing, an explanation dialog comes first and Cancel does nothing; if
        // it is granted, getPermissions is called directly, and on success it opens the scanner
        // with REQUEST_SCAN.
        val requestPermission = PermissionUtils.getCameraPerms()
        if (!EasyPermissions.hasPermissions(requireActivity(), *requestPermission)) {
            DialogUtils.confirm(activity, "摄像头权限授权", "扫一扫功能需要使用摄像头权限，是否允许授权", "确定",
                    {
                        // 申请权限
                        getPermissions(requestPermission, { ScanUtils.openScanActivity(this, REQUEST_SCAN) }
                        ) { ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权") }
                    },
                    "取消") {}
        } else {
            // 已授予权限
            getPermissions(requestPermission, { ScanUtils.openScanActivity(this, REQUEST_SCAN) }
            ) { ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权") }
        }
    }

    /**
     * 首页中间的banner轮播图
     */
    private fun setMiddleBannersView(homeService: HomeServiceItem) {
        // Banner pages carry only iconUrl, built in the same order as allService, so the page
        // index passed to the click handler selects the matching service.
        val allService = homeService.services
        if (allService != null) {
            val homeBanners: MutableList<HomeBanner> = ArrayList()
            for (service in allService) {
                val banner = HomeBanner()
                banner.picUrl = service.iconUrl
                homeBanners.add(banner)
            }
            val viewHolder = MyBannerViewHolder(1)
            viewHolder.setOnItemListener { index: Int ->
                val homeService = allService[index]
                val urlType = homeService.urlType
                // 判断该内容是否登录限制
                if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
                // 判断该内容是否验证限制
                if ("1" == homeService.isBind && !haveBindOrg()) {
                    return@setOnItemListener
                }

                // 1表示网址跳转
                if ("1" == homeService.urlType) {
                    NavigationUtils.navigation(activity, homeService.url)
                } else if ("0" == homeService.urlType) {
                    // 0 类型暂不处理
                }
            }
            // The old banner is released before new pages are set, so each emission (for example
            // after a refresh) restarts from page 0.
            binding.bannerMiddle.releaseBanner()
            binding.bannerMiddle
                    .setAutoPlay(true)
                    .setPages(homeBanners, viewHolder)
                    .setDelayTime(bannerTimes)
                    .setCurrentPage(0)
                    .start()
        }
    }

    /**
     * 设置title的背景（透明g）
     *
     * @param limit 设置透明度变量 dh 为控件的高度
     * @param y     滑动距离
     */
    private fun setTitleBarAlpha(limit: Int, y: Int) {
        // Example with limit 150: y 20 gives 0, y 75 gives 75 × 255 / 150 = 127, and y 200 gives
        // 255; just past 30 the alpha jumps from 0 to 30 × 255 / limit.
        if (y < 30) {
            //如果滑动距离小于30，则将透明度设置为0，保证初始状态透明
            binding.llTitleBar.background.alpha = 0
        } else if (y < limit) {
            //判断条件，如果滑动距离小于标题栏高度，则按照滑动距离修改透明度
            binding.llTitleBar.background.alpha = y * 255 / limit
        } else {
            //如果滑动距离大于标题栏高度时，设置成完全不透明
            binding.llTitleBar.background.alpha = 255
        }
    }

    /**
     * 设置首页顶部的banner轮播图
     */
    private fun setTopBannersView(item: HomeServiceItem) {
        // Same steps as setMiddleBannersView, but for the top banner; a null service list leaves
        // the current banner unchanged.
        val allService = item.services
        if (allService != null) {
            val homeBanners: MutableList<HomeBanner> = ArrayList()
            for (service in allService) {
                val banner = HomeBanner()
                banner.picUrl = service.iconUrl
                homeBanners.add(banner)
            }
            val viewHolder = MyBannerViewHolder(1)
            // Released before the new listener and pages are set, so a repeated emission does not
            // stack onto the running banner.
            binding.bannerTop.releaseBanner()
            viewHolder.setOnItemListener { index: Int ->
                val homeService = allService[index]
                val urlType = homeService.urlType
                // 判断该内容是否登录限制
                if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
                // 判断该内容是否验证限制
                if ("1" == homeService.isBind && !haveBindOrg()) {
                    return@setOnItemListener
                }
                // 1表示网址跳转
                if ("1" == urlType) {
                    NavigationUtils.navigation(activity, homeService.url)
                } else if ("0" == urlType) {
                    // 0 类型暂不处理
                }
            }
            binding.bannerTop
                    .setAutoPlay(true)
                    .setPages(homeBanners, viewHolder)
                    .setDelayTime(bannerTimes)
                    .setCurrentPage(0)
                    .start()
        }
    }

    /**
     * 展示街道和社区名称
     */
    private fun showSqView() {
        // With a user, shows the street (parentName) and the community (name), using empty text
        // for any missing part; without a user, both views are hidden.
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo != null) {
            binding.tvJdmz.visibility = View.VISIBLE
            binding.tvSqmz.visibility = View.VISIBLE
            // 街道名称
            val communityName = userInfo.orgInfo?.commOrganization?.parentName ?: ""
            binding.tvJdmz.setText(communityName)
            // 社区名称
            val organize = userInfo.orgInfo?.commOrganization?.name ?: ""
            binding.tvSqmz.setText(organize)
            // The ">" marker is added only when a community name exists, so a user with no
            // organisation sees no stray arrow.
            if (binding.tvSqmz.getText().toString().length > 0) {
                binding.tvSqmz.append(">")
            }
        } else {
            binding.tvJdmz.setVisibility(View.GONE)
            binding.tvSqmz.setVisibility(View.GONE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started by this fragment is handled; the "result" extra may be
        // null and is passed on as is.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            NavigationUtils.scanResult(activity, data?.getStringExtra("result"), null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from certification or login updates the labels and
        // the news pages without a manual refresh.
        showSqView()
        refreshView()
    }

}
