/*
 * Shows popular items as ViewPager pages, one PopularHomeFragment per PopularHomeData, and loads
 * more as the user reaches the last page. initView clears the page list, attaches the adapter and
 * adds a page for the data passed in the arguments. initData asks the view model for page
 * currentPage and appends one page for each item it publishes. Selecting a page reports that
 * page's title to an optional listener. Showing the tab logs an event, and hiding it passes the
 * hide on to the current page.
 */
package net.quamebex.glznqzd.fragment.sound

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.databinding.FragmentPopularBinding
import net.quamebex.glznqzd.myinterface.OnPageChangeListener
import net.quamebex.glznqzd.okhttp.BuryingPointOkHttp
import net.quamebex.glznqzd.utils.BuryingPointUtils

class PopularFragment : BaseLazyFragment<FragmentPopularBinding, PopularViewModel>() {

    /** --- 变量 ----------------------------------------------------------------------*/
    private val fragments = ArrayList<Fragment>()
    /**
     * The next page number to request. It starts at 1 and rises by one for each batch the view
     * model publishes, even an empty one.
     */
    private var currentPage: Int = 1
    private var listener: OnPageChangeListener? = null
    private lateinit var data: PopularHomeData

    /** --- 初始化方法 --------------------------------------------------------------------*/
    /**
     * 初始化数据
     */
    override fun initData() {
        viewModel.getLikePage(currentPage)
        viewModel.getPopularHomedata.observe(this) {
            for (data1 in it) {
                var fragment = PopularHomeFragment()
                val bundle = Bundle()
                bundle.putSerializable("data", data1)
                fragment.arguments = bundle
                fragments.add(fragment)
                binding.vpPopular.adapter?.notifyDataSetChanged()
            }
            // After page 1 arrives, the next request asks for page 2.
            currentPage++
        }
    }


    /**
     * 初始化界面
     */
    override fun initView() {
        fragments.clear()
        binding.vpPopular.let {
            it.adapter = ViewPagerAdapter(childFragmentManager, fragments)
            it.offscreenPageLimit = 3
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Reaching the last page asks for the next batch; with three pages, selecting
                    // position 2 requests currentPage.
                    if (position == fragments.size - 1) {
                        viewModel.getLikePage(currentPage)
                    }
                    // The title is read from the PopularHomeData in the page's arguments, so every
                    // page added to fragments needs a "data" argument of that type.
                    listener?.change(
                        (fragments[position].arguments?.getSerializable("data") as PopularHomeData).title
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        // When present, the argument's data gets a page of its own, apart from the batches loaded
        // by initData.
        if (getArgument != null && getArgument!!.getSerializable("data") is PopularHomeData) {
            data = getArgument!!.getSerializable("data") as PopularHomeData
            var fragment = PopularHomeFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            fragments.add(fragment)
            binding.vpPopular.adapter?.notifyDataSetChanged()
        }
    }

    public override fun onTabHide() {
        super.onTabHide()
        if (binding.vpPopular != null) {
            val currentItem = binding.vpPopular.currentItem
            // The check skips the forward when the current index has no page; with fragments
            // empty, currentItem 0 is not below size 0.
            if (currentItem < fragments!!.size) {
                (fragments!!.get(currentItem) as PopularHomeFragment).onTabHide()
            }
        }
    }

    public override fun onTabShow() {
        super.onTabShow()
        //打点（进入感兴趣）
        BuryingPointOkHttp(activity).postAction(BuryingPointUtils.getPopularEvent())
    }

    /**
     * 改变监听
     */
    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        // Only one listener is kept, so a later call replaces it; while none is set, page changes
        // go unreported.
        this.listener = listener
    }
}
