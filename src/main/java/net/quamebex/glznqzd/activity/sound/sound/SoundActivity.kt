/*
 * Records privacy consent and initializes the Baidu map SDK, then builds a single-page ViewPager
 * from a SoundFragment looked up among the fragments the fragment manager already holds. initData
 * must run before initView, because initView reads the lateinit adapter that initData creates.
 */
package net.quamebex.glznqzd.activity.sound.sound

import androidx.fragment.app.Fragment
import com.baidu.mapapi.SDKInitializer
import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.databinding.ActivitySoundBinding
import net.quamebex.glznqzd.fragment.sound.SoundFragment

class SoundActivity : BaseActivity<ActivitySoundBinding, SoundViewModel>() {
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var adapter: ViewPagerAdapter
    private var soundFragment: SoundFragment? = null

    override fun initData() {
        // 同意隐私协议
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        SDKInitializer.initialize(applicationContext)
        val fragmentManager = supportFragmentManager
        soundFragment = FragmentUtils.getFragment(fragmentManager.fragments, SoundFragment::class.java)
        fragments = ArrayList()
        // If the lookup yields null, the list stays empty and the pager shows no pages.
        soundFragment?.let { fragments.add(it) }
        adapter = ViewPagerAdapter(fragmentManager, fragments)
    }

    override fun initView() {
        binding.viewPager.adapter = adapter
    }
}
