/*
 * Signature editing screen that binds the text field to the view model's signature LiveData and
 * returns it through postSign when confirm is tapped.
 */
package net.quamebex.glznqzd.activity.mine.person

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.databinding.ActivityPersonSignBinding

class PersonSignActivity : BaseAppActivity<ActivityPersonSignBinding, PersonSignViewModel>() {

    override fun initData() {}

    override fun initView() {
        dataBinding(binding.etSign, viewModel.signLiveData)
        binding.tvConfirm.setOnClickListener { viewModel.postSign() }
    }

    override fun getTitleName() = "编辑签名"
}
