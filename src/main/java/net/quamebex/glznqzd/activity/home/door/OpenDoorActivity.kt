/*
 * Shows the signed-in user's access-control guards as a vertical list, and opens a door when the
 * user taps a row and confirms the dialog. initData builds the adapter over the shared guardList
 * and starts observing the view model. initView then attaches that adapter, so initData must run
 * first. Each list the view model emits is appended to that same list, and the adapter is told to
 * redraw everything.
 */
package net.quamebex.glznqzd.activity.home.door

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.adapter.accesscontrol.AccessControlGuardAdapter
import net.quamebex.glznqzd.bean.accesscontrol.AccessControlGuard
import net.quamebex.glznqzd.databinding.ActivityOpenDoorBinding

class OpenDoorActivity : BaseAppActivity<ActivityOpenDoorBinding, OpenDoorViewModel>() {

    /**
     * The adapter holds this same instance, so anything appended here shows up after
     * notifyDataSetChanged.
     */
    private lateinit var guardList: MutableList<AccessControlGuard>

    private lateinit var adapter: AccessControlGuardAdapter

    private lateinit var layoutManager: LinearLayoutManager

    init {
        guardList = ArrayList()
    }

    private fun initDataListener() {
        viewModel.liveDataGuides.observe(this) {
            // Appends rather than replaces, because the view model emits one list per block;
            // emission order becomes row order.
            guardList.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        adapter = AccessControlGuardAdapter(this, guardList)
        adapter.setOnItemListener(object : AccessControlGuardAdapter.OnItemListener {
            override fun onClick(position: Int) {
                DialogUtils.confirm(
                    this@OpenDoorActivity,
                    "提示",
                    "是否一键开门？",
                    "确定",
                    {
                        // position indexes guardList, which is the adapter's own list, so the
                        // tapped row maps to its guard's devId.
                        viewModel.openDoor(guardList[position].devId)
                    },
                    "取消",
                    {},
                )
            }
        })
        initDataListener()
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(
            this,
            R.color.white,
            true,
            R.color.white,
            true,
        )
    }

    override fun initView() {
        layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        // adapter is lateinit and set in initData; reading it before then throws.
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
    }

    override fun getTitleName(): String {
        return "门禁列表"
    }
}
