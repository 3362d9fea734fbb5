/*
 * Shows three swipeable pages of VoiceFragment under a tab strip, one page per title. initData
 * fills the title list and the fragment list in matching order. initView then adds the titles as
 * tabs, links the tabs to the pager and opens the page index passed in the launching intent, so
 * both lists must be filled before initView reads them.
 */
package net.quamebex.glznqzd.activity.mine.voice

import android.os.Bundle
import androidx.fragment.app.Fragment
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.databinding.ActivityMyVoiceBinding
import net.quamebex.glznqzd.fragment.mine.vioce.VoiceFragment

class MyVoiceActivity : BaseAppActivity<ActivityMyVoiceBinding,MyVoiceViewModel>() {
    private val mListTitles: MutableList<String> = ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()
    override fun getTitleName(): String {
       return ""
    }

    /**
     * Each fragment gets its page index (0, 1 or 2) under the key "position", which matches its
     * title's place in mListTitles.
     */
    private fun getBundle(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("position",position)
        return bundle
    }

    override fun initData() {
        mListTitles.add("收藏")
        mListTitles.add("点赞")
        mListTitles.add("足迹")
        fragments.add(FragmentUtils.getFragment(supportFragmentManager.fragments,VoiceFragment::class.java,getBundle(0)))
        fragments.add(FragmentUtils.getFragment(supportFragmentManager.fragments,VoiceFragment::class.java,getBundle(1)))
        fragments.add(FragmentUtils.getFragment(supportFragmentManager.fragments,VoiceFragment::class.java,getBundle(2)))
    }

    override fun initStatusBar() {
        val colorResId = R.color.white
        ImmersionUtils.initImmersion(this, colorResId, true, colorResId, true)
    }

    override fun initView() {
        for (i in mListTitles.indices) {
            binding.tabs.addTab(mListTitles[i])
        }
        binding.tabs.setupWithViewPager(binding.viewPagerVoice)
        binding.viewPagerVoice.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        // With three pages, a limit of 3 keeps every page retained while the user swipes between
        // tabs.
        binding.viewPagerVoice.offscreenPageLimit=3
        // The start page comes from the "position" extra; without it the first tab (0) opens.
        binding.viewPagerVoice.currentItem=intent.getIntExtra("position",0)
    }
}
