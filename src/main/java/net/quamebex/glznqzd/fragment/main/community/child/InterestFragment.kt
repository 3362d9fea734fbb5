/*
 * Shows two circle lists on one screen: every circle in a vertical list and the user's own circles
 * in a three-column grid. initData builds both adapters over the fragment's own mutable lists and
 * subscribes to the view model. initView then attaches those adapters to the RecyclerViews. Each
 * LiveData emission replaces a list's contents in place and redraws it, and tapping a row opens a
 * detail page for that circle's id.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseFragment
import net.quamebex.glznqzd.adapter.happyo.CommunityActivityAdapter
import net.quamebex.glznqzd.adapter.happyo.MyCommunityActivityAdapter
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.databinding.FragmentCommunityInterestBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class InterestFragment : BaseFragment<FragmentCommunityInterestBinding, InterestViewModel>() {

    private lateinit var communityLayoutManager: LinearLayoutManager
    private lateinit var communityAdapter: CommunityActivityAdapter
    /**
     * Filled in place by the observer and never reassigned, so the item-click handler's position
     * lookup reads the same list instance that was given to the adapter.
     */
    private var circleList = mutableListOf<Circle>()

    private lateinit var myCommunityLayoutManager: LinearLayoutManager
    private lateinit var myCommunityAdapter: MyCommunityActivityAdapter
    /**
     * Follows the same in-place rule as circleList, and stays empty when the view model emits an
     * empty list.
     */
    private var myCircleList = mutableListOf<Circle>()


    /**
     * Reads the lateinit adapters and layout managers assigned in initData, so initData must run
     * first; otherwise the first access throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        //查询所有兴趣圈
        binding.rvAllInterest.adapter = communityAdapter
        binding.rvAllInterest.layoutManager = communityLayoutManager
        binding.rvAllInterest.setHasFixedSize(true)
        binding.rvAllInterest.isNestedScrollingEnabled = false
        binding.tvInterestMore.setOnClickListener {
            NavigationUtils.navigation(activity, "https://service.example/xfth5/#/interest/interest-circle")
        }
        //查询我的兴趣圈
        binding.rvMyInterest.adapter = myCommunityAdapter
        binding.rvMyInterest.layoutManager = myCommunityLayoutManager
        binding.rvMyInterest.setHasFixedSize(true)
        binding.rvMyInterest.isNestedScrollingEnabled = false
    }

    override fun initData() {
        viewModel.getAllCircleList.observe(this) {
            // A null emission is skipped, leaving the previous rows on screen.
            if (it !== null) {
                circleList.clear()
                circleList.addAll(it)
                communityAdapter.notifyDataSetChanged()
            }
        }
        viewModel.getMyCircleList.observe(this) {
            if (it !== null) {
                // Cleared before the empty check, so an empty result also drops rows left from an
                // earlier emission while the no-data image shows.
                myCircleList.clear()
                if (it.isEmpty()) {
                    //当没有我的兴趣圈时
                    binding.ivNoData.visibility = View.VISIBLE
                } else {
                    myCircleList.addAll(it)
                    binding.ivNoData.visibility = View.GONE
                }
                myCommunityAdapter.notifyDataSetChanged()
            }
        }
        //查询所有兴趣圈
        communityLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        communityAdapter = CommunityActivityAdapter(requireActivity(), circleList)
        communityAdapter.setOnItemListener { position, view ->
            var circle = circleList[position]
            NavigationUtils.navigation(activity, "https://service.example/xfth5/#/interest/interest-detail?id=${circle.id}")
        }

        //查询我的兴趣圈
        myCommunityLayoutManager = GridLayoutManager(activity, 3)
        myCommunityAdapter = MyCommunityActivityAdapter(requireActivity(), myCircleList)
        myCommunityAdapter.setOnItemListener { position, view ->
            var circle = myCircleList[position]
            NavigationUtils.navigation(activity, "https://service.example/xfth5/#/interest/interest-detail?id=${circle.id}")
        }
    }
}
