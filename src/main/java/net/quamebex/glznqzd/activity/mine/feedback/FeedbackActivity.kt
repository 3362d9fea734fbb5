/*
 * Feedback screen that binds the content field to the view model's content LiveData and sends it
 * through post() when the confirm button is tapped.
 */
package net.quamebex.glznqzd.activity.mine.feedback

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.databinding.ActivityFeedbackBinding

class FeedbackActivity : BaseAppActivity<ActivityFeedbackBinding, FeedbackViewModel>() {

    override fun initData() {}

    override fun initView() {
        dataBinding(binding.etContent, viewModel.contentLiveData)
        binding.tvConfirm.setOnClickListener { viewModel.post() }
    }

    override fun getTitleName() = "意见反馈"
}
