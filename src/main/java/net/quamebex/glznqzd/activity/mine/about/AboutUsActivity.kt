/*
 * Shows the about-us screen, whose two rows open the user agreement and privacy terms pages in-app
 * through NavigationUtils.navigation with a page title; only the agreement call passes the extra
 * argument 1.
 */
package net.quamebex.glznqzd.activity.mine.about

import net.melvono.base.activity.BaseAppActivity
import net.quamebex.glznqzd.databinding.ActivityAboutUsBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class AboutUsActivity : BaseAppActivity<ActivityAboutUsBinding, AboutUsViewModel>() {
    override fun getTitleName(): String {
        return "关于我们"
    }

    /**
     * Nothing to load; the screen is static.
     */
    override fun initData() {

    }

    override fun initView() {
        //用户协议
        binding!!.llYhxy.setOnClickListener {
            NavigationUtils.navigation(this,"http://203.0.113.10:11188/qzdh5/static/yhxy.html","用户协议",1)
        }
        //隐私条款
        binding!!.llYstk.setOnClickListener {
            NavigationUtils.navigation(this,"http://203.0.113.10:11188/qzdh5/static/ystk.html","隐私条款");
        }

    }
}
