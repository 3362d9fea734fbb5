/*
 * Builds a four-tab pager where each tab shows a ChildFragment. initData fills the titles and
 * fragments in matching order, and initView turns them into tabs and pager pages, so initView
 * depends on initData having run first.
 */
package net.quamebex.glznqzd.fragment.news

import android.os.Bundle
import androidx.fragment.app.Fragment
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.databinding.FragmentCircleBinding

class CircleFragment : BaseLazyFragment<FragmentCircleBinding, CircleViewModel>() {
    private val mListTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
 
    override fun initView() { 
        // Tab i is labelled by mListTitles[i] and pairs with fragments[i], so both lists must stay
        // in the same order.
        for (i in mListTitles.indices) {
            binding.circleTabs.addTab(mListTitles[i])
        }
        binding.circleTabs.setupWithViewPager(binding.circleViewPager)
        binding.circleViewPager.adapter = 
                ViewPagerAdapter(fragmentManager, fragments)
        // With four fragments the limit is 4, so every page stays created while the user swipes
        // between tabs.
        binding.circleViewPager.offscreenPageLimit = fragments.size
    }

    override fun initData() {
        mListTitles.add("社区活动")
        mListTitles.add("邻里互助")
        mListTitles.add("社区建议")
        mListTitles.add("兴趣圈子")

        // The non-null assertion throws if the fragment has no manager at this point.
        val managerFragments = fragmentManager!!.fragments
        // Each child gets a "type" string from "0" to "3" that equals its tab's index.
        fragments.add(FragmentUtils.getFragment(managerFragments,ChildFragment::class.java, getBundle("0")))
        fragments.add(FragmentUtils.getFragment(managerFragments,ChildFragment::class.java, getBundle("1")))
        fragments.add(FragmentUtils.getFragment(managerFragments,ChildFragment::class.java, getBundle("2")))
        fragments.add(FragmentUtils.getFragment(managerFragments,ChildFragment::class.java, getBundle("3")))

    }
    private fun getBundle(type:String):Bundle{
        return  Bundle().apply {
            putString("type",type)
        }
    }


}
