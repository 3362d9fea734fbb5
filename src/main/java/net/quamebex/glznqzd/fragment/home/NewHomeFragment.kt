/*
 * Builds the home screen: a top and a middle auto-playing banner, a three-column fixed service
 * grid, a five-column extended service grid, a two-slot middle entrance row, a horizontal activity
 * list and three paged news tabs. The adapters are built in initView around mutable lists held by
 * this fragment. The view model observers registered in initData clear and refill those same lists
 * in place and then notify the matching adapter, so the lists must never be reassigned. Taps on
 * grids and banners share one gate: a login check, then a community-binding check, then navigation
 * by urlType.
 */
package net.quamebex.glznqzd.fragment.home

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.sdk_lfy.utils.StartUtils
import com.baidu.mapapi.model.LatLng
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.myview.springview.SpringFreshListener
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.melvono.base.utils.ToastUtils
import net.quamebex.android.map.utils.LocationUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.main.MainActivity
import net.quamebex.glznqzd.activity.search.SearchActivity
import net.quamebex.glznqzd.activity.service.ServiceActivity
import net.quamebex.glznqzd.adapter.MyBannerViewHolder
import net.quamebex.glznqzd.adapter.home.ActivityCenterAdapter
import net.quamebex.glznqzd.adapter.home.FixServiceAdapter
import net.quamebex.glznqzd.adapter.home.HomeMiddleEntranceAdapter
import net.quamebex.glznqzd.adapter.home.NewHomeServiceAdapter
import net.quamebex.glznqzd.bean.home.HomeBanner
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.bean.home.HomeServiceItem.HomeService
import net.quamebex.glznqzd.constant.DefaultConst
import net.quamebex.glznqzd.databinding.FragmentNewHomeBinding
import net.quamebex.glznqzd.dialog.ArImgDialog
import net.quamebex.glznqzd.fragment.mine.NewMineFragment
import net.quamebex.glznqzd.manager.LocateManager
import net.quamebex.glznqzd.manager.TouristManager
import net.quamebex.glznqzd.myview.springview.MyHeader
import net.quamebex.glznqzd.utils.LocalStoreUtils
import net.quamebex.glznqzd.utils.MapDataUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils
import net.quamebex.scan.utils.ScanUtils
import pub.devrel.easypermissions.EasyPermissions

class NewHomeFragment : BaseLazyFragment<FragmentNewHomeBinding, NewHomeViewModel>() {
    /**
     * Tab titles; their order matches the type bundles "0", "1" and "2" given to the news
     * fragments in initNewsViewData.
     */
    private val mNewsListTitles: MutableList<String> = ArrayList()

    /**
     * Holds the three news pages in tab order; onRefresh and onResume reach into it by index or by
     * type.
     */
    private var homeNewsFragments: MutableList<Fragment> = mutableListOf()
    private var fixServiceAdapter: FixServiceAdapter? = null
    private var extendServiceAdapter: NewHomeServiceAdapter? = null
    private var activityCenterAdapter: ActivityCenterAdapter? = null
    /**
     * Passed as the auto-play delay to both the top and the middle banner.
     */
    private var bannerTimes = 3000
    /**
     * Shared by reference with extendServiceAdapter; only ever cleared and refilled, never
     * replaced.
     */
    private var extendServices: MutableList<HomeServiceItem.HomeService> = mutableListOf()
    private var fixServices: MutableList<HomeService> = mutableListOf()
    private var activityServices: MutableList<HomeService> = mutableListOf()
    private var homeMiddleEntranceAdapter: HomeMiddleEntranceAdapter? = null
    /**
     * Holds at most two entries, trimmed in the getMiddleService observer.
     */
    private var homeMiddleService: MutableList<HomeService> = mutableListOf()

    /**
     * Wraps the news type key in a Bundle under "type" for FragmentUtils.getFragment.
     */
    private fun getBundle(type: String): Bundle {
        val bundle = Bundle()
        bundle.putString("type", type)
        return bundle
    }


    /**
     * Each service observer ignores a null services list, keeping what is already shown, and
     * otherwise refills its list in place. The adapter null checks skip notification when the
     * adapter has not been built yet.
     */
    private fun initListener() {
        viewModel.getTopBanner.observe(this) { topBannerBean ->
            setTopBannersView(topBannerBean)
        }
        viewModel.getFixService.observe(this) {fixServiceItem->
            val services: List<HomeService>? = fixServiceItem.services
            if (services != null) {
                fixServices.clear()
                fixServices.addAll(services)
                if (fixServiceAdapter != null) {
                    fixServiceAdapter!!.notifyDataSetChanged()
                }
            }
        }

        viewModel.getHomeService.observe(this) {
            val services: List<HomeService>? = it.services
            if (services != null) {
                extendServices.clear()
                extendServices.addAll(services)
                if (extendServiceAdapter != null) {
                    extendServiceAdapter!!.notifyDataSetChanged()
                }
            }
        }
        // Only the first two middle services are kept. For five services, indices 0 and 1 are
        // added and the loop breaks when i reaches 2.
        viewModel.getMiddleService.observe(this) {
            val services = it.getServices()
            if (services!= null){
                homeMiddleService.clear()
                // 最多取前两个入口
                var i: Int = 0
                for (service in services) {
                    if (i > 1){
                        break
                    }
                    homeMiddleService.add(service)
                    i++
                }
                if (homeMiddleEntranceAdapter!=null){
                    homeMiddleEntranceAdapter!!.notifyDataSetChanged()
                }
            }
        }
        viewModel.getActivityService.observe(this) {
            val services = it.services
            if (services != null) {
                activityServices.clear()
                activityServices.addAll(services)

                if (activityCenterAdapter!= null){
                    activityCenterAdapter!!.notifyDataSetChanged()
                }
            }
        }

        viewModel.getMiddleBanner.observe(this) {
            setMiddleBannersView(it)
        }
    }

    /**
     * Starts both remote loads; the results come back through the observers registered in
     * initListener.
     */
    private fun loadData() {
        viewModel.getHomeItems()
        viewModel.getBanner()
    }

    /**
     * Creates the three news pages with type 0, 1 and 2 through FragmentUtils.getFragment, passing
     * the fragment manager's current fragments. A null result throws at the !! below.
     */
    private fun initNewsViewData() {
        mNewsListTitles.add("惠民政策")
        mNewsListTitles.add("社区公告")
        mNewsListTitles.add("安全教育")
        var fragments = requireFragmentManager().fragments


        var fragment0: Fragment? = FragmentUtils.getFragment(
            fragments, HomeNewsFragment::class.java, getBundle("0")
        )
        homeNewsFragments.add(fragment0!!)

        var fragment: Fragment? = FragmentUtils.getFragment(
            fragments, HomeNewsFragment::class.java, getBundle("1")
        )
        homeNewsFragments.add(fragment!!)

        var fragment2: Fragment? = FragmentUtils.getFragment(
            fragments, HomeNewsFragment::class.java, getBundle("2")
        )
        homeNewsFragments.add(fragment2!!)
    }


    /**
     * Tabs are added before setupWithViewPager and the adapter is set afterwards. Setting
     * offscreenPageLimit to the page count (3) keeps every news page alive, so onRefresh and
     * onResume can call into any of them.
     */
    private fun setNewsView() {
        for (i in mNewsListTitles.indices) {
            binding!!.newsTabs.addTab(mNewsListTitles.get(i))
        }
        binding!!.newsViewPager.setScanScroll(false)
        binding!!.newsTabs.setupWithViewPager(binding!!.newsViewPager)
        binding!!.newsViewPager
            .setAdapter(ViewPagerAdapter(fragmentManager, homeNewsFragments))
        binding!!.newsViewPager.offscreenPageLimit = homeNewsFragments.size
    }

    /**
     * Checks location first, then creates the news pages, requests data and registers the
     * observers.
     */
    public override fun initData() {
        judgeDialog()
        initNewsViewData()
        loadData()
        initListener()
    }


    /**
     * Builds the five-column service grid's adapter over extendServices. A tap is dropped when the
     * item needs login and the user is not logged in, or when it needs binding and haveBindOrg
     * fails. Only urlType "1" navigates to the item url. The add button opens ServiceActivity.
     */
    private fun setExtend() {
        extendServiceAdapter = NewHomeServiceAdapter(activity, extendServices,true,true,1)
        extendServiceAdapter!!.setOnItemClickListener { position: Int, _: View? ->
            val homeService = extendServices[position]
            val type = homeService.urlType
            if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnItemClickListener
            }
            if ("1" == homeService.isBind) {
                //判断是否绑定社区
                if (!haveBindOrg()) {
                    return@setOnItemClickListener
                }
            }
            if ("1" == type) { //执行跳转
                NavigationUtils.navigation(activity, homeService.url)
            }
        }
        extendServiceAdapter!!.setOnAddClickListener {
            val intent = Intent(activity, ServiceActivity::class.java)
            startActivity(intent)
        }
        binding!!.rvServices.adapter = extendServiceAdapter
    }

    /**
     * Returns false with no dialog when there is no user info. Returns false and offers a confirm
     * dialog pointing to the authentication page when orgInfo is null or orgAuthenticatedTotal is
     * 0. Returns true otherwise.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo == null) {
            return false
        }
        if (userInfo.orgInfo == null || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            DialogUtils.confirm(
                activity, "提示", "您还未认证社区，是否前往认证", "确定",
                {
                    NavigationUtils.navigation(
                        activity,
                        "https://h5.example/xfth5/#/comm-authenticate"
                    )
                }, "取消", {}
            )
            return false
        }
        return true
    }

    /**
     * Wires the pull-to-refresh header and then configures every list, banner and click target.
     */
    override fun initView() {
        val myHeader = MyHeader(activity)
        myHeader.setColor(R.color.blue_4D91F9)
        binding!!.svSpring.setHeader(myHeader)
        binding!!.svSpring.setListener(object : SpringFreshListener {
            override fun onRefresh() {
                // The refresh indicator is finished on a fixed 500 delay rather than when the data
                // arrives.
                binding!!.svSpring.onFinishFreshAndLoad(500)
                // With three pages, currentItem 2 gives index 2, so only the visible news page
                // reloads along with the home data.
                val type = binding!!.newsViewPager.currentItem % 3
                val fragment = homeNewsFragments[type]
                if (fragment is HomeNewsFragment) {
                    fragment.loadData()
                }
                loadData()
            }

            override fun onLoadmore() {
            }
        })

        fixServiceAdapter = FixServiceAdapter(requireActivity(), fixServices)
        // Same login and binding gate as the other grids. Here urlType "0" with url "scan" opens
        // the scanner, and its result comes back in onActivityResult under REQUEST_SCAN.
        fixServiceAdapter!!.setOnItemListener { position: Int, view: View ->
            val homeService = fixServices.get(position)
            val type = homeService.urlType

            if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnItemListener

            }
            if ("1" == homeService.isBind) { //判断是否绑定社区
                if (!haveBindOrg()) {
                    return@setOnItemListener
                }
            }
            if ("1" == type) { //执行跳转
                NavigationUtils.navigation(activity, homeService.url)
            } else if ("0" == type) { //原生页面跳转
                val router = homeService.url
                if ("scan" == router) { //跳转扫描功能
                    val cameraPerms: Array<String> = PermissionUtils.getCameraPerms()
                    // When the camera permissions are missing, an explanation dialog is shown
                    // first and getPermissions runs only after "确定". When they are already held,
                    // getPermissions is called directly. In both paths a refusal shows a toast.
                    if (!EasyPermissions.hasPermissions(requireActivity(),
                            *(cameraPerms.copyOf(cameraPerms.size)))) {
                        DialogUtils.confirm(activity, "摄像头权限授权",
                            "扫一扫功能需要使用摄像头权限，是否允许授权",
                            "确定", { getPermissions(
                                cameraPerms,
                                { //允许
                                    ScanUtils.openScanActivity(this@NewHomeFragment,
                                        REQUEST_SCAN)
                                } ) { //拒绝
                                ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权")
                            }
                            }, "取消", {})
                    } else { //授权了
                        getPermissions(cameraPerms, {
                            ScanUtils.openScanActivity(
                                this@NewHomeFragment,
                                REQUEST_SCAN
                            )
                        }) { //拒绝
                            ToastUtils.showBad(activity, "已拒绝开启摄像头权限授权")
                        }
                    }
                }
            }
        }
        binding!!.rvHomeFixServices.layoutManager = GridLayoutManager(activity, 3)
        binding!!.rvHomeFixServices.adapter = fixServiceAdapter
        binding!!.rvHomeFixServices.setHasFixedSize(true) //固定宽高，提高性能
        binding!!.rvHomeFixServices.isNestedScrollingEnabled = false

        // The top banner fills the screen width and keeps a 0.8056 height ratio; a width of 1080
        // gives a height of 870.
        val params = binding!!.bannerTop.getLayoutParams()
        params.width = ScreenUtils.getWidth(activity)
        params.height = (params.width * 0.8056).toInt()
        binding!!.bannerTop.setLayoutParams(params)

        binding!!.bannerTop.setIndicatorRes(
            R.drawable.bg_banner_select_circle_2dp,
            R.drawable.bg_banner_unselect_circle_2dp
        )

        binding!!.rvServices.layoutManager = GridLayoutManager(activity, 5)
        binding!!.rvServices.setHasFixedSize(true) //固定宽高，提高性能
        binding!!.rvServices.isNestedScrollingEnabled = false
        setExtend()

        binding!!.rvMiddle.layoutManager = GridLayoutManager(activity, 2)
        binding!!.rvMiddle.setHasFixedSize(true) //固定宽高，提高性能
        binding!!.rvMiddle.isNestedScrollingEnabled = false
        setRvMiddle()



        // A horizontal list whose right-edge spacing comes from SpaceItemDecoration, added in
        // setActivityCenter.
        binding!!.rvActivityCenter.layoutManager = LinearLayoutManager(requireActivity()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding!!.tvActivityServiceMore.setOnClickListener { view: View? ->
            NavigationUtils.navigation(
                activity,
                "https://h5.example/xfth5/#/ActivityCenter"
            )
        }
        setActivityCenter()

        binding!!.bannerMiddle.setIndicatorRes(
            R.drawable.bg_banner_select_circle_2dp,
            R.drawable.bg_banner_unselect_circle_2dp
        )

        binding!!.tvHomeSearch.setOnClickListener { view: View? ->
            val intent = Intent(
                activity,
                SearchActivity::class.java
            )
            intent.putExtra("type", SearchActivity.service)
            startActivity(intent)
        }
        // Opens the notice list only for logged-in users; otherwise the tap does nothing.
        binding!!.tvNewsMore.setOnClickListener {
            if (UserInfoUtils.isLogin()) NavigationUtils.navigation(
                activity,
                "https://h5.example/xfth5/#/notice-list?active=0"
            )
        }

        setNewsView()
    }
    /**
     * Only urlType "0" with a url starting with "soundHome" switches to the sound page, and only
     * when the host activity is a MainActivity.
     */
    private fun setRvMiddle() {
        homeMiddleEntranceAdapter = HomeMiddleEntranceAdapter(requireActivity(),homeMiddleService)
        binding!!.rvMiddle.adapter = homeMiddleEntranceAdapter
        homeMiddleEntranceAdapter!!.setOnItemClickListener{position: Int,view: View?->
            val service = homeMiddleService[position]
            val urlType = service.urlType

            //登陆拦截
            if ("1" == service.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnItemClickListener
            }

            //绑定拦截
            if ("1" == service.isBind) {
                //判断是否绑定社区
                if (!haveBindOrg()) {
                    return@setOnItemClickListener
                }
            }

            if ("1" == urlType) {
                NavigationUtils.navigation(activity, service.url)
            } else if ("0" == urlType) {
                val url = service.url
                if (url.startsWith("soundHome") && activity is MainActivity) {
                    //跳转首页语音界面
                    (activity as MainActivity).toSoundPage()
                }

            }
        }
    }
    /**
     * The decoration receives activityServices itself, so its size check follows the observer's
     * in-place refills. Any urlType other than "1" makes no navigation.
     */
    private fun setActivityCenter() {

        activityCenterAdapter = ActivityCenterAdapter(requireActivity(),activityServices)

        binding!!.rvActivityCenter.adapter =activityCenterAdapter
        // The 10dp gap is converted to pixels once here and used as the right margin of every item
        // except the last.
        val spaceDp = ScreenUtils.dp2px(requireActivity(),10f)
        binding!!.rvActivityCenter.addItemDecoration(SpaceItemDecoration(activityServices,spaceDp))
        activityCenterAdapter!!.setOnItemListener { postion: Int, v: View? ->
            val bean = activityServices[postion]
            //登陆拦截
            if ("1" == bean.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnItemListener
            }
            //绑定拦截
            if ("1" == bean.isBind) {
                //判断是否绑定社区
                if (!haveBindOrg()) {
                    return@setOnItemListener
                }
            }
            val urlType = bean.urlType
            if ("1" == urlType) {
                NavigationUtils.navigation(activity, bean.url)
            } else if ("0" == urlType) { //原生
            }
        }
    }

    /**
     * Only a successful scan result is forwarded; its "result" extra may be null when absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
            val scanCode = data?.getStringExtra("result")
            NavigationUtils.scanResult(activity, scanCode, null)
        }
    }

    /**
     * Handles the login and logout flags set on NewMineFragment, only when isInit is true. Each
     * flag is pushed to every news page and then reset, so it is acted on once.
     */
    override fun onResume(isInit: Boolean, isVisible: Boolean) {
        super.onResume(isInit, isVisible)
        if (isInit && NewMineFragment.toLogin) {
            for (item in homeNewsFragments) {
                if (item is HomeNewsFragment) {
                    item.loginSuccess()
                }
            }
            NewMineFragment.toLogin = false
        }
        if (isInit && NewMineFragment.toLogOut) {
            for (item in homeNewsFragments) {
                if (item is HomeNewsFragment) {
                    item.logOut()
                }
            }
            NewMineFragment.toLogOut = false
        }
    }

    /**
     * Maps each service's iconUrl to a HomeBanner in the same order, so a click position indexes
     * straight back into services. The old banner is released before the new pages start from page
     * 0.
     */
    private fun setTopBannersView(homeTopBanners: HomeServiceItem) {
        val services = homeTopBanners.services
        if (services != null) {
            val items: MutableList<HomeBanner> = ArrayList()
            val size = services.size
            for (i in 0 until size) {
                val homeBanner = HomeBanner()
                homeBanner.picUrl = services[i].iconUrl
                items.add(homeBanner)
            }
            val holderCreator = MyBannerViewHolder(1)
            binding!!.bannerTop.releaseBanner()
            holderCreator.setOnItemListener { position: Int ->
                val homeService = services[position]
                //登陆拦截
                if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
                //绑定拦截
                if ("1" == homeService.isBind) {
                    //判断是否绑定社区
                    if (!haveBindOrg()) {
                        return@setOnItemListener
                    }
                }
                val urlType = homeService.urlType
                if ("1" == urlType) {
                    NavigationUtils.navigation(activity, homeService.url)
                } else if ("0" == urlType) {

                }
            }
            binding!!.bannerTop.setAutoPlay(true).setPages(items, holderCreator)
                .setDelayTime(bannerTimes)
                .setCurrentPage(0).start()
        }
    }
    /**
     * Rebuilds the middle banner the same way as the top one. Its height is (screen width − 2 ×
     * 10dp) × 0.261; a width of 1080 with 10dp as 30px gives 1020 × 0.261 = 266.
     */
    private fun setMiddleBannersView(homeTopBanners: HomeServiceItem) {
        val services = homeTopBanners.services
        if (services != null) {
            val items: MutableList<HomeBanner> = ArrayList()
            val size: Int = services.size
            for (i in 0 until size) {
                val homeBanner: HomeBanner = HomeBanner()
                homeBanner.picUrl = (services.get(i)?.iconUrl)
                items.add(homeBanner)
            }
            val holderCreator: MyBannerViewHolder = MyBannerViewHolder(1)
            holderCreator.setOnItemListener { position: Int ->
                val homeService = services.get(position)
                val urlType = homeService!!.urlType
                //登陆拦截
                if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }

                //绑定拦截
                if ("1" == homeService.isBind) {
                    //判断是否绑定社区
                    if (!haveBindOrg()) {
                        return@setOnItemListener
                    }
                }


                if ("1" == urlType) {
                    NavigationUtils.navigation(activity, homeService.url)
                } else if ("0" == urlType) {
                }
            }
            binding!!.bannerMiddle.layoutParams.height =
                ((ScreenUtils.getWidth(activity) - ScreenUtils.dp2px(activity, 10f) * 2) * 0.261).toInt()
            binding!!.bannerMiddle.releaseBanner()
            binding!!.bannerMiddle.setAutoPlay(true).setPages(items, holderCreator)
                .setDelayTime(bannerTimes)
                .setCurrentPage(0).start()
        }
    }
    /**
     * Does nothing unless both of the first two location permissions are already granted, so no
     * permission prompt comes from here.
     */
    private fun judgeDialog() {
        val permissions = PermissionUtils.getLocationPerms()
        if (!PermissionUtils.hasPermission(activity, permissions[0])
            || !PermissionUtils.hasPermission(activity, permissions[1])
        ) {
            return
        }
        val locateManager = LocateManager()
        // On a successful fix, the new coordinates are stored in DefaultConst. The distance is
        // then measured from the latitude and longitude saved in LocalStoreUtils to a fixed
        // coordinate passed through MapDataUtils.gaodeToBaidu.
        locateManager.start { success, errorMsg, latitude, longitude, error ->
            if (success) {
                DefaultConst.latitude = latitude
                DefaultConst.longitude = longitude
                val myLatitudeStr = LocalStoreUtils.getMyLatitude()
                val myLatitude = MapStringToNumber(myLatitudeStr)
                val myLongitudeStr = LocalStoreUtils.getMyLongitude()
                val myLongitude = MapStringToNumber(myLongitudeStr)
                val destination: DoubleArray =
                    MapDataUtils.gaodeToBaidu(26.102389329688283, 119.30524354276889)
                val distance = LocationUtils.getDistance(
                    LatLng(myLatitude, myLongitude),
                    LatLng(destination[0], destination[1])
                )
                // A result under 1000 from LocationUtils.getDistance shows ArImgDialog. Tapping it
                // starts the AR ticket only for logged-in users.
                if (distance < 1000) {
                    ArImgDialog(activity)
                        .setOnListener { view: View? ->
                            if (UserInfoUtils.isLogin()) {
                                StartUtils.startArTicket(activity)
                            }
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Runs the tourist check every time this tab is shown, not only on first load.
     */
    override fun onTabShow() {
        super.onTabShow()
        TouristManager.checkTourist()
    }


    /**
     * 转 Double
     *
     * @param num 数字
     * @return 转换后的数字
     */
    private fun MapStringToNumber(num: String?): Double {
        // Returns 0.0 for null and for text that fails to parse, so "abc" gives 0.0 and "26.1"
        // gives 26.1.
        if (num == null) return 0.0
        var value = 0.0
        try {
            value = num.toDouble()
        } catch (ignored: Exception) {
        }
        return value
    }
    /**
     * Adds a right margin to every item except the last in each run of items.size positions.
     */
    class SpaceItemDecoration(private var items:List<HomeService>,private val margin: Int) : RecyclerView.ItemDecoration(){

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // An empty list is treated as size 1; position % 1 is then 0, and 0 <= -1 is false, so
            // no margin is added.
            var size = items.size
            if (size<1){
                size = 1
            }
            // With four items, positions 0, 1 and 2 satisfy position <= 2 and get the margin,
            // while position 3 does not.
            val position = parent.getChildAdapterPosition(view)%size
            if (position<=size-2){
            outRect.right = margin
            }
        }
    }


    companion object {

        /**
         * Request code shared by ScanUtils.openScanActivity and onActivityResult to match scan
         * results.
         */
        private const val REQUEST_SCAN = 0x1
    }
}
