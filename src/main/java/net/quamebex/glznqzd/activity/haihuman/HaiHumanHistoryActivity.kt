/*
 * Shows a paged, pull-to-refresh list of AiHistory records in an XRecyclerView. initData asks the
 * view model for page 1 and starts observing its aiHistory LiveData. Each emitted page is appended
 * to the list that the adapter also holds, and page then advances by one. The isMore flag is set
 * by whichever loading callback ran last, and it decides whether an emission ends a load-more or a
 * refresh. A refresh resets page to 1, so the next emission replaces the list instead of extending
 * it.
 */
package net.quamebex.glznqzd.activity.haihuman

import android.graphics.Rect
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jcodecraeer.xrecyclerview.XRecyclerView

import net.melvono.base.activity.BaseActivity
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.adapter.haihuman.HaiHumanHistoryAdapter
import net.quamebex.glznqzd.databinding.ActivityHaiHumanHistoryBinding
import net.quamebex.glznqzd.db.bean.AiHistory

class HaiHumanHistoryActivity : BaseActivity<ActivityHaiHumanHistoryBinding, HaiHumanHistoryModel>() {

    lateinit var layoutManager: LinearLayoutManager

    /**
     * The adapter holds this same instance, so it must be changed in place and never reassigned.
     */
    var list = mutableListOf<AiHistory>()

    var isMore = false

    var page = 1

    override fun initData() {
        viewModel.getHistoryList(this, page)
        initDataListener()
    }

    val handler = Handler()

    private fun initDataListener() {
        viewModel.aiHistory.observe(this) {
            if (page == 1) {
                list.clear()
            }
            list.addAll(it)
            binding.rvHistory.adapter?.notifyDataSetChanged()

            // Advances after every emission, so a refresh that loads page 1 leaves page at 2 for
            // the next load-more.
            page++
            if (isMore) {
                handler.postDelayed(Runnable {
                    binding.rvHistory.loadMoreComplete()
                }, 500)
                // A load-more that returns no rows after earlier rows were shown turns off further
                // load-more until onRefresh turns it back on.
                if (list.size > 0) {
                    if (it.size == 0) {
                        binding.rvHistory.setLoadingMoreEnabled(false)
                    }
                }
            } else {
                handler.postDelayed(Runnable {
                    binding.rvHistory.refreshComplete()
                }, 500)
            }
        }
    }

    override fun initView() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvHistory.setLayoutManager(layoutManager)

        binding.rvHistory.addItemDecoration(
            HaiHumanHistoryActivity.SpaceItemDecoration(
                ScreenUtils.dp2px(this, 10f)
            )
        )
        val adapter = HaiHumanHistoryAdapter(this, list)
        binding.rvHistory.setAdapter(adapter)

        binding.rvHistory.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                isMore = true
                viewModel.getHistoryList(this@HaiHumanHistoryActivity, page)
            }

            override fun onRefresh() {
                isMore = false
                page = 1
                binding.rvHistory.setLoadingMoreEnabled(true)
                viewModel.getHistoryList(this@HaiHumanHistoryActivity, page)
            }
        })

        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Adds margin pixels below every item; initView passes 10dp converted to pixels.
     */
    class SpaceItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = margin
        }
    }
}
