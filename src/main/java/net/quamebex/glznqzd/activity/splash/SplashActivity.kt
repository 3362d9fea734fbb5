/*
 * Routes app start: SplashActivity starts LaunchActivity when LocalStoreUtils.hasGuide() returns
 * true, GuideActivity otherwise, and finishes itself.
 */
package net.quamebex.glznqzd.activity.splash

import android.content.Intent
import net.melvono.base.activity.BaseActivity
import net.quamebex.glznqzd.activity.guide.GuideActivity
import net.quamebex.glznqzd.activity.launch.LaunchActivity
import net.quamebex.glznqzd.databinding.ActivitySplashBinding
import net.quamebex.glznqzd.utils.LocalStoreUtils

/**
 * 启动页
 */
class SplashActivity : BaseActivity<ActivitySplashBinding, SplashViewModel>() {
    override fun initData() {

    }

    override fun initView() {
        val intent = if (LocalStoreUtils.hasGuide()) {
            Intent(this, LaunchActivity::class.java)
        } else {
            Intent(this, GuideActivity::class.java)
        }
        startActivity(intent)
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish()
    }
}
