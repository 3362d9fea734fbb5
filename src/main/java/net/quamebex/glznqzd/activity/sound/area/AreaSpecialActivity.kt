/*
 * Shows one style area's themes in a two-column grid. initData builds the adapter and layout
 * manager and observes AreaSpecialViewModel's theme list, and initView then attaches both to the
 * RecyclerView. initView reads those lateinit fields, so it depends on initData having run first.
 */
package net.quamebex.glznqzd.activity.sound.area

import androidx.recyclerview.widget.GridLayoutManager

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.adapter.home.RecommendThemeAdapter
import net.quamebex.glznqzd.bean.home.RecommendTheme
import net.quamebex.glznqzd.databinding.ActivityAreaSpecialBinding

class AreaSpecialActivity :
    BaseAppActivity<ActivityAreaSpecialBinding, AreaSpecialViewModel>() {

    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged shows the
     * new contents.
     */
    private val themes: ArrayList<RecommendTheme> = ArrayList()

    private lateinit var themeLayoutManager: GridLayoutManager
    private lateinit var themeAdapter: RecommendThemeAdapter

    override fun getTitleName(): String {
        return ""
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(
            this,
            R.color.white,
            true,
            R.color.white,
            true
        )
    }

    override fun initData() {

        themeAdapter = RecommendThemeAdapter(this, themes)
        themeLayoutManager = GridLayoutManager(this, 2)

        viewModel.themeLiveData.observe(this) {
            // A non-empty list replaces the shown themes. An empty one leaves any previous themes
            // and only switches the content layout to its no-data state.
            if (it.isNotEmpty())
            {
                themes.clear()
                themes.addAll(it)
                themeAdapter.notifyDataSetChanged()
            }
            else
            {
                // status 1: no data
                binding.contentLayout.setContentStatus(1,R.mipmap.bg_no_data,"暂无数据")
            }
        }
    }

    override fun initView() {
        setTitle(intent.getStringExtra("title"))
        binding.recyclerView.adapter = themeAdapter
        binding.recyclerView.layoutManager = themeLayoutManager

    }
}
