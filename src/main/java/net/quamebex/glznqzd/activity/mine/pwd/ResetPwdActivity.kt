/*
 * Hosts the password reset screen. Each of the four input fields is linked to its LiveData in
 * ResetPwdViewModel through the base dataBinding helper, so validation and network work happen in
 * the view model. Taps on the two buttons go through onClick to sendVerifyCode or submitData.
 * sendVerifyCode is handed this screen's TimerThread. The timer's listener drives the send-code
 * button's label, color and clickability, and the thread is interrupted when the screen is
 * destroyed.
 */
package net.quamebex.glznqzd.activity.mine.pwd

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.databinding.ActivityResetPwdBinding
import net.quamebex.glznqzd.mythread.TimerThread

class ResetPwdActivity : BaseAppActivity<ActivityResetPwdBinding, ResetPwdViewModel>(),
    View.OnClickListener {

    /**
     * Built in initData and passed to the view model on each send request; onDestroy interrupts
     * it, so it must already be initialized by then.
     */
    private lateinit var timerThread: TimerThread

    override fun initData() {
        timerThread = TimerThread().apply {
            setOnTimerListener {
                // A positive count shows the countdown in grey and blocks taps. A count of 0 or
                // below restores the prompt, the primary color and clickability. For example, 60
                // disables the button and 0 enables sending again.
                if (it > 0) {
                    binding.tvSendCode.text = "倒计时${it}s"
                    binding.tvSendCode.setTextColor(resources.getColor(R.color.gray_494949))
                    binding.tvSendCode.isClickable = false
                } else {
                    binding.tvSendCode.text = "获取验证码"
                    binding.tvSendCode.setTextColor(resources.getColor(R.color.colorPrimary))
                    binding.tvSendCode.isClickable = true
                }
            }
        }
    }

    override fun initView() {
        dataBinding()
        initListener()
    }

    private fun dataBinding() {
        // Each field is paired with the view model's LiveData of the same role, and the view model
        // reads those values when validating.
        dataBinding(binding.etMobile, viewModel.mobileLiveData)
        dataBinding(binding.etVerifyCode, viewModel.verifyCodeLiveData)
        dataBinding(binding.etPassword, viewModel.passwordLiveData)
        dataBinding(binding.etPasswordAgain, viewModel.passwordAgainLiveData)
    }


    private fun initListener() {
        binding.tvSendCode.setOnClickListener(this)
        binding.tvSubmit.setOnClickListener(this)
        // Checked shows the password as plain text and unchecked masks it again; the second
        // checkbox does the same for the confirmation field.
        binding.cbPassword.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.etPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                binding.etPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
        binding.cbPasswordAgain.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.etPasswordAgain.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                binding.etPasswordAgain.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.tv_send_code -> {
                viewModel.sendVerifyCode(timerThread)
            }
            R.id.tv_submit -> {
                viewModel.submitData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown thread is asked to stop once the screen is gone, so it no longer drives
        // this screen's views.
        timerThread.interrupt()
    }

    override fun getTitleName(): String = "重置密码"

}
