/*
 * Login screen that switches between verify-code and password modes, binds its inputs to
 * LoginViewModel, and plays a looping background video. initData creates the LoginType and a
 * TimerThread whose ticks drive the send-code button. initView then reads loginType in setView, so
 * initData must have run first. Clicks hand the timer or the current LoginType to the view model,
 * or open ResetPwdActivity. onPause saves the video position and onResume restores it, while
 * finish and onDestroy both interrupt the timer and stop playback.
 */
package net.quamebex.glznqzd.activity.login

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.mine.pwd.ResetPwdActivity
import net.quamebex.glznqzd.bean.LoginType
import net.quamebex.glznqzd.databinding.ActivityLoginBinding
import net.quamebex.glznqzd.fragment.mine.NewMineFragment
import net.quamebex.glznqzd.mythread.TimerThread
import net.quamebex.glznqzd.utils.NavigationUtils

class LoginActivity : BaseAppActivity<ActivityLoginBinding,LoginViewModel>(), View.OnClickListener {
    private lateinit var loginType: LoginType
    private lateinit var timerThread: TimerThread

    override fun getTitleName(): String {
        return ""
    }

    /**
     * Pairs each input view with its LiveData in the view model through the base class's
     * dataBinding helper.
     */
    private fun dataBinding() {
        dataBinding(binding.etMobile,viewModel.mobileLiveData)
        dataBinding(binding.etVerifyCode,viewModel.verifyCodeLiveData)
        dataBinding(binding.etPassword,viewModel.passwordLiveData)
        dataBinding(binding.cbAgree,viewModel.agreeLiveData)
        // Only a true result sets the static NewMineFragment.toLogin flag; false leaves it
        // unchanged.
        viewModel.loginSuccess.observe(this) {
            if(it) {
                NewMineFragment.toLogin = true
            }
        }
    }

    private fun initListener() {
        binding.tvSendCode.setOnClickListener(this)
        binding.tvForgetPwd.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.tvTransform.setOnClickListener(this)
        // Checked shows the password as plain text; unchecked masks it again.
        binding.cbPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    /**
     * The completion listener restarts playback so the video loops. Nothing here starts playback;
     * onResume does that after seeking.
     */
    private fun initVideo() {
        binding.bgVideo.setOnCompletionListener {
            binding.bgVideo.start()
        }
        binding.bgVideo.setVideoURI(Uri.parse("android.resource://" + packageName + "/"
                + R.raw.login))
    }

    /**
     * Playback position in milliseconds saved by onPause; it starts at 0, so the first onResume
     * plays from the start.
     */
    private var currentPosition = 0

    /**
     * Builds the agreement line from four spans appended in order. The first and third are styled
     * white with an empty click action. The second and fourth are blue and open a page through
     * NavigationUtils, and only the second passes the extra argument 1.
     */
    private fun initXieYi() {
        val zhucel: SpannableString = SpannableString("我已阅读并同意")
        val yhxy: SpannableString = SpannableString("《智脑幸福通APP用户协议》")
        val he: SpannableString = SpannableString("和")
        val yszc: SpannableString = SpannableString("《智脑幸福通APP用户协议隐私保护条款》")
        zhucel.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.white)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {

            }
        }, 0, zhucel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        yhxy.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NavigationUtils.navigation(this@LoginActivity, "http://203.0.113.10:11188/qzdh5/static/yhxy.html","用户协议",1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_649AD6)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false
            }
        }, 0, yhxy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        he.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.white)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {

            }
        }, 0, he.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        yszc.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NavigationUtils.navigation(this@LoginActivity, "http://203.0.113.10:11188/qzdh5/static/ystk.html","隐私条款")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue_649AD6)
                ds.isFakeBoldText = false
                ds.isUnderlineText = false
            }
        }, 0, yszc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The text is cleared before appending, so calling this again does not duplicate the
        // spans.
        binding.tvXieyi.text = ""
        binding.tvXieyi.append(zhucel)
        binding.tvXieyi.append(yhxy)
        binding.tvXieyi.append(he)
        binding.tvXieyi.append(yszc)
        binding.tvXieyi.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight hides the tap background.
        binding.tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        binding.tvXieyi.isLongClickable = false
    }

    /**
     * Title and toggle text come from loginType. Verify-code mode shows the code row and hides the
     * password row and the forgot-password link, and any other type does the reverse.
     */
    private fun setView() {
        binding.tvTitle.text = loginType.title
        binding.tvTransform.text = loginType.bottomButton
        if (loginType.type == LoginType.VERIFY_CODE) {
            binding.llVerifyCode.visibility = View.VISIBLE
            binding.llPassword.visibility = View.GONE
            binding.tvForgetPwd.visibility = View.GONE
        } else {
            binding.llVerifyCode.visibility = View.GONE
            binding.llPassword.visibility = View.VISIBLE
            binding.tvForgetPwd.visibility = View.VISIBLE
        }
    }

    override fun initStatusBar() {
        ImmersionUtils.initImmersion(this,false,false,true)
    }

    override fun initView() {
        dataBinding()
        setView()
        initVideo()
        initXieYi()
        initListener()
    }

    override fun initData() {
        loginType = LoginType(true)
        timerThread = TimerThread()
        // A positive tick shows the seconds left, for example "倒计时60s" at 60, greys the button and
        // blocks clicks. Zero or below restores the default text, white colour and clickability.
        timerThread.setOnTimerListener {
            if(it>0){
                binding.tvSendCode.text = "倒计时${it}s"
                binding.tvSendCode.setTextColor(resources.getColor(R.color.gray_A9A9A9))
                binding.tvSendCode.isClickable = false
            }else{
                binding.tvSendCode.text = "获取验证码"
                binding.tvSendCode.setTextColor(resources.getColor(R.color.white))
                binding.tvSendCode.isClickable = true
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The timer is passed into the view model along with the send request.
            R.id.tv_send_code -> viewModel.sendVerifyCode(timerThread)
            R.id.tv_forget_pwd -> startActivity(Intent(this, ResetPwdActivity::class.java))
            R.id.tv_login -> viewModel.login(loginType)
            // A new LoginType with the opposite mode replaces the old one, and setView reapplies
            // the layout for it.
            R.id.tv_transform -> {
                loginType = if (loginType.type == LoginType.VERIFY_CODE) {
                    LoginType(false)
                } else {
                    LoginType(true)
                }
                setView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the screen enters with the bottom-in animation.
        overridePendingTransition(R.anim.base_bottom_in, R.anim.base_bottom_silent)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        timerThread.interrupt()
        binding.bgVideo.stopPlayback()
        // Set after super.finish so the exit uses the bottom-out animation.
        overridePendingTransition(R.anim.base_bottom_silent, R.anim.base_bottom_out)
    }

    override fun onPause() {
        super.onPause()
        currentPosition = binding.bgVideo.currentPosition
        binding.bgVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        // Also starts the video the first time, from position 0.
        binding.bgVideo.seekTo(currentPosition)
        binding.bgVideo.start()
    }

    override fun onDestroy() {
        // Also covers a destroy that happens without finish, such as a configuration change.
        timerThread.interrupt()
        binding.bgVideo.stopPlayback()
        super.onDestroy()
    }
}
