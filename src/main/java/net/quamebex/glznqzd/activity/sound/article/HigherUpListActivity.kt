/*
 * Shows a "more popular articles" screen by hosting one PopularFragment in a ViewPager. initData
 * reads the PopularHomeData passed in the "data" extra and uses its title when it is not empty.
 * initView finds an existing PopularFragment in the fragment manager, hands it that data as
 * arguments and retitles the screen when its page changes. Because initView reads the lateinit
 * data, initData must run first. The status bar style is set again whenever the orientation
 * changes.
 */
package net.quamebex.glznqzd.activity.sound.article

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.bean.sound.PopularHomeData
import net.quamebex.glznqzd.databinding.ActivityHigherUpListBinding
import net.quamebex.glznqzd.fragment.sound.PopularFragment

/**
 * @Description 更多热门文章页面
 */
class HigherUpListActivity : BaseAppActivity<ActivityHigherUpListBinding, HigherUpListViewModel>() {

  private var popularFragment: PopularFragment? = null
  private lateinit var fragments: ArrayList<Fragment>
  private lateinit var adapter: ViewPagerAdapter

  private lateinit var data: PopularHomeData


  override fun initData() {
    data = intent.getSerializableExtra("data") as PopularHomeData
    if (!TextUtils.isEmpty(data.title)) {
      setTitle(data.title)
    }
  }

  override fun initStatusBar() {
    ImmersionUtils.initImmersion(this, R.color.white, true, R.color.white, true)
  }

  override fun initView() {
    //热门文章
    popularFragment =
            FragmentUtils.getFragment(
                    supportFragmentManager.fragments,
                    PopularFragment::class.java
            ) as PopularFragment?
    popularFragment?.let {
      // The fragment reports page names, and each one replaces the screen title.
      it.setOnPageChangeListener { pageName ->
        setTitle(pageName)
      }
    }
    val bundle = Bundle()
    bundle.putSerializable("data", data)
    popularFragment?.arguments = bundle
    // If no PopularFragment was found, this list stays empty and the pager gets no pages.
    fragments = ArrayList<Fragment>().apply {
      popularFragment?.let {
        this.add(it)
      }
    }

    adapter = ViewPagerAdapter(supportFragmentManager, fragments)
    // Paging is turned off with setScanScroll(false), so the single fragment handles its own
    // navigation.
    binding.vpHigherUpList.setScanScroll(false)
    binding.vpHigherUpList.setAdapter(adapter)
  }

  override fun getTitleName(): String {
    // Empty here; the real title comes later from setTitle in initData and from the page listener.
    return ""
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    //横屏竖屏切换处理会用到
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      ImmersionUtils.initImmersion(this, R.color.white, true, R.color.white, true)
    } else {
      // In landscape the white bars are replaced by the other immersion setup, and portrait
      // restores the same white style used in initStatusBar.
      ImmersionUtils.initImmersion(this, false, false, true)
    }
  }
}
