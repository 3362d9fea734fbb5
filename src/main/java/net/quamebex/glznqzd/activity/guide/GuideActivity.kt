/*
 * Shows three guide pages in a ViewPager, each a GuideFragment that learns its index from a
 * "position" argument. The adapter is created over the still-empty fragments list. It only shows
 * pages once initData fills that same list and notifies it.
 */
package net.quamebex.glznqzd.activity.guide

import android.os.Bundle

import androidx.fragment.app.Fragment

import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.databinding.ActivityGuideBinding
import net.quamebex.glznqzd.fragment.guide.GuideFragment

class GuideActivity : BaseActivity<ActivityGuideBinding, GuideViewModel>() {

    private val fragments = mutableListOf<Fragment>()

    override fun initView() {
        binding.vpGuide.apply {
            adapter = ViewPagerAdapter(supportFragmentManager, fragments)
            // With three pages the farthest neighbour is two away, so a limit of 3 keeps every
            // page alive.
            offscreenPageLimit = 3
        }
    }

    override fun initData() {
        fragments.apply {
            // The manager's current fragments are handed to the helper for each of the three
            // pages.
            val list = supportFragmentManager.fragments
            add(FragmentUtils.getFragment(list, GuideFragment::class.java, getBundle(0)))
            add(FragmentUtils.getFragment(list, GuideFragment::class.java, getBundle(1)))
            add(FragmentUtils.getFragment(list, GuideFragment::class.java, getBundle(2)))
        }
        binding.vpGuide.adapter?.notifyDataSetChanged()
    }

    /**
     * Keys the page index, 0 to 2 in page order, under "position".
     */
    private fun getBundle(position: Int): Bundle {
        return Bundle().apply {
            putInt("position", position)
        }
    }


}
