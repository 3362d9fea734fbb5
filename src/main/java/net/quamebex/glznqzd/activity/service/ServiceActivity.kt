/*
 * Builds a tabbed pager of service groups. initData asks ServiceViewModel to load them and
 * observes its LiveData, and each emitted list is copied into serviceList before setTab turns it
 * into tabs and Service2Fragment pages.
 */
package net.quamebex.glznqzd.activity.service

import android.content.Intent

import androidx.fragment.app.Fragment

import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.quamebex.glznqzd.activity.search.SearchActivity
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.ActivityServiceBinding
import net.quamebex.glznqzd.fragment.service.Service2Fragment

/**
 * Shows one tab and one page for each service group returned by ServiceViewModel that
 * has services.
 */
class ServiceActivity : BaseActivity<ActivityServiceBinding, ServiceViewModel>() {
    /**
     * Latest groups from the view model, cleared and refilled on each emission and handed whole to
     * every page.
     */
    private val serviceList = ArrayList<HomeServiceItem>()
    /**
     * Pages are built in the same order as the tabs, so tab i shows page i.
     */
    private val homeNewsFragments: MutableList<Fragment> = ArrayList()
    override fun initData() {
        viewModel.getServices()
        listenData()
    }

    override fun initView() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvHomeSearch.setOnClickListener {
            val intent = Intent(this,SearchActivity::class.java)
            intent.putExtra("type",SearchActivity.service)
            startActivity(intent)
        }
    }

    private fun listenData() {
        viewModel.getService.observe(this) {
            serviceList.clear()
            serviceList.addAll(it)
            setTab()
        }
    }
    private fun setTab() {
        for (i in serviceList.indices) {
            // A null services list skips the group entirely, which keeps tabs and pages aligned.
            // An empty list still gets a tab and a page.
            if (serviceList.get(i).getServices() == null) continue
            if (serviceList.get(i).getName() != null) {
                // A null name becomes an empty title, so the tab still exists to match its page.
                binding.newsTabs.addTab(serviceList.get(i).getName())
            } else {
                binding.newsTabs.addTab("")
            }
            // A page is added only when the group has services, as is its tab.
            if (serviceList.get(i).getServices() != null) {
                val fragment = Service2Fragment()
                fragment.setList(serviceList, serviceList.get(i))
                homeNewsFragments.add(fragment)
            }
        }
        binding.newsViewPager.setAdapter(
            ViewPagerAdapter(supportFragmentManager, homeNewsFragments)
        )
        // Keeps every page alive off screen, so with 3 pages the limit is 3.
        binding.newsViewPager.setOffscreenPageLimit(homeNewsFragments.size)
        binding.newsTabs.setupWithViewPager(binding.newsViewPager)
    }

}
