/*
 * Shows the recommendation tab: a rotating banner, a vertical list of areas and a two-column grid
 * of themes, all fed by RecommendViewModel. initData builds the adapters over two local lists and
 * subscribes to the three LiveData streams. initView then attaches those lateinit adapters to the
 * views, so initData has to run before it. Each emission refills a list in place and refreshes its
 * adapter.
 */
package net.quamebex.glznqzd.fragment.sound

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseLazyFragment
import net.quamebex.glznqzd.activity.sound.area.AreaSpecialActivity
import net.quamebex.glznqzd.adapter.RecommendBannerViewHolder
import net.quamebex.glznqzd.adapter.home.RecommendAreaAdapter
import net.quamebex.glznqzd.adapter.home.RecommendThemeAdapter
import net.quamebex.glznqzd.bean.home.RecommendBanner
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.databinding.FragmentRecommendBinding
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils
import net.quamebex.glznqzd.utils.NavigationUtils

/**
 * 推荐
 */
class RecommendFragment : BaseLazyFragment<FragmentRecommendBinding, RecommendViewModel>() {

    /**
     * The area adapter holds this same list, so it must be changed in place and never replaced.
     */
    private val areas = ArrayList<RecommendTheme>()
    private val themes = ArrayList<RecommendTheme>()

    private lateinit var adapter: RecommendAreaAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var themeAdapter: RecommendThemeAdapter
    private lateinit var themeLayoutManager: GridLayoutManager

    /**
     * 设置轮播图
     */
    private fun setBannersView(banners: List<RecommendBanner>) {
        // A new holder is made on each call, so a tap always indexes the banner list from the
        // latest emission.
        val bannerViewHolder = RecommendBannerViewHolder()
        bannerViewHolder.setOnItemListener { pos ->
            val url = banners[pos].url
            // A banner with no url does nothing when tapped.
            if (url != null) {
                NavigationUtils.navigation(requireActivity(), url)
            }
        }
        binding.bannerRecommend.let {
            // Clears any banner already running, so a repeated emission restarts at page 0 instead
            // of adding more pages.
            it.releaseBanner()
            it.setAutoPlay(true)
                .setDelayTime(5000)
                .setPages(banners, bannerViewHolder)
                .setCurrentPage(0)
                .start()
        }
    }

    override fun initData() {
        adapter = RecommendAreaAdapter(requireActivity(), areas)
        adapter.setOnItemClickListener { pos, view ->
            val item = areas[pos]
            val intent = Intent(activity, AreaSpecialActivity::class.java)
            // AreaSpecialActivity receives the area under the extras keys "styleAreaId" and
            // "title".
            intent.putExtra("styleAreaId", item.id)
            intent.putExtra("title", item.title)
            startActivity(intent)
        }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        themeAdapter = RecommendThemeAdapter(requireActivity(), themes)
        themeLayoutManager = GridLayoutManager(requireActivity(), 2)

        // Observers follow the fragment's lifecycle. A stream that never gets a value, for example
        // after a failed request, leaves its section empty.
        viewModel.bannersLiveData.observe(this) {
            setBannersView(it)
        }
        viewModel.areasLiveData.observe(this) {
            // Clearing and then adding keeps the adapter's list instance. For example, a new list
            // of 4 areas replaces all old rows before the full refresh.
            areas.clear()
            areas.addAll(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.themeLiveData.observe(this) {
            themes.clear()
            themes.addAll(it)
            themeAdapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        binding.rvArea.adapter = adapter
        binding.rvArea.layoutManager = layoutManager
        binding.rvArea.setHasFixedSize(true)
        binding.rvArea.isNestedScrollingEnabled = false

        binding.rvTheme.adapter = themeAdapter
        binding.rvTheme.layoutManager = themeLayoutManager
        binding.rvTheme.setHasFixedSize(true)
        binding.rvTheme.isNestedScrollingEnabled = false
    }

    override fun onTabShow() {
        super.onTabShow()
        // Posts a tracking event each time the tab is shown, not only on the first load.
        BuryingPointOkHttp(activity).postAction(BuryingPointUtils.getRecommendEvent())
    }


}
