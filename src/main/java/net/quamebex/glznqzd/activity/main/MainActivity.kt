/*
 * Hosts four fragment pages in a ViewPager with swiping turned off, so pages change only through
 * the tab texts. The service text opens a separate screen instead of a page. initView builds the
 * adapter from the fragments list that initData fills, so initData has to run first or the
 * lateinit access throws. setCurrentPage is the one place that moves the pager and restyles the
 * tabs, and toHomePage and toSoundPage expose it to other code.
 */
package net.quamebex.glznqzd.activity.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.baidu.mapapi.SDKInitializer
import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.service.ServiceActivity
import net.quamebex.glznqzd.databinding.ActivityMainBinding
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment
import net.quamebex.glznqzd.fragment.home.NewHomeFragment
import net.quamebex.glznqzd.fragment.mine.NewMineFragment
import net.quamebex.glznqzd.fragment.sound.SoundFragment
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * The sub-app's main screen, opened from the host app (QzdLoginUtils.toQzdMain): the new home,
 * the community (happy O, login required), the audio guide and mine as pages; the service tab
 * opens the list of all services.
 */
class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>(), View.OnClickListener {
    /**
     * Page order is home 0, community 1, audio guide 2, mine 3, matching tabs. A null result from
     * FragmentUtils is skipped, which would shift every later page index away from its tab.
     */
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var tabs: List<View>

    override fun initData() {
        // The audio-guide page shows a Baidu map.
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        SDKInitializer.initialize(applicationContext)
        // The fragments the manager already holds are passed to FragmentUtils along with each
        // page's class.
        val saved = supportFragmentManager.fragments
        fragments = ArrayList()
        FragmentUtils.getFragment(saved, NewHomeFragment::class.java)?.let { fragments.add(it) }
        FragmentUtils.getFragment(saved, HappyOFragment::class.java)?.let { fragments.add(it) }
        FragmentUtils.getFragment(saved, SoundFragment::class.java)?.let { fragments.add(it) }
        FragmentUtils.getFragment(saved, NewMineFragment::class.java)?.let { fragments.add(it) }
    }

    override fun initView() {
        tabs = listOf(binding.tvMainHome, binding.tvMainNews, binding.tvMainSound, binding.tvMainMine)
        binding.vpMain.setScanScroll(false)
        binding.vpMain.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        // Keeps every page alive off screen, with a limit of 4 for four pages, so switching tabs
        // never rebuilds a page.
        binding.vpMain.offscreenPageLimit = fragments.size
        tabs.forEach { it.setOnClickListener(this) }
        binding.tvMainService.setOnClickListener(this)
        // Starts on home. This also gives every tab its selected state and colour on first show.
        setCurrentPage(0)
    }

    private fun setCurrentPage(position: Int) {
        binding.vpMain.setCurrentItem(position, false)
        // A tab's index in tabs equals its page index. Only the tab at position is marked selected
        // and gets orange_BA7B38, and the rest get black_03081B. The safe cast skips any tab that
        // is not a TextView.
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
            (tab as? android.widget.TextView)?.setTextColor(
                resources.getColor(if (index == position) R.color.orange_BA7B38 else R.color.black_03081B)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.tvMainHome -> setCurrentPage(0)
            // When the user is not logged in, the community tab does nothing, and both the page
            // and the tab colours stay as they are.
            binding.tvMainNews -> if (UserInfoUtils.isLogin()) setCurrentPage(1)
            binding.tvMainSound -> toSoundPage()
            binding.tvMainMine -> setCurrentPage(3)
            // Opens a separate screen and leaves the selected page unchanged.
            binding.tvMainService -> startActivity(Intent(this, ServiceActivity::class.java))
        }
    }

    fun toHomePage() {
        setCurrentPage(0)
    }

    fun toSoundPage() {
        setCurrentPage(2)
    }
}
