/*
 * Shows neighbour help requests from NeighborViewModel in a vertical list. initData creates the
 * adapter over helpList and observes getHelpList. initView then attaches the adapter, so initData
 * has to run before initView. Each emission refills helpList in place and redraws it, and a tap
 * opens the help detail page for that row's id.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.melvono.base.activity.BaseFragment
import net.quamebex.glznqzd.adapter.happyo.CircleHelpAdapter
import net.quamebex.glznqzd.bean.news.HelpInfo
import net.quamebex.glznqzd.databinding.FragmentCommunityNeighborBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class NeighborFragment : BaseFragment<FragmentCommunityNeighborBinding, NeighborViewModel>() {

    private lateinit var helpLayoutManager: LinearLayoutManager
    private lateinit var helpAdapter: CircleHelpAdapter
    private var helpList = mutableListOf<HelpInfo>()

    override fun initView() {
        binding.rvHappyHelp.adapter = helpAdapter
        binding.rvHappyHelp.layoutManager = helpLayoutManager
        binding.rvHappyHelp.setHasFixedSize(true)
        binding.rvHappyHelp.isNestedScrollingEnabled = false
    }

    override fun initData() {
        // 求助
        viewModel.getHelpList.observe(this) {
            // Null emissions are ignored, and the old rows stay.
            if (it != null) {
                helpList.clear()
                helpList.addAll(it)
                helpAdapter.notifyDataSetChanged()
            }
        }

        helpLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        helpAdapter = CircleHelpAdapter(requireActivity(), helpList)
        // position indexes helpList, the same list the observer refills, so it matches the rows
        // the adapter was last told about.
        helpAdapter.setOnItemListener { position, view ->
            var helpInfo = helpList[position]
            NavigationUtils.navigation(activity, "https://service.example/xfth5/#/HelpDetail?id=${helpInfo.id}")
        }
    }

}
