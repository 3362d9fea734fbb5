/*
 * Hosts the account-deletion form: it binds the stored mobile number and the code field to the
 * view model's LiveData, and hands the send-code and confirm taps to the view model. The
 * TimerThread made in initData is passed to sendVerifyCode, which starts it once a code is sent,
 * and each tick restyles the send button.
 */
package net.quamebex.glznqzd.activity.mine.account

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.databinding.ActivityDeleteAccountBinding
import net.quamebex.glznqzd.mythread.TimerThread

class DeleteAccountActivity:BaseAppActivity<ActivityDeleteAccountBinding,DeleteAccountViewModel>() {
    /**
     * lateinit: reading it before initData assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var timerThread: TimerThread

    override fun getTitleName(): String {
        return "注销账户"
    }

    override fun initView() {
        //初始化的时候显示手机号码
        dataBinding(binding!!.tvMobile, viewModel!!.mobileLiveData)
        //初始化的时候显示验证码框中的内容
        dataBinding(binding!!.etVerifyCode, viewModel!!.verifyCodeLiveData)
        binding!!.tvSendCode.setOnClickListener {
            viewModel!!.sendVerifyCode(timerThread)
        }
        binding!!.tvConfirm.setOnClickListener {
            viewModel!!.post()
        }
    }

    override fun initData() {
        timerThread = TimerThread()
        // Positive values show the countdown in gray and make the button unclickable; zero or
        // below restores the send label, primary colour and clicks.
        timerThread.setOnTimerListener { seconds ->
            if (seconds > 0) {
                binding!!.tvSendCode.text = "倒计时" + seconds + "s"
                binding!!.tvSendCode.setTextColor(resources.getColor(R.color.gray_494949))
                binding!!.tvSendCode.isClickable = false
            } else {
                binding!!.tvSendCode.text = "获取验证码"
                binding!!.tvSendCode.setTextColor(resources.getColor(R.color.colorPrimary))
                binding!!.tvSendCode.isClickable = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timerThread.interrupt()
    }

}
