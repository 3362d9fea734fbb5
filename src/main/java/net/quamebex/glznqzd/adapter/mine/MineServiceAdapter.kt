/*
 * Shows service cells with a name and an optional icon, and routes each tap using the entry's
 * urlType, url, isLogin and isBind fields. A tap first checks two urlType "0" voice routes that
 * open MyVoiceActivity at once. It then applies the login gate and the organisation-binding gate.
 * After that, urlType "1" opens the url through NavigationUtils, and urlType "0" maps fixed page
 * keys to a MyVoiceActivity position or to StartUtils screens.
 */
package net.quamebex.glznqzd.adapter.mine

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.android.sdk_lfy.utils.LfyUserInfoUtils
import com.android.sdk_lfy.utils.StartUtils

import net.melvono.base.adapter.BaseAdapter
import net.melvono.base.adapter.BaseViewHolder
import net.melvono.base.utils.DialogUtils
import net.quamebex.glznqzd.activity.mine.voice.MyVoiceActivity
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.LayoutMineServiceItemBinding
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class MineServiceAdapter(
    private var activity: Activity,
    private var list: List<HomeServiceItem.HomeService>
) : BaseAdapter<LayoutMineServiceItemBinding>(activity) {

    /**
     * Returns true only when user info exists and its orgInfo reports a nonzero
     * orgAuthenticatedTotal. A missing user info returns false with no dialog. Otherwise it
     * returns false after showing a confirm dialog whose confirm action navigates to the
     * authentication web page.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo() ?: return false
        if (userInfo.orgInfo != null &&userInfo.orgInfo.orgAuthenticatedTotal != 0) {
            return true
        } else {
            DialogUtils.confirm(
                activity,
                "提示",
                "您还未认证社区，是否前往认证",
                "确定",
                {
                    NavigationUtils.navigation(activity,"https://portal.example/xfth5/#/comm-authenticate")
                },
                "取消",
                {
            
                }
            )
        }
        return false
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LayoutMineServiceItemBinding>, position: Int) {
        val homeService = list[position]
        val binding = holder.binding

        binding.tvName.text = homeService.name
        // A null iconUrl skips the image load entirely.
        homeService.iconUrl?.let { GlideUtils.loadImage(activity, it, binding.ivIcon) }

        holder.itemView.setOnClickListener {
            // These two routes are handled before the login and binding checks below, so they open
            // even when isLogin or isBind is "1".
            if ("0" == homeService.urlType) {
                when (homeService.url) {
                    "page/voice/wdsc" -> {
                        val intent = Intent(activity, MyVoiceActivity::class.java)
                        // The position extra selects the MyVoiceActivity page: wdsc passes 0, wdzj
                        // passes 2 and wddz, further down, passes 1.
                        intent.putExtra("position", 0)
                        activity.startActivity(intent)
                        return@setOnClickListener
                    }
                    "page/voice/wdzj" -> {
                        val intent = Intent(activity, MyVoiceActivity::class.java)
                        intent.putExtra("position", 2)
                        activity.startActivity(intent)
                        return@setOnClickListener
                    }
                }
            }

            // Stops silently when the entry needs login and the user is not logged in; no prompt
            // is shown here.
            if ("1" == homeService.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnClickListener
            }
            // Returns here whenever haveBindOrg is false; in the logged-in-but-unbound case, that
            // call has already shown the authentication dialog.
            if ("1" == homeService.isBind && !haveBindOrg()) {
                return@setOnClickListener
            }

            when (homeService.urlType) {
                "1" -> {
                    // A USER_TOKEN query is appended only when the url is non-empty, contains the
                    // gulou page path and guest info is non-null. For example, a url ending in
                    // projecth5/gulou.html becomes that url plus ?USER_TOKEN= and the guest token.
                    val guestInfo = LfyUserInfoUtils.getGuestInfo(activity)
                    var url = homeService.url
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("projecth5/gulou.html")) {
                            guestInfo?.let {
                                url += "?USER_TOKEN=${it.useR_TOKEN}"
                            }
                        }
                    }
                    NavigationUtils.navigation(activity, url)
                }
                "0" -> {
                    // Any url key not listed here, and any urlType other than "0" or "1", ends the
                    // tap with no action.
                    when (homeService.url) {
                        "page/voice/wddz" -> {
                            val intent = Intent(activity, MyVoiceActivity::class.java)
                            intent.putExtra("position", 1)
                            activity.startActivity(intent)
                        }
                        "page/voice/my/order" -> {
                            // The order, coupon and mall screens each check login again,
                            // regardless of the entry's isLogin flag, so a logged-out tap on them
                            // does nothing.
                            if (UserInfoUtils.isLogin()) {
                                StartUtils.startMyOrder(activity)
                            }
                        }
                        "page/voice/my/coupon" -> {
                            if (UserInfoUtils.isLogin()) {
                                StartUtils.startMyCoupon(activity)
                            }
                        }
                        "page/voice/my/mall" -> {
                            if (UserInfoUtils.isLogin()) {
                                StartUtils.startMyMall(activity)
                            }
                        }
                    }
                }
            }
        }
    }
}
