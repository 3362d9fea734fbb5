/*
 * Drives the settings screen. It binds the cache size and version text from SettingViewModel into
 * views, routes row taps to navigation, cache clearing, update checks or logout, and turns the
 * view model's update and progress LiveData into dialogs. Observers are attached in initData after
 * the progress dialog exists. Disk work runs on a worker thread and then returns to the UI thread.
 */
package net.quamebex.glznqzd.activity.mine.setting

import android.app.Activity
import android.content.Intent
import android.view.View

import com.android.sdk_lfy.utils.LfyUserInfoUtils

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.ImmersionUtils
import net.melvono.base.utils.ThreadPoolUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.mine.about.AboutUsActivity
import net.quamebex.glznqzd.activity.mine.feedback.FeedbackActivity
import net.quamebex.glznqzd.activity.mine.safe.AccountSafeActivity
import net.quamebex.glznqzd.bean.UserInfo
import net.quamebex.glznqzd.bean.mine.Version
import net.quamebex.glznqzd.databinding.ActivitySettingBinding
import net.quamebex.glznqzd.dialog.ProgressDialog
import net.quamebex.glznqzd.dialog.VersionDialog
import net.quamebex.glznqzd.utils.AppCacheUtils
import net.quamebex.glznqzd.utils.AppMarketUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class SettingActivity : BaseAppActivity<ActivitySettingBinding, SettingViewModel>(), View.OnClickListener {
    private var userInfo: UserInfo? = null
    /**
     * Created in initData before any observer is attached, because both the update and progress
     * observers use it.
     */
    private lateinit var progressDialog: ProgressDialog
    private fun dataBinding() {
        dataBinding(binding.tvCache, viewModel.cacheLiveData)
        dataBinding(binding.tvVersion, viewModel.versionLiveData)
        // Each Version posted here opens a new VersionDialog. Confirming it first tries an app
        // market and downloads the APK directly only when gotoMarketApp returns false.
        viewModel.updateLiveData.observe(this) { version: Version ->
            val dialog = VersionDialog(this).setData(version)
            dialog.setOnClickListener { it1 ->
                progressDialog.setData(it1)
                if (!AppMarketUtils.gotoMarketApp(this)) viewModel.downloadApk(it1)
            }.show()
        }
        // Progress values follow a small protocol: 0 opens the dialog, any negative value closes
        // it, and positive values update it. So the sequence 0, 40, 100 shows the bar and then
        // fills it.
        viewModel.progressLiveData.observe(this) { progress ->
            if (progress == 0) progressDialog.show()
            else if (progress < 0) progressDialog.dismiss()
            else progressDialog.setProgress(progress)
        }
    }

    override fun initData() {
        userInfo = UserInfoUtils.getUserInfo()
        progressDialog = ProgressDialog(this)
        // Must follow the progressDialog assignment, since a LiveData observer can fire as soon as
        // it is attached if a value is already set.
        dataBinding()
    }

    override fun initStatusBar() {
        val color = R.color.white
        ImmersionUtils.initImmersion(this, color, true, color, true)
    }

    override fun initView() {
        with(binding) {
            llYjfk.setOnClickListener(this@SettingActivity)
            llAccount.setOnClickListener(this@SettingActivity)
            llQkhc.setOnClickListener(this@SettingActivity)
            llUpdate.setOnClickListener(this@SettingActivity)
            llGywm.setOnClickListener(this@SettingActivity)
            tvLoginOut.setOnClickListener(this@SettingActivity)
            // The logout button is wired up but hidden here.
            tvLoginOut.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_update -> viewModel.checkUpdate()
            R.id.ll_gywm -> startActivity(Intent(this@SettingActivity, AboutUsActivity::class.java))
            R.id.ll_qkhc -> {
                showLoading("")
                ThreadPoolUtils.runOnSubThread {
                    // The size is read before clearing so the message reports how much was
                    // removed, not the new smaller size.
                    val cache = viewModel.cacheLiveData.value
                    AppCacheUtils.clearAppCache()
                    runOnUiThread {
                        hideLoading()
                        showOk("成功清除" + cache)
                        // Recalculating inside runOnUiThread matters because it assigns
                        // LiveData.value, which is only allowed on the main thread.
                        viewModel.calculateAppCache()
                    }
                }
            }
            // When no user is logged in, this row and the feedback row below do nothing.
            R.id.ll_account -> if (UserInfoUtils.isLogin()) startActivity(Intent(this@SettingActivity, AccountSafeActivity::class.java))
            R.id.ll_yjfk -> if (UserInfoUtils.isLogin()) startActivity(Intent(this@SettingActivity, FeedbackActivity::class.java))
            R.id.tv_login_out -> {
                confirm("提示", "确定退出登录？", "确认", {
                    showLoading("")
                    ThreadPoolUtils.runOnSubThread {
                        val cache = viewModel.cacheLiveData.value
                        AppCacheUtils.clearAppCache()
                        runOnUiThread {
                            hideLoading()
                            viewModel.calculateAppCache()
                            // Logout clears both the app's user record and the SDK's copy. It then
                            // returns RESULT_OK so the opening screen can react.
                            UserInfoUtils.setUserInfo(null)
                            LfyUserInfoUtils.setUserInfo(this@SettingActivity, null)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }, "取消", {})
            }
            else -> {}
        }
    }

    override fun getTitleName(): String {
        return "设置"
    }
}
