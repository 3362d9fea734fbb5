/*
 * Sets up two lists for one page: a horizontal label row and a vertical data list. initData builds
 * the adapters and layout managers and initView attaches them, so initData must run first or the
 * lateinit fields throw on access.
 */
package net.quamebex.glznqzd.fragment.news

import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.myview.recycleview.DRecycleView
import net.melvono.base.myview.recycleview.MyRecycleView
import net.quamebex.glznqzd.adapter.news.CircleAdapter
import net.quamebex.glznqzd.adapter.news.LabelAdapter
import net.quamebex.glznqzd.databinding.FragmentCircleChildBinding

class ChildFragment : BaseLazyFragment<FragmentCircleChildBinding, ChildViewModel>() {
    private lateinit var adapter: LabelAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var circleLayoutManager: LinearLayoutManager
    private lateinit var circleAdapter: CircleAdapter

    override fun initView() {
        binding.rvLabel.adapter = adapter
        binding.rvLabel.layoutManager = layoutManager

        binding.rvData.setAdapter(circleAdapter)
        binding.rvData.setLayoutManager(circleLayoutManager)


    }

    override fun initData() {
        // The non-null assertion throws if the fragment is not attached to an activity, since both
        // adapters are built from it.
        adapter = LabelAdapter(activity!!)
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        circleAdapter = CircleAdapter(activity!!)
        circleLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

    }
}
