/*
 * Runs the community tab: a grid of up to eight shortcut services, a middle image banner and three
 * child pages in a tabbed pager. Data comes from CommunityViewModel through LiveData observers
 * registered in initData, which also builds the grid adapter and the pager before initView wires
 * the views. Service clicks pass the same gate twice over: items flagged "1" for login or binding
 * stop early unless the user is logged in or has an authenticated community. On first visible
 * resume, an unauthenticated user's profile is refetched; the resulting toReload signal reopens
 * the authentication prompt if it is still missing.
 */
package net.quamebex.glznqzd.fragment.main.community

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.activity.launch.LaunchActivity
import net.quamebex.glznqzd.activity.service.ServiceActivity
import net.quamebex.glznqzd.adapter.MyBannerViewHolder
import net.quamebex.glznqzd.adapter.happyo.HappyTopServiceAdapter
import net.quamebex.glznqzd.bean.home.HomeBanner
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.FragmentNewCommunityBinding
import net.quamebex.glznqzd.fragment.main.community.child.InterestFragment
import net.quamebex.glznqzd.fragment.main.community.child.NeighborFragment
import net.quamebex.glznqzd.fragment.main.community.child.SuggestFragment
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class CommunityFragment : BaseLazyFragment<FragmentNewCommunityBinding, CommunityViewModel>() {
    /**
     * Created in initData and only read in initView, so initData must have run first or the
     * lateinit access throws.
     */
    private lateinit var extendServiceLayoutManager: GridLayoutManager
    private lateinit var extendServiceAdapter: HappyTopServiceAdapter
    /**
     * The adapter holds this same list, so it is cleared and refilled in place; the click listener
     * indexes it by adapter position.
     */
    private var extendServices = mutableListOf<HomeServiceItem.HomeService>()
    /**
     * Handed to setDelayTime each time the middle banner is rebuilt.
     */
    private var bannerTimes = 3000

    /**
     * Tab order matters: index 0 interest, 1 neighbor, 2 suggest, matching the title list and the
     * page switch in tvCommunityMore.
     */
    private val communityFragments = mutableListOf<Fragment>()

    override fun initView() {
        binding!!.rvCommunityService.adapter = extendServiceAdapter
        binding!!.rvCommunityService.layoutManager = extendServiceLayoutManager
        binding!!.rvCommunityService.setHasFixedSize(true)
        // The grid sits inside a scrolled column, so it hands drag handling to the outer scroller
        // instead of scrolling itself.
        binding!!.rvCommunityService.isNestedScrollingEnabled = false
        binding!!.tvServiceMore.setOnClickListener {
            startActivity(Intent(activity, ServiceActivity::class.java))
        }
        binding!!.tvCommunityMore.setOnClickListener {
            // The current page picks which web list opens, for example page 1 opens the help list;
            // an index outside 0 to 2 does nothing.
            when (binding!!.communityViewPager.currentItem) {
                0 ->
                    NavigationUtils
                            .navigation(
                                    activity,
                                    "https://portal.example/xfth5/#/interest/interest-circle"
                            )
                1 ->
                    NavigationUtils
                            .navigation(
                                    activity,
                                    "https://portal.example/xfth5/#/help-list"
                            )
                2 ->
                    NavigationUtils
                            .navigation(
                                    activity,
                                    "https://portal.example/xfth5/#/advise-list"
                            )
            }

        }
    }

    /**
     * Returns true only for a stored user whose orgInfo exists with a non-zero authenticated
     * count; with no stored user it returns false silently, otherwise it also shows the
     * authentication prompt.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo() ?: return false
        if (userInfo.orgInfo == null || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            DialogUtils
                    .confirm(
                            activity, "提示", "您还未认证社区，是否前往认证",
                            "确定",
                            {
                                NavigationUtils
                                        .navigation(
                                                activity,
                                                "https://portal.example/xfth5/#/comm-authenticate"
                                        )
                            },
                            "取消",
                            {

                            }
                    )

            // False even if the user then confirms, so the clicked service is dropped and the user
            // lands on the authentication page instead.
            return false
        }
        return true
    }

    private fun initCommunityFragment() {
        // The manager's current fragments go to FragmentUtils.getFragment together with each child
        // class.
        val fragmentManager = requireFragmentManager()
        val fragments = fragmentManager.fragments
        communityFragments.add(
                FragmentUtils.getFragment(
                        fragments,
                        InterestFragment::class.java
                )
        )
        communityFragments.add(
                FragmentUtils.getFragment(
                        fragments,
                        NeighborFragment::class.java
                )
        )
        communityFragments.add(
                FragmentUtils.getFragment(
                        fragments,
                        SuggestFragment::class.java
                )
        )

        // Links the tab strip to the pager before the adapter is set; titles themselves come from
        // the communityTitleList observer.
        binding!!.communityTabs.setupWithViewPager(binding!!.communityViewPager)
        binding!!.communityViewPager.setScanScroll(false)
        binding!!.communityViewPager.adapter =
                ViewPagerAdapter(
                        this.fragmentManager,
                        communityFragments
                )
        // Limit equals the page count (3), so every child page stays alive while switching tabs.
        binding!!.communityViewPager.offscreenPageLimit = communityFragments.size
    }

    /**
     * Does nothing when services is null; otherwise each service becomes one banner page, and page
     * position maps back to the same service for clicks.
     */
    private fun setMiddleBannersView(
            banners: HomeServiceItem
    ) {
        //初始化轮播
        banners.services?.let { services ->
            val homeBanners = mutableListOf<HomeBanner>()
            // Only the icon URL is copied, so a page shows the image while the click handler reads
            // the rest from services by position.
            services.forEach {
                val homeBanner = HomeBanner()
                homeBanner.picUrl = it.iconUrl
                homeBanners.add(homeBanner)
            }
            val adapter = MyBannerViewHolder(1)
            adapter.setOnItemListener { pos ->
                val service = services[pos]
                // Same gating as the grid: flag "1" requires login, then flag "1" requires an
                // authenticated community, and only urlType "1" navigates.
                if ("1" == service.isLogin) {
                    if (!UserInfoUtils.isLogin()) return@setOnItemListener
                }
                //判断是否绑定社区
                if ("1" == service.isBind) {
                    if (!haveBindOrg()) return@setOnItemListener
                }
                if (service.urlType == "1") {
                    NavigationUtils.navigation(activity, service.url)
                } else if (service.urlType == "0") {
                    //原生跳转方式暂未处理
                }
            }
            // Sized as the home's middle banner: the scrolled column gives it no height of its own.
            binding!!.bannerMiddle.layoutParams.height =
                    ((ScreenUtils.getWidth(activity) - ScreenUtils.dp2px(activity, 10f) * 2) * 0.261).toInt()
            // Every new getBannerService value rebuilds the banner, so the old one is released
            // before the pages are replaced and play restarts at page 0.
            binding!!.bannerMiddle.releaseBanner()
            binding!!.let { binding ->
                binding.bannerMiddle
                        .setAutoPlay(true)
                        .setPages(homeBanners, adapter)
                        .setDelayTime(bannerTimes)
                        .setCurrentPage(0)
                        .start()
            }
        }
    }

    override fun onResume(isInit: Boolean, isVisible: Boolean) {
        super.onResume(isInit, isVisible)
        // Fires only on the first resume while visible; later shows reach onTabShow through the
        // base class.
        if (isInit && isVisible) {
            onTabShow()
        }
    }

    override fun onTabShow() {
        super.onTabShow()
        val userInfo = UserInfoUtils.getUserInfo() ?: return
        // Refetches the profile only while the community is unauthenticated; the answer returns
        // through toReload.
        if (userInfo.orgInfo == null || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            viewModel!!.getUserInfo(userInfo.accessToken)
        }
    }

    override fun initData() {
        viewModel!!.communityTitleList.observe(
                this
        ) { titles ->
            binding!!.communityTabs.removeAllTabs()
            for (i in 0 until titles.size) {
                binding!!.communityTabs.addTab(titles[i])
            }
        }
        viewModel!!.getHomeService.observe(this) { item ->
            item.services?.let { data ->
                extendServices.clear()
                // Caps the grid at eight items, two rows of four: twelve services keep indices 0
                // to 7, and five are kept whole.
                if (data.size > 8) {
                    extendServices.addAll(data.subList(0, 8))
                } else {
                    extendServices.addAll(data)
                }
                extendServiceAdapter.notifyDataSetChanged()
            }
        }
        viewModel!!.getBannerService.observe(this) { item ->
            setMiddleBannersView(item)
        }
        viewModel!!.toReload.observe(this) { toReload ->
            if (toReload) {
                // Re-reads the stored user after getUserInfo has merged the server's orgInfo; if
                // it is still unauthenticated, the prompt reappears.
                val userInfo = UserInfoUtils.getUserInfo() ?: return@observe
                if (userInfo.orgInfo == null ||
                        userInfo.orgInfo.orgAuthenticatedTotal == 0
                ) {
                    DialogUtils
                            .confirm(
                                    activity,
                                    "提示",
                                    "您还未认证社区，是否前往认证",
                                    "确定", {
                                NavigationUtils
                                        .navigation(
                                                activity,
                                                "https://portal.example/xfth5/#/comm-authenticate"
                                        )
                            },
                                    "取消", {
                                // Cancelling sends a LaunchActivity host back to its home page;
                                // any other host stays where it is.
                                if (activity is LaunchActivity) {
                                    val launchActivity = activity as LaunchActivity
                                    launchActivity.toHomePage()
                                }
                            }
                            )
                }
            }
        }

        // Four columns, which fits the eight-item cap to two full rows.
        extendServiceLayoutManager = GridLayoutManager(activity, 4)
        extendServiceAdapter =
                HappyTopServiceAdapter(
                        activity, extendServices,
                        true, false, 1
                )
        extendServiceAdapter.setOnItemClickListener { pos, _ ->
            val service = extendServices[pos]
            if ("1" == service.isLogin) {
                if (!UserInfoUtils.isLogin()) return@setOnItemClickListener
            }
            //判断是否绑定社区
            if ("1" == service.isBind) {
                if (!haveBindOrg()) return@setOnItemClickListener
            }
            if (service.urlType == "1") {
                NavigationUtils.navigation(activity, service.url)
            }
        }
        // Runs last, after the observers are registered and the adapter exists.
        initCommunityFragment()
    }
}
