/*
 * Profile screen that shows the user's name, mobile, sex and signature from its view model, with a
 * flow-laid list of selectable labels. initData creates the adapter and subscribes to the label
 * list. initView then attaches them to the RecyclerView, routes the signature row to the signature
 * editor and sends the confirm button to saving the labels.
 */
package net.quamebex.glznqzd.activity.mine.person

import android.view.View
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.mylayout.FlowLayoutManager
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.adapter.mine.LabelAdapter
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.databinding.ActivityPersonInfoBinding

class PersonInfoActivity : BaseAppActivity<ActivityPersonInfoBinding, PersonInfoViewModel>(), View.OnClickListener {

    /**
     * The adapter reads this list; each update refills it in place so the adapter keeps the same
     * reference.
     */
    private val labels = mutableListOf<Label>()
    private lateinit var adapter: LabelAdapter
    private lateinit var layoutManager: FlowLayoutManager

    override fun initData() {
        adapter = LabelAdapter(this, labels)
        layoutManager = FlowLayoutManager(this, false)
        // Each emission replaces the whole list, with selected flags already set by the view
        // model.
        viewModel.labelAllLiveData.observe(this, {
            labels.clear()
            labels.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * This uses the lateinit adapter and layoutManager, so initData must have run before it.
     */
    override fun initView() {
        binding.recyclerView.run {
            adapter = this@PersonInfoActivity.adapter
            layoutManager = this@PersonInfoActivity.layoutManager
        }
        dataBinding(binding.tvName, viewModel.nameLiveData)
        dataBinding(binding.tvMobile, viewModel.mobileLiveData)
        dataBinding(binding.tvSex, viewModel.sexLiveData)
        dataBinding(binding.tvPersonSign, viewModel.signLiveData)
        binding.llPersonSign.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_person_sign -> viewModel.startPersonSign()
            R.id.tv_confirm -> viewModel.postLabel()
        }
    }

    override fun getTitleName() = "个人资料"
}
